/*
 * Tests HomeView inside MainActivity against the stub server. It covers the tag tabs and their
 * StoryListView pages, paging at the end of a list, pull-to-refresh, praising from a row before
 * and after login, the empty and network-error views, and row recycling. home0 finds the HomeView
 * by walking the decor view, and home also waits for the four pages. rows, end, pull and tap drive
 * the lists by hand and run 20 ms of main-looper work so replies and layout are applied before
 * each check.
 */
package com.evmerix.photo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmerix.photo.AppTestBase;
import com.evmerix.photo.MainActivity;
import com.evmerix.photo.R;
import com.evmerix.photo.model.PhotoDetail;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeViewTest extends AppTestBase {
	@Test
	public void tagTabsEachShowAStoryListRefreshedByPullingAndExtendedAtTheEnd() {
		HomeView home = home();
		assertEquals("推荐\n婚纱\n写真\n儿童\n", texts(home.tabGroup));
		StoryListView all = list(home, 0);
		// The first tab holds 10 rows, 12 after one more page, and 10 again after a pull, so a
		// refresh replaces the rows with the first page instead of adding to them.
		waitFor(() -> rows(all) == 10);
		assertTrue(texts(all).contains("海边婚纱"));
		offline(() -> end(all)); // a failed next page is asked for again
		end(all);
		waitFor(() -> rows(all) == 12);
		pull(all);
		waitFor(() -> rows(all) == 10);

		home.tabGroup.getChildAt(3).performClick();
		assertEquals(3, home.pager.getCurrentItem());
		StoryListView kids = list(home, 3);
		waitFor(() -> rows(kids) == 3);
		assertTrue(texts(kids).contains("宝宝百天照"));
	}

	@Test
	public void praiseNeedsLoginThenSendsPlusAndMinusAndTheRowKeepsIt() throws Exception {
		StoryListView all = list(home(), 0);
		waitFor(() -> rows(all) == 10);
		CheckBox box = (CheckBox) all.listView.getRefreshableView().getChildAt(1).findViewById(R.id.cbx_praise);
		// Before login a tap only toasts: the box stays unchecked and the server's count for story
		// 101 stays at 12.
		tap(box);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertFalse(box.isChecked());
		assertEquals(12, server.praiseCount("101"));

		// The stub changes the count only when the qid's praise set actually gains or loses the
		// story, so the count goes from 12 to 13 and back to 12 on the next tap.
		String qid = login("13800000002").qid;
		tap(box);
		waitFor(() -> server.praiseCount("101") == 13);
		assertTrue(server.praised(qid, "101"));
		// Rebinding and laying out again shows whether the adapter's data kept the praise, not
		// only the CheckBox's own checked state.
		all.adapter.notifyDataSetChanged(); // the row is bound again
		layout();
		box = (CheckBox) all.listView.getRefreshableView().getChildAt(1).findViewById(R.id.cbx_praise);
		assertTrue(box.isChecked());
		tap(box);
		waitFor(() -> server.praiseCount("101") == 12);
		assertFalse(server.praised(qid, "101"));
	}

	@Test
	public void pagingRefreshEmptyAndErrorViews() {
		String url = server.url();
		System.setProperty("evmerix.server", "http://127.0.0.1:1"); // offline at start
		HomeView home = home0();
		View error = home.findViewById(R.id.network_unreachable_layout);
		waitFor(() -> error.getVisibility() == View.VISIBLE);
		// With the address restored, clicking the error view retries, after which all four tag
		// pages are expected.
		System.setProperty("evmerix.server", url);
		error.performClick();
		waitFor(() -> home.fragments.size() == 4);
		StoryListView kids = list(home, 3);
		home.pager.setCurrentItem(3);
		waitFor(() -> rows(kids) == 3);
		end(kids); // past the last page: rows stay, no empty view
		idle(300);
		assertEquals(3, rows(kids));
		assertEquals(View.GONE, kids.emptyView.getVisibility());
		System.setProperty("evmerix.server", "http://127.0.0.1:1");
		end(kids); // a failed page keeps the rows under the error view
		View listError = kids.findViewById(R.id.network_unreachable_layout);
		waitFor(() -> listError.getVisibility() == View.VISIBLE);
		assertEquals(3, rows(kids));
		System.setProperty("evmerix.server", url);
		home.pager.setCurrentItem(2);
		home.pager.setCurrentItem(3); // a page with rows does not reload on selection
		idle(300);
		assertEquals(View.VISIBLE, listError.getVisibility());
		listError.performClick();
		waitFor(() -> listError.getVisibility() == View.GONE);
		assertEquals(3, rows(kids));

		// A list for tag 99 is expected to match no story, since storylist keeps only stories
		// whose tags contain the id, so a refresh gives no rows and the empty view.
		StoryListView none = new StoryListView(home.getContext(), 99);
		none.onRefresh();
		waitFor(() -> none.emptyView.getVisibility() == View.VISIBLE);
		assertEquals(0, rows(none));
	}

	@Test
	public void aRecycledRowOfAStoryWithoutPicturesShowsNoneOfTheLastOnes() throws Exception {
		StoryListView all = list(home(), 0);
		waitFor(() -> rows(all) == 10);
		// adapter.add is expected to place this picture-less story at position 0, which moves the
		// story with 3 pictures to position 1.
		all.adapter.add(new PhotoDetail(new JSONObject("{\"title\":\"无图\"}")));
		View row = all.adapter.getView(1, null, all.listView.getRefreshableView());
		TextView count = row.findViewById(R.id.txt_pic_count);
		ImageView pic = row.findViewById(R.id.img_pic);
		assertEquals("3张", count.getText().toString());
		all.adapter.getView(0, row, all.listView.getRefreshableView()); // the new story, added in front
		// The wait lets any image load still pending for the old story land before the drawable is
		// checked.
		idle(300);
		assertEquals("", count.getText().toString());
		assertNull(pic.getDrawable());
	}

	private HomeView home() {
		HomeView home = home0();
		waitFor(() -> home.fragments.size() == 4);
		return home;
	}

	private static HomeView home0() {
		// Takes the first HomeView found depth first under the decor view.
		return find(start(MainActivity.class).getWindow().getDecorView(), HomeView.class);
	}

	private static StoryListView list(HomeView home, int page) {
		return (StoryListView) home.fragments.get(page);
	}

	/**
	 * Runs pending main-looper work first so that replies posted to the adapter are counted.
	 */
	private static int rows(StoryListView list) {
		layout();
		return list.adapter.getCount();
	}

	private static void layout() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/**
	 * In the Handmark PullToRefresh library, onScroll marks the last item visible and a later idle
	 * state change calls the last-item listener, so both calls are needed in this order. Reporting
	 * first item 0 with n of n visible makes the last item count as visible.
	 */
	private static void end(StoryListView view) {
		ListView list = view.listView.getRefreshableView();
		int n = list.getCount();
		view.listView.onScroll(list, 0, n, n);
		view.listView.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static void pull(StoryListView view) {
		pullDown(view.listView);
	}

	/**
	 * A down then an up at y = 1 goes through the view's own touch handling, unlike performClick.
	 */
	private static void tap(View view) {
		view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1));
		view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 1));
		layout();
	}

	private static MotionEvent event(int action, float y) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, 1, y, 0);
	}

	@SuppressWarnings("unchecked")
	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return (T) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
