/*
 * Opens service 201 and checks the picture pager, its dot row, title, price, grid and rules list,
 * then page changes, the browser intent and the back-to-top button. The dots helper writes each
 * dot as its text plus red or gray, taken from its current text colour. The page helper finds the
 * pager child whose image shows a named picture, using the colour helpers.
 */
package com.evmerix.photo;

import static com.evmerix.photo.StoryDetailTest.colour;
import static com.evmerix.photo.StoryDetailTest.pixel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;

public class SvcDetailTest extends AppTestBase {
	private static String dots(SvcDetailActivity a) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.mDotLayout.getChildCount(); i++) {
			TextView dot = (TextView) a.mDotLayout.getChildAt(i);
			// Only new_red_1 counts as red and any other colour as gray, so "●red ●gray " means
			// the first of two dots is current.
			sb.append(dot.getText()).append(dot.getCurrentTextColor() == a.getColor(R.color.new_red_1) ? "red " : "gray ");
		}
		return sb.toString();
	}

	/** The pager's page showing the named picture, once it has loaded. */
	private static ImageView page(SvcDetailActivity a, String picture) {
		// Searches only the pages the pager currently holds as children, and returns null until
		// the named picture has loaded.
		for (int i = 0; i < a.mImgPager.getChildCount(); i++) {
			ImageView image = a.mImgPager.getChildAt(i).findViewById(R.id.image);
			if (pixel(image) == colour(picture)) {
				return image;
			}
		}
		return null;
	}

	@Test
	public void detailFillsPagerDotsTitlePriceAndLawsAPictureOpensTheBrowserAndBackToTop() {
		SvcDetailActivity a = start(SvcDetailActivity.class, new Intent().putExtra("svc_id", "201"));
		// Both pictures must have loaded before the text and dot checks run.
		waitFor(() -> page(a, "v201-0") != null && page(a, "v201-1") != null);
		assertEquals("婚纱外景套系\n3999套\n", texts(a.mTxtTitle) + texts(a.mTxtPrice));
		assertEquals("●red ●gray ", dots(a));
		StringBuilder grid = new StringBuilder();
		for (int i = 0; i < a.mGridAdapter.getCount(); i++) {
			grid.append(texts(a.mGridAdapter.getView(i, null, a.mListView)));
		}
		assertEquals("拍摄时长\n服装\n", grid.toString());
		ListView list = a.mListView;
		assertEquals(2, list.getAdapter().getCount());
		// Adapter row 1 is the rules row, and its text keeps the \r\n breaks and bullets exactly
		// as they are shown.
		assertEquals("退改规则\n提前7天\r\n  •  全额退款\r\n提前3天\r\n  •  退款一半\r\n\n", texts(list.getAdapter().getView(1, null, list)));

		a.mImgPager.setCurrentItem(1);
		// Runs pending main-looper work so the dot colours reflect page 1.
		idle(0);
		assertEquals("●gray ●red ", dots(a));
		page(a, "v201-1").performClick();
		Intent browser = shadowOf(a).getNextStartedActivity();
		assertEquals(ImageBrowserActivity.class.getName(), browser.getComponent().getClassName());
		// The browser receives absolute URLs for every picture plus the index 1 of the tapped
		// page.
		assertEquals(Arrays.asList(server.url() + "/pic/v201-0.png", server.url() + "/pic/v201-1.png"),
				browser.getStringArrayListExtra("image"));
		assertEquals(1, browser.getIntExtra("position", -1));

		// Scrolls 100 pixels so the first child's top goes negative, giving the back-to-top button
		// something to undo.
		list.scrollListBy(100);
		idle(0);
		assertTrue(list.getChildAt(0).getTop() < 0);
		a.findViewById(R.id.img_back_to_top).performClick();
		idle(0);
		assertEquals(0, list.getFirstVisiblePosition());
		assertEquals(0, list.getChildAt(0).getTop());
	}
}
