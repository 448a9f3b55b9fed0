/*
 * Shows one service: a service id from the intent is sent through SvcDetailRequest, and the result
 * fills a list whose header holds an image pager with page dots, a title, a price and a grid.
 * SvcDetailListener adds one dot per image, fills the pager adapter's URL list, sets title and
 * price, and passes laws1 to the grid adapter and laws2 to the list adapter. DotPageChangeListener
 * recolors the dots as pages change, which relies on the dots and URLs being added in the same
 * order. A back-to-top button scrolls the list to its start.
 */
package com.evmerix.photo;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerix.photo.adapter.ImagePagerAdapter2;
import com.evmerix.photo.adapter.LawAdapter;
import com.evmerix.photo.adapter.LawDetailAdapter;
import com.evmerix.photo.model.ServiceDetail;
import com.evmerix.photo.model.ServiceLaw;
import com.evmerix.photo.model.ServiceLawGroup;
import com.evmerix.photo.request.BaseRequestTask;
import com.evmerix.photo.request.RequestListener2;
import com.evmerix.photo.request.SvcDetailRequest;
import com.evmerix.photo.util.CommonUtils;
import com.evmerix.photo.util.NetworkHelper;
import com.evmerix.photo.view.CustomViewPager;

import java.util.Collections;

public class SvcDetailActivity extends NetWokUnReachableActivity {

	//数据
	private String mServiceId;
	/**
	 * Its urls list is both the pager's data and the count DotPageChangeListener walks over.
	 */
	ImagePagerAdapter2 mImagePagerAdapter;
	LawAdapter mGridAdapter;
	LawDetailAdapter mListAdapter;
	//标题
	TextView mTxtTitle;
	TextView mTxtPrice;
	//图片控件
	CustomViewPager mImgPager;
	LinearLayout mDotLayout;
	private GridView mGdvSvcDetail1;
	ListView mListView;
	private ImageView mImgBackToTop;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final Intent intent = getIntent();
		if (intent != null) {
			mServiceId = intent.getStringExtra("svc_id");
		}
		
		setContentView(R.layout.activity_svc_detail);
		 
		final LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated without a parent because it becomes a list header; the pager, title, price,
		// dots and grid are looked up in it, while the list and button come from the activity
		// layout.
		final View headerView = inflater.inflate(R.layout.header_svc_detail, null);
		
		mImgPager = (CustomViewPager) headerView.findViewById(R.id.allpic_viewPager);
		mImgPager.setOnPageChangeListener(new DotPageChangeListener(this));
		mImagePagerAdapter = new ImagePagerAdapter2(this);
		mTxtTitle = (TextView) headerView.findViewById(R.id.txt_title);
		mTxtPrice = (TextView) headerView.findViewById(R.id.txt_price);
		mDotLayout = (LinearLayout) headerView.findViewById(R.id.dot_layout);
		mGdvSvcDetail1 = (GridView) headerView.findViewById(R.id.gdv_svc_detail1);
		mListView = (ListView) findViewById(R.id.listview_svc_detail2);
		mImgBackToTop = (ImageView) findViewById(R.id.img_back_to_top);
		
		setTitleResource(R.string.title_svc_detail);
		
		mGridAdapter = new LawAdapter(this); 
		mListAdapter = new LawDetailAdapter(this);
		
		mGdvSvcDetail1.setAdapter(mGridAdapter);
		// The header is added before setAdapter, the order older ListView versions require.
		mListView.addHeaderView(headerView);
		mListView.setAdapter(mListAdapter);
		
		mImgBackToTop.setOnClickListener(mClickListener);
		
		loadContent();
	}
	
	@Override
	public final void loadContent() {
		// Connectivity is checked first, so when offline the error view shows at once and no
		// request is made.
		if (!NetworkHelper.isNetworkAvailable(this)) {
			showNetworkError();
			return;
		}
		
		showLoading();
		
		final SvcDetailRequest request = new SvcDetailRequest(mServiceId);
		request.setListener(new SvcDetailListener(this));
		
		request.execute();
	}
	
	private View.OnClickListener mClickListener = new BackToTopClickListener(this);

	private static final class BackToTopClickListener implements View.OnClickListener {
		final SvcDetailActivity activity;

		BackToTopClickListener(SvcDetailActivity host) {
			activity = host;
		}

		@Override
		public final void onClick(View view) {
			switch (view.getId()) {
				default:
					return;

				case R.id.img_back_to_top: 
					// Delegates to CommonUtils so scrolling goes back to the first item, which is
					// the header.
					CommonUtils.scrollListToTop(activity.mListView);
					break;
			}
		}
	}

	private static final class DotPageChangeListener implements ViewPager.OnPageChangeListener {
		final SvcDetailActivity activity;

		DotPageChangeListener(SvcDetailActivity host) {
			activity = host;
		}

		@Override
		public final void onPageScrollStateChanged(int state) {
		}

		@Override
		public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * Colors dot j red when j equals the selected position and gray otherwise; e.g. with 3
		 * images and position 1, dot 1 is red and dots 0 and 2 gray. mDotLayout needs at least as
		 * many children as there are URLs, which the listener ensures by adding one dot per image.
		 */
		@Override
		public final void onPageSelected(int position) {
			if (activity.mImagePagerAdapter.urls != null
				&& activity.mImagePagerAdapter.urls.size() != 0) {
				for (int j = 0; j < activity.mImagePagerAdapter.urls.size(); j++) {
					TextView dot = (TextView) activity.mDotLayout.getChildAt(j);
					ColorStateList color = activity.getResources().getColorStateList(R.color.new_gray_3);
					if (position == j) {
						color = activity.getResources().getColorStateList(R.color.new_red_1);
					}
					dot.setTextColor(color);
				}
			}
		}
	}

	private static final class SvcDetailListener implements RequestListener2 {
		final SvcDetailActivity activity;

		SvcDetailListener(SvcDetailActivity host) {
			activity = host;
		}

		@Override
		public final void onRequestFinished(BaseRequestTask task, Object result) {
			// Status views are hidden before any check, so a null result leaves the screen with
			// just a toast.
			activity.hideStatusViews();
			if (result == null) {
				Toast.makeText(activity, R.string.toast_request_svc_detail_failure, Toast.LENGTH_LONG).show();
				return;
			}
			ServiceDetail detail = (ServiceDetail) result;
			if (detail != null) {
				// One dot per image, the first red to match the page 0 selected below.
				for (int i = 0; i < detail.allpic.length; i++) {
					TextView dot = new TextView(activity);
					dot.setTextSize(20F);
					ColorStateList color = activity.getResources().getColorStateList(R.color.new_gray_3);
					if (i == 0) {
						color = activity.getResources().getColorStateList(R.color.new_red_1);
					}
					dot.setTextColor(color);
					dot.setText("\u25CF");
					activity.mDotLayout.addView(dot);
				}

				// Both the URLs and the dots above are appended to whatever is already there.
				Collections.addAll(activity.mImagePagerAdapter.urls, detail.allpic);
				// The adapter is attached only after its URLs are filled, and setCurrentItem(0)
				// matches the red first dot.
				activity.mImgPager.setAdapter(activity.mImagePagerAdapter);
				activity.mImgPager.setCurrentItem(0);
				activity.mTxtTitle.setText(detail.title);
				// Price and per-unit text are joined with no separator, e.g. price "99" and per
				// "/hour" give "99/hour".
				activity.mTxtPrice.setText(detail.price + detail.per);
				ServiceLaw[] laws1 = detail.laws1;
				// Missing or empty law arrays leave the grid and the list untouched.
				if (laws1 != null && laws1.length > 0 && activity.mGridAdapter != null) {
					activity.mGridAdapter.addAll(laws1);
				}
				ServiceLawGroup[] laws2 = detail.laws2;
				if (laws2 != null && laws2.length > 0 && activity.mListAdapter != null) {
					activity.mListAdapter.addAll(laws2);
					return;
				}
			}
		}
	}
}
