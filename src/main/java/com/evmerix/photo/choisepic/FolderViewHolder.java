/*
 * Holds the three views of one folder row, kept as the row's tag for rebinding.
 */
package com.evmerix.photo.choisepic;

import android.widget.ImageView;
import android.widget.TextView;

final class FolderViewHolder {
	public ImageView imageView;
	public TextView countView;
	public TextView nameView;
	final FolderAdapter adapter;
	
	FolderViewHolder(FolderAdapter adapter){
		this.adapter = adapter;
	}
}
