/*
 * Follows the launch path. SplashPrepareActivity finishes and hands off to SplashActivity once the
 * main looper advances two seconds. The splash stores the picture URL under key_splash and, with
 * the guide flag unset, opens the guide three seconds later. With key_evmerix_guide set to "true",
 * a new splash shows the cached picture at 1280 pixels wide and then opens MainActivity. The guide
 * test checks the two pages and that the start button writes that flag.
 */
package com.evmerix.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.evmerix.photo.view.CustomViewPager;
import com.evmerix.photo.util.PreferenceUtil;

import java.time.Duration;

import org.junit.Test;

public class StartupTest extends AppTestBase {
	@Test
	public void splashCachesThePictureShowsItNextTimeAndOpensTheGuideThenTheMainScreen() {
		SplashPrepareActivity prepare = start(SplashPrepareActivity.class);
		// Advances simulated main-looper time so delayed hand-offs run without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(prepare).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(prepare.isFinishing());
		// Starts the splash with the exact intent the prepare screen sent.
		SplashActivity splash = start(SplashActivity.class, next);
		waitFor(() -> PreferenceUtil.getString(splash, "key_splash") != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

		// next start, guide seen: the cached picture (asked 1280 wide) shows, then the main screen opens
		PreferenceUtil.putString(app(), "key_evmerix_guide", "true");
		SplashActivity again = start(SplashActivity.class);
		ImageView image = (ImageView) again.findViewById(R.id.imageView1);
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 1280);
		// Another three simulated seconds is enough for the hand-off to the main screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void guideShowsTwoPagesAndItsStartButtonRecordsItAndOpensTheMainScreen() {
		GuideActivity guide = start(GuideActivity.class);
		assertEquals(2, ((CustomViewPager) guide.findViewById(R.id.viewPager)).getAdapter().getCount());
		guide.findViewById(R.id.start).performClick();
		// The flag is stored as the string "true", the same value the splash test writes to skip
		// the guide.
		assertEquals("true", PreferenceUtil.getString(guide, "key_evmerix_guide"));
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}
}
