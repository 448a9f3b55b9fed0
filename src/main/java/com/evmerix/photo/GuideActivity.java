/*
 * Shows two full-screen guide images in a pager above a start button. Pressing start stores "true"
 * under key_evmerix_guide in preferences, opens MainActivity and finishes. The page change
 * listener reacts to nothing.
 */
package com.evmerix.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.evmerix.photo.adapter.BaseListPagerAdapter;
import com.evmerix.photo.util.CommonUtils;
import com.evmerix.photo.util.PreferenceUtil;
import com.evmerix.photo.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		Button start = (Button) findViewById(R.id.start);
		ViewGroup.LayoutParams param = start.getLayoutParams();
		param.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// The button spans the full width and is 60 dip high, converted to pixels for the screen
		// density.
		param.height = CommonUtils.dip2px(this, 60.0F);
		start.setLayoutParams(param);
		start.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PreferenceUtil.putString(getBaseContext(), "key_evmerix_guide", "true");
				startActivity(new Intent(GuideActivity.this, MainActivity.class));

				// Finishing removes the guide from the back stack, so Back from MainActivity does
				// not return here.
				finish();
			}
		});

		CustomViewPager viewPager = (CustomViewPager) findViewById(R.id.viewPager);
		List<View> views = new ArrayList<View>();
		ImageView image1 = new ImageView(this);
		image1.setImageResource(R.drawable.guide_1);
		// FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
		image1.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageView image2 = new ImageView(this);
		image2.setImageResource(R.drawable.guide_2);
		image2.setScaleType(ImageView.ScaleType.FIT_XY);
		views.add(image1);
		views.add(image2);
		BaseListPagerAdapter adapter = new BaseListPagerAdapter(views);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
}
