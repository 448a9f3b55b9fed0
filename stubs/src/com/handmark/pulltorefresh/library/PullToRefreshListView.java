// Stand-in for the pull-to-refresh library's PullToRefreshListView; written for this app from its callers.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose first header row is the loading layout. Pulling down at the top by more than
 * the threshold and releasing starts a refresh; stopping a scroll with the last row in sight asks
 * for more.
 */
public class PullToRefreshListView extends e implements View.OnTouchListener, AbsListView.OnScrollListener {
	private final ListView list;
	private final com.handmark.pulltorefresh.library.a.e header;
	private final float threshold;
	private h<ListView> refreshListener;
	private f lastItemListener;
	private boolean refreshing, lastItemVisible;
	private float downY;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		list = new ListView(context);
		// The loading layout reads its options by index; none is set here, so each keeps its default.
		TypedArray styled = context.obtainStyledAttributes(attrs, new int[16]);
		header = new com.handmark.pulltorefresh.library.a.e(context, this, k.PULL_FROM_START, styled);
		styled.recycle();
		threshold = 60 * getResources().getDisplayMetrics().density;
		list.addHeaderView(header, null, false);
		list.setOnTouchListener(this);
		list.setOnScrollListener(this);
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public final void a(h<ListView> listener) {
		refreshListener = listener;
	}

	public final void a(f listener) {
		lastItemListener = listener;
	}

	public final void a(AdapterView.OnItemClickListener listener) {
		list.setOnItemClickListener(listener);
	}

	public final void a(ListAdapter adapter) {
		list.setAdapter(adapter);
	}

	public final ListView i() {
		return list;
	}

	/**
	 * Ends a refresh: the loading layout stops and folds away.
	 */
	public final void o() {
		refreshing = false;
		header.reset();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float pulled = event.getY() - downY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!refreshing && list.getFirstVisiblePosition() == 0 && pulled > 0) {
				header.onPull(pulled / threshold);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!refreshing && list.getFirstVisiblePosition() == 0 && pulled >= threshold) {
				refreshing = true;
				header.refreshing();
				if (refreshListener != null) {
					refreshListener.a();
				}
			} else if (!refreshing) {
				header.reset();
			}
			break;
		}
		return false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && lastItemVisible && lastItemListener != null) {
			lastItemListener.a();
		}
	}
}
