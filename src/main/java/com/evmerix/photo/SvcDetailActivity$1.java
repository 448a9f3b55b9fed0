package com.evmerix.photo;

import android.view.View;

import com.evmerix.photo.util.CommonUtils;

/**
 * Only the back-to-top button is handled. All other ids are ignored.
 */
final class SvcDetailActivity$1 implements View.OnClickListener {
	final SvcDetailActivity activity;

	SvcDetailActivity$1(SvcDetailActivity host) {
		activity = host;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			default:
				return;

			case R.id.img_back_to_top: 
				// Scrolls back to the first row, which is the header.
				CommonUtils.scrollListToTop(activity.mListView);
				break;
		}
	}
}
