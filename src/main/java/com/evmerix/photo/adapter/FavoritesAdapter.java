/*
 * Renders UserProfile rows with a round avatar, a nickname and a sex icon. The three views are
 * cached in a FavoritesHolder tag, so recycled rows skip the lookups.
 */
package com.evmerix.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerix.photo.R;
import com.evmerix.photo.model.UserProfile;
import com.evmerix.photo.view.RoundImageView;

import lib.image.loader.ImageLoader;

public final class FavoritesAdapter extends ListBaseAdapter {

    public FavoritesAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FavoritesHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_favorites, null);
            holder = new FavoritesHolder();

            holder.avatar = (RoundImageView) convertView.findViewById(R.id.user_img);
            holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
            holder.sexIcon = (ImageView) convertView.findViewById(R.id.sex);

            convertView.setTag(holder);
        } else {
            holder = (FavoritesHolder) convertView.getTag();
        }

        UserProfile item = (UserProfile) getItem(position);
        // The small head icon is passed as the placeholder resource. The size comes from the view
        // and is 0 before layout.
        ImageLoader.getInstance().displayImage(holder.avatar, item.headpic, null, R.drawable.icon_user_head_small,
                holder.avatar.getWidth(), holder.avatar.getHeight());

        holder.nickname.setText(item.nickname);

        // sex must be non-null. "1" shows the boy icon and "2" the girl icon.
        if (item.sex.equals("1")) {
            holder.sexIcon.setImageResource(R.drawable.sex_boy);
        } else if (item.sex.equals("2")) {
            holder.sexIcon.setImageResource(R.drawable.sex_girl);
        } else {
            // Any other code clears the icon, which also removes one left on a recycled row.
            holder.sexIcon.setImageDrawable(null);
        }

        return convertView;
    }
}
