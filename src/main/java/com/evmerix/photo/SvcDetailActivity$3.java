package com.evmerix.photo;

import android.content.res.ColorStateList;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerix.photo.model.ServiceDetail;
import com.evmerix.photo.model.ServiceLaw;
import com.evmerix.photo.model.ServiceLawGroup;
import com.evmerix.photo.request.BaseRequestTask;
import com.evmerix.photo.request.RequestListener2;

import java.util.Collections;

final class SvcDetailActivity$3 implements RequestListener2 {
	final SvcDetailActivity activity;

	SvcDetailActivity$3(SvcDetailActivity host) {
		activity = host;
	}

	@Override
	public final void onRequestFinished(BaseRequestTask task, Object result) {
		// Hidden first, so the status views clear on both failure and success.
		activity.hideStatusViews();
		// A null result means failure, and any content already shown stays.
		if (result == null) {
			Toast.makeText(activity, R.string.toast_request_svc_detail_failure, 1).show();
			return;
		}
		ServiceDetail servicedetail = (ServiceDetail) result;
		if (servicedetail != null) {
			// One dot per picture, with the first one red to match the initial page 0. Dots and
			// urls are appended, not replaced.
			for (int i = 0; i < servicedetail.allpic.length; i++) {
				TextView textview = new TextView(activity);
				textview.setTextSize(20F);
				ColorStateList colorstatelist = activity.getResources().getColorStateList(R.color.new_gray_3);
				if (i == 0) {
					colorstatelist = activity.getResources().getColorStateList(R.color.new_red_1);
				}
				textview.setTextColor(colorstatelist);
				textview.setText("\u25CF");
				activity.mDotLayout.addView(textview);
			}

			// Urls are filled before setAdapter, so the pager sees the full count.
			Collections.addAll(activity.mImagePagerAdapter.urls, servicedetail.allpic);
			activity.mImgPager.setAdapter(activity.mImagePagerAdapter);
			activity.mImgPager.setCurrentItem(0);
			activity.mTxtTitle.setText(servicedetail.title);
			// Price text is the price followed by per. For example, 199 and "/hour" give
			// "199/hour".
			StringBuilder stringbuilder = new StringBuilder(String.valueOf(servicedetail.price));
			String s = servicedetail.per;
			String s1 = stringbuilder.append(s).toString();
			activity.mTxtPrice.setText(s1);
			ServiceLaw laws1[] = servicedetail.laws1;
			// Missing or empty groups leave the adapters unchanged.
			if (laws1 != null && laws1.length > 0 && activity.mGridAdapter != null) {
				activity.mGridAdapter.addAll(laws1);
			}
			ServiceLawGroup laws2[] = servicedetail.laws2;
			if (laws2 != null && laws2.length > 0 && activity.mListAdapter != null) {
				activity.mListAdapter.addAll(laws2);
				return;
			}
		}
	}
}
