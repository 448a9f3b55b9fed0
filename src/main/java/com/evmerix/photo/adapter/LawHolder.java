/*
 * Caches a law row's title and picture views, with a reference to its adapter.
 */
package com.evmerix.photo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class LawHolder {
    final LawAdapter adapter;
    TextView title;
    ImageView image;

    LawHolder(LawAdapter adapter) {
        this.adapter = adapter;
    }
}
