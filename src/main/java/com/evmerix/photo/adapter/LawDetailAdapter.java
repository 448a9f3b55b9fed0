/*
 * Renders ServiceLawGroup rows as a title and a content text, with both views cached in a
 * LawDetailHolder tag.
 */
package com.evmerix.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmerix.photo.R;
import com.evmerix.photo.model.ServiceLawGroup;

public final class LawDetailAdapter extends ListBaseAdapter {

    public LawDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LawDetailHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_law2, null);
            holder = new LawDetailHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.txt_title);
            holder.content = (TextView) convertView.findViewById(R.id.txt_content);
            convertView.setTag(holder);
        } else {
            holder = (LawDetailHolder) convertView.getTag();
        }

        ServiceLawGroup item = (ServiceLawGroup) getItem(position);
        // A null item, from a position outside the list, leaves the row's old text in place.
        if (item != null) {
            holder.title.setText(item.name);
            // vlist is shown as the content exactly as stored.
            holder.content.setText(item.vlist);
        }
        return convertView;
    }
}
