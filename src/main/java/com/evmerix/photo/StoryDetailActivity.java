/*
 * Shows one story: a story id from the launching intent is sent through StoryDetailRequest, and
 * StoryDetailListener stores the returned ExpertProfile in mStory. The listener then fills the top
 * bar, loads the story URL into the WebView and builds the ShareDialog. StoryWebViewClient hides
 * the status views when that page finishes. BarClickListener reads mStory and both dialogs when a
 * bar item is tapped, so going home and sharing depend on the request having succeeded. Activity
 * results are passed on to the share dialog.
 */
package com.evmerix.photo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import lib.image.loader.ImageLoader;
import com.evmerix.photo.model.ExpertProfile;
import com.evmerix.photo.request.BaseRequestTask;
import com.evmerix.photo.request.RequestListener2;
import com.evmerix.photo.request.StoryDetailRequest;
import com.evmerix.photo.view.CallHotlineDialog;
import com.evmerix.photo.view.RoundImageView;
import com.evmerix.photo.view.ShareDialog;

public class StoryDetailActivity extends NetWokUnReachableActivity {

	/**
	 * Story id from the "story_id" extra; it stays null if there is no intent and is passed to the
	 * request unchanged.
	 */
	private String mStoryId;
	/**
	 * Story from the last successful request; null until one succeeds or if the request returned
	 * nothing.
	 */
	ExpertProfile mStory;
	/**
	 * Created by StoryDetailListener only when a story arrives, so it is null before that.
	 */
	ShareDialog mShareDialog;
	CallHotlineDialog mCallDialog;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data); 
	    
	    // The share dialog exists only after the story has loaded, so results are forwarded only
	    // when it is there.
	    if (mShareDialog != null) {
	        mShareDialog.onActivityResult(requestCode, resultCode, data);
	    }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final Intent intent = getIntent();
		if (intent != null) {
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
		
		// Unlike the share dialog, the hotline dialog is built up front, so the phone items work
		// before the story loads.
		mCallDialog = new CallHotlineDialog(this);
		
		mImgAvatarInTopBar.setOnClickListener(mClickListener);
		mTxtHomeInTopBar.setOnClickListener(mClickListener);
		mTxtPhoneInTopBar.setOnClickListener(mClickListener);
		mTxtShareInTopBar.setOnClickListener(mClickListener);
		mWebView.setWebViewClient(mWebViewClient);
		mTxtHomeInBottomBar.setOnClickListener(mClickListener);
		mTxtPhoneInBottomBar.setOnClickListener(mClickListener);
		mTxtShareInBottomBar.setOnClickListener(mClickListener);
		
		// This starts loading the story. It must run after all the views above
		// are bound.
		loadContent();
	}
	
	@Override
	public final void loadContent() {
		// The loading view stays up until StoryWebViewClient sees the page finish or the listener
		// shows the error view.
		showLoading();
		
		final StoryDetailRequest request = new StoryDetailRequest(mStoryId);
		request.setListener(new StoryDetailListener(this));
		
		request.execute();
	}
	
	/**
	 * Field initializers run at construction, before onCreate, so both listeners exist when
	 * onCreate attaches them.
	 */
	private View.OnClickListener mClickListener = new BarClickListener(this);
	
	private WebViewClient mWebViewClient = new StoryWebViewClient(this);
	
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

	/**
	 * Top and bottom bar items are paired by id onto the same action; any other id is ignored.
	 */
	private static final class BarClickListener implements View.OnClickListener {
		final StoryDetailActivity activity;

		BarClickListener(StoryDetailActivity host) {
			activity = host;
		}

		@Override
		public final void onClick(View view) {
			switch (view.getId()) {
				default:
					return;

				case R.id.img_avatar_top:
				case R.id.txt_home:
				case R.id.txt_home_bottom:
					// Opens the shop home only once a story with a non-empty qid has loaded;
					// earlier taps do nothing.
					if (activity.mStory != null && !TextUtils.isEmpty(activity.mStory.qid)) {
						Intent intent = new Intent(activity, ShopHomeActivity2.class);
						intent.putExtra("qid", activity.mStory.qid);
						activity.startActivity(intent);
					}
					return;

				case R.id.txt_phone:
				case R.id.txt_phone_bottom:
					// The isShowing checks keep a quick second tap from showing the same dialog
					// twice.
					if (!activity.mCallDialog.isShowing()) {
						activity.mCallDialog.show();
					}
					return;

				case R.id.txt_share:
				case R.id.txt_share_bottom:
					if (!activity.mShareDialog.isShowing()) {
						activity.mShareDialog.show();
					}
					break;
			}
		}
	}

	private static final class StoryWebViewClient extends WebViewClient {
		final StoryDetailActivity activity;

		StoryWebViewClient(StoryDetailActivity host) {
			super();
			activity = host;
		}

		@Override
		public final void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Ends the loading state started in loadContent once the story page has rendered.
			activity.hideStatusViews();
		}
	}

	private static final class StoryDetailListener implements RequestListener2 {
		final StoryDetailActivity activity;

		StoryDetailListener(StoryDetailActivity host) {
			activity = host;
		}

		@Override
		public final void onRequestFinished(BaseRequestTask task, Object result) {
			// Any non-zero task status counts as a network failure: a toast and the error view,
			// with mStory left at its earlier value.
			if (task.status != 0) {
				Toast.makeText(activity, R.string.toast_network_unavailable, Toast.LENGTH_LONG).show();
				activity.showNetworkError();
				return;
			}
			activity.mStory = (ExpertProfile) result;
			if (activity.mStory != null) {
				activity.setTitleText(activity.mStory.nickname);
				// The avatar view's current width and height are passed as the target size, with
				// the default avatar drawable as the placeholder.
				ImageLoader.getInstance().displayImage(activity.mImgAvatarInTopBar, activity.mStory.headpic, null,
						R.drawable.default_home_shop_profile_avatar, activity.mImgAvatarInTopBar.getWidth(),
						activity.mImgAvatarInTopBar.getHeight());
				activity.mTxtNicknameInTopBar.setText(activity.mStory.nickname);
				// Loading status stays visible until this page finishes, through
				// StoryWebViewClient.
				activity.mWebView.loadUrl(activity.mStory.url);
			} else {
				// Without a story nothing would end the loading view; the error view offers a retry.
				activity.showNetworkError();
			}
			// On each successful load the share items are shown and a new dialog is built from
			// that story, replacing any earlier one.
			if (activity.mStory != null) {
				activity.mTxtShareInTopBar.setVisibility(View.VISIBLE);
				activity.mTxtShareInBottomBar.setVisibility(View.VISIBLE);
				activity.mShareDialog = new ShareDialog(activity);
				activity.mShareDialog.setDescription(activity.mStory.descs);
				activity.mShareDialog.setImagePath(activity.mStory.pic);
				activity.mShareDialog.setTitle(activity.mStory.title);
				// The shared link is the story URL with "&share=1" appended, e.g. "/story?id=5"
				// becomes "/story?id=5&share=1".
				activity.mShareDialog.setUrl(activity.mStory.url + "&share=1");
			}
		}
	}
}
