/*
 * Checks the list of praised story albums. Praises are added or withdrawn with StoryPraiseRequest,
 * and the empty view shows when there are none. Tapping a row opens its story, and pages of ten
 * are fetched as the end of the list is reached. A pull refresh reloads from the first page and
 * drops later pages' rows until the end is reached again.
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

import com.evmerix.photo.request.StoryPraiseRequest;

import java.util.Arrays;

import org.junit.Test;

public class PraiseAlbumTest extends AppTestBase {
	private static PraiseAlbumActivity open() {
		return ListScreens.open(PraiseAlbumActivity.class, new Intent());
	}

	@Test
	public void emptyViewThenPraisedStoriesWhoseRowsOpenTheStory() throws Exception {
		login("13800000003");
		PraiseAlbumActivity a = open();
		assertEquals(View.VISIBLE, a.emptyView.getVisibility());
		assertTrue(texts(a).contains("暂无赞过的专辑"));
		// A praise value of 1 adds a praise. Settle waits for the requests before the screen is
		// reopened to load them.
		new StoryPraiseRequest("106", 1).execute();
		new StoryPraiseRequest("101", 1).execute();
		settle();
		a = open();
		assertEquals(Arrays.asList("宝宝百天照\n", "海边婚纱\n"), rows(a.listView));
		assertEquals(View.GONE, a.emptyView.getVisibility());
		// The row counts below the headers, so 1 is the second row, story 101.
		tapRow(a.listView, 1);
		Intent story = shadowOf(a).getNextStartedActivity();
		assertEquals(StoryDetailActivity.class.getName(), story.getComponent().getClassName());
		assertEquals("101", story.getStringExtra("story_id"));
		new StoryPraiseRequest("106", -1).execute();
		new StoryPraiseRequest("101", -1).execute();
		settle();
		pull(a.listView);
		settle();
		// With both praises withdrawn by -1 requests, the pull refresh empties the list and brings
		// the empty view back.
		assertEquals(0, rows(a.listView).size());
		assertEquals(View.VISIBLE, a.emptyView.getVisibility());
	}

	@Test
	public void pagesFollowOneAnotherAndARefreshStartsAgainFromTheFirst() throws Exception {
		login("13800000003");
		// Twelve praises, for stories 101 to 112, fill one page of ten and a second page of two.
		for (int id = 101; id <= 112; id++) {
			new StoryPraiseRequest(String.valueOf(id), 1).execute();
		}
		settle();
		PraiseAlbumActivity a = open();
		assertEquals(10, rows(a.listView).size());
		endOfList(a.listView);
		settle();
		// Reaching the end loads the second page, for twelve rows; index 11 is the last of them.
		assertEquals(12, rows(a.listView).size());
		assertEquals("古镇婚纱\n", rows(a.listView).get(11));
		// A further end-of-list scroll adds nothing, because no more pages exist.
		endOfList(a.listView);
		settle();
		assertEquals(12, rows(a.listView).size());
		pull(a.listView);
		settle();
		// The refresh starts again from the first page, so only ten rows remain until the end is
		// reached once more.
		assertEquals(10, rows(a.listView).size());
		endOfList(a.listView);
		settle();
		assertEquals(12, rows(a.listView).size());
	}
}
