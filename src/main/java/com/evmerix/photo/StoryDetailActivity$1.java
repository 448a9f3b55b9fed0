package com.evmerix.photo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

/**
 * One click handler for both bars. Home, phone and share each have a top and a bottom twin.
 */
final class StoryDetailActivity$1 implements View.OnClickListener {
	final StoryDetailActivity activity;

	StoryDetailActivity$1(StoryDetailActivity host) {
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
				// The shop home opens only for a loaded story with a non-empty qid. Otherwise the
				// click does nothing.
				if (activity.mStory != null && !TextUtils.isEmpty(activity.mStory.qid)) {
					Intent intent = new Intent(activity, ShopHomeActivity2.class);
					intent.putExtra("qid", activity.mStory.qid);
					activity.startActivity(intent);
				}
				return;

			case R.id.txt_phone:
			case R.id.txt_phone_bottom:
				// The isShowing check keeps repeated taps from showing the dialog again.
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
