/*
 * Renders a shop's price list rows, each with a picture, title, price and per-unit text. A heading
 * band appears above row 0 only. Its text comes from setHeadText and is read on every bind, so set
 * it before the list is drawn or refreshed.
 */
package com.evmerix.photo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerix.photo.R;
import com.evmerix.photo.model.ServiceItem;
import com.evmerix.photo.view.RoundImageView;

import lib.image.loader.ImageLoader;

/**
 * 类描述：某个店铺的价目表Adapter
 */
public final class ShopPriceAdapter extends ListBaseAdapter {
    /**
     * Heading for row 0; when it is null or empty, the head view keeps its current text.
     */
    private String headText;

    public ShopPriceAdapter(Context context) {
        super(context);
    }

    public final void setHeadText(String headText) {
        this.headText = headText;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        ShopPriceHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_price, null);
            holder = new ShopPriceHolder();

            holder.headLayout = (RelativeLayout) convertView.findViewById(R.id.head_layout);
            holder.head = (TextView) convertView.findViewById(R.id.head);
            holder.pic = (RoundImageView) convertView.findViewById(R.id.pic);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.per = (TextView) convertView.findViewById(R.id.per);

            convertView.setTag(holder);
        } else {
            holder = (ShopPriceHolder) convertView.getTag();
        }

        // Visibility is set in both branches because a recycled first-row view can come back at
        // another position.
        if (position == 0) {
            holder.headLayout.setVisibility(View.VISIBLE);
            // An empty heading leaves the previous text, which on a recycled view may be from an
            // earlier bind.
            if (!TextUtils.isEmpty(headText)) {
                holder.head.setText(this.headText);
            }
        } else {
            holder.headLayout.setVisibility(View.GONE);
        }

        // No null check, so position must lie within the list.
        ServiceItem priceItem = (ServiceItem) getItem(position);

        ImageLoader.getInstance().displayImage(holder.pic, priceItem.pic, null, R.drawable.default_pic_bg,
              holder.pic.getWidth(), holder.pic.getHeight());

        holder.title.setText(priceItem.title);
        // price and per are shown as given, with no formatting here.
        holder.price.setText(priceItem.price);
        holder.per.setText(priceItem.per);

        return convertView;
    }
}
