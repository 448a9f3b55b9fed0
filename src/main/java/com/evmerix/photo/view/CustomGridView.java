/*
 * GridView that measures itself at the full height of all its rows instead of a scrolling
 * viewport.
 */
package com.evmerix.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomGridView extends GridView {

	public CustomGridView(Context context) {
		super(context);
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		/**
		 * 重新计算高度
		 */
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 fits the 30-bit size field of a MeasureSpec; with AT_MOST the
		// grid takes as much height as its rows need.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
