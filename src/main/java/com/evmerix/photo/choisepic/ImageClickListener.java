/*
 * Undoes a selection when its thumbnail in the selected strip is tapped: unchecks the grid check
 * box, removes the thumbnail, recounts the strip for the label and drops the path from the
 * selected list.
 */
package com.evmerix.photo.choisepic;

import android.view.View;
import android.widget.CheckBox;

final class ImageClickListener implements View.OnClickListener{

	final ImageFileChoiseActivity activity;
	String path;
	CheckBox checkBox;
	
	public ImageClickListener(ImageFileChoiseActivity activity, String path, CheckBox checkBox) {
		this.activity = activity;
		this.path = path;
		this.checkBox = checkBox;
	}


	@Override
	public final void onClick(View v) {
		checkBox.setChecked(false);
		activity.selectedLayout.removeView(v);
		activity.selectedNumView.setText("已选  " + activity.selectedLayout.getChildCount() + " 张");
		activity.selectedFiles.remove(path);
	}

}
