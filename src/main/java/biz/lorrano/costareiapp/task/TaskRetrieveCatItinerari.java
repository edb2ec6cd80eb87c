/*
 * Downloads the itinerary category list off the UI thread through CostaReiDAO, then hands the
 * result to an optional listener on the UI thread. Create a new instance for each run, since an
 * AsyncTask executes only once.
 */
package biz.lorrano.costareiapp.task;

import android.content.Context;
import android.os.AsyncTask;

import biz.lorrano.costareiapp.model.CostaReiDAO;
import biz.lorrano.costareiapp.model.ListaCategoriaItinerari;

public class TaskRetrieveCatItinerari extends
		AsyncTask<Void, Void, ListaCategoriaItinerari> {

	private Context mContext;
	private OnRetrieveCatItinerariListener mListener;

	public TaskRetrieveCatItinerari(Context context,
			OnRetrieveCatItinerariListener listener) {
		mContext = context;
		mListener = listener;
	}

	@Override
	protected ListaCategoriaItinerari doInBackground(Void... arg0) {
		return CostaReiDAO.downloadListaCategoriaItinerari(mContext);
	}

	@Override
	protected void onPostExecute(ListaCategoriaItinerari result) {
		// The listener gets the DAO's result unchanged; with a null listener the downloaded list
		// is dropped.
		if (mListener != null) {
			mListener.onRetrievedCategories(result);
		}
		super.onPostExecute(result);
	}

	public interface OnRetrieveCatItinerariListener {
		void onRetrievedCategories(ListaCategoriaItinerari itinerari);
	}

}
