/*
 * Checks the main screen's tabs and lifetime. With no network it warns by toast, and the starting
 * tab comes from the tabTag extra. The radio buttons, pager and title bar follow one another, and
 * the back key must be pressed twice to leave. A second test reads ShopStatusManager's private
 * listener list by reflection. Screens must add themselves to it while alive and remove themselves
 * once destroyed.
 */
package com.evmerix.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evmerix.photo.util.ShopStatusManager;
import com.evmerix.photo.view.CustomViewPager;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {
	@Test
	public void tabsFollowButtonsAndSwipesAndTwoBacksLeave() {
		// With no active network, starting the screen shows the no-network toast.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainActivity main = start(MainActivity.class, new Intent().putExtra("tabTag", MainTab.TAB_USER));
		assertTrue(ShadowToast.showedToast("网络不可用，请检查网络设置"));
		CustomViewPager pager = (CustomViewPager) main.findViewById(R.id.customViewPager1);
		TextView title = (TextView) main.findViewById(R.id.title_bar_mid);
		// TAB_USER opens on pager item 2, which matches the third radio button and its title.
		assertEquals(2, pager.getCurrentItem());
		assertTrue(((RadioButton) main.findViewById(android.R.id.button3)).isChecked());
		assertEquals("联系我们", title.getText().toString());

		main.findViewById(android.R.id.button1).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertEquals("首页", title.getText().toString());
		// Moving the pager directly checks the other direction: the radio button and the title
		// must follow the page.
		pager.setCurrentItem(1); // a swipe ends here
		assertTrue(((RadioButton) main.findViewById(android.R.id.button2)).isChecked());
		assertEquals("我的", title.getText().toString());

		// the silent upgrade check offers the stand-in's newer version
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		// The dialog is matched on part of the upgrade notes the server returns.
		assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("新增摄影师认证"));

		// The first back press only toasts and keeps the screen open; the second, sent right
		// after, finishes it.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void closedScreensNoLongerListenToTheShopStatus() throws Exception {
		// The listener list is private, so it is read by reflection. The same list object is then
		// watched as screens are created and destroyed.
		Field listeners = ShopStatusManager.class.getDeclaredField("listeners");
		listeners.setAccessible(true);
		login("13800000001");
		List<?> listening = (List<?>) listeners.get(ShopStatusManager.getInstance());
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		ActivityController<RegShopActivity> regShop = Robolectric.buildActivity(RegShopActivity.class).setup();
		// Once both screens are set up, the list holds two listeners.
		assertEquals(2, listening.size());
		main.pause().stop().destroy();
		regShop.pause().stop().destroy();
		// Destroying both screens must leave the list empty.
		assertEquals(0, listening.size());
	}
}
