/*
 * Renders ServiceLaw rows as a picture and a name. The name is tinted green when status is 1 and
 * gray otherwise, and the views are cached in a LawHolder tag.
 */
package com.evmerix.photo.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerix.photo.R;
import com.evmerix.photo.model.ServiceLaw;

import lib.image.loader.ImageLoader;

public final class LawAdapter extends ListBaseAdapter {
    public LawAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LawHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_law1, null);
            holder = new LawHolder(this);
            holder.image = (ImageView) convertView.findViewById(R.id.img_pic);
            holder.title = (TextView) convertView.findViewById(R.id.txt_name);
            convertView.setTag(holder);
        } else {
            holder = (LawHolder) convertView.getTag();
        }

        ServiceLaw item = (ServiceLaw) getItem(position);
        // getItem gives null for positions outside the list. Such a row keeps whatever a recycled
        // view last showed.
        if (item != null) {
            // Uses the loader's short form, with no placeholder or size.
            ImageLoader.getInstance().displayImage(holder.image, item.pic);
            holder.title.setText(item.name);
            ColorStateList csl;
            // The color is set in both branches on every bind, so a recycled row never keeps the
            // previous item's tint.
            if (item.status == 1) {
                csl = context.getResources().getColorStateList(R.color.new_green_3);
            } else {
                // 灰色
                csl = context.getResources().getColorStateList(R.color.new_gray_2);
            }
            holder.title.setTextColor(csl);
        }
        return convertView;
    }
}
