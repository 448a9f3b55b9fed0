package com.evmerix.photo.view;

import android.content.Context;

/**
 * Base for list pages. The byte constructor argument is ignored, and both constructors pass null
 * attributes to NetworkStatusLayout.
 */
public abstract class ListViewBase extends NetworkStatusLayout {

    public ListViewBase(Context context) {
        this(context, (byte) 0);
    }

    public ListViewBase(Context context, byte unused) {
        super(context, null);
    }

    public abstract void initViews();

    public abstract void onDestroy();

    public abstract void onRefresh();
}
