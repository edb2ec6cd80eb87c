/*
 * Hosts the app's main screen. On launch it registers the device for GCM push messages when a
 * connection exists. It then either runs a one-time download of all content behind a splash
 * screen, or shows the splash for 1500 ms, and finally rebuilds a TabHost from the tabs declared
 * in its layout. The first-setup flag in the private preferences file decides which path onCreate
 * takes, and DoSetupTask clears it only after every download succeeds. A "notify" flag in the
 * default preferences lets a notification intent that arrives before the tabs exist select tab
 * index 3 once setupTabBar runs.
 */
package biz.lorrano.costareiapp;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import biz.lorrano.costareiapp.fragments.UIHome;
import biz.lorrano.costareiapp.model.CostaReiDAO;
import biz.lorrano.costareiapp.model.ListaCategoriaItinerari;
import biz.lorrano.costareiapp.model.ListaCategoriaServizi;
import biz.lorrano.costareiapp.model.ListaContatti;
import biz.lorrano.costareiapp.model.ListaEventi;
import biz.lorrano.costareiapp.model.ListaHomeEvent;
import biz.lorrano.costareiapp.model.ListaItinerari;
import biz.lorrano.costareiapp.model.ListaServizi;
import biz.lorrano.costareiapp.push.CommonUtilities;
import biz.lorrano.costareiapp.push.ServerUtilities;
import biz.lorrano.utils.ZTNetUtils;

import com.google.android.gcm.GCMRegistrar;

public class CostaReiTabActivity extends FragmentActivity implements TabHost.OnTabChangeListener {
	private TabWidget tabWidget;
	private TabHost tabHost;

	/**
	 * Name of the private preferences file holding the first-setup flag, separate from the default
	 * preferences that hold the notify flag read by setupTabBar.
	 */
	private static final String PREFERENCE_KEY = ".preferences";
	/**
	 * Read with a default of true, so a fresh install takes the download path until DoSetupTask
	 * stores false.
	 */
	private static final String PREFERENCE_FIRST_SETUP = ".firstSetup";

	private Drawable mDrawableTabSelected;
	private Drawable mDrawableTabUnselected;
	private final int SPLASH_SCREEN_DURATION = 1500;
	private boolean splashShowed;
	/** Set when the splash ended without the window focus: the tabs are built when it returns. */
	private boolean launchHomeOnFocus;

	/**
	 * Private and never set to true in this class, so the app-server registration runs only when
	 * GCMRegistrar reports the device as not registered there.
	 */
	private static boolean forceRegister = false;

	/**
	 * Holds the setup download; onCreate starts a new task only while this is null.
	 */
	private DoSetupTask mTask;

	private static final String TAG = CostaReiTabActivity.class.getSimpleName();

	/**
	 * Called when the activity is created
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(TAG, "onCreate ");

		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences sp = getSharedPreferences(PREFERENCE_KEY, 0);
		boolean firstSetup = sp.getBoolean(PREFERENCE_FIRST_SETUP, true);

		// Push registration is tried on every launch that has a connection, apart from and before
		// the setup path.
		if (ZTNetUtils.isConnected(this)) {
			registerForPushNotifications();
		}

		if (firstSetup) {
			SharedPreferences.Editor spe = sp.edit();
			spe.putBoolean("notify", false);
			spe.commit();

			splashShowed = true;
			setContentView(R.layout.splashscreen);

			// The first setup cannot proceed offline, so the dialog only lets the user close the
			// activity.
			if (!ZTNetUtils.isConnected(this)) {
				showConnectionNeededDialog();
			} else {
				findViewById(R.id.splash_screen_loading_layout).setVisibility(View.VISIBLE);
				if (mTask == null) {
					mTask = new DoSetupTask(this);
					// The seven downloads run off the UI thread while the loading layout stays
					// visible over the splash.
					mTask.execute();
				} else {
					Toast.makeText(this, "download in corso", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (!splashShowed) {
			setContentView(R.layout.splashscreen);
			splashShowed = true;

			// Content is already stored, so the splash is shown only for SPLASH_SCREEN_DURATION
			// before the tabs are built.
			launchHomeWithDelay();
		} else {
			setupTabBar();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.d(TAG, "onResume ");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Paired with the registration in onStart so the receiver is active only while the
		// activity is started; unregistering a receiver that is not registered throws
		// IllegalArgumentException, so the two calls must stay matched.
		unregisterReceiver(mHandleMessageReceiver);
		Log.d(TAG, "onStop ");
	}

	@Override
	protected void onStart() {
		registerReceiver(mHandleMessageReceiver, mIntentFilterNotification);
		super.onStart();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_oasi_event_tab, menu);

		Log.d(TAG, "onCreateOptionsMenu ");

		return true;
	}

	@Override
	public void onTabChanged(String tabName) {
		Log.d(TAG, "onTabChanged ->" + tabName);

		setTabColor(tabHost);
	}

	@Override
	protected void onNewIntent(Intent i) {
		Log.d(TAG, "onNewIntent ");

		// Only intents carrying a "request" extra switch to tab index 3, at once or, while the
		// splash is shown, through the "notify" flag when setupTabBar builds the tabs. The refresh
		// broadcast to UIHome is posted 800 ms later rather than sent at once.
		if (i.getExtras() != null && i.getExtras().getString("request") != null) {
			Log.d(TAG, "notification received , show event tab");
			if (tabHost != null) {
				tabHost.setCurrentTab(3);
			} else {
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("notify", true).commit();
			}

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Log.d(TAG, "notification received sendBroadcast fetch new content for home");
					sendBroadcast(new Intent(UIHome.ACTION_REFRESH_CONTENT));
				}
			}, 800);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		Log.d(TAG, "onSaveInstanceState ");

		// tabHost stays null while the splash or setup screen is shown, so no tab index is saved
		// in that state.
		if (tabHost != null) {
			outState.putInt("selectedTab", tabHost.getCurrentTab());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		Log.d(TAG, "onRestoreInstanceState ");

		// Falls back to tab 0 when nothing was saved, and the restore is skipped while the tabs
		// are not yet built.
		int selectedTab = savedInstanceState.getInt("selectedTab", 0);
		if (tabHost != null) {
			tabHost.setCurrentTab(selectedTab);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Log.d(TAG, "onDestroy ");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult");
	}

	/**
	 * Sets up the tab bar with its several fragments
	 */
	private void setupTabBar() {
		// Replaces the splash layout. The tab layout must give one TextView indicator per tab,
		// each tagged with a String, and one content child per indicator at the same index.
		setContentView(R.layout.activity_oasi_event_tab);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		tabWidget = tabHost.getTabWidget();
		FrameLayout tabContent = tabHost.getTabContentView();

		// Save references to the tab indicators
		TextView textViews[] = new TextView[tabWidget.getTabCount()];
		for (int i = 0; i < tabWidget.getTabCount(); ++i) {
			textViews[i] = (TextView) tabWidget.getChildTabViewAt(i);
		}

		// Clean the views
		tabWidget.removeAllViews();
		// Every content child starts hidden, so only the view of the selected tab is shown by the
		// TabHost.
		for (int i = 0; i < tabContent.getChildCount(); ++i)
			tabContent.getChildAt(i).setVisibility(View.GONE);

		// Add tabs back
		for (int i = 0; i < textViews.length; ++i) {
			TextView tabWidgetTextView = textViews[i];
			final View tabContentView = tabContent.getChildAt(i);
			// The indicator's tag becomes the tab id, so a missing or non-String tag breaks the
			// rebuild.
			TabHost.TabSpec ts = tabHost.newTabSpec((String) tabWidgetTextView.getTag());
			// The factory hands back the view already in the layout rather than inflating a new
			// one.
			ts.setContent(new TabHost.TabContentFactory() {
				@Override
				public View createTabContent(String tag) {
					return tabContentView;
				}
			});
			if (tabWidgetTextView.getBackground() == null) {
				ts.setIndicator(tabWidgetTextView.getText());
			} else {
				ts.setIndicator(tabWidgetTextView.getText(), tabWidgetTextView.getBackground());
			}
			tabHost.addTab(ts);
		}

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// A true flag means a notification arrived before the tabs existed. Tab 3 is selected and
		// the flag is reset, so later rebuilds open on tab 0.
		if (!sp.getBoolean("notify", false)) {
			tabHost.setCurrentTab(0);
		} else {
			tabHost.setCurrentTab(3);

			SharedPreferences.Editor spe = sp.edit();
			spe.putBoolean("notify", false);
			spe.commit();
		}

		// set tab color
		setTabColor(tabHost);

		// change listener for tab color
		tabHost.setOnTabChangedListener(this);
	}

	private void launchHomeWithDelay() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// If the window lost focus during the 1500 ms splash, the tab bar is built only
				// when onWindowFocusChanged gives it back.
				if (hasWindowFocus()) {
					setupTabBar();
				} else {
					Log.d(TAG, "prevent launch of home");
					launchHomeOnFocus = true;
				}
			}
		}, SPLASH_SCREEN_DURATION);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Clearing the flag first keeps a later focus change from rebuilding the tabs a second
		// time.
		if (hasFocus && launchHomeOnFocus) {
			launchHomeOnFocus = false;
			setupTabBar();
		}
	}

	private void showConnectionNeededDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Hai bisogno di una connessione internet per avviare l'app").setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						CostaReiTabActivity.this.finish();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Reports success only if all seven lists came back non-null; onPostExecute then runs on the
	 * UI thread, where it can build the tabs.
	 */
	private class DoSetupTask extends AsyncTask<Void, Void, Boolean> {
		private Context mContext;

		public DoSetupTask(Context context) {
			mContext = context;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// The downloads run one after another, and each runs even when an earlier one returned
			// null.
			ListaServizi servizi = CostaReiDAO.downloadServicesList(mContext);
			ListaItinerari itinerari = CostaReiDAO.downloadRoutesList(mContext);
			ListaHomeEvent events = CostaReiDAO.downloadHomeEventList(mContext);
			ListaContatti contatti = CostaReiDAO.downloadContactList(mContext);
			ListaCategoriaServizi catService = CostaReiDAO.downloadListaCategoriaServizi(mContext);
			ListaCategoriaItinerari catItinerari = CostaReiDAO.downloadListaCategoriaItinerari(mContext);
			ListaEventi catEventi = CostaReiDAO.downloadEventList(mContext);

			return servizi != null && itinerari != null && events != null && contatti != null && catService != null && catItinerari != null
					&& catEventi != null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			SharedPreferences sp = getSharedPreferences(PREFERENCE_KEY, 0);
			// On failure the flag stays true, so the next launch retries the whole download; the
			// splash remains and no tabs are built.
			if (result) {
				sp.edit().putBoolean(PREFERENCE_FIRST_SETUP, false).commit();
				setupTabBar();
			} else {
				sp.edit().putBoolean(PREFERENCE_FIRST_SETUP, true).commit();
				Toast.makeText(mContext, "Errore durante il setup si prega di riavviare l'app", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * set tab selected color
	 * 
	 * @param tabhost
	 */
	private void setTabColor(TabHost tabhost) {
		// Both drawables are loaded on the first call and reused on every later tab change.
		if (mDrawableTabUnselected == null) {
			mDrawableTabUnselected = getResources().getDrawable(R.drawable.tab_unselected_bg);
		}
		if (mDrawableTabSelected == null) {
			mDrawableTabSelected = getResources().getDrawable(R.drawable.tab_selected_bg);
		}
		// Every indicator is reset to unselected before the current one is marked, so no record of
		// the previous tab is needed.
		for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
			tabhost.getTabWidget().getChildAt(i).setBackgroundDrawable(mDrawableTabUnselected); // unselected
		}
		tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab()).setBackgroundDrawable(mDrawableTabSelected); // selected

		// Titles follow the same rule: the current tab gets the fixed ARGB color, the others
		// white. Each indicator must be a ViewGroup containing a TextView with id
		// android.R.id.title.
		TabWidget widget = tabHost.getTabWidget();
		for (int i = 0, size = widget.getChildCount(); i < size; i++) {
			if (tabHost.getCurrentTab() == i) {
				((TextView) ((ViewGroup) widget.getChildAt(i)).findViewById(android.R.id.title)).setTextColor(0xE9B34C00);
			} else {
				((TextView) ((ViewGroup) widget.getChildAt(i)).findViewById(android.R.id.title)).setTextColor(Color.WHITE);
			}
		}
	}

	/**
	 * Has three outcomes. With no GCM id yet, it starts a GCM registration. With an id the app
	 * server already knows, it does nothing. Otherwise it sends the id to the app server in the
	 * background and unregisters from GCM if that fails.
	 */
	private void registerForPushNotifications() {
		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(this);
		// Make sure the manifest permissions was properly set
		GCMRegistrar.checkManifest(this);
		// Get GCM registration id
		final String regId = GCMRegistrar.getRegistrationId(this);

		// Check if regid already presents
		if (regId.equals("")) {
			Log.d(TAG, "register on google servers");
			// Register with GCM
			GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
		} else {
			// Device is already registered on GCM Server
			if (GCMRegistrar.isRegisteredOnServer(this) && !forceRegister) {
				Log.d(TAG, "device already registered on google servers");
			} else {
				// Try to register again, but not in the UI thread.
				final Context context = this;
				mRegisterTask = new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						Log.d(TAG, "register on app servers");
						boolean registered = ServerUtilities.register(context, regId);
						// At this point all attempts to register with the
						// app server failed, so we need to unregister the
						// device from GCM.
						if (!registered) {
							GCMRegistrar.unregister(context);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						mRegisterTask = null;
					}

				};
				mRegisterTask.execute();
			}
		}
	}

	// Create a broadcast receiver to get message and log it
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Expects the broadcast to carry extras; the message is only logged.
			String newMessage = intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE);
			Log.d(TAG, "received message " + newMessage);
		}
	};

	/**
	 * Only the display-message action reaches the receiver while it is registered.
	 */
	final private IntentFilter mIntentFilterNotification = new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION);

	AsyncTask<Void, Void, Void> mRegisterTask;

}
