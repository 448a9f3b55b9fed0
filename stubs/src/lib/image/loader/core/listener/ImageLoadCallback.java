// Stand-in for the image loader library's load callback; written for this app from its callers.
package lib.image.loader.core.listener;

import android.graphics.Bitmap;

public interface ImageLoadCallback {
	// Called on the main thread with the loaded bitmap; not called when loading fails.
	void onLoaded(Bitmap bitmap);
}
