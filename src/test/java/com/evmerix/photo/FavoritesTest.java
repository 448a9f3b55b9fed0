/*
 * Checks the followed-photographers list against the test server. Follows are added or removed
 * with CollectRequest, and the list is then refreshed by a pull or extended by scrolling to its
 * end. The ListScreens helpers drive the list, and settle waits for queued requests before rows
 * are read. The tests depend on the server's shop names and on a first page of ten rows.
 */
package com.evmerix.photo;

import static com.evmerix.photo.ListScreens.endOfList;
import static com.evmerix.photo.ListScreens.pull;
import static com.evmerix.photo.ListScreens.rows;
import static com.evmerix.photo.ListScreens.settle;
import static com.evmerix.photo.ListScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.evmerix.photo.request.CollectRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class FavoritesTest extends AppTestBase {
	private static FavoritesActivity open() {
		return ListScreens.open(FavoritesActivity.class, new Intent());
	}

	/**
	 * Op "0" follows the shop and "1" unfollows it. Settling afterwards makes sure the change has
	 * reached the server before the list reloads.
	 */
	private static void collect(FavoritesActivity a, String shop, String op) {
		new CollectRequest(a, shop, op).execute();
		settle();
	}

	@Test
	public void emptyViewThenPulledFollowsWhoseRowsOpenTheShop() throws Exception {
		login("13800000003");
		FavoritesActivity a = open();
		assertEquals(0, rows(a.listView).size());
		assertTrue(texts(a).contains("暂无关注的摄影师"));
		// Follows made after the screen opened only appear once the list is pulled to refresh.
		collect(a, "1001", "0");
		collect(a, "1002", "0");
		pull(a.listView);
		settle();
		assertEquals(Arrays.asList("光影工作室\n", "小鹿摄影\n"), rows(a.listView));
		assertEquals(View.GONE, a.emptyView.getVisibility());
		// The row index counts below the list headers, so 1 is the second shop, 1002, which must
		// arrive as the qid extra.
		tapRow(a.listView, 1);
		Intent shop = shadowOf(a).getNextStartedActivity();
		assertEquals(ShopHomeActivity2.class.getName(), shop.getComponent().getClassName());
		assertEquals("1002", shop.getStringExtra("qid"));
	}

	@Test
	public void theNextPageAddsNoRepeatsAndARefreshReplacesTheRows() throws Exception {
		login("13800000003");
		// This activity only serves as the context for CollectRequest. The list that is checked is
		// the one opened afterwards, so it loads with both follows already in place.
		FavoritesActivity a = start(FavoritesActivity.class);
		collect(a, "1001", "0");
		collect(a, "1002", "0");
		a = open();
		assertEquals(2, rows(a.listView).size());
		// With only two follows there is no second page, so reaching the end must not add
		// duplicate rows.
		endOfList(a.listView);
		settle();
		assertEquals(2, rows(a.listView).size());
		// Unfollowing 1001 and then refreshing must replace the rows rather than append to them,
		// leaving only the other shop.
		collect(a, "1001", "1");
		pull(a.listView);
		settle();
		assertEquals(Arrays.asList("小鹿摄影\n"), rows(a.listView));
		collect(a, "1002", "1");
		pull(a.listView);
		settle();
		assertEquals(0, rows(a.listView).size());
		assertEquals(View.VISIBLE, a.emptyView.getVisibility());
	}

	@Test
	public void aNextPageThatFailedIsAskedForAgain() throws Exception {
		// Three existing shops plus eight new accounts (i from 10 to 17) give eleven follows, one
		// more than the first page of ten.
		List<String> shops = new ArrayList<>(Arrays.asList("1001", "1002", "1003"));
		for (int i = 10; i < 18; i++) {
			shops.add(login("139000000" + i).qid);
		}
		login("13800000003");
		FavoritesActivity a = start(FavoritesActivity.class);
		for (String shop : shops) {
			collect(a, shop, "0");
		}
		FavoritesActivity eleven = open();
		assertEquals(10, rows(eleven.listView).size());
		// The first request for the next page is made inside offline(...). The second scroll must
		// ask for that page again and add the eleventh row.
		offline(() -> endOfList(eleven.listView));
		endOfList(eleven.listView);
		settle();
		assertEquals(11, rows(eleven.listView).size());
	}
}
