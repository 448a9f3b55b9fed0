/*
 * Binds a shop's PhotoDetail stories to list rows, reusing recycled rows through a StoryHolder
 * kept in the row's tag. The avatar comes from the ShopProfile given to setShopProfile rather than
 * from each item, and it is loaded only after a profile has been set. Praise boxes use
 * StoryTouchListener and StoryCheckListener, which find the item by the position stored in the
 * box's tag.
 */
package com.evmerix.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerix.photo.R;
import com.evmerix.photo.model.PhotoDetail;
import com.evmerix.photo.model.ShopProfile;
import com.evmerix.photo.model.TagItem;
import com.evmerix.photo.util.CommonUtils;
import com.evmerix.photo.view.RoundImageView;

import lib.image.loader.ImageLoader;

public final class StoryAdapter extends ListBaseAdapter {
	
	Context context;
	private ShopProfile shopProfile;
	
	public StoryAdapter(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Affects only rows bound after this call; rows already on screen keep their avatar until they
	 * are bound again.
	 */
	public final void setShopProfile(ShopProfile shopProfile) {
		this.shopProfile = shopProfile;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		StoryHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_story, null);
			holder = new StoryHolder();
			holder.avatar = (RoundImageView) convertView.findViewById(R.id.img_avatar);
			holder.titleText = (TextView) convertView.findViewById(R.id.txt_title);
			holder.praiseBox = (CheckBox) convertView.findViewById(R.id.cbx_praise);
			holder.picView = (ImageView) convertView.findViewById(R.id.img_pic);
			holder.picCountText = (TextView) convertView.findViewById(R.id.txt_pic_count);
			holder.contentText = (TextView) convertView.findViewById(R.id.txt_content);
			holder.tagsLayout = (LinearLayout) convertView.findViewById(R.id.llt_tags);
			convertView.setTag(holder);
		} else {
			holder = (StoryHolder) convertView.getTag();
		}
		PhotoDetail item = (PhotoDetail) getItem(position);
		if (item != null) {
			if (shopProfile != null) {
				ImageLoader.getInstance().displayImage(holder.avatar, shopProfile.headpic, null, R.drawable.default_home_avatar, 
						holder.avatar.getWidth(), holder.avatar.getHeight());
			}
			holder.titleText.setText(item.title);
			holder.praiseBox.setTag(position);
			// Clearing the listener before setChecked keeps the restore of a recycled box from
			// sending a praise request.
			holder.praiseBox.setOnCheckedChangeListener(null);
			holder.praiseBox.setChecked(item.praised);
			holder.praiseBox.setOnTouchListener(new StoryTouchListener(this));
			holder.praiseBox.setOnCheckedChangeListener(new StoryCheckListener(this));
			int width = CommonUtils.getScreenWidth(context) - CommonUtils.dip2px(context, 20f);
			// Loads the item's single pic at the screen width less the pixels dip2px returns for
			// 20.
			CommonUtils.loadImage(context, holder.picView, item.pic, width);
			holder.contentText.setText(item.descs);
			// Tags are cleared and rebuilt on every bind, so a recycled row keeps none from an
			// earlier item; all tag views share one params object with a 10 pixel left margin.
			holder.tagsLayout.removeAllViews();
			if (item.taglist != null && item.taglist.length > 0) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.leftMargin = 10;
				for (TagItem tag : item.taglist) {
					TextView tagView = (TextView) LayoutInflater.from(context).inflate(R.layout.textview_tag, null);
					tagView.setId(tag.id);
					tagView.setText(tag.name);
					holder.tagsLayout.addView(tagView, params);
				}
			}
		}
		
		return convertView;
	}

}
