// Stand-in for the image loader library's cache settings; written for this app from its callers.
package image.loader.core.cache.config;

import android.content.Context;

import java.io.File;

/**
 * Where the loader keeps downloaded pictures: the app's cache directory unless setCacheDir says
 * otherwise. prepare creates the directory.
 */
public class LoaderConfig {
	private String cacheDir;

	public LoaderConfig(Context context) {
		cacheDir = new File(context.getCacheDir(), "images").getPath();
	}

	public void setCacheDir(String cacheDir) {
		this.cacheDir = cacheDir;
	}

	public String getCacheDir() {
		return cacheDir;
	}

	public void prepare() {
		new File(cacheDir).mkdirs();
	}
}
