/*
 * Pages a fixed list of prebuilt views through a ViewPager, attaching and detaching the same view
 * objects instead of inflating new ones. When a page that implements SavedStateProvider is
 * detached, its state is kept in a map keyed by the view's hash code. That state is handed back
 * when the same view is attached again.
 */
package com.evmerix.photo.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.evmerix.photo.view.SavedStateProvider;

import java.util.List;

public class BaseListPagerAdapter extends PagerAdapter {

	/** 已实例化的页面. */
	protected List<View> views = null;
	
	/** 页面状态的键值对. */
	private SparseArray<Parcelable> savedStates = new SparseArray<Parcelable>();
	
	/** 构造函数.
	 *  @param views 已实例化的页面. */
	public BaseListPagerAdapter(List<View> views) {
		super();
		// The list must not be null here, because size() is read on it just below; getCount still
		// treats null as zero pages.
		this.views = views;
		String aa = "mViewLists " +this.views.size();
	}
	
	/** 销毁指定索引的页面.
	 *  @param container 页面容器
	 *  @param position 将销毁页面的索引
	 *  @param object {@link #instantiateItem} 返回的页面. */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	    View page = this.views.get(position);
	    if (page instanceof SavedStateProvider) {
	        // Keyed by the page's hashCode, so the same view instance finds this entry again in
	        // instantiateItem.
	        this.savedStates.put(page.hashCode(), ((SavedStateProvider)page).saveState());
	    }	   
	    container.removeView(page);
	}
	
	/** 返回页面数量. */
	@Override
	public int getCount() {
	    return this.views==null ? 0 : this.views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
	    View page = this.views.get(position);
	    container.addView(page, 0);  
	    if (page instanceof SavedStateProvider) {
	        // On a page's first attach there is no entry yet, so restoreState receives null.
	        Parcelable state = this.savedStates.get(page.hashCode());
	        ((SavedStateProvider) page).restoreState(state);
	    }
	    return page;
	}
	
	/** 测试指定的页面对象是否与指定的页面索引关联并应显示.
	 *  @param view 此view可由{@link #instantiateItem}实例化或新建
	 *  @param object 由{@link #instantiateItem}返回的对象 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
	    return view == object;
	}
}
