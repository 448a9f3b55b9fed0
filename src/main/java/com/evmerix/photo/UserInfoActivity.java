package com.evmerix.photo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerix.photo.request.OtherHomeRequest;

/**
 * Read-only profile page for the user whose id comes in the "uqid" extra.
 */
public class UserInfoActivity extends NetWokUnReachableActivity {

	private String uqid;
	
	ImageView headView;
	TextView nicknameView;
	TextView ageView;
	TextView feelingsView;
	TextView addressView;
	TextView introductionView;
	
	@Override
	public final void initTitleBar() {
		// Overridden to load the profile. onCreate calls it last, once all views are bound.
		showLoading();
        
    	final OtherHomeRequest request = new OtherHomeRequest(uqid);
    	request.setListener(new UserInfoActivity$1(this));
    	
    	request.execute();
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        final Intent intent = getIntent();
        if (intent != null) {
        	uqid = intent.getStringExtra("uqid");
        }
        
        setContentView(R.layout.activity_userinfo);
        
        headView = (ImageView) findViewById(R.id.head);
        nicknameView = (TextView) findViewById(R.id.nickname1);
        ageView = (TextView) findViewById(R.id.age);
        feelingsView = (TextView) findViewById(R.id.feelings);
        addressView = (TextView) findViewById(R.id.address);
        introductionView = (TextView) findViewById(R.id.introduction);
        
        // Must follow the findViewById calls, because the listener writes into these views.
        initTitleBar();
    }
}
