// Stand-in for the pull-to-refresh library's refreshable base view; written for this app from its callers.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class e extends FrameLayout {

	public e(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
