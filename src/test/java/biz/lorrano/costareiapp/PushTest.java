/*
 * Checks GCM registration at launch and the handling of notification intents. It looks at the ids
 * kept in the "gcm" SharedPreferences, the app's log under the CostaReiTabActivity tag, and the
 * ids that reach ContentServer. It also checks how a "request" extra switches tabs and sends a
 * home refresh broadcast.
 */
package biz.lorrano.costareiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import biz.lorrano.costareiapp.fragments.UIHome;
import biz.lorrano.costareiapp.push.ServerUtilities;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class PushTest extends AppTestCase {

	private SharedPreferences gcm() {
		return context.getSharedPreferences("gcm", 0);
	}

	private static List<String> logs() {
		List<String> logs = new ArrayList<String>();
		// The log messages under the activity's tag, in order, for contains checks.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CostaReiTabActivity")) {
			logs.add(item.msg);
		}
		return logs;
	}

	@Test
	public void withoutAnIdTheAppAsksThePushServiceAndPostsNothing() throws Exception {
		launchToTabs();
		assertTrue(logs().contains("register on google servers"));
		assertEquals("", gcm().getString("regId", ""));
		assertTrue(server.registrations().isEmpty());
	}

	@Test
	public void anIdIsPostedToTheAppServerOnce() throws Exception {
		gcm().edit().putString("regId", "device-1").commit();
		launchToTabs();
		// Waits until the onServer flag is set, which happens once the POST has gone through.
		waitFor(() -> gcm().getBoolean("onServer", false));
		assertEquals(Arrays.asList("device-1"), server.registrations());

		// A second launch with the flag set must take the already-registered path and post nothing
		// new.
		launchToTabs();
		assertTrue(logs().contains("device already registered on google servers"));
		assertEquals(Arrays.asList("device-1"), server.registrations());
	}

	@Test
	public void registrationProgressReachesTheStartedActivity() throws Exception {
		CostaReiTabActivity activity = launchToTabs();
		// Called directly with the running activity as context, so its progress messages reach
		// that activity and show up in its log.
		assertTrue(ServerUtilities.register(activity, "device-3"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logs().containsAll(Arrays.asList("received message Registrazione del dispositivo sul server…",
				"received message Dispositivo registrato sul server")));
	}

	@Test
	public void anIdThatTheAppServerRefusesIsDropped() throws Exception {
		// With a refusing server the post fails; the app then removes the stored id and leaves
		// onServer unset.
		server.setRefusing(true);
		gcm().edit().putString("regId", "device-2").commit();
		launchToTabs();
		waitFor(() -> !gcm().contains("regId"));
		assertFalse(gcm().getBoolean("onServer", false));
		assertTrue(server.registrations().isEmpty());
	}

	private boolean refreshSent() {
		// Scans every broadcast the application sent during the test.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (UIHome.ACTION_REFRESH_CONTENT.equals(intent.getAction())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aNotificationOpensTheEventsTabAndRefreshesTheHome() throws Exception {
		CostaReiTabActivity activity = launchToTabs();
		ListView home = list(activity, R.id.listView_home_event);
		settle();
		serve("home-promo_73_en.json", "home-promo_73_it.json");

		// A "request" extra of "eventi" switches to tab 3 at once. The home refresh broadcast
		// follows exactly 800 ms later, as the 799 ms and 1 ms idles show.
		controller.newIntent(new Intent(activity, CostaReiTabActivity.class).putExtra("request", "eventi"));
		assertEquals(3, tabHost(activity).getCurrentTab());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(799));
		assertFalse(refreshSent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertTrue(refreshSent());
		// The refresh reads the swapped home file.
		waitFor(() -> rows(home).get(0).contains("Sagra del pesce"));
	}

	@Test
	public void aNotificationDuringTheSplashOpensTheEventsTabWhenItShows() throws Exception {
		launchToTabs();
		CostaReiTabActivity activity = launch();
		// The intent arrives while the splash is still up, and the tab switch waits until the tabs
		// exist.
		controller.newIntent(new Intent(activity, CostaReiTabActivity.class).putExtra("request", "eventi"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(3, tabHost(activity).getCurrentTab());
	}
}
