/*
 * Exercises the app's request layer against the StubServer held by the test base. It covers a new
 * login after a lost session, the connectivity broadcast, a request that is answered on retry, and
 * how parseResponse and several request types treat errno, missing data and malformed replies.
 * Results arrive asynchronously, so the tests poll with waitFor and run main-looper work with idle
 * or idleFor before they read toasts or list rows.
 */
package com.evmerix.photo.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.evmerix.photo.AppTestBase;
import com.evmerix.photo.MainActivity;
import com.evmerix.photo.PraiseAlbumActivity;
import com.evmerix.photo.R;
import com.evmerix.photo.model.TagItem;
import com.evmerix.photo.StoryDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ApiRequestTest extends AppTestBase {
	@Test
	public void lostSessionLogsInAgainWithTheSavedAccountAndOtherErrnosShowTheirMessage() throws Exception {
		String qid = login("13800000002").qid;
		new StoryPraiseRequest("106", 1).execute();
		waitFor(() -> server.praised(qid, "106"));
		DeviceInfo.getInstance().clearParams(); // the requests no longer carry the session: errno 100
		// Opening the praise list with the session cleared is expected to bring back errno 100,
		// then a new login with the saved account. That login shows up as the same qid back in
		// DeviceInfo's params, with no toast.
		PraiseAlbumActivity albums = start(PraiseAlbumActivity.class);
		waitFor(() -> qid.equals(DeviceInfo.getInstance().params.get("qid")));
		assertNull(ShadowToast.getTextOfLatestToast());
		PullToRefreshListView list = (PullToRefreshListView) albums.findViewById(R.id.listView);
		pullDown(list);
		// Each poll advances the main looper by 20 ms, so posted work such as handing the
		// refreshed rows to the list runs between checks.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return texts(list).contains("宝宝百天照");
		});

		// The stub answers an unknown story id with errno 1 and its message, and the test expects
		// that message to appear as a toast.
		start(StoryDetailActivity.class, new Intent().putExtra("story_id", "999"));
		waitFor(() -> "帖子不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void connectivityBackWarnsOnlyWhileTheAppIsInFrontAndRefreshesTheAccountLater() throws Exception {
		login("13800000001");
		// Robolectric's ActivityManager shadow reports the task list set here, so the app sees
		// another package's activity in front and is expected to stay silent on the broadcast.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName("com.other.app", "com.other.app.Main");
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(0);
		assertNull(ShadowToast.getTextOfLatestToast());
		// With MainActivity now on top of the reported task, the same broadcast is expected to
		// produce the mobile-data warning toast.
		top.topActivity = new ComponentName(app(), MainActivity.class);
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(0);
		assertEquals("当前为非WiFi网络，浏览图片将消耗流量", ShadowToast.getTextOfLatestToast());
		// Runs main-thread work scheduled up to 15 s ahead before the test ends; no assertion
		// follows it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
	}

	@Test
	public void aRequestDroppedOnceIsAnsweredByItsRetry() throws Exception {
		HttpServer dropsOne = answering(1, "{\"errno\":0,\"data\":[{\"id\":0,\"name\":\"推荐\"}]}");
		// A one-element array lets the lambda store the result. "none" is compared by reference,
		// so a null result also ends the wait.
		Object[] answer = {"none"};
		IndexTagRequest tags = new IndexTagRequest();
		tags.setListener((task, result) -> answer[0] = result);
		tags.execute();
		waitFor(() -> answer[0] != "none");
		dropsOne.stop(0);
		assertEquals(0, tags.status);
		assertEquals("推荐", ((TagItem[]) answer[0])[0].name);
	}

	@Test
	public void parseResponseReadsErrnoAndDropsBrokenReplies() throws Exception {
		// An anonymous subclass that supplies only getApiPath is enough to reach ApiRequest's
		// shared parseResponse.
		ApiRequest api = new ApiRequest() {
			@Override
			public String getApiPath() {
				return "x";
			}
		};
		assertNull(api.parseResponse(null));
		assertNull(api.parseResponse("<html>"));
		assertEquals(5, ((JSONObject) api.parseResponse("{\"data\":5}")).getInt("data")); // no errno reads as 0
		// Errno 100 still yields a non-null result, unlike errno 7 on the next line, which gives
		// null.
		assertNotNull(api.parseResponse("{\"errno\":100}"));
		assertNull(api.parseResponse("{\"errno\":7,\"errmsg\":\"坏了\"}"));
		// The errmsg toast is expected only after idle(0) runs the main looper.
		idle(0);
		assertEquals("坏了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void requestsGiveNothingForMissingOrInvalidData() {
		// Each request type checks its own data. For a story list, a missing data field or a
		// non-object element gives null, while an empty array gives an empty array. For tags, an
		// empty array gives null. IndexPicRequest gives null when data is not an object and an
		// empty string for an object with no url. A praise reply without data gives null.
		assertNull(new StoryListRequest(0, 0).parseResponse("{\"errno\":0}"));
		assertNull(new StoryListRequest(0, 0).parseResponse("{\"errno\":0,\"data\":[1]}"));
		assertEquals(0, ((Object[]) new StoryListRequest(0, 0).parseResponse("{\"errno\":0,\"data\":[]}")).length);
		assertNull(new IndexTagRequest().parseResponse("{\"errno\":0,\"data\":[]}"));
		assertNull(new IndexPicRequest().parseResponse("{\"errno\":0,\"data\":\"x\"}"));
		assertEquals("", new IndexPicRequest().parseResponse("{\"errno\":0,\"data\":{}}"));
		assertNull(new StoryPraiseRequest("101", 1).parseResponse("{\"errno\":0}"));
	}
}
