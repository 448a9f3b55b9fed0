/*
 * Lists order status messages with their times. The last entry is drawn in red and all earlier
 * ones in black.
 */
package com.evmerix.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmerix.photo.R;
import com.evmerix.photo.model.StatusMessage;

/**
 * 类描述：订单状态进度Adapter
 */
public final class StatusAdapter extends ListBaseAdapter {

    public StatusAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        StatusHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_status, null);
            holder = new StatusHolder();

            holder.msgText = (TextView) convertView.findViewById(R.id.msg);
            holder.timeText = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (StatusHolder) convertView.getTag();
        }

        // Assumes a valid position; a null from getItem would fail on msg.
        StatusMessage statusMessage = (StatusMessage) getItem(position);
        holder.msgText.setText(statusMessage.msg);
        holder.timeText.setText(statusMessage.date);
        // With 3 items, position 2 turns red and positions 0 and 1 black. Both colors are set on
        // every bind, so recycled rows drop an old red.
        if (position == getItems().size() - 1) {
            holder.msgText.setTextColor(context.getResources().getColor(R.color.red_2));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.red_2));
        } else {
            holder.msgText.setTextColor(context.getResources().getColor(R.color.black_2));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.black_2));
        }
        return convertView;
    }

}
