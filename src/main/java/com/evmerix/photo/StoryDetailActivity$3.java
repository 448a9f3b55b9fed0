package com.evmerix.photo;

import android.widget.Toast;

import lib.image.loader.ImageLoader;
import com.evmerix.photo.model.ExpertProfile;
import com.evmerix.photo.request.BaseRequestTask;
import com.evmerix.photo.request.RequestListener2;
import com.evmerix.photo.view.RoundImageView;
import com.evmerix.photo.view.ShareDialog;

final class StoryDetailActivity$3 implements RequestListener2 {
	final StoryDetailActivity activity;

	StoryDetailActivity$3(StoryDetailActivity host) {
		activity = host;
	}

	@Override
	public final void onRequestFinished(BaseRequestTask task, Object result) {
		// Any non-zero status counts as failure: a toast, then the error view. mStory keeps its
		// earlier value.
		if (task.status != 0) {
			Toast.makeText(activity, R.string.toast_network_unavailable, 1).show();
			activity.showNetworkError();
			return;
		}
		activity.mStory = (ExpertProfile) result;
		if (activity.mStory != null) {
			activity.setTitleText(activity.mStory.nickname);
			ImageLoader imageloader = ImageLoader.getInstance();
			RoundImageView imageview = activity.mImgAvatarInTopBar;
			String s = activity.mStory.headpic;
			// Placeholder avatar. The view's current size is passed, which is 0 before the first
			// layout.
			int i = R.drawable.default_home_shop_profile_avatar;
			int j = activity.mImgAvatarInTopBar.getWidth();
			int k = activity.mImgAvatarInTopBar.getHeight();
			imageloader.displayImage(imageview, s, null, i, j, k);
			activity.mTxtNicknameInTopBar.setText(activity.mStory.nickname);
			activity.mWebView.loadUrl(activity.mStory.url);
		} else {
			// Without a story nothing would end the loading view; the error view offers a retry.
			activity.showNetworkError();
		}
		// Share buttons become visible, and the dialog is built, only for a loaded story.
		if (activity.mStory != null) {
			activity.mTxtShareInTopBar.setVisibility(0);
			activity.mTxtShareInBottomBar.setVisibility(0);
			activity.mShareDialog = new ShareDialog(activity);
			activity.mShareDialog.setDescription(activity.mStory.descs);
			activity.mShareDialog.setImagePath(activity.mStory.pic);
			activity.mShareDialog.setTitle(activity.mStory.title);
			ShareDialog sharedialog = activity.mShareDialog;
			// The shared link is the story URL with "&share=1" appended. For example, ".../s?id=5"
			// becomes ".../s?id=5&share=1".
			StringBuilder stringbuilder = new StringBuilder(String.valueOf(activity.mStory.url));
			String s2 = stringbuilder.append("&share=1").toString();
			sharedialog.setUrl(s2);
		}
	}
}
