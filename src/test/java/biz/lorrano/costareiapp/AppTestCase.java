/*
 * Base class for the Robolectric app tests. Before each test it copies the sample content into a
 * temporary folder and starts a ContentServer proxy over that folder. Tests then change what the
 * app downloads by editing files there through serve or write. The helpers launch the tab
 * activity, toggle connectivity, wait on conditions and flatten list rows into "|"-joined texts.
 */
package biz.lorrano.costareiapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.ContentServer;
import stubs.StartApp;

/**
 * Runs the app as the launcher does, against the server stand-in serving a copy of the sample
 * content that a test may change.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	protected File content;
	protected ContentServer server;
	protected Context context;
	/** The controller of the activity that launch() started last. */
	protected ActivityController<CostaReiTabActivity> controller;
	private NetworkInfo network;

	@Before
	public void startServer() throws Exception {
		content = temp.newFolder("content");
		// The path is relative to the working directory. Each test gets a fresh copy, so edits
		// made by one test never reach the next.
		for (File f : new File("stubs/content").listFiles()) {
			Files.copy(f.toPath(), new File(content, f.getName()).toPath());
		}
		server = ContentServer.startAsProxy(content);
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() throws Exception {
		server.close();
	}

	/** Replaces a content file with another one of the sample content. */
	protected void serve(String name, String from) throws Exception {
		// REPLACE_EXISTING lets a test swap a file the app has already downloaded; after serve(a,
		// b), the next download of a returns b's content.
		Files.copy(new File(content, from).toPath(), new File(content, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Makes the server stand-in serve this text as the content file. */
	protected void write(String name, String json) throws Exception {
		// Files.write truncates the old file, so the file becomes exactly this text, even
		// malformed JSON when a test wants a failed parse.
		Files.write(new File(content, name).toPath(), json.getBytes("UTF-8"));
	}

	protected void setConnected(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The first call remembers the network Robolectric reports, so setConnected(true) can
		// restore that same object after a false call has cleared it.
		if (network == null) {
			network = cm.getActiveNetworkInfo();
		}
		shadowOf(cm).setActiveNetworkInfo(connected ? network : null);
	}

	/** Launches CostaReiTabActivity as the manifest's LAUNCHER, with its window focused. */
	protected CostaReiTabActivity launch() {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		controller = Robolectric.buildActivity(CostaReiTabActivity.class, launch).setup();
		controller.windowFocusChanged(true);
		return controller.get();
	}

	/** Launches and waits for the tab bar to show the home list. */
	protected CostaReiTabActivity launchToTabs() throws Exception {
		CostaReiTabActivity activity = launch();
		// rows returns an empty list while the list view or its adapter is missing. This waits
		// through the splash until the home list has at least one row.
		waitFor(() -> rows(list(activity, R.id.listView_home_event)).size() > 0);
		return activity;
	}

	/** Lets the downloads that the tabs start by themselves end, before a test changes the content. */
	protected static void settle() throws Exception {
		// A real-time pause for the worker threads, then the queued main-thread callbacks run.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void waitFor(BooleanSupplier condition) throws Exception {
		// Runs the app for up to 30000 ms; a false return means the condition never held.
		if (!StartApp.runUntil(condition, 30000)) {
			throw new AssertionError("timed out");
		}
	}

	protected static TabHost tabHost(Activity activity) {
		return (TabHost) activity.findViewById(android.R.id.tabhost);
	}

	protected static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	/** The texts of each row that the list's adapter gives, header rows left out. */
	protected static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		if (list == null || list.getAdapter() == null) {
			return rows;
		}
		// Starting at getHeaderViewsCount skips the refresh header row, so index 0 of the result
		// is the first data row.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			rows.add(texts(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	/** The texts of a view and its children, joined by "|". */
	protected static String texts(View view) {
		// A TextView ends the recursion with its own text. Containers gather their children depth
		// first and skip empty texts, so no doubled separator appears; for example "Jul", "18", ""
		// and "Festa" give "Jul|18|Festa".
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder s = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String t = texts(((ViewGroup) view).getChildAt(i));
				if (!t.isEmpty()) {
					s.append(s.length() > 0 ? "|" : "").append(t);
				}
			}
		}
		return s.toString();
	}
}
