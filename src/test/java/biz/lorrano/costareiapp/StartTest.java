/*
 * Checks a first launch: the tabs open on tab 0, the home list shows two events, one with a loaded
 * picture, and the app's files folder holds every downloaded JSON list and image.
 */
package biz.lorrano.costareiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class StartTest extends AppTestCase {

	@Test
	public void firstLaunchDownloadsCachesAndShowsHomeEvents() throws Exception {
		CostaReiTabActivity activity = launchToTabs();

		assertEquals(0, tabHost(activity).getCurrentTab());
		ListView home = list(activity, R.id.listView_home_event);
		assertEquals(Arrays.asList("Jul|11|Fish festival|In the square, from 7 pm.", "Jul|18|Evening market|Local crafts."), rows(home));
		ImageView picture = (ImageView) home.getAdapter().getView(1, null, home).findViewById(R.id.home_event_imageView_locandina);
		assertEquals(160, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

		List<String> files = Arrays.asList(activity.getFilesDir().list());
		for (String cached : new String[] { "serviceList.json", "routeList.json", "homeevent.json", "contactList.json",
				"catservizi.json", "catitinerari.json", "event.json", "sagra.png", "ristorante.png", "cala.png", "concerto.png" }) {
			assertTrue(cached + " in " + files, files.contains(cached));
		}
		// mercatino.png is checked by size and not only by name, because File.length() is 0 both
		// for a missing file and for an empty one.
		assertTrue(new File(activity.getFilesDir(), "mercatino.png").length() > 0);
	}
}
