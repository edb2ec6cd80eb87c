/*
 * Shows a splash screen and decides whether the app must first download its data. A
 * shared-preferences flag that stays true until a setup succeeds drives onResume. While the flag
 * is set, the activity needs a connection and runs DoSetupTask, which fetches seven lists through
 * CostaReiDAO and clears the flag only when all of them arrive. Once the flag is cleared, later
 * launches skip the download and open CostaReiTabActivity after the splash delay, which a Handler
 * posts and onPause cancels.
 */
package biz.lorrano.costareiapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import biz.lorrano.costareiapp.CostaReiTabActivity;
import biz.lorrano.costareiapp.R;
import biz.lorrano.costareiapp.model.CostaReiDAO;
import biz.lorrano.costareiapp.model.ListaCategoriaItinerari;
import biz.lorrano.costareiapp.model.ListaCategoriaServizi;
import biz.lorrano.costareiapp.model.ListaContatti;
import biz.lorrano.costareiapp.model.ListaEventi;
import biz.lorrano.costareiapp.model.ListaHomeEvent;
import biz.lorrano.costareiapp.model.ListaItinerari;
import biz.lorrano.costareiapp.model.ListaServizi;
import biz.lorrano.utils.ZTNetUtils;

public class LauncherActivity extends Activity {

	/**
	 * Splash wait in milliseconds before home opens on a launch that needs no setup.
	 */
	private final int SPLASH_SCREEN_DURATION = 2000;
	private static final String PREFERENCE_KEY = ".preferences";
	/**
	 * Key of the boolean that stays true until a setup completes; it reads as true when nothing
	 * has been stored yet.
	 */
	private static final String PREFERENCE_FIRST_SETUP = ".firstSetup";
	/**
	 * Set on the first onResume so the splash delay applies once per instance; later resumes open
	 * home at once.
	 */
	private boolean splashShowed;
	private DoSetupTask mTask;
	private final Handler mHandler = new Handler();
	/**
	 * While true, each setup run sleeps twelve seconds before it starts downloading.
	 */
	private static final boolean sDEBUGSlowSetup = true;
	private static final String TAG = LauncherActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		splashShowed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		boolean firstSetup = this.getSharedPreferences(PREFERENCE_KEY, MODE_PRIVATE).getBoolean(PREFERENCE_FIRST_SETUP,
				true);

		if (firstSetup) {
			splashShowed = true;

			if (!ZTNetUtils.isConnected(LauncherActivity.this)) {
				// The dialog cannot be cancelled, and its only button closes this activity.
				showConnectionNeededDialog();
			} else {
				// Reveals the loading indicator on the splash layout for the length of the
				// download.
				findViewById(R.id.splash_screen_loading_layout).setVisibility(View.VISIBLE);

				// mTask is cleared when a download fails. A later onResume of this same instance
				// shows the toast while one runs, and starts a new one after a failure.
				if (mTask == null) {
					mTask = new DoSetupTask(LauncherActivity.this);
					mTask.execute();
				} else {

					Toast.makeText(LauncherActivity.this, "download in corso", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			if (!splashShowed) {
				splashShowed = true;
				// Example: a cold start after a finished setup waits 2000 ms; if onPause cancelled
				// that post, coming back opens home at once because splashShowed is already true.
				launchHomeWithDelay();
			} else {
				launchHomeWithoutDelay();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A launch posted by launchHomeWithDelay is dropped when the user leaves; onResume opens
		// home when the user comes back.
		mHandler.removeCallbacksAndMessages(null);
	}

	private void launchHomeWithoutDelay() {
		Intent i = new Intent(this, CostaReiTabActivity.class);
		// The tab activity is dropped from history once left, and this splash finishes, so back
		// from home leaves the app.
		i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(i);
		finish();
	}

	private void showConnectionNeededDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Hai bisogno di una connessione internet per avviare l'app").setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						LauncherActivity.this.finish();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Posts the home launch on mHandler so that onPause can cancel it.
	 */
	private void launchHomeWithDelay() {
		mHandler.postDelayed(new Runnable() {

			public void run() {
				launchHomeWithoutDelay();
			}
		}, SPLASH_SCREEN_DURATION);
	}

	private class DoSetupTask extends AsyncTask<Void, Void, Boolean> {

		private Context mContext;

		public DoSetupTask(Context context) {
			this.mContext = context;
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			if (sDEBUGSlowSetup) {
				Log.d(TAG, "sleeping");
				try {
					Thread.sleep(12000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Log.d(TAG, "wake up darling");
			}
			// The seven downloads run one after another, and a null result from one does not stop
			// the rest.
			ListaServizi servizi = CostaReiDAO.downloadServicesList(mContext);
			ListaItinerari itinerari = CostaReiDAO.downloadRoutesList(mContext);
			ListaHomeEvent events = CostaReiDAO.downloadHomeEventList(mContext);
			ListaContatti contatti = CostaReiDAO.downloadContactList(mContext);
			ListaCategoriaServizi catService = CostaReiDAO.downloadListaCategoriaServizi(mContext);
			ListaCategoriaItinerari catItinerari = CostaReiDAO.downloadListaCategoriaItinerari(mContext);
			ListaEventi catEventi = CostaReiDAO.downloadEventList(mContext);
			
			Log.d(TAG, "Setup Ended");
			// Setup counts as successful only if all seven results are non-null; a single null
			// list makes it fail.
			return servizi != null && itinerari != null && events != null && contatti != null && catService != null && catEventi != null && catItinerari != null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			SharedPreferences sp = getSharedPreferences(PREFERENCE_KEY, MODE_PRIVATE);

			// On success the flag is written false with commit, a synchronous write, before home
			// opens; on failure it is written true so the next start repeats the whole setup.
			if (result) {
				// successo
				sp.edit().putBoolean(PREFERENCE_FIRST_SETUP, false).commit();
				launchHomeWithoutDelay();
			} else {
				// errore
				sp.edit().putBoolean(PREFERENCE_FIRST_SETUP, true).commit();
				mTask = null;
				Toast.makeText(mContext, "Errore durante il setup si prega di riavviare l'app", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
