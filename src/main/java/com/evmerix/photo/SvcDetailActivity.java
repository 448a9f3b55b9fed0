package com.evmerix.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmerix.photo.adapter.ImagePagerAdapter2;
import com.evmerix.photo.adapter.LawAdapter;
import com.evmerix.photo.adapter.LawDetailAdapter;
import com.evmerix.photo.request.SvcDetailRequest;
import com.evmerix.photo.util.NetworkHelper;
import com.evmerix.photo.view.CustomViewPager;

/**
 * Service detail page. The list header holds an image pager with dot indicators, the title, the
 * price and a grid. The list body shows grouped items.
 */
public class SvcDetailActivity extends NetWokUnReachableActivity {

	//数据
	private String mServiceId;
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
			// A missing extra leaves mServiceId null.
			mServiceId = intent.getStringExtra("svc_id");
		}
		
		setContentView(R.layout.activity_svc_detail);
		 
		final LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated without a parent because it is attached below as the list header.
		final View headerView = inflater.inflate(R.layout.header_svc_detail, null);
		
		mImgPager = (CustomViewPager) headerView.findViewById(R.id.allpic_viewPager);
		// Recolours the dots whenever the selected page changes.
		mImgPager.setOnPageChangeListener(new SvcDetailActivity$2(this));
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
		// Must come before setAdapter, since older platform versions reject addHeaderView once an
		// adapter is set.
		mListView.addHeaderView(headerView);
		mListView.setAdapter(mListAdapter);
		
		mImgBackToTop.setOnClickListener(mClickListener);
		
		initTitleBar();
	}
	
	@Override
	public final void initTitleBar() {
		// Connectivity is checked before sending. When offline, the error view is shown and no
		// request is made.
		if (!NetworkHelper.isNetworkAvailable(this)) {
			showNetworkError();
			return;
		}
		
		showLoading();
		
		final SvcDetailRequest request = new SvcDetailRequest(mServiceId);
		request.setListener(new SvcDetailActivity$3(this));
		
		request.execute();
	}
	
	private View.OnClickListener mClickListener = new SvcDetailActivity$1(this);
}
