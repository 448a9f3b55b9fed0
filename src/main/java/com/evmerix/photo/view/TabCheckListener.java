/*
 * Moves the pager when a tag tab is checked, using the checked id as the page index; this holds
 * because TagsCallback gives the tab for tag i the id i.
 */
package com.evmerix.photo.view;

import android.widget.RadioGroup;

final class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
  final HomeView owner;

  TabCheckListener(HomeView view) {
    owner = view;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    owner.pager.setCurrentItem(checkedId);
  }
}
