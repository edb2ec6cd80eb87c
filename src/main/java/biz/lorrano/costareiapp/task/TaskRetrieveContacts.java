/*
 * Retrieves the contact list via CostaReiDAO in doInBackground and passes it unchanged to the
 * listener on the UI thread. Each instance can be executed only once.
 */
package biz.lorrano.costareiapp.task;

import android.content.Context;
import android.os.AsyncTask;

import biz.lorrano.costareiapp.model.CostaReiDAO;
import biz.lorrano.costareiapp.model.ListaContatti;

public class TaskRetrieveContacts extends
		AsyncTask<Void, Void, ListaContatti> {

	private Context mContext;
	private OnRetrieveContactListener mListener;


	public TaskRetrieveContacts(Context context, OnRetrieveContactListener listener) {
		mContext = context;
		mListener = listener;
	}

	@Override
	protected ListaContatti doInBackground(Void... arg0) {
		return CostaReiDAO.downloadContactList(mContext);
	}

	@Override
	protected void onPostExecute(ListaContatti result) {
		// A null listener is allowed; the task then only downloads.
		if (mListener != null) {
			mListener.onRetrievedContacts(result);
		}
		super.onPostExecute(result);
	}

	public interface OnRetrieveContactListener {
		void onRetrievedContacts(ListaContatti contatti);
	}

}
