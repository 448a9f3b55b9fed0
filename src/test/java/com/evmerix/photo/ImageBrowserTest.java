/*
 * Opens the picture browser on three server pictures, starting at position 1. The pager's pages
 * must show those pictures, and the counter must read the current position over the total,
 * counting from one. A tap on a picture finishes the screen. Each picture name maps to a colour
 * through StoryDetailTest's helpers, so pages are matched by a pixel colour rather than by URL.
 */
package com.evmerix.photo;

import static com.evmerix.photo.StoryDetailTest.colour;
import static com.evmerix.photo.StoryDetailTest.pixel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import com.evmerix.photo.view.CustomViewPager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class ImageBrowserTest extends AppTestBase {
	@Test
	public void aPagePerPictureWithItsCounterAndATapCloses() {
		ArrayList<String> urls = new ArrayList<>();
		Set<Integer> colours = new HashSet<>();
		for (String name : new String[] {"v201-0", "v201-1", "v204-0"}) {
			urls.add(server.url() + "/pic/" + name + ".png");
			colours.add(colour(name));
		}
		ImageBrowserActivity a = start(ImageBrowserActivity.class,
				new Intent().putStringArrayListExtra("image", urls).putExtra("position", 1));
		CustomViewPager pager = a.findViewById(R.id.viewPager);
		Set<Integer> shown = new HashSet<>();
		// Starting on the middle item, the pager builds all three pages as children. The set of
		// pixel colours must therefore equal the expected set. The set is cleared on each try
		// because the pictures load asynchronously.
		waitFor(() -> {
			shown.clear();
			for (int i = 0; i < pager.getChildCount(); i++) {
				shown.add(pixel(pager.getChildAt(i).findViewById(R.id.image)));
			}
			return shown.equals(colours);
		});
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/3", a.pageNumView.getText().toString());
		pager.setCurrentItem(2);
		// Idling lets the page-change callback update the counter from 2/3 to 3/3.
		idle(0);
		assertEquals("3/3", a.pageNumView.getText().toString());

		// A picture on any page closes the browser, so the first child is enough.
		ImageView picture = pager.getChildAt(0).findViewById(R.id.image);
		assertFalse(a.isFinishing());
		picture.performClick();
		assertTrue(a.isFinishing());
	}
}
