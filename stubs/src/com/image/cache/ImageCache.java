// Stand-in for the image cache library's setup call; written for this app from its callers.
package com.image.cache;

import android.content.Context;

import image.loader.core.cache.config.LoaderConfig;
import lib.image.loader.ImageLoader;

public final class ImageCache {
	/**
	 * Gives the loader a cache directory (the app's cache directory) unless it is configured
	 * already.
	 */
	public static void init(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			LoaderConfig config = new LoaderConfig(context);
			config.prepare();
			ImageLoader.getInstance().init(config);
		}
	}
}
