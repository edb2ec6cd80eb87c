package biz.lorrano.costareiapp.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import biz.lorrano.costareiapp.R;
import biz.lorrano.costareiapp.adapters.HomeEventAdapter;
import biz.lorrano.costareiapp.model.CostaReiDAO;
import biz.lorrano.costareiapp.model.ListaHomeEvent;
import biz.lorrano.costareiapp.task.TaskRetrieveHomeEvent;
import biz.lorrano.utils.ZTNetUtils;

import com.markupartist.android.widget.PullToRefreshListView;

/**
 * Home feed of HomeEvent items. It reloads on first attach when online, on pull to refresh, and on
 * an ACTION_REFRESH_CONTENT broadcast while started.
 */
public class UIHome extends Fragment implements TaskRetrieveHomeEvent.OnRetrieveHomeEventListener {

	// Class name
	private static final String TAG = UIHome.class.getSimpleName();

	/**
	 * TAG is the simple class name, so the action is "UIHome.action_refresh_content".
	 */
	public static final String ACTION_REFRESH_CONTENT = TAG + ".action_refresh_content";

	private Activity mActivity;

	private PullToRefreshListView mListView;

	// Task to get the list view data in background
	private TaskRetrieveHomeEvent mTask;
	// The events list model
	private static ListaHomeEvent mHomeEvents;

	private final IntentFilter mIntentFilter = new IntentFilter(ACTION_REFRESH_CONTENT);

	private BroadcastReceiver mBroadcastReceiver;

	@SuppressLint("NewApi")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;

		// Retrieve fresh data only when a connection is available
		if (ZTNetUtils.isConnected(mActivity)) {
			// setUpView dereferences mListView, so the retrieval result has to arrive after
			// onCreateView has run.
			updateData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_home, null);
		mListView = (PullToRefreshListView) view.findViewById(R.id.listView_home_event);
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Do work to download the latest data and go on.
				if (ZTNetUtils.isConnected(getActivity())) {
					updateData();
				} else {
					Toast.makeText(getActivity(),
							getActivity().getString(R.string.no_connection_message),
							Toast.LENGTH_SHORT).show();
					// No task was started, so the pull header has to be released here.
					mListView.onRefreshComplete();
				}
			}
		});

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		/*
		 * setup view with the cached content when nothing has been loaded yet
		 */
		if (mHomeEvents == null || mListView.getCount() < 1) {
			// mHomeEvents is static and may hold data from an earlier instance while this list is
			// still empty. The row count check reloads the cache in that case.
			mHomeEvents = CostaReiDAO.getCachedHomeEventList(mActivity);
			setUpView();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d(TAG, "onStart");

		// The receiver is created once per instance and reused across every start/stop cycle.
		if (mBroadcastReceiver == null) {
			mBroadcastReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					Log.d(TAG, "notification received ,updating data");
					updateData();
				}
			};
		}
		// Registering here and unregistering in onStop limits broadcast reloads to the started
		// state. The two calls must stay paired, because unregisterReceiver throws for a receiver
		// that is not registered.
		getActivity().registerReceiver(mBroadcastReceiver, mIntentFilter);

	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d(TAG, "onStop");
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	// Called with new data obtained after a request to the server completes
	@Override
	public void onRetrievedEvent(ListaHomeEvent eventi) {
		// Null, empty, or first-element-null responses fall back to the cached home events.
		if (!(eventi == null || eventi.getEventi() == null || eventi.getEventi().isEmpty()
				|| eventi.getEventi().get(0) == null)) {
			mHomeEvents = eventi;
		} else {
			mHomeEvents = CostaReiDAO.getCachedHomeEventList(mActivity);
		}
		setUpView();
	}

	/**
	 * set the adapter with new data
	 */
	private void setUpView() {

		// A new adapter is built on every update, and its constructor fills in any missing bitmaps
		// before the list is set.
		mListView.setAdapter(new HomeEventAdapter(mActivity, mHomeEvents.getEventi()));
		mListView.onRefreshComplete();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// A fetch still running when the fragment leaves its activity hands its result to no one.
		if (mTask != null) {
			mTask.cancel(false);
		}
	}

	/**
	 * Retrieve the data in background
	 */
	@SuppressLint("NewApi")
	private void updateData() {

		mTask = new TaskRetrieveHomeEvent(mActivity, this);
		// The thread pool executor keeps this fetch from queuing behind other tasks on Honeycomb
		// and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			mTask.execute();
	}
}
