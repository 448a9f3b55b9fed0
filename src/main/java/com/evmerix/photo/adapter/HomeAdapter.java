/*
 * Binds PhotoDetail items to home feed rows, reusing recycled rows through a HomeHolder stored as
 * the row's tag. Each bind attaches fresh click listeners that open the shop or story screen. It
 * also attaches praise listeners, which read the row position from the CheckBox tag to find and
 * update the item. Pictures, counts and tags are reset on every bind so nothing from an earlier
 * item stays on a recycled row.
 */
package com.evmerix.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerix.photo.R;
import com.evmerix.photo.model.PhotoDetail;
import com.evmerix.photo.model.TagItem;
import com.evmerix.photo.util.CommonUtils;
import com.evmerix.photo.view.RoundImageView;

import lib.image.loader.ImageLoader;

public final class HomeAdapter extends ListBaseAdapter {
	
	Context context;
	public HomeAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		HomeHolder holder;
		// Only a new row is inflated and has its child views looked up; a recycled row reuses the
		// holder saved in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_home, null);
			holder = new HomeHolder();
			holder.topPart = (RelativeLayout) convertView.findViewById(R.id.rlt_top_part);
			holder.avatar = (RoundImageView) convertView.findViewById(R.id.img_avatar);
			holder.nickname = (TextView) convertView.findViewById(R.id.txt_nickname);
			holder.praiseBox = (CheckBox) convertView.findViewById(R.id.cbx_praise);
			holder.skillText = (TextView) convertView.findViewById(R.id.txt_skill);
			holder.middleBottomLayout = (LinearLayout) convertView.findViewById(R.id.llt_middle_bottom_part);
			holder.picView = (ImageView) convertView.findViewById(R.id.img_pic);
			holder.picCountText = (TextView) convertView.findViewById(R.id.txt_pic_count);
			holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.llt_bottom_part);
			holder.titleText = (TextView) convertView.findViewById(R.id.txt_title);
			holder.contentText = (TextView) convertView.findViewById(R.id.txt_content);
			holder.tagsLayout = (LinearLayout) convertView.findViewById(R.id.llt_tags);
			convertView.setTag(holder);
		} else {
			holder = (HomeHolder) convertView.getTag();
		}
		PhotoDetail item = (PhotoDetail) getItem(position);
		if (item != null) {
			// The listener switches on the clicked view's id, so one class serves both the top
			// part and the middle-bottom part with different targets.
			holder.topPart.setOnClickListener(new HomeItemClickListener(this, item));
			ImageLoader.getInstance().displayImage(holder.avatar, item.headpic, null, R.drawable.default_home_avatar, 
					holder.avatar.getWidth(), holder.avatar.getHeight());
			holder.nickname.setText(item.nickname);
			// PraiseCheckListener reads this back to find this row's item in the adapter's items.
			holder.praiseBox.setTag(position);
			// Removing the listener first keeps setChecked from sending a praise request while the
			// recycled box is set to this item's stored state.
			holder.praiseBox.setOnCheckedChangeListener(null);
			holder.praiseBox.setChecked(item.praised);
			// When the user is not logged in, the touch listener blocks the press, so the check
			// listener below runs only for a logged-in user.
			holder.praiseBox.setOnTouchListener(new PraiseTouchListener(this));
			holder.praiseBox.setOnCheckedChangeListener(new PraiseCheckListener(this));
			holder.skillText.setText(item.skills);
			holder.middleBottomLayout.setOnClickListener(new HomeItemClickListener(this, item));
			if (item.allpic != null && item.allpic.length > 0) {
				int width = CommonUtils.getScreenWidth(context) - CommonUtils.dip2px(context, 20f);
				CommonUtils.loadImage(context, holder.picView, item.allpic[0], width);
				// Only the first picture is loaded; for example, an item with three pictures shows
				// "3张".
				holder.picCountText.setText(item.allpic.length + "张");
			} else {
				// A recycled row may still show, or still be loading, an earlier item's picture,
				// and its count.
				ImageLoader.getInstance().displayImage(holder.picView, null);
				holder.picView.setImageDrawable(null);
				holder.picCountText.setText("");
			}
			holder.titleText.setText(item.title);
			holder.contentText.setText(item.descs);
			// Without clearing, a recycled row would keep the tag views of an earlier item.
			holder.tagsLayout.removeAllViews();
			if (item.taglist != null && item.taglist.length > 0) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.leftMargin = 10;
				for (TagItem tag : item.taglist) {
					// Each tag view takes the tag's id as its view id, and all of them share one
					// params object with a 10 pixel left margin.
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
