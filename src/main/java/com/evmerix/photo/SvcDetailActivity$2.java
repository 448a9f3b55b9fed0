package com.evmerix.photo;

import android.content.res.ColorStateList;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

final class SvcDetailActivity$2 implements ViewPager.OnPageChangeListener {
	final SvcDetailActivity activity;

	SvcDetailActivity$2(SvcDetailActivity host) {
		activity = host;
	}

	/**
	 * Only page selection matters to the dots.
	 */
	@Override
	public final void onPageScrollStateChanged(int i) {
	}

	@Override
	public final void onPageScrolled(int i, float f, int j) {
	}

	@Override
	public final void onPageSelected(int i) {
		// Dot j in mDotLayout must match image j in the adapter. The selected page's dot turns red
		// and the rest turn gray. With no urls, nothing changes.
		if (activity.mImagePagerAdapter.urls != null
			&& activity.mImagePagerAdapter.urls.size() != 0) {
			for (int j = 0; j < activity.mImagePagerAdapter.urls.size(); j++) {
				TextView textview = (TextView) activity.mDotLayout.getChildAt(j);
				ColorStateList colorstatelist = activity.getResources().getColorStateList(R.color.new_gray_3);
				if (i == j) {
					colorstatelist = activity.getResources().getColorStateList(R.color.new_red_1);
				}
				textview.setTextColor(colorstatelist);
			}
		}
	}
}
