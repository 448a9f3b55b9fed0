/*
 * Pages over a fixed list of ListViewBase views. Each view is added and initialized when its page
 * is created, and destroyed and removed when the pager drops it. Every element must be a
 * ListViewBase, or the casts fail.
 */
package com.evmerix.photo.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.evmerix.photo.view.ListViewBase;

import java.util.List;

public final class ViewListPagerAdapter extends BaseListPagerAdapter {
    public ViewListPagerAdapter(List<View> list) {
        super(list);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        ListViewBase view = (ListViewBase) views.get(position);
        view.onDestroy();
        container.removeView(view);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ListViewBase view = (ListViewBase) views.get(position);
        container.addView(view, 0);
        view.initViews();
        return view;
    }
}
