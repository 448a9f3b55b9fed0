/*
 * Handles a change to a feed row's praise box. It plays the praise animation when the box becomes
 * checked, records the new state on the item and sends a praise request. The item is found by the
 * row position that HomeAdapter stored as the box's tag.
 */
package com.evmerix.photo.adapter;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;

import com.evmerix.photo.R;
import com.evmerix.photo.model.PhotoDetail;
import com.evmerix.photo.request.RequestListener2;
import com.evmerix.photo.request.BaseRequestTask;
import com.evmerix.photo.request.StoryPraiseRequest;

final class PraiseCheckListener implements CompoundButton.OnCheckedChangeListener {

	final HomeAdapter adapter;

	PraiseCheckListener(HomeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			Animation anim = AnimationUtils.loadAnimation(adapter.context, R.anim.praise);
			buttonView.startAnimation(anim);
		}
		int pos = (Integer) buttonView.getTag();
		PhotoDetail item = (PhotoDetail) adapter.items.get(pos);
		item.praised = isChecked;
		// Sends 1 to praise and -1 to withdraw a praise; an item with id 42 is sent as "42".
		StoryPraiseRequest request = new StoryPraiseRequest(item.id + "", isChecked ? 1 : -1);
		request.setListener(new RequestListener2() {
            @Override
            public void onRequestFinished(BaseRequestTask requestTask,
                    Object result) {
            }
		});
		request.execute();
	}
}
