/*
 * Holds one favorites row's avatar, sex icon and nickname views for reuse.
 */
package com.evmerix.photo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.evmerix.photo.view.RoundImageView;

final class FavoritesHolder {
    RoundImageView avatar;
    ImageView sexIcon;
    TextView nickname;
}
