/*
 * Downloads the route list through CostaReiDAO on AsyncTask's worker thread. The result is handed
 * to an optional listener in onPostExecute, on the main thread.
 */
package biz.lorrano.costareiapp.task;

import android.content.Context;
import android.os.AsyncTask;

import biz.lorrano.costareiapp.model.CostaReiDAO;
import biz.lorrano.costareiapp.model.ListaItinerari;

public class TaskRetrieveRoutesList extends AsyncTask<Void, Void, ListaItinerari> {

	private Context mContext;
	private OnRetrieveRoutesListListener mListener;

	public TaskRetrieveRoutesList(Context context, OnRetrieveRoutesListListener listener) {
		mContext = context;
		mListener = listener;
	}

	@Override
	protected ListaItinerari doInBackground(Void... arg0) {
		return CostaReiDAO.downloadRoutesList(mContext);
	}

	@Override
	protected void onPostExecute(ListaItinerari result) {
		// With a null listener the task just runs the download; whatever downloadRoutesList
		// returned, null included, is passed on unchanged.
		if (mListener != null) {
			mListener.onRetrievedRoute(result);
		}
		super.onPostExecute(result);
	}

	/**
	 * Caches a route's picture as TaskRetrieveServicesList does for services.
	 */
	public static void saveFileIfNeeded(Context context, String fileUrl) {
		// Delegates entirely, so any change to the services task's caching applies to routes as
		// well.
		TaskRetrieveServicesList.saveFileIfNeeded(context, fileUrl);
	}

	public interface OnRetrieveRoutesListListener {
		void onRetrievedRoute(ListaItinerari itinerari);
	}

}
