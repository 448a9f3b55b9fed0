/*
 * Reacts to a change in a story row's praise box. It animates a check, stores the new state on the
 * item at the position kept in the box's tag, and sends 1 for a praise or -1 for a withdrawal.
 */
package com.evmerix.photo.adapter;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;

import com.evmerix.photo.R;
import com.evmerix.photo.model.PhotoDetail;
import com.evmerix.photo.request.StoryPraiseRequest;

final class StoryCheckListener implements CompoundButton.OnCheckedChangeListener {

	final StoryAdapter adapter;

	StoryCheckListener(StoryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		if (isChecked) {
			Animation anim = AnimationUtils.loadAnimation(adapter.context, R.anim.praise);
			buttonView.startAnimation(anim);
		}
		// StoryAdapter.getView sets this tag before it attaches the listener, so the tag holds an
		// Integer here.
		int pos = (Integer) buttonView.getTag();
		PhotoDetail item = (PhotoDetail) adapter.items.get(pos);
		item.praised = isChecked;
		StoryPraiseRequest request = new StoryPraiseRequest(item.id + "", isChecked ? 1 : -1);
		request.execute();
	}
}
