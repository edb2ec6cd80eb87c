/*
 * Checks the list feeds end to end against ContentServer. It covers the contacts task and its
 * cache, home and event refreshes by a click on the header row or by broadcast, what stays on
 * screen after a failed answer, and which picture each row shows. Pictures are told apart by
 * bitmap width: 160 for a served picture and 72 for the launcher icon.
 */
package biz.lorrano.costareiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import biz.lorrano.costareiapp.fragments.UIHome;
import biz.lorrano.costareiapp.model.Contatto;
import biz.lorrano.costareiapp.model.CostaReiDAO;
import biz.lorrano.costareiapp.model.ListaContatti;
import biz.lorrano.costareiapp.task.TaskRetrieveContacts;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedsTest extends AppTestCase {

	/**
	 * The refresh header's idle text; seeing it again tells a test that a refresh has ended.
	 */
	private static final String PULL = "Tocca o trascina giù per aggiornare";

	private static void pull(ListView list) {
		// Row 0 is the header, so clicking a freshly built header view starts a refresh as a pull
		// would.
		list.getAdapter().getView(0, null, list).performClick();
	}

	private static int pictureWidth(ListView list, int row, int id) {
		// row + 1 skips the header, so row 0 is the first data row.
		ImageView picture = (ImageView) list.getAdapter().getView(row + 1, null, list).findViewById(id);
		return ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth();
	}

	private static List<String> contacts(ListaContatti list) {
		List<String> contacts = new ArrayList<String>();
		for (Contatto contact : list.getContatti()) {
			// Each contact is flattened to its type and text joined by "|", so whole lists compare
			// with assertEquals.
			contacts.add(contact.getTipoString() + "|" + contact.getContactString());
		}
		return contacts;
	}

	@Test
	public void contactsTaskHandsOnTheMapEntryThenTheServedContactsOrNullWithoutConnection() throws Exception {
		List<ListaContatti> received = new ArrayList<ListaContatti>();
		// received::add acts as the listener, so the list's size counts the callbacks.
		new TaskRetrieveContacts(context, received::add).execute();
		waitFor(() -> received.size() == 1);
		List<String> expected = Arrays.asList("mappa|geo:0,0+?q=via+esempio+1,00000,Sampletown", "telefono|070 990000", "email|info@proloco.example");
		assertEquals(expected, contacts(received.get(0)));
		// The same entries must also be readable from the cache after the download.
		assertEquals(expected, contacts(CostaReiDAO.getCachedContactList(context)));

		setConnected(false);
		new TaskRetrieveContacts(context, received::add).execute();
		waitFor(() -> received.size() == 2);
		// Without a connection, the callback still comes, with null.
		assertNull(received.get(1));
	}

	@Test
	public void homeRefreshesOnPullAndOnBroadcastAndKeepsTheCacheOnAFailedAnswer() throws Exception {
		CostaReiTabActivity activity = launchToTabs();
		ListView home = list(activity, R.id.listView_home_event);
		// Lets the downloads started at launch finish first, so the file swapped next is read only
		// by the pull.
		settle();
		serve("home-promo_73_en.json", "home-promo_73_it.json");
		pull(home);
		waitFor(() -> rows(home).get(0).contains("Sagra del pesce"));
		assertEquals("Jul|18|Mercatino serale|Artigianato locale.", rows(home).get(1));
		assertEquals(PULL, texts(home.getAdapter().getView(0, null, home)));

		// The empty description leaves only three texts in the row, since texts drops empty ones.
		write("home-promo_73_en.json", "{\"eventi-home\":[{\"title\":\"Festa\",\"description\":\"\","
				+ "\"time\":\"1783785600\",\"imageUrl\":\"http://cloud.provider.example/pictures/nessuna.png\"}]}");
		activity.sendBroadcast(new Intent(UIHome.ACTION_REFRESH_CONTENT));
		waitFor(() -> rows(home).size() == 1);
		assertEquals("Jul|11|Festa", rows(home).get(0));

		// Cut-off JSON: the pull must end, restore the header's idle text and keep the previous
		// rows.
		write("home-promo_73_en.json", "{\"eventi-home\": [");
		pull(home);
		waitFor(() -> texts(home.getAdapter().getView(0, null, home)).equals(PULL));
		assertEquals(Arrays.asList("Jul|11|Festa"), rows(home));

		setConnected(false);
		// Offline, the pull only shows a toast, and the header never leaves its idle text.
		pull(home);
		assertEquals("Nessuna connessione a internet", ShadowToast.getTextOfLatestToast());
		assertEquals(PULL, texts(home.getAdapter().getView(0, null, home)));
	}

	@Test
	public void eventsShowTheirStoredPicturesAndRefreshOnPull() throws Exception {
		CostaReiTabActivity activity = launchToTabs();
		// Tab index 3 holds the events list.
		tabHost(activity).setCurrentTab(3);
		ListView events = list(activity, R.id.eventi_listView);
		waitFor(() -> rows(events).size() == 3);
		assertEquals(Arrays.asList("Jul|25|Beach concert|Live music.", "Aug|01|Regatta|Sailing off the lighthouse.",
				"Aug|08|Saint John's feast|Fireworks."), rows(events));
		// the pictures whose URLs hold "&amp;" and a tag too
		for (int row = 0; row < 3; row++) {
			assertEquals(160, pictureWidth(events, row, R.id.home_event_imageView_locandina));
		}
		settle();

		// The new event's immagine has no stored file, so its row falls back to the launcher icon.
		write("events-android_73_en.json", "{\"eventi\":[{\"title\":\"Cinema\",\"description\":\"All'aperto\","
				+ "\"time\":\"1785000000\",\"immagine\":\"senza-immagine\"}]}");
		pull(events);
		waitFor(() -> rows(events).size() == 1);
		assertEquals("Jul|25|Cinema|All'aperto", rows(events).get(0));
		assertEquals(72, pictureWidth(events, 0, R.id.home_event_imageView_locandina)); // the launcher icon
	}

	@Test
	public void picturesThatTheServerLacksAreNotCachedAndComeWithTheNextDownload() throws Exception {
		String[] pictures = { "sagra.png", "concerto.png", "ristorante.png" }; // home, events, services
		for (String picture : pictures) {
			// Moving the pictures out of the content folder makes the server lack them during the
			// first launch.
			new File(content, picture).renameTo(new File(temp.getRoot(), picture));
		}
		CostaReiTabActivity activity = launchToTabs();
		ListView home = list(activity, R.id.listView_home_event);
		settle();
		for (String picture : pictures) {
			// A picture that failed to download leaves no file in the app's files folder; it is
			// then put back for the next download.
			assertFalse(picture, new File(activity.getFilesDir(), picture).exists());
			new File(temp.getRoot(), picture).renameTo(new File(content, picture));
		}
		assertEquals(72, pictureWidth(home, 0, R.id.home_event_imageView_locandina)); // the launcher icon

		pull(home);
		// After the pull, the home row picks up the picture the server now has.
		waitFor(() -> pictureWidth(home, 0, R.id.home_event_imageView_locandina) == 160);
	}
}
