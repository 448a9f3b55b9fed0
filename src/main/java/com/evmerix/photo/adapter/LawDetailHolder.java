/*
 * Caches a law detail row's title and content views, together with its adapter.
 */
package com.evmerix.photo.adapter;

import android.widget.TextView;

final class LawDetailHolder {
    TextView title;
    TextView content;
    final LawDetailAdapter adapter;

    LawDetailHolder(LawDetailAdapter adapter) {
        this.adapter = adapter;
    }
}
