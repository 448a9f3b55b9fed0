package com.evmerix.photo.view;

import android.content.Context;

/**
 * Base for list pages. The constructor passes null attributes to NetworkStatusLayout.
 */
public abstract class ListViewBase extends NetworkStatusLayout {

    public ListViewBase(Context context) {
        super(context, null);
    }

    public abstract void initViews();

    public abstract void onDestroy();

    public abstract void onRefresh();
}
