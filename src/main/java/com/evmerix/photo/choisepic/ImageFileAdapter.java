/*
 * Binds a list of image paths to grid cells, each a thumbnail with a check box, reusing cell views
 * through an ImageFileHolder tag. The check box shows only when ImageScanner.multiSelect is set,
 * and its state is read from the hosting ImageFileChoiseActivity's selected list, so the context
 * passed in must be that activity. A tap is handed with the position and check box to the
 * OnItemCheckListener, which decides what the tap does.
 */
package com.evmerix.photo.choisepic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.evmerix.photo.R;

import lib.image.loader.ImageLoader;

import java.util.List;

public final class ImageFileAdapter extends BaseAdapter {

	private Context context;
	public List<String> images;
	/**
	 * While this is null, taps on cells are ignored.
	 */
	OnItemCheckListener itemCheckListener;

	public ImageFileAdapter(Context context, List<String> images) {
		this.context = context;
		this.images = images;
	}

	public final void setItemCheckListener(OnItemCheckListener itemCheckListener) {
		this.itemCheckListener = itemCheckListener;
	}

	@Override
	public final int getCount() {

		return images.size();
	}

	@Override
	public final Object getItem(int position) {

		return images.get(position);
	}

	@Override
	public final long getItemId(int position) {

		return position;
	}

	@Override
	public final View getView(final int position, View contentView, ViewGroup parent) {

		ImageFileHolder holder;
		if (contentView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			contentView = inflater.inflate(R.layout.item_image_file, null);

			holder = new ImageFileHolder(this);
			holder.imageView = (ImageView) contentView.findViewById(R.id.imageView1);
			holder.checkBox = (CheckBox) contentView.findViewById(R.id.checkBox1);

			contentView.setTag(holder);
		} else {
			holder = (ImageFileHolder) contentView.getTag();
		}
		
		if(ImageScanner.multiSelect){
			holder.checkBox.setVisibility(View.VISIBLE);
		}else{
			holder.checkBox.setVisibility(View.GONE);
		}
		// A recycled cell is checked again for the image it now shows.
		holder.checkBox.setChecked(((ImageFileChoiseActivity) context).selectedFiles.contains(images.get(position)));
		
		ImageLoader.getInstance().displayThumbnail(holder.imageView, images.get(position));
		
		// A new listener is set on each bind because the position it captures changes when a cell
		// is reused.
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View v) {
				if(images == null || itemCheckListener == null){
					return;
				}
				itemCheckListener.onItemChecked(position, holder.checkBox);
			}
		});
		return contentView;
	}

}
