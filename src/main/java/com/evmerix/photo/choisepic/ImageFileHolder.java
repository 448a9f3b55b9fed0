/*
 * Holds one grid cell's thumbnail and check box, kept as the cell's tag for reuse.
 */
package com.evmerix.photo.choisepic;

import android.widget.CheckBox;
import android.widget.ImageView;

final class ImageFileHolder {
	
	final ImageFileAdapter adapter;
	
	ImageView imageView;
	CheckBox checkBox;

	ImageFileHolder(ImageFileAdapter adapter){
		this.adapter = adapter;
	}
}
