/*
 * Walks the services and routes tabs under Robolectric, from a tab's category list to one
 * category's ContentList and on to a single ServiceView or RouteView. click taps a row and returns
 * the Intent that the tap started. start checks that this Intent names the expected activity
 * before building it, so each screen is built from the extras the previous one really sent.
 * confirm answers the AlertDialog that guards each action, and the last two tests refresh the
 * lists through their header row.
 */
package biz.lorrano.costareiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import biz.lorrano.costareiapp.activity.ContentList;
import biz.lorrano.costareiapp.activity.RouteView;
import biz.lorrano.costareiapp.activity.ServiceView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class ServicesRoutesTest extends AppTestCase {

	private static final String PULL = "Tocca o trascina giù per aggiornare";

	/**
	 * getView() is null until the fragment's view exists, so this throws NullPointerException if
	 * called before the tab fragments are created; the id passed is the fragment's, while the list
	 * inside is always R.id.listView.
	 */
	private static ListView tabList(CostaReiTabActivity activity, int fragment) {
		return (ListView) activity.getSupportFragmentManager().findFragmentById(fragment).getView().findViewById(R.id.listView);
	}

	/** Clicks a row of a list, as a tap on it does, and returns the activity that it starts. */
	private static Intent click(Activity activity, ListView list, int position) {
		// A null view and id 0 are passed, so the list's item click listener must work from the
		// position alone; positions count the header row where the list has one.
		list.performItemClick(null, position, 0);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static View view(Activity activity, int id) {
		return activity.findViewById(id);
	}

	@Test
	public void servicesTabListsCategoriesWithServicesDownToAServiceWithEmptyFields() throws Exception {
		CostaReiTabActivity activity = launchToTabs();
		tabHost(activity).setCurrentTab(1);
		ListView categories = tabList(activity, R.id.frg_listashop);
		waitFor(() -> rows(categories).size() > 1);
		// HTML-decoded, case ignored; Rentals has no service
		assertEquals(Arrays.asList("Servizi", "Restaurants", "Pharmacies", "Bar & Café"), rows(categories));
		// Adapter position 0 is the pull-to-refresh header (see header below), whose text is not
		// among rows, so position 1 is the "Servizi" title and must not take clicks; the click at
		// position 2 below therefore opens Restaurants.
		assertFalse(categories.getAdapter().isEnabled(1));

		Intent intent = click(activity, categories, 2);
		assertEquals("servizio", intent.getStringExtra("tipologia"));
		ContentList services = start(ContentList.class, intent);
		ListView list = (ListView) view(services, R.id.ListView);
		// This list has no header row: its position 0 is Ristorante Su Nuraghe and position 1 is
		// Trattoria Il Faro.
		assertEquals(Arrays.asList("Ristorante Su Nuraghe", "Trattoria Il Faro"), rows(list));

		intent = click(services, list, 1);
		assertEquals("3", intent.getStringExtra("categoria")); // its index in the whole list
		ServiceView service = start(ServiceView.class, intent);
		assertEquals("Trattoria Il Faro", ((TextView) view(service, R.id.textView_titolo)).getText().toString());
		assertEquals("Daily menu.", ((TextView) view(service, R.id.textView_description)).getText().toString());
		assertEquals("Via del Faro 8", ((TextView) view(service, R.id.textView_address)).getText().toString());
		ImageView picture = (ImageView) view(service, R.id.imageView_locandina);
		assertEquals(160, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
		// Trattoria's map, email, phone, mobile and web fields are empty, and each must hide its
		// view rather than show it blank.
		for (int id : new int[] { R.id.map_button, R.id.textView_email, R.id.textView_phone, R.id.textView_mobilephone, R.id.textView_web }) {
			assertEquals(View.GONE, view(service, id).getVisibility());
		}
	}

	/** Taps the view, checks the dialog's message, and answers it; returns what Ok started. */
	private static Intent confirm(Activity activity, int id, String message, boolean ok) {
		view(activity, id).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		// AlertDialog delivers button clicks through a Handler message, so the main looper is run
		// before looking for a started activity; after Cancel nothing is started and the caller
		// gets null.
		shadowOf(Looper.getMainLooper()).idle();
		// Each call sees only the Intent that its own answer started, since getNextStartedActivity
		// removes what it returns.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void serviceActionsAskFirstAndStartTheirIntentsOnOk() throws Exception {
		launchToTabs();
		// Set before the ServiceView is built, so any telephony check it makes when created or
		// tapped sees a phone-capable device.
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		// categoria is an index into the whole service list; "0" opens the first service directly,
		// without going through the list screens.
		ServiceView service = start(ServiceView.class, new Intent(context, ServiceView.class).putExtra("categoria", "0"));
		assertEquals("email", ((TextView) view(service, R.id.textView_email)).getText().toString());
		assertEquals(View.GONE, view(service, R.id.textView_mobilephone).getVisibility());

		// Cancel first: nothing may start, and the same view must still open the dialog again for
		// the Ok that follows.
		assertNull(confirm(service, R.id.textView_email, "Inviare una email a info@sunuraghe.example ?", false));
		Intent email = confirm(service, R.id.textView_email, "Inviare una email a info@sunuraghe.example ?", true);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("info@sunuraghe.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		Intent phone = confirm(service, R.id.textView_phone, "Desideri comporre il numero? 070 991234", true);
		assertEquals(Intent.ACTION_DIAL, phone.getAction());
		assertEquals("tel:070 991234", phone.getData().toString());
		assertEquals("http://www.sunuraghe.example", confirm(service, R.id.textView_web, "Aprire il sito nel browser?", true).getData().toString());
		assertEquals("google.navigation:q=39.2512,9.5704",
				confirm(service, R.id.map_button, "Aprire il navigatore alla posizione specificata sulla mappa?", true).getData().toString());

		ServiceView pharmacy = start(ServiceView.class, new Intent(context, ServiceView.class).putExtra("categoria", "1"));
		Intent mobile = confirm(pharmacy, R.id.textView_mobilephone, "Desideri comporre il numero? 333 1234567", true);
		assertEquals("tel:333 1234567", mobile.getData().toString());
	}

	@Test
	public void routesTabListsCategoriesWithRoutesDownToTheRouteAndItsMap() throws Exception {
		CostaReiTabActivity activity = launchToTabs();
		tabHost(activity).setCurrentTab(2);
		ListView categories = tabList(activity, R.id.frg_listasocial);
		waitFor(() -> rows(categories).size() > 1);
		assertEquals(Arrays.asList("Itinerari", "Beaches", "Mountains"), rows(categories));

		// Position 2 is Beaches, because 0 is the header and 1 the "Itinerari" title.
		Intent intent = click(activity, categories, 2);
		assertEquals("itinerario", intent.getStringExtra("tipologia"));
		ContentList routes = start(ContentList.class, intent);
		ListView list = (ListView) view(routes, R.id.ListView);
		assertEquals(Arrays.asList("Spiaggia di Cala Sinzias", "Scoglio di Peppino"), rows(list));

		intent = click(routes, list, 1);
		// Scoglio is at position 1 in the Beaches list but at index 2 in the whole route list, and
		// that index is what categoria carries.
		assertEquals("2", intent.getStringExtra("categoria"));
		RouteView route = start(RouteView.class, intent);
		assertEquals("Scoglio di Peppino", ((TextView) view(route, R.id.textView_titolo)).getText().toString());
		assertEquals("Pink rocks by the sea.", ((TextView) view(route, R.id.textView_description)).getText().toString());
		assertEquals(160, ((BitmapDrawable) ((ImageView) view(route, R.id.imageView_locandina)).getDrawable()).getBitmap().getWidth());
		assertNull(confirm(route, R.id.map_button, "Aprire il navigatore alla posizione specificata sulla mappa?", false));
		assertEquals("google.navigation:q=39.2390,9.5750",
				confirm(route, R.id.map_button, "Aprire il navigatore alla posizione specificata sulla mappa?", true).getData().toString());

		RouteView mountain = start(RouteView.class, new Intent(context, RouteView.class).putExtra("categoria", "1"));
		assertEquals(View.GONE, view(mountain, R.id.map_button).getVisibility());
	}

	private static View header(ListView list) {
		// For a ListView with headers the adapter is a HeaderViewListAdapter, which returns the
		// header view itself for position 0, so a click on it reaches the header's own listener.
		return list.getAdapter().getView(0, null, list);
	}

	@Test
	public void pullToRefreshFetchesCategoriesThenItemsOrSaysThereIsNoConnection() throws Exception {
		CostaReiTabActivity activity = launchToTabs();
		ListView services = tabList(activity, R.id.frg_listashop);
		ListView routes = tabList(activity, R.id.frg_listasocial);
		waitFor(() -> rows(services).size() == 4 && rows(routes).size() == 3);
		settle();
		// The new data has one service, in rentals, and the single route category Lakes. After the
		// refresh, Rentals is the only service category with a service and Lakes the only route
		// category, so each list drops to its title plus one row.
		write("services_73_en.json", "{\"servizi\":[{\"title\":\"Noleggio barche\",\"description\":\"\",\"cat_service\":\"rentals\",\"address\":\"\","
				+ "\"location\":\"\",\"email\":\"\",\"phone\":\"\",\"mobilephone\":\"\",\"web\":\"\",\"imageUrl\":\"\"}]}");
		write("tipologie-itinerari_73_en.json", "{\"tipologie-itinerari\":[{\"title\":\"Lakes\"}]}");
		write("routes_73_en.json", "{\"itinerari\":[{\"title\":\"Lago\",\"description\":\"\",\"cat_route\":\"Lakes\",\"location\":\"\",\"imageUrl\":\"\"}]}");

		header(services).performClick();
		header(routes).performClick();
		assertEquals("Aggiornamento in corso…", texts(header(services)));
		waitFor(() -> rows(services).size() == 2 && rows(routes).size() == 2);
		assertEquals(Arrays.asList("Servizi", "Rentals"), rows(services));
		assertEquals(Arrays.asList("Itinerari", "Lakes"), rows(routes)); // a category new to the app
		assertEquals(PULL, texts(header(services)));
		assertEquals(PULL, texts(header(routes)));

		// With no connection, a tap must not leave the header stuck on the refreshing label: a
		// toast is shown and the pull label is back at once.
		setConnected(false);
		header(routes).performClick();
		assertEquals("Nessuna connessione a internet", ShadowToast.getTextOfLatestToast());
		assertEquals(PULL, texts(header(routes)));
	}

	@Test
	public void aRefreshThatEndsAfterTheTabsAreGoneIsDropped() throws Exception {
		CostaReiTabActivity activity = launchToTabs();
		ListView services = tabList(activity, R.id.frg_listashop);
		waitFor(() -> rows(services).size() == 4);
		settle();
		// AsyncTask work queued on this executor runs only on runAll, so the test chooses which
		// fetch finishes before the activity goes away.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);

		header(services).performClick();
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle(); // the categories arrive and the services fetch starts
		// The activity is destroyed while the services fetch is queued but not yet run, so its
		// result arrives after the tabs are gone.
		controller.pause().stop().destroy();
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("Servizi", "Restaurants", "Pharmacies", "Bar & Café"), rows(services));
	}
}
