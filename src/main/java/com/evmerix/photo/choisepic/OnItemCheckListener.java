/*
 * Callback for a grid tap, given the cell's position and its check box.
 */
package com.evmerix.photo.choisepic;

import android.widget.CheckBox;

public interface OnItemCheckListener {
	void onItemChecked(int position, CheckBox checkBox);
}
