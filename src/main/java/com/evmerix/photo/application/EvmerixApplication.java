/*
 * Application subclass that, when the process starts, keeps itself in a static field for context
 * access and creates the cache directories. It then points the image loader at the image cache
 * directory and collects the device and account parameters that every API request starts from.
 */
package com.evmerix.photo.application;

import lib.image.loader.ImageLoader;
import image.loader.core.LoaderConfigBuilder;
import image.loader.core.cache.config.LoaderConfig;

import android.app.Application;
import android.content.Context;

import com.evmerix.photo.cache.CacheManager;
import com.evmerix.photo.request.DeviceInfo;

public class EvmerixApplication extends Application {

	private static EvmerixApplication instance = null;

	/**
	 * Returns null until onCreate has run.
	 */
	public static Context getContext() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		
		//初始化缓存的根目录
		CacheManager.getInstance().init(this);

		//初始化ImageLoader
		LoaderConfig loaderConfig = new LoaderConfig(this);
		loaderConfig.setCacheDir(CacheManager.getInstance().getImageCacheDir());
		loaderConfig.prepare();
		ImageLoader.getInstance().init(new LoaderConfigBuilder(this).setLoaderConfig(loaderConfig).build());

		// 该类存储所有请求的参数，收集设备的信息
		DeviceInfo.getInstance().collect(this);
	}

}
