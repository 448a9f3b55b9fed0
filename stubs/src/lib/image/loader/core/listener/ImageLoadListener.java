// Stand-in for the image loader library's display listener; written for this app from its callers.
package lib.image.loader.core.listener;

import android.graphics.Bitmap;

public interface ImageLoadListener {
	// Called on the main thread once the bitmap is shown; not called when loading fails.
	void onLoaded(Bitmap bitmap);
}
