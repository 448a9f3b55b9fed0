/*
 * Lazily created singleton that picks a storage root and creates a PicStudio folder there, with
 * imageCache and upgrade subfolders beneath it. The root is external storage when that is mounted,
 * otherwise the app's cache directory. init must be given a context before any getter runs,
 * because ensureRootDir reads appContext whenever external storage is not mounted.
 */
package com.evmerix.photo.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheManager {

	/**
	 * volatile so the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile CacheManager instance = null;

	private Context appContext;

	private CacheManager() {
	}

	public static CacheManager getInstance() {
		if (instance == null) {
			synchronized (CacheManager.class) {
				if (instance == null) {
					instance = new CacheManager();
				}
			}
		}
		return instance;
	}

	public final void init(Context context) {
		this.appContext = context;
		ensureRootDir();
		getImageCacheDir();
		getUpgradeDir();
	}

	private String ensureRootDir() {
		String rootPath = "mounted".equals(Environment.getExternalStorageState()) ? new File(Environment
				.getExternalStorageDirectory().getPath()).getPath() : appContext.getCacheDir().getPath();
		File rootDir = new File(rootPath);
		rootDir = new File(rootDir.getPath() + File.separator + "PicStudio");
		if (!rootDir.exists()) {
			rootDir.mkdirs();
		}
		return rootDir.getPath();
	}

	public final String getImageCacheDir() {
		File imageCacheDir = new File(ensureRootDir() + File.separator + "imageCache");
		if (!imageCacheDir.exists()) {
			imageCacheDir.mkdirs();
		}
		return imageCacheDir.getPath();
	}

	public final String getUpgradeDir() {
		File upgradeDir = new File(ensureRootDir() + File.separator + "upgrade");
		if (!upgradeDir.exists()) {
			upgradeDir.mkdirs();
		}
		return upgradeDir.getPath();
	}

}
