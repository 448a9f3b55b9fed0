/*
 * Pages through image URLs. Each page is inflated when the pager asks for it, and its image is
 * requested at screen width through CommonUtils.getImageUri. The spinner is hidden once the bitmap
 * arrives. Tapping a photo finishes the host, so the context must be an Activity and the container
 * a CustomViewPager. Callers set urls; while it is null the pager shows no pages.
 */
package com.evmerix.photo.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evmerix.photo.R;
import com.evmerix.photo.photoView.PhotoTapListener;
import com.evmerix.photo.photoView.PhotoView;
import com.evmerix.photo.util.CommonUtils;
import com.evmerix.photo.view.CustomViewPager;

import java.util.List;

import lib.image.loader.ImageLoader;
import lib.image.loader.core.listener.ImageLoadListener;

public final class ImagePagerAdapter extends PagerAdapter {
    Context context;

    public List<String> urls;

    public ImagePagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Removes the page view that instantiateItem returned as its key.
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public final int getCount() {
        return urls != null ? urls.size() : 0;
    }

    /**
     * POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so a replaced
     * urls list shows up.
     */
    @Override
    public final int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public final Object instantiateItem(final ViewGroup container, int position) {
        final RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_imagebrowser, null);
        final PhotoView imageView = (PhotoView)itemView.findViewById(R.id.image);
        final ProgressBar progressBar = (ProgressBar)itemView.findViewById(R.id.progressBar);
        // position stays below getCount, so urls.get is within range.
        String url = CommonUtils.getImageUri(urls.get(position), CommonUtils.getScreenWidth(context));
        ImageLoader.getInstance().displayImage(imageView, url,new ImageLoadListener(){
            @Override
            public void onLoaded(Bitmap bitmap) {
                progressBar.setVisibility(View.GONE);
            }
        },-1,imageView.getWidth(),imageView.getHeight());
        imageView.setOnPhotoTapListener(new PhotoTapListener() {
            @Override
            public void onTap() {
                ((Activity)context).finish();
            }
        });
        ((CustomViewPager) container).addView(itemView, 0);
        // The inflated layout itself is the page key, which isViewFromObject matches by equals.
        return itemView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
