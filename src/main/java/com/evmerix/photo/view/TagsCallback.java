/*
 * Receives the IndexTagRequest result for HomeView and builds its tabs and pages. It hides the
 * loading state, then shows a network error on a nonzero task status or a toast on a null result.
 * Otherwise it stores the tags and adds one radio button per tag, with its index as id. It then
 * adds one StoryListView per tag, notifies the adapter and refreshes only the page currently
 * shown.
 */
package com.evmerix.photo.view;

import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.Toast;

import com.evmerix.photo.R;
import com.evmerix.photo.model.TagItem;
import com.evmerix.photo.request.BaseRequestTask;
import com.evmerix.photo.request.RequestListener2;

final class TagsCallback implements RequestListener2 {
  final HomeView owner;

  TagsCallback(HomeView view) {
    owner = view;
  }

  @Override
  public void onRequestFinished(BaseRequestTask task, Object object) {
    owner.hideAll();
    if (task.status != 0) {
      Toast.makeText(owner.context, R.string.toast_network_unavailable,
          Toast.LENGTH_LONG).show();
      owner.showNetworkError();
      return;
    }
    if (object == null) {
      Toast.makeText(owner.context, R.string.toast_sever_error,
          Toast.LENGTH_LONG).show();
      return;
    }
    owner.tags = (TagItem[]) object;
    android.view.ViewGroup.LayoutParams layoutParams =
        new android.view.ViewGroup.LayoutParams(
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
            android.view.ViewGroup.LayoutParams.MATCH_PARENT);
    // create tab views.
    for (int i = 0; i < owner.tags.length; i++) {
      TagItem item = owner.tags[i];
      RadioButton radioButton = (RadioButton) LayoutInflater
          .from(owner.context).inflate(R.layout.radio_button_index_tag,
              null);
      // The id doubles as the page index used by TabCheckListener and TabPageChangeListener; the
      // third tag's tab gets id 2 and maps to page 2.
      radioButton.setId(i);
      radioButton.setText(item.name);
      // The tab whose tag id is 0, not the tab at index 0, starts checked.
      if (item.id == 0) {
        radioButton.setChecked(true);
      }
      owner.tabGroup.addView(radioButton, layoutParams);
    }

    // create list views.
    if (owner.tags == null || owner.tags.length == 0) {
      return;
    }
    for (TagItem item : owner.tags) {
      StoryListView listView = new StoryListView(owner.context, item.id);
      owner.fragments.add(listView);
    }
    owner.adapter.notifyDataSetChanged();
    // load current item's data.
    ListViewBase listView = (ListViewBase) owner.fragments.get(owner.pager.getCurrentItem());
    listView.onRefresh();
  }
}
