/*
 * Fetches the service category list through CostaReiDAO on a background thread and delivers it
 * from onPostExecute, which runs on the UI thread, so the listener can update views directly.
 */
package biz.lorrano.costareiapp.task;

import android.content.Context;
import android.os.AsyncTask;

import biz.lorrano.costareiapp.model.CostaReiDAO;
import biz.lorrano.costareiapp.model.ListaCategoriaServizi;

public class TaskRetrieveCatServizi extends
		AsyncTask<Void, Void, ListaCategoriaServizi> {
	private Context mContext;
	private OnRetrieveCatServiziListener mListener;

	public TaskRetrieveCatServizi(Context context,
			OnRetrieveCatServiziListener listener) {
		mContext = context;
		mListener = listener;
	}

	@Override
	protected ListaCategoriaServizi doInBackground(Void... arg0) {
		return CostaReiDAO.downloadListaCategoriaServizi(mContext);
	}

	@Override
	protected void onPostExecute(ListaCategoriaServizi result) {
		// Without a listener the downloaded result is discarded.
		if (mListener != null) {
			mListener.onRetrievedCategories(result);
		}
		super.onPostExecute(result);
	}

	public interface OnRetrieveCatServiziListener {
		void onRetrievedCategories(ListaCategoriaServizi servizi);
	}

}
