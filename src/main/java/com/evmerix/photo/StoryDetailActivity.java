package com.evmerix.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evmerix.photo.model.ExpertProfile;
import com.evmerix.photo.request.StoryDetailRequest;
import com.evmerix.photo.view.CallHotlineDialog;
import com.evmerix.photo.view.RoundImageView;
import com.evmerix.photo.view.ShareDialog;

/**
 * Shows one story in a WebView with a top and a bottom action bar. The story is fetched by the id
 * passed in the "story_id" extra.
 */
public class StoryDetailActivity extends NetWokUnReachableActivity {

	private String mStoryId;
	ExpertProfile mStory;
	ShareDialog mShareDialog;
	CallHotlineDialog mCallDialog;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data); 
	    
	    // mShareDialog stays null until the story request succeeds, so results are forwarded only
	    // after a story has loaded.
	    if (mShareDialog != null) {
	        mShareDialog.onActivityResult(requestCode, resultCode, data);
	    }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final Intent intent = getIntent();
		if (intent != null) {
			// Without the extra, mStoryId stays null and the request is still sent with it.
			mStoryId = intent.getStringExtra("story_id");
		}
		
		setContentView(R.layout.activity_story_detail);
		
		mImgAvatarInTopBar = (RoundImageView) findViewById(R.id.img_avatar_top);
		mTxtNicknameInTopBar = (TextView) findViewById(R.id.txt_nickname_top);
		mTxtHomeInTopBar = (TextView) findViewById(R.id.txt_home);
		mTxtPhoneInTopBar = (TextView) findViewById(R.id.txt_phone);
		mTxtShareInTopBar = (TextView) findViewById(R.id.txt_share);
		mWebView = (WebView) findViewById(R.id.wbv_storys);
		mTxtHomeInBottomBar = (TextView) findViewById(R.id.txt_home_bottom);
		mTxtPhoneInBottomBar = (TextView) findViewById(R.id.txt_phone_bottom);
		mTxtShareInBottomBar = (TextView) findViewById(R.id.txt_share_bottom);
		
		// Built here, before any data arrives, so phone clicks never depend on a loaded story.
		mCallDialog = new CallHotlineDialog(this);
		
		mImgAvatarInTopBar.setOnClickListener(mClickListener);
		mTxtHomeInTopBar.setOnClickListener(mClickListener);
		mTxtPhoneInTopBar.setOnClickListener(mClickListener);
		mTxtShareInTopBar.setOnClickListener(mClickListener);
		mWebView.setWebViewClient(mWebViewClient);
		mTxtHomeInBottomBar.setOnClickListener(mClickListener);
		mTxtPhoneInBottomBar.setOnClickListener(mClickListener);
		mTxtShareInBottomBar.setOnClickListener(mClickListener);
		
		// Despite its name, this starts loading the story. It must run after all the views above
		// are bound.
		initTitleBar();
	}
	
	@Override
	public final void initTitleBar() {
		// The loading view is hidden by the WebView client once the page finishes, or replaced by
		// the error view when the request fails.
		showLoading();
		
		final StoryDetailRequest request = new StoryDetailRequest(mStoryId);
		request.setListener(new StoryDetailActivity$3(this));
		
		request.execute();
	}
	
	private View.OnClickListener mClickListener = new StoryDetailActivity$1(this);
	
	private WebViewClient mWebViewClient = new StoryDetailActivity$2(this);
	
    //顶部导航栏
    RoundImageView mImgAvatarInTopBar;
    TextView mTxtNicknameInTopBar;
    private TextView mTxtHomeInTopBar;
    private TextView mTxtPhoneInTopBar;
    TextView mTxtShareInTopBar;
    //数据容器
    WebView mWebView;
    //底部导航栏
    private TextView mTxtHomeInBottomBar;
    private TextView mTxtPhoneInBottomBar;
    TextView mTxtShareInBottomBar;
}
