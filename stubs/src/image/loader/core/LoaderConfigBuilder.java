// Stand-in for the image loader library's configuration builder; written for this app from its callers.
package image.loader.core;

import android.content.Context;

import image.loader.core.cache.config.LoaderConfig;

public class LoaderConfigBuilder {
	private LoaderConfig loaderConfig;

	public LoaderConfigBuilder(Context context) {
		loaderConfig = new LoaderConfig(context);
	}

	public LoaderConfigBuilder setLoaderConfig(LoaderConfig loaderConfig) {
		this.loaderConfig = loaderConfig;
		return this;
	}

	public LoaderConfig build() {
		return loaderConfig;
	}
}
