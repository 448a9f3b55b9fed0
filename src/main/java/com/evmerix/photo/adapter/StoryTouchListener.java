/*
 * Blocks a story row's praise box when the user is not logged in.
 */
package com.evmerix.photo.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.evmerix.photo.R;
import com.evmerix.photo.util.AccountHelper;

final class StoryTouchListener implements View.OnTouchListener {

	final StoryAdapter adapter;

	StoryTouchListener(StoryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (!AccountHelper.getInstance().isLogin(adapter.context)) {
				Toast.makeText(adapter.context, R.string.toast_not_login, Toast.LENGTH_SHORT).show();
				// Consuming the press keeps the CheckBox from toggling, so no praise request is
				// sent; the toast tells the user why.
				return true;
			}
		}
		return false;
	}
}
