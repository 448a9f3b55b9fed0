package com.evmerix.photo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmerix.photo.application.EvmerixApplication;
import com.evmerix.photo.model.QihooAccount;
import com.evmerix.photo.request.DeviceInfo;
import com.evmerix.photo.util.AccountStore;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import stubserver.StubServer;

/**
 * Runs each test against a fresh server stand-in on a free port, with the app pointed at it and
 * its singletons reset (Robolectric keeps static state between tests).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
		System.setProperty("evmerix.server", server.url());
		for (String name : new String[] {"util.AccountHelper", "util.EventBus", "util.ShopStatusManager"}) {
			Class<?> type = Class.forName("com.evmerix.photo." + name);
			Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, constructor.newInstance());
		}
		Field upgrade = Class.forName("com.evmerix.photo.upgrade.UpgradeManager").getDeclaredField("instance");
		upgrade.setAccessible(true);
		upgrade.set(null, null);
		DeviceInfo.getInstance().clearParams();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static EvmerixApplication app() {
		return (EvmerixApplication) EvmerixApplication.getContext();
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(app(), type));
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent.setClass(app(), type)).setup().get();
	}

	/** Lets the main looper and the network run until the condition holds (10 s at most). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle(20);
		}
	}

	/** Lets the main looper run and real threads work for the given milliseconds. */
	protected static void idle(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A finger pulls the list down from its top past the loading header and lets go; the frames
	 * of the header's scroll then run until the refresh has started.
	 */
	protected static void pullDown(PullToRefreshListView ptr) {
		frames();
		float[] path = {10, 40, 50, 1000, 1000};
		for (int i = 0; i < path.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == path.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			long now = SystemClock.uptimeMillis();
			ptr.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, path[i], 0));
		}
		frames();
	}

	/** Runs the animation frames of about 300 ms, on the main looper's clock and the wall clock. */
	private static void frames() {
		for (int i = 0; i < 15; i++) {
			idle(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** Does the action with the app pointed at a closed port, so its requests fail, and lets them. */
	protected static void offline(Runnable action) {
		String url = System.getProperty("evmerix.server");
		System.setProperty("evmerix.server", "http://127.0.0.1:1");
		try {
			action.run();
			ListScreens.settle();
		} finally {
			System.setProperty("evmerix.server", url);
		}
	}

	/**
	 * Points the app at a server on a free port that closes the first requests unanswered and
	 * answers each later one with the JSON; the caller stops it.
	 */
	protected static HttpServer answering(int dropped, String json) throws IOException {
		AtomicInteger calls = new AtomicInteger();
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			if (calls.getAndIncrement() >= dropped) {
				byte[] body = json.getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
			}
			ex.close();
		});
		http.start();
		System.setProperty("evmerix.server", "http://127.0.0.1:" + http.getAddress().getPort());
		return http;
	}

	/** Signs the phone in at the stand-in (jt, then zc) and saves the account as the app does. */
	protected QihooAccount login(String phone) throws Exception {
		post("jt", "p=" + phone);
		JSONObject data = new JSONObject(post("zc", "p=" + phone + "&s=" + server.smsCode(phone)))
				.getJSONObject("data");
		QihooAccount account = new QihooAccount(phone, data.getString("qid"), data.getString("q"),
				data.getString("t"));
		AccountStore.saveAccount(app(), account);
		DeviceInfo.getInstance().loadAccount(app());
		return account;
	}

	private String post(String path, String form) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + "/" + path).openConnection();
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The texts of the visible TextViews under the view, one per line. */
	protected static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView) {
				sb.append(((TextView) view).getText()).append('\n');
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					sb.append(texts(((ViewGroup) view).getChildAt(i)));
				}
			}
		}
		return sb.toString();
	}

	protected static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}
}
