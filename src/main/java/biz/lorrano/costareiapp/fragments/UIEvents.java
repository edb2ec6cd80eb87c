package biz.lorrano.costareiapp.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import biz.lorrano.costareiapp.adapters.EventAdapter;
import biz.lorrano.costareiapp.model.CostaReiDAO;
import biz.lorrano.costareiapp.model.ListaEventi;
import biz.lorrano.costareiapp.task.TaskRetrieveListEvent;
import biz.lorrano.utils.ZTNetUtils;

import com.markupartist.android.widget.PullToRefreshListView;

/**
 * Shows the event list. Fresh data comes from TaskRetrieveListEvent when a connection is
 * available; otherwise it comes from the DAO cache.
 */
public class UIEvents extends Fragment implements
		TaskRetrieveListEvent.OnRetrieveListEventListener {

	// Class name
	private static final String TAG = UIEvents.class.getSimpleName();

	private Activity mActivity;

	private PullToRefreshListView mListView;

	// Task to get the list view data in background
	private TaskRetrieveListEvent mTask;
	// The events list model
	private static ListaEventi mEvents;

	@SuppressLint("NewApi")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;

		// Retrieve fresh data only when a connection is available
		if (ZTNetUtils.isConnected(mActivity)) {
			// The fetch starts before onCreateView has set mListView. setUpView dereferences
			// mListView, so the result has to arrive after the view exists.
			updateData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lista_eventi, null);
		mListView = (PullToRefreshListView) view
				.findViewById(R.id.eventi_listView);
		mListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Do work to download the latest data and go on.
						if (ZTNetUtils.isConnected(getActivity())) {
							updateData();
						} else {
							Toast.makeText(getActivity(),
									getActivity().getString(R.string.no_connection_message),
									Toast.LENGTH_SHORT).show();
							// No task was started, so nothing else would end the refresh state
							// begun by the pull.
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
		if (mEvents == null || mListView.getCount() < 1) {
			// mEvents is static and may have been set by an earlier instance while this new list
			// is still empty. The row count check covers that case.
			mEvents = CostaReiDAO.getCachedEventList(mActivity);
			setUpView();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d(TAG, "onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d(TAG, "onStop");
	}

	// Called with new data obtained after a request to the server completes
	@Override
	public void onRetrievedEvent(ListaEventi eventi) {
		// A response counts only if its list is non-null and non-empty and its first element is
		// non-null. Anything else, such as an empty list, falls back to the cached events.
		if (!(eventi == null || eventi.getEventi() == null
				|| eventi.getEventi().isEmpty() || eventi
				.getEventi().get(0) == null)) {
			mEvents = eventi;
		} else {
			mEvents = CostaReiDAO.getCachedEventList(mActivity);
		}
		setUpView();
	}

	/**
	 * set the adapter with new data
	 */
	private void setUpView() {

		// The cached list must be non-null and hold a list, or this call fails.
		mListView
				.setAdapter(new EventAdapter(mActivity, mEvents.getEventi()));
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

		mTask = new TaskRetrieveListEvent(mActivity, this);
		// From Honeycomb on, execute() runs tasks one at a time. Using the thread pool lets this
		// fetch run alongside other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			mTask.execute();
	}
}
