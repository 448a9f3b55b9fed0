// Stand-in for the image loader library's ImageLoader; written for this app from its callers.
package lib.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import image.loader.core.cache.config.LoaderConfig;
import lib.image.loader.core.listener.ImageLoadCallback;
import lib.image.loader.core.listener.ImageLoadListener;

/**
 * Loads pictures from http(s) addresses or local file paths on a small pool of threads, decodes
 * them and hands them over on the main thread. Downloads are kept as files in the configured cache
 * directory. A failed load leaves the placeholder and calls no listener.
 */
public class ImageLoader {
	private static final ImageLoader instance = new ImageLoader();
	private static final int THUMBNAIL_SIZE = 100;
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	// The address each view shows last; a recycled row's view only takes its newest picture.
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
	private LoaderConfig config;

	public static ImageLoader getInstance() {
		return instance;
	}

	public void init(LoaderConfig config) {
		this.config = config;
	}

	public boolean isInited() {
		return config != null;
	}

	public void displayImage(ImageView view, String url) {
		displayImage(view, url, null, -1, 0, 0);
	}

	public void displayThumbnail(ImageView view, String path) {
		displayImage(view, path, null, -1, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
	}

	/**
	 * placeholder is a drawable shown while loading (-1: none). With width and height above 0 the
	 * picture is scaled down by powers of two while it still covers that size.
	 */
	public void displayImage(final ImageView view, final String url, final ImageLoadListener listener, int placeholder,
			final int width, final int height) {
		if (placeholder != -1) {
			view.setImageResource(placeholder);
		}
		synchronized (pending) {
			pending.put(view, url);
		}
		if (url == null || url.length() == 0) {
			return;
		}
		load(url, width, height, new ImageLoadCallback() {
			@Override
			public void onLoaded(Bitmap bitmap) {
				synchronized (pending) {
					if (!url.equals(pending.get(view))) {
						return;
					}
				}
				view.setImageBitmap(bitmap);
				if (listener != null) {
					listener.onLoaded(bitmap);
				}
			}
		});
	}

	public void loadImage(String url, ImageLoadCallback callback) {
		load(url, 0, 0, callback);
	}

	private void load(final String url, final int width, final int height, final ImageLoadCallback callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap;
				try {
					bitmap = decode(read(url), width, height);
				} catch (IOException e) {
					return;
				}
				if (bitmap != null) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							callback.onLoaded(bitmap);
						}
					});
				}
			}
		});
	}

	private byte[] read(String url) throws IOException {
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			return readAll(new FileInputStream(url.startsWith("file://") ? url.substring(7) : url));
		}
		File cached = config == null ? null : new File(config.getCacheDir(), Integer.toHexString(url.hashCode()));
		if (cached != null && cached.exists()) {
			return readAll(new FileInputStream(cached));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		byte[] data;
		try {
			data = readAll(connection.getInputStream());
		} finally {
			connection.disconnect();
		}
		if (cached != null) {
			FileOutputStream out = new FileOutputStream(cached);
			try {
				out.write(data);
			} finally {
				out.close();
			}
		}
		return data;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private static Bitmap decode(byte[] data, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		if (width > 0 && height > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			while (options.outWidth / (options.inSampleSize * 2) >= width
					&& options.outHeight / (options.inSampleSize * 2) >= height) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
