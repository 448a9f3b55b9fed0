/*
 * Feeds folder rows, each a map of strings, into a list, showing for each a name, a count text and
 * a thumbnail loaded from a path. Inflated rows keep a FolderViewHolder as their tag, so views are
 * looked up only when a row is first inflated and reused rows are simply rebound.
 */
package com.evmerix.photo.choisepic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerix.photo.R;

import lib.image.loader.ImageLoader;

import java.util.HashMap;
import java.util.List;

public final class FolderAdapter extends BaseAdapter {

	Context context;
	List<HashMap<String, String>> folders;
	/**
	 * These keys must match the ones the caller writes into each row map, or the map returns null
	 * for that field.
	 */
	String pathKey = "imgpath";
	String countKey = "filecount";
	String nameKey = "filename";

	public FolderAdapter(Context context, List<HashMap<String, String>> folders) {
		this.context = context;
		this.folders = folders;
	}

	@Override
	public final int getCount() {

		return folders.size();
	}

	@Override
	public final Object getItem(int position) {

		return folders.get(position);
	}

	@Override
	public final long getItemId(int position) {

		// Ids are the positions themselves, so they stay stable only while the list keeps its
		// order.
		return position;
	}

	@Override
	public final View getView(int position, View contentView, ViewGroup parent) {

		FolderViewHolder viewHolder = null;

		if (contentView == null) {
			viewHolder = new FolderViewHolder(this);
			LayoutInflater inflater = LayoutInflater.from(context);
			contentView = inflater.inflate(R.layout.item_image_folder, null);

			viewHolder.imageView = (ImageView) contentView.findViewById(R.id.image);
			viewHolder.countView = (TextView) contentView.findViewById(R.id.count);
			viewHolder.nameView = (TextView) contentView.findViewById(R.id.filename);

			contentView.setTag(viewHolder);
		} else {
			viewHolder = (FolderViewHolder) contentView.getTag();
		}

		// Every field is set on each bind, because a reused row still shows the values of the row
		// it showed before.
		viewHolder.nameView.setText(folders.get(position).get(nameKey));
		viewHolder.countView.setText(folders.get(position).get(countKey));
		ImageLoader.getInstance().displayThumbnail(viewHolder.imageView, folders.get(position).get(pathKey));
		return contentView;
	}

}
