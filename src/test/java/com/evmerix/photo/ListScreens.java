package com.evmerix.photo;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.RuntimeEnvironment;

/** What the tests of the list screens do to a PullToRefreshListView, and what they read from it. */
final class ListScreens {
	private ListScreens() {
	}

	/** The texts of each row below the list's headers. */
	static List<String> rows(PullToRefreshListView ptr) {
		ListView list = ptr.getRefreshableView();
		List<String> rows = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			rows.add(AppTestBase.texts(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	/** Starts the screen in touch mode, as a finger uses it, and waits for its first answers. */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
		T activity = AppTestBase.start(type, intent);
		settle();
		return activity;
	}

	/** Scrolls back to the top, pulls the list down and lets go. */
	static void pull(PullToRefreshListView ptr) {
		ptr.getRefreshableView().setSelection(0);
		AppTestBase.idle(0);
		AppTestBase.pullDown(ptr);
	}

	/** Scrolls to the last row and stops there. */
	static void endOfList(PullToRefreshListView ptr) {
		int n = ptr.getRefreshableView().getAdapter().getCount();
		ptr.onScroll(ptr.getRefreshableView(), 0, n, n);
		ptr.onScrollStateChanged(ptr.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Taps the row (counted below the headers). */
	static void tapRow(PullToRefreshListView ptr, int row) {
		int position = ptr.getRefreshableView().getHeaderViewsCount() + row;
		ptr.getRefreshableView().performItemClick(null, position, position);
	}

	/** A finger down and up on the view. */
	static void tap(View view) {
		view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1));
		view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 1));
		AppTestBase.idle(0);
	}

	/** Waits until the requests sent so far have been answered and their results handled. */
	static void settle() {
		AtomicBoolean done = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		AppTestBase.waitFor(done::get);
		AppTestBase.idle(0);
	}

	private static MotionEvent event(int action, float y) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, 1, y, 0);
	}
}
