/*
 * Hosts the home screen's scrolling tag tabs above a CustomViewPager of story lists. The
 * constructor inflates the layout and binds the pager to an adapter over the fragments list. It
 * wires TabCheckListener and TabPageChangeListener so tabs and pages follow each other, then calls
 * onRetry. onRetry shows loading and sends an IndexTagRequest whose TagsCallback fills tags, tabs
 * and pages.
 */
package com.evmerix.photo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;

import com.evmerix.photo.R;
import com.evmerix.photo.adapter.ViewListPagerAdapter;
import com.evmerix.photo.model.TagItem;
import com.evmerix.photo.request.IndexTagRequest;

import java.util.ArrayList;
import java.util.List;

public final class HomeView extends ListViewBase {

  Context context;
  TagItem[] tags;
  HorizontalScrollView tabScroll;
  RadioGroup tabGroup;
  CustomViewPager pager;
  /**
   * The adapter reads this same list, so pages added here followed by notifyDataSetChanged appear
   * in the pager.
   */
  List<View> fragments = new ArrayList<View>();
  ViewListPagerAdapter adapter;
  private RadioGroup.OnCheckedChangeListener tabListener = new TabCheckListener(this);
  private ViewPager.OnPageChangeListener pageListener = new TabPageChangeListener(this);

  public HomeView(Context context) {
    super(context);
    this.context = context;
    LayoutInflater.from(context).inflate(R.layout.view_home, this);
    tabScroll = (HorizontalScrollView) findViewById(R.id.hsv_tags);
    tabGroup = (RadioGroup) findViewById(R.id.rgp_tags);
    pager = (CustomViewPager) findViewById(R.id.vpg_story_tags);
    adapter = new ViewListPagerAdapter(fragments);
    pager.setAdapter(adapter);
    tabGroup.setOnCheckedChangeListener(tabListener);
    pager.setOnPageChangeListener(pageListener);
    onRetry();
  }

  @Override
  public void onDestroy() {
  }

  @Override
  public void onRetry() {
    showLoading();
    IndexTagRequest request = new IndexTagRequest();
    request.setListener(new TagsCallback(this));
    request.execute();
  }

  @Override
  public void onRefresh() {
  }

  @Override
  public void initViews() {
  }
}
