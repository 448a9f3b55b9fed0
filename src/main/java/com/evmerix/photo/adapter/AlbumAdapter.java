/*
 * Renders each PhotoItem row with an avatar, a title and a picture. Recycled row views are reused
 * through an AlbumHolder stored as the view tag.
 */
package com.evmerix.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerix.photo.R;
import com.evmerix.photo.model.PhotoItem;
import com.evmerix.photo.util.CommonUtils;

import lib.image.loader.ImageLoader;

public final class AlbumAdapter extends ListBaseAdapter {
    public AlbumAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AlbumHolder holder;
        // Views are looked up only when a row is inflated; recycled rows take the holder from
        // their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_praisealbum, null);
            holder = new AlbumHolder();
            holder.headImage = (ImageView) convertView.findViewById(R.id.head_pic);
            holder.titleText = ((TextView) convertView.findViewById(R.id.story_title));
            holder.picImage = ((ImageView) convertView.findViewById(R.id.story_pic));
            convertView.setTag(holder);
        } else {
            holder = (AlbumHolder) convertView.getTag();
        }

        PhotoItem item = (PhotoItem) getItem(position);
        // The avatar size comes from the view, which is 0 by 0 on a row not yet laid out.
        ImageLoader.getInstance().displayImage(holder.headImage, item.headpic, null, R.drawable.default_home_avatar, holder.headImage.getWidth(), holder.headImage.getHeight());

        holder.titleText.setText(item.title);

        // Picture width is screen width minus 50 dp minus 17 px. If 50 dp converts to 150 px, a
        // 1080 px screen gives 1080 - 150 - 17 = 913.
        int maxImageWidth = CommonUtils.getScreenWidth(context) - CommonUtils.dip2px(context, 50.0F) - 17;
        CommonUtils.loadImage(context, holder.picImage, item.pic, maxImageWidth);
        return convertView;
    }
}
