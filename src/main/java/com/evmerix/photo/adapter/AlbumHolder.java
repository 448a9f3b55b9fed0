/*
 * Caches one album row's avatar, title and picture views for reuse.
 */
package com.evmerix.photo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AlbumHolder {
    ImageView headImage;
    TextView titleText;
    ImageView picImage;
}
