/*
 * Exercises the image loader against the test server and local files. A remote picture loaded
 * through CommonUtils.loadImage resizes its view to the requested width. A request made after the
 * server stops must be served from cache, and a thumbnail comes out scaled down. When two requests
 * target one view, the later one wins. A missing file falls back to the placeholder resource
 * passed in. Widths are always read from the bitmap the view ends up showing.
 */
package com.evmerix.photo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evmerix.photo.util.CommonUtils;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import lib.image.loader.ImageLoader;

import org.junit.Test;

public class ImageLoaderTest extends AppTestBase {
	@Test
	public void standInPicturesAreSizedAndCachedAndLocalFilesScaledNewestFirst() throws Exception {
		ImageView remote = view();
		CommonUtils.loadImage(app(), remote, server.url() + "/pic/r.png", 300);
		waitFor(() -> remote.getLayoutParams().width == 300);
		// The view keeps the picture's proportions: a width of 300 gives a height of 225, a 4:3
		// ratio.
		assertEquals(225, remote.getLayoutParams().height);
		assertEquals(300, width(remote));
		// Both local files are downloaded now, at widths 400 and 120, because the server is
		// stopped next.
		File large = picture("large", 400), small = picture("small", 120);
		// With the server stopped, the next remote request can only succeed from the loader's
		// cache.
		server.stop();
		ImageView cached = view();
		ImageLoader.getInstance().displayImage(cached, server.url() + "/pic/r.png?w=300");
		waitFor(() -> width(cached) == 300);

		ImageView thumbnail = view();
		ImageLoader.getInstance().displayThumbnail(thumbnail, large.getPath());
		// The thumbnail of the 400-pixel file comes out 200 wide, half the original width.
		waitFor(() -> width(thumbnail) == 200);
		ImageView row = view();
		ImageLoader.getInstance().displayImage(row, "file://" + large.getPath());
		// The second request on the same view replaces the first, so the view ends up showing the
		// 120-wide file, not the 400-wide one.
		ImageLoader.getInstance().displayImage(row, small.getPath());
		waitFor(() -> width(row) == 120);
		ImageView missing = view();
		ImageLoader.getInstance().displayImage(missing, "file://" + large.getPath());
		ImageLoader.getInstance().displayImage(missing, large.getPath() + ".gone", null, R.drawable.default_pic_bg, 0, 0);
		// Idling 300 ms gives any late result of the earlier request time to arrive. The checks
		// then show it did not overwrite the later one.
		idle(300);
		assertEquals(120, width(row));
		assertEquals(R.drawable.default_pic_bg, shadowOf(missing.getDrawable()).getCreatedFromResId());
	}

	/**
	 * The view starts with 1x1 layout params, so a change to 300 can only come from the loader.
	 */
	private static ImageView view() {
		ImageView view = new ImageView(app());
		view.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
		return view;
	}

	/**
	 * Returns 0 while the view shows no bitmap, so waits on a width keep polling.
	 */
	private static int width(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
	}

	/**
	 * Copies the server's picture at the given width into the cache directory as name.png and
	 * returns that file.
	 */
	private File picture(String name, int width) throws Exception {
		File file = new File(app().getCacheDir(), name + ".png");
		Files.copy(new URL(server.url() + "/pic/" + name + ".png?w=" + width).openStream(), file.toPath());
		return file;
	}
}
