/*
 * A full-screen pager over the image URLs passed in the "image" extra. It opens at the "position"
 * extra, which defaults to 0, and shows a 1-based "current/total" counter that updates as pages
 * change.
 */
package com.evmerix.photo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.widget.TextView;

import com.evmerix.photo.adapter.ImagePagerAdapter;
import com.evmerix.photo.view.CustomViewPager;

import java.util.ArrayList;

public class ImageBrowserActivity extends Activity{
	private CustomViewPager viewPager;
	private ImagePagerAdapter adapter;
	TextView pageNumView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagebrowser);
		pageNumView = (TextView) findViewById(R.id.page_num);
		viewPager = (CustomViewPager) findViewById(R.id.viewPager);
		adapter = new ImagePagerAdapter(this);
		// The "image" extra must be present, because its size is read at once. It is final so the
		// page listener can read its size.
		final ArrayList<String> pics = getIntent().getStringArrayListExtra("image");
		int position = getIntent().getIntExtra("position", 0);
		// The first label is plain text; position 2 of 5 images shows "3/5".
		pageNumView.setText((position + 1) + "/" + pics.size());
		adapter.urls = pics;
		viewPager.setAdapter(adapter);
		// The listener is attached after this jump, so the label for the starting page comes from
		// the line above rather than from onPageSelected.
		viewPager.setCurrentItem(position);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Later labels show the current number in white and the total in grey, rendered
				// through Html.fromHtml.
				String curPageNum = "<font color='#ffffff'>" + (position + 1) + "</font>";
				String sum = "<font color='#999999'>" + pics.size() + "</font>";
				pageNumView.setText(Html.fromHtml(curPageNum + "/" + sum));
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
