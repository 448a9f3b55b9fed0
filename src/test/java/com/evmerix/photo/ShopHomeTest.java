/*
 * Exercises ShopHomeActivity2, a shop profile screen with a story tab and a service tab over one
 * pull-to-refresh list. The open helper starts it through ListScreens and settles pending work.
 * The next helper reads the next started activity as its short class name plus one string extra,
 * so one string asserts both target and id. The tests cover tab contents and row taps, the error
 * view during a pull, the follow rules, and paging, refresh and empty tabs.
 */
package com.evmerix.photo;

import static com.evmerix.photo.ListScreens.endOfList;
import static com.evmerix.photo.ListScreens.pull;
import static com.evmerix.photo.ListScreens.rows;
import static com.evmerix.photo.ListScreens.settle;
import static com.evmerix.photo.ListScreens.tap;
import static com.evmerix.photo.ListScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.evmerix.photo.request.StoryPraiseRequest;
import com.evmerix.photo.view.CallHotlineDialog;
import com.evmerix.photo.view.ShareDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShopHomeTest extends AppTestBase {
	/**
	 * Settling before returning means the first page has loaded before any assertion.
	 */
	private static ShopHomeActivity2 open(String qid) {
		ShopHomeActivity2 a = ListScreens.open(ShopHomeActivity2.class, new Intent().putExtra("qid", qid));
		settle();
		return a;
	}

	/**
	 * Consumes the next started activity and returns, for example, ".SvcDetailActivity 202" for
	 * extra svc_id; with nothing started, getComponent is called on null and throws.
	 */
	private static String next(ShopHomeActivity2 a, String extra) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		return intent.getComponent().getShortClassName() + " " + intent.getStringExtra(extra);
	}

	@Test
	public void profileTabsContactShareAndRowsOpenTheirDetails() {
		ShopHomeActivity2 a = open("1001");
		String shown = texts(a);
		// Each fragment must appear as one contiguous run of screen text, which also checks the
		// order of name, city, buttons, bio and tab counts.
		for (String s : new String[] {"光影工作室\n", "北京\n联系TA\n关注\n十年婚纱摄影经验，擅长外景。\n故事(5)\n服务(2)\n"}) {
			assertTrue(shown, shown.contains(s));
		}
		assertEquals(5, rows(a.listView).size());
		assertTrue(rows(a.listView).get(0).startsWith("海边婚纱\n"));
		assertTrue(rows(a.listView).get(4).startsWith("森系写真\n"));
		tapRow(a.listView, 0);
		assertEquals(".StoryDetailActivity 101", next(a, "story_id"));

		a.serviceTab.performClick();
		assertEquals(2, rows(a.listView).size());
		// The first service row starts with its city tags, then title, price and unit.
		assertTrue(rows(a.listView).get(0), rows(a.listView).get(0).startsWith(" √ 北京   √ 三亚  \n婚纱外景套系\n3999\n套\n"));
		assertEquals("个人写真\n599\n人\n", rows(a.listView).get(1));
		tapRow(a.listView, -1); // the profile header
		assertNull(shadowOf(a).getNextStartedActivity());
		tapRow(a.listView, 1);
		assertEquals(".SvcDetailActivity 202", next(a, "svc_id"));

		a.findViewById(R.id.txt_contact).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof CallHotlineDialog && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		a.findViewById(R.id.title_bar_right).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aFailedProfileReloadShowsTheErrorViewAndEndsThePull() {
		ShopHomeActivity2 a = open("1001");
		View error = a.findViewById(R.id.network_unreachable_layout);
		// Pulling while offline makes the profile reload fail, which shows the error view.
		offline(() -> pull(a.listView));
		assertEquals(View.VISIBLE, error.getVisibility());
		pull(a.listView);
		settle();
		settle();
		assertEquals(View.GONE, error.getVisibility());
	}

	@Test
	public void followIsRefusedLoggedOutAndOnTheOwnShopThenTogglesAndUpdatesFavorites() throws Exception {
		ShopHomeActivity2 own = open("1001");
		CheckBox box = own.attentionBox;
		// Tapping while logged out is refused with the login toast, and the box stays unchecked.
		tap(box);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertFalse(box.isChecked());
		// This account's qid is 1001, the owner of the shop, as the server.follows("1001", "1002")
		// check below confirms, so following is refused.
		login("13800000001");
		tap(box);
		assertEquals("不能关注自己", ShadowToast.getTextOfLatestToast());
		assertFalse(box.isChecked());

		// The favourites screen is opened before following, so the checks below show that it
		// updates while already open.
		FavoritesActivity favorites = ListScreens.open(FavoritesActivity.class, new Intent());
		ShopHomeActivity2 other = open("1002");
		tap(other.attentionBox);
		waitFor(() -> "关注成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertTrue(server.follows("1001", "1002"));
		assertEquals("已关注", other.attentionBox.getText().toString());
		assertEquals("小鹿摄影\n", rows(favorites.listView).get(0));
		assertEquals(View.GONE, favorites.emptyView.getVisibility());

		// A second tap unfollows: the server record, the box label and the favourites list all
		// revert, and the favourites empty view shows again.
		tap(other.attentionBox);
		waitFor(() -> "已取消关注".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertFalse(server.follows("1001", "1002"));
		assertEquals("关注", other.attentionBox.getText().toString());
		assertEquals(0, rows(favorites.listView).size());
		assertEquals(View.VISIBLE, favorites.emptyView.getVisibility());
	}

	@Test
	public void pagesAreNotRepeatedARefreshReplacesThemAndEmptyTabsShowTheirViews() throws Exception {
		login("13800000002");
		ShopHomeActivity2 a = open("1001");
		// Scrolling to the end of a tab that already holds all five stories must not append them
		// again.
		endOfList(a.listView);
		settle();
		assertEquals(5, rows(a.listView).size());
		// Praises story 101 directly, so the refreshed rows must carry the checked praise box.
		new StoryPraiseRequest("101", 1).execute();
		settle();
		pull(a.listView);
		settle();
		settle();
		// The refresh replaces the rows rather than adding to them, so there are still five.
		assertEquals(5, rows(a.listView).size());
		ListView list = a.listView.getRefreshableView();
		assertTrue(((CheckBox) list.getAdapter().getView(2, null, list).findViewById(R.id.cbx_praise)).isChecked());
		a.serviceTab.performClick();
		endOfList(a.listView);
		settle();
		assertEquals(2, rows(a.listView).size());

		// Moving stories 106 to 112 to shop 1001 gives it 5 + 7 = 12 stories, so the first page
		// shows 10 and a second page is needed.
		for (int id = 106; id <= 112; id++) {
			server.moveStory(String.valueOf(id), "1001");
		}
		ShopHomeActivity2 twelve = open("1001");
		// Reaching the end of the service tab must not load a story page: the story tab still has
		// 10 rows.
		twelve.serviceTab.performClick();
		endOfList(twelve.listView);
		settle();
		twelve.storyTab.performClick();
		assertEquals(10, rows(twelve.listView).size());
		offline(() -> endOfList(twelve.listView)); // a failed next page is asked for again
		// Back online, the next end of list loads the remaining two, making 12.
		endOfList(twelve.listView);
		settle();
		assertEquals(12, rows(twelve.listView).size());

		login("13900000009");
		// This account has no stories and no services, so each tab shows its own empty layout and
		// hides the other tab's.
		ShopHomeActivity2 empty = open(server.qidOfPhone("13900000009"));
		assertEquals(View.VISIBLE, empty.emptyStoryLayout.getVisibility());
		empty.serviceTab.performClick();
		assertEquals(View.GONE, empty.emptyStoryLayout.getVisibility());
		assertEquals(View.VISIBLE, empty.emptyServiceLayout.getVisibility());
		assertTrue(texts(empty).contains("暂无服务"));
	}
}
