/*
 * Shows one page per image URL in urls, inflating a fresh page layout each time a page is
 * instantiated and removing it from the pager when it is destroyed. Tapping an image opens the
 * image browser with the whole URL list and the tapped index. Because getItemPosition always
 * answers POSITION_NONE, every notifyDataSetChanged drops and rebuilds all pages, so changes to
 * urls show at once.
 */
package com.evmerix.photo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evmerix.photo.ImageBrowserActivity;
import com.evmerix.photo.R;
import com.evmerix.photo.util.CommonUtils;
import com.evmerix.photo.view.CustomViewPager;

import java.util.ArrayList;

import lib.image.loader.ImageLoader;
import lib.image.loader.core.listener.ImageLoadListener;
import android.graphics.Bitmap;

public final class ImagePagerAdapter2 extends PagerAdapter {

	Context context;
	/**
	 * Callers change this list directly, and getCount reads its size on each call.
	 */
	public ArrayList<String> urls = new ArrayList<String>();

	public ImagePagerAdapter2(Context context) {
		this.context = context;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		final ViewPager vp = (ViewPager) container;
		final View layout = (View) object;
		vp.removeView(layout);
	}

	@Override
	public int getCount() {
		return urls != null ? urls.size() : 0;
	}

	@Override
	public int getItemPosition(Object object) {
		// 让新增，删除的图片，能实时刷新
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final View layout = LayoutInflater.from(context).inflate(R.layout.item_svcdetail_toppic, null);
		ImageView imageView = (ImageView)layout.findViewById(R.id.image);
		imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent(context, ImageBrowserActivity.class);
        		// The browser receives the URL list as it stands when the image is tapped;
        		// position is the index captured when the page was built.
        		intent.putStringArrayListExtra("image", urls);
            	intent.putExtra("position", position);
            	context.startActivity(intent);
            }
           
        });
		layout.findViewById(R.id.progressBar);
		// The stored URL is passed through getImageUri with the screen width before it is loaded.
		String imageUrl = CommonUtils.getImageUri(urls.get(position), CommonUtils.getScreenWidth(context));
		ImageLoader.getInstance().displayImage(imageView, imageUrl,
				new ImageLoadListener() {
					@Override
					public void onLoaded(Bitmap loadedImage) {
						
						
					}
				}, -1, imageView.getWidth(), imageView.getHeight());
		((CustomViewPager)container).addView(layout, 0);

		return layout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Matches the pager's child view with the layout that instantiateItem returned.
		return view.equals(object);// 是否逻辑上把page跟当前的容器联系起来
	}
}
