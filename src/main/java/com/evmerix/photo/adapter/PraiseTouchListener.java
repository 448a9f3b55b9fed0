/*
 * Stops a feed row's praise box from reacting when the user is not logged in.
 */
package com.evmerix.photo.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.evmerix.photo.R;
import com.evmerix.photo.util.AccountHelper;

final class PraiseTouchListener implements View.OnTouchListener {

	final HomeAdapter adapter;

	PraiseTouchListener(HomeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (!AccountHelper.getInstance().isLogin(adapter.context)) {
				Toast.makeText(adapter.context, R.string.toast_not_login, Toast.LENGTH_SHORT).show();
				// Returning true consumes the press before the CheckBox handles it, so the box
				// does not toggle and only the toast appears.
				return true;
			}
		}
		return false;
	}
}
