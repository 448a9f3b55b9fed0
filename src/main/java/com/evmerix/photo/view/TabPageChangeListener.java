/*
 * Keeps the tag strip in step with the pager: while a page scrolls it centres the tab for that
 * position, and when a page is selected it checks that tab and refreshes the page's StoryListView
 * if it is empty.
 */
package com.evmerix.photo.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
  final HomeView owner;

  TabPageChangeListener(HomeView view) {
    owner = view;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset,
                             int positionOffsetPixels) {
    View view = owner.tabGroup.getChildAt(position);
    if (view != null) {
      int scrollViewWidth = owner.tabScroll.getWidth();
      int rdbWidth = view.getWidth();
      // Centres the tab in the strip: a 300 px strip with a 100 px tab at left 500 gives 500 -
      // (300 - 100) / 2 = 400.
      int left = view.getLeft() - (scrollViewWidth - rdbWidth) / 2;
      owner.tabScroll.smoothScrollTo(left, 0);
    } else {
      // With no tab at this position, nudges the strip by the page's pixel offset instead.
      owner.tabScroll.smoothScrollBy(positionOffsetPixels, 0);
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageSelected(int position) {
    if (owner.tags == null || owner.tags.length == 0) {
      return;
    }
    // Tab ids equal page indexes, so looking up the position finds this page's tab.
    RadioButton rdb = (RadioButton) owner.tabGroup.findViewById(position);
    if (rdb != null) {
      rdb.setChecked(true);
    }
    if (owner.fragments == null || owner.fragments.size() == 0 || position >= owner.fragments.size()) {
      return;
    }
    StoryListView current = (StoryListView) owner.fragments.get(position);
    if (current != null) {
      // Pages load lazily: a list refreshes the first time it is selected while still empty.
      if (current.isEmpty()) {
        current.onRefresh();
      }
    }
  }
}
