/*
 * Checks the start-up path: the splash's timing and font, and the dialog shown when a first launch
 * has no connection. It also covers the toast and the new download after a failed setup,
 * LauncherActivity handing over to the tabs, and how the tab bar and options menu look. Splash
 * timings are driven by idling the main Looper for exact durations.
 */
package biz.lorrano.costareiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import biz.lorrano.costareiapp.activity.LauncherActivity;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.fakes.RoboMenu;

public class LaunchTest extends AppTestCase {

	@Test
	public void laterLaunchShowsSplashInItsFontThenTabsFromCacheWithoutDownload() throws Exception {
		launchToTabs();
		server.close(); // no download can succeed now

		CostaReiTabActivity activity = launch();
		// The tabs appear between 1400 and 1500 ms: they are absent here and present after 100 ms
		// more.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		// Child 1 of the loading layout is the loading text.
		TextView loading = (TextView) ((ViewGroup) activity.findViewById(R.id.splash_screen_loading_layout)).getChildAt(1);
		assertEquals(Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans.ttf"), loading.getTypeface());
		assertNull(tabHost(activity));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertNotNull(tabHost(activity));
		// Two home rows come from the first launch's cache, since the server is closed.
		waitFor(() -> rows(list(activity, R.id.listView_home_event)).size() == 2);

		// the window loses the focus during the splash, as to the notification shade
		CostaReiTabActivity unfocused = launch();
		// Without focus the splash does not end, even past 1500 ms; regaining focus lets the
		// pending switch run on the next idle.
		controller.windowFocusChanged(false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertNull(tabHost(unfocused));
		controller.windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(tabHost(unfocused));
	}

	@Test
	public void firstLaunchWithoutConnectionAsksForOneAndCachesNothing() throws Exception {
		setConnected(false);
		CostaReiTabActivity activity = launch();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Hai bisogno di una connessione internet per avviare l'app", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// Confirming the dialog finishes the activity and leaves the files folder empty, so there
		// is no partial cache to start from.
		assertEquals(0, activity.getFilesDir().list().length);

		setConnected(true);
		launchToTabs();
	}

	@Test
	public void failedSetupToastsAndTheNextLaunchDownloadsAgain() throws Exception {
		File routes = new File(content, "routes_73_en.json");
		File saved = new File(temp.getRoot(), "routes.json");
		// Without the routes file, the first setup fails.
		routes.renameTo(saved);

		CostaReiTabActivity activity = launch();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Errore durante il setup si prega di riavviare l'app", ShadowToast.getTextOfLatestToast());
		assertNull(tabHost(activity));

		saved.renameTo(routes);
		// The next launch downloads again instead of reusing anything; the swapped home file shows
		// this, because its content becomes the first row.
		serve("home-promo_73_en.json", "home-promo_73_it.json");
		activity = launchToTabs();
		assertEquals("Jul|11|Sagra del pesce|In piazza, dalle 19:00.", rows(list(activity, R.id.listView_home_event)).get(0));
	}

	@Test
	public void launcherActivitySetsUpAgainWhenResumedAfterAFailureAndHandsOnToTheTabs() throws Exception {
		File routes = new File(content, "routes_73_en.json");
		File saved = new File(temp.getRoot(), "routes.json");
		routes.renameTo(saved);
		ActivityController<LauncherActivity> splash = Robolectric.buildActivity(LauncherActivity.class, new Intent(context, LauncherActivity.class)).setup();
		LauncherActivity launcher = splash.get();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Errore durante il setup si prega di riavviare l'app", ShadowToast.getTextOfLatestToast());

		saved.renameTo(routes);
		// Pausing and resuming starts a new setup, which now succeeds and starts the tab activity.
		splash.pause().resume();
		waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
		assertTrue(launcher.isFinishing()); // back from home leaves the app

		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(CostaReiTabActivity.class.getName(), next.getComponent().getClassName());
		// The handed-on intent must bring up a tab activity that fills the home list.
		CostaReiTabActivity activity = Robolectric.buildActivity(CostaReiTabActivity.class, next).setup().windowFocusChanged(true).get();
		waitFor(() -> rows(list(activity, R.id.listView_home_event)).size() == 2);
	}

	@Test
	public void laterLauncherSplashOpensHomeAfterTwoSecondsUnlessLeftBefore() throws Exception {
		// Marking the first setup as done sends the launcher down the later-launch path, with a
		// timed splash.
		context.getSharedPreferences(".preferences", 0).edit().putBoolean(".firstSetup", false).commit();
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, new Intent(context, LauncherActivity.class)).setup().get();
		// At 1900 ms nothing has started; at 2000 ms the tab activity has.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(launcher).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(CostaReiTabActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

		ActivityController<LauncherActivity> left = Robolectric.buildActivity(LauncherActivity.class, new Intent(context, LauncherActivity.class)).setup();
		// Pausing before the two seconds are up holds back the switch; resume then starts it at
		// once.
		left.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertNull(shadowOf(left.get()).peekNextStartedActivity());
		left.resume();
		assertEquals(CostaReiTabActivity.class.getName(), shadowOf(left.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void currentTabIsDrawnSelectedAndTheMenuHasSettings() throws Exception {
		CostaReiTabActivity activity = launchToTabs();
		tabHost(activity).setCurrentTab(2);

		TabWidget tabs = tabHost(activity).getTabWidget();
		// Unselected titles use the platform white. The backgrounds are compared as ARGB values
		// read from the corner pixel of each tab's background bitmap.
		int white = context.getResources().getColor(android.R.color.white);
		for (int i = 0; i < tabs.getTabCount(); i++) {
			View tab = tabs.getChildTabViewAt(i);
			TextView title = (TextView) tab.findViewById(android.R.id.title);
			int background = ((BitmapDrawable) tab.getBackground()).getBitmap().getPixel(0, 0);
			if (i == 2) {
				assertEquals(0xE9B34C00, title.getCurrentTextColor());
				assertEquals(0xFF0D2440, background);
			} else {
				assertEquals(white, title.getCurrentTextColor());
				assertEquals(0xFF424242, background);
			}
		}
		// texts of the whole TabWidget, split on "|", gives the tab titles in order.
		assertEquals(Arrays.asList("Home", "Servizi", "Itinerari", "Eventi"), Arrays.asList(texts(tabs).split("\\|")));

		// A RoboMenu is filled directly by onCreateOptionsMenu, so the menu is checked without
		// opening it.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals("Impostazioni", menu.findItem(R.id.menu_settings).getTitle().toString());
		assertFalse(activity.isFinishing());
	}
}
