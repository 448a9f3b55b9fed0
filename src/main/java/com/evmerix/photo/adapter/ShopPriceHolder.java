/*
 * Holds the child views of one shop price row so they are looked up only once per inflated row.
 */
package com.evmerix.photo.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerix.photo.view.RoundImageView;

/**
 * ListView Item的View Holder
 */
final class ShopPriceHolder {
    RoundImageView pic;
    TextView title;
    TextView price;
    TextView per;
    RelativeLayout headLayout;
    TextView head;
}
