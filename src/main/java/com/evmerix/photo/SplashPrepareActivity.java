/*
 * Shows the preparation layout for two seconds, then starts SplashActivity with a fade.
 */
package com.evmerix.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class SplashPrepareActivity extends Activity {
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_prepare);
		
		// The handler is created in onCreate, so the delayed start runs on the main thread.
		new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mainIntent = new Intent(SplashPrepareActivity.this, SplashActivity.class);  
                SplashPrepareActivity.this.startActivity(mainIntent);  
                // Finishing removes this screen, so going back from the splash does not return
                // here.
                SplashPrepareActivity.this.finish();
                SplashPrepareActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }, 2000L);
	}
}
