package biz.lorrano.costareiapp.task;

import android.content.Context;
import android.os.AsyncTask;

import biz.lorrano.costareiapp.model.CostaReiDAO;
import biz.lorrano.costareiapp.model.ListaCategoriaServizi;

public class TaskRetrieveCatServizi extends
		AsyncTask<Void, Void, ListaCategoriaServizi> {
	private Context mContext;
	private OnRetrieveCatItinerariListener mListener;

	public TaskRetrieveCatServizi(Context context,
			OnRetrieveCatItinerariListener listener) {
		mContext = context;
		mListener = listener;
	}

	@Override
	protected ListaCategoriaServizi doInBackground(Void... arg0) {
		// Runs on a worker thread, so the blocking DAO download does not stall the UI.
		ListaCategoriaServizi servizi = CostaReiDAO
				.downloadListaCategoriaServizi(mContext);
		return servizi;
	}

	@Override
	protected void onPostExecute(ListaCategoriaServizi result) {
		// Runs on the UI thread; with a null listener the result is dropped.
		if (mListener != null) {
			mListener.onRetrievedEvents(result);
		}
		super.onPostExecute(result);
	}

	/**
	 * Same name as the itinerari listener, but a separate type that receives
	 * ListaCategoriaServizi.
	 */
	public interface OnRetrieveCatItinerariListener {
		void onRetrievedEvents(ListaCategoriaServizi servizi);
	}

}
