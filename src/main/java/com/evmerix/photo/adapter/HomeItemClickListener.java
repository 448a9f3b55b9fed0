/*
 * Opens a screen for one feed item, chosen by the id of the clicked view. The top part opens the
 * shop home screen with the item's qid, and the middle-bottom part opens story detail with the
 * item's id; any other view id does nothing.
 */
package com.evmerix.photo.adapter;

import android.content.Intent;
import android.view.View;

import com.evmerix.photo.R;
import com.evmerix.photo.ShopHomeActivity2;
import com.evmerix.photo.StoryDetailActivity;
import com.evmerix.photo.model.PhotoDetail;

final class HomeItemClickListener implements View.OnClickListener {
	
	final HomeAdapter adapter;
	/**
	 * Captured at bind time, so the new listener on a recycled row carries the row's new item.
	 */
	private PhotoDetail item;
	
	public HomeItemClickListener(HomeAdapter adapter, PhotoDetail item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.rlt_top_part:
			if (item != null) {
				Intent intent = new Intent(adapter.context, ShopHomeActivity2.class);
				intent.putExtra("qid", item.qid);
				adapter.context.startActivity(intent);
			}
			break;
		case R.id.llt_middle_bottom_part:
			if (item != null) {
				Intent intent = new Intent(adapter.context, StoryDetailActivity.class);
				intent.putExtra("story_id", item.id);
				adapter.context.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
