/*
 * The splash shown is the one cached by an earlier start, and the timer that leaves the screen
 * runs independently of the network request. A fetched picture replaces the stored address only
 * after its bitmap has loaded, so a failed download keeps the previous splash.
 */
package com.evmerix.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.image.cache.ImageCache;
import lib.image.loader.ImageLoader;
import lib.image.loader.core.listener.ImageLoadCallback;
import com.evmerix.photo.request.BaseRequestTask;
import com.evmerix.photo.request.IndexPicRequest;
import com.evmerix.photo.request.RequestListener2;
import com.evmerix.photo.util.CommonUtils;
import com.evmerix.photo.util.PreferenceUtil;

/**
 * Shows the cached splash image for 3 seconds, then opens MainActivity, or GuideActivity until the
 * guide was seen. Meanwhile it fetches the current splash picture for the next start.
 */
public class SplashActivity extends Activity {
	private ImageView splashImage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        
        // The image cache is initialised before the loader is first used below.
        ImageCache.init(this);
        splashImage = (ImageView) findViewById(R.id.imageView1);
        
        String splashUrl = PreferenceUtil.getString(this, "key_splash");
        // On a first start no address is stored, and the view keeps what the layout gives it.
        if (!TextUtils.isEmpty(splashUrl)) {
        	// The view is not laid out yet in onCreate, so the size passed here is 0 by 0.
        	ImageLoader.getInstance().displayImage(splashImage, splashUrl, null, -1, 
        			splashImage.getWidth(), splashImage.getHeight());
        }
        
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.splash);
        splashImage.startAnimation(animation);
        
        new Handler().postDelayed(new Runnable() {
        	 @Override
             public void run() {
                 // The guide flag is compared as the string "true", so a missing value opens
                 // GuideActivity.
                 Intent mainIntent = new Intent(SplashActivity.this, "true".equals(PreferenceUtil.getString(
                         SplashActivity.this, "key_evmerix_guide")) ? MainActivity.class : GuideActivity.class);
                 SplashActivity.this.startActivity(mainIntent);  
                 SplashActivity.this.finish();
                 // The fade replaces the default transition between the splash and the next
                 // screen.
                 overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
             }
        }, 3000L);
        
        
        // fetch the current splash picture and cache it for the next start
        IndexPicRequest request = new IndexPicRequest();
        request.setListener(new RequestListener2() {
			@Override
			public void onRequestFinished(BaseRequestTask task, Object output) {
				if (output != null) {
					String fileName = (String) output;
					final String url = CommonUtils.getImageUri(fileName, 1280);
					String cachedSplash = PreferenceUtil.getString(SplashActivity.this, "key_splash");
					// Only a picture whose address differs from the stored one is downloaded; an
					// unchanged picture costs no download.
					if (!url.equals(cachedSplash)) {
						ImageLoader.getInstance().loadImage(url, new ImageLoadCallback() {
							@Override
							public void onLoaded(Bitmap bitmap) {
								PreferenceUtil.putString(SplashActivity.this, "key_splash", url);
							}
						});
					}
				}
			}});
        request.execute();
    }
}
