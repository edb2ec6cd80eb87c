package biz.lorrano.costareiapp.task;

import android.content.Context;
import android.os.AsyncTask;

import biz.lorrano.costareiapp.model.CostaReiDAO;
import biz.lorrano.costareiapp.model.ListaHomeEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class TaskRetrieveHomeEvent extends
		AsyncTask<Void, Void, ListaHomeEvent> {

	private Context mContext;
	private OnRetrieveHomeEventListener mListener;
	private ListaHomeEvent mListaEventi;

	public TaskRetrieveHomeEvent(Context context, OnRetrieveHomeEventListener listener) {
		mContext = context;
		mListener = listener;
	}

	@Override
	protected ListaHomeEvent doInBackground(Void... arg0) {
		return CostaReiDAO.downloadHomeEventList(mContext);
	}

	@Override
	protected void onPostExecute(ListaHomeEvent result) {
		// The result is kept on the task as well as handed to the listener on the UI thread.
		mListaEventi = result;
		if (mListener != null) {
			mListener.onRetrievedEvent(mListaEventi);
		}
		super.onPostExecute(result);
	}

	/**
	 * Caches the file in the app's private files directory, named after the URL text past the last
	 * slash. An existing file is never downloaded again.
	 */
	public static void saveFileIfNeeded(Context context, String fileUrl) {
		// For "a/b/c.jpg" the name is "c.jpg"; with no slash lastIndexOf gives -1 and the whole
		// URL is used.
		int lastIndex = fileUrl.lastIndexOf("/");
		String nameFile = fileUrl.substring(lastIndex + 1);

		File path = new File(context.getFilesDir(), nameFile);
		URL url = null;
		// Only existence is checked; a failed download leaves no file behind.
		if (!path.exists()) {
			try {
				url = new URL(fileUrl);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				url = null;
			}

			// A malformed URL leaves url null, and nothing is downloaded or thrown.
			if (url != null) {
				HttpURLConnection urlConnection = null;
				FileOutputStream fos = null;
				InputStream inputStream = null;

				try {
					urlConnection = (HttpURLConnection) url.openConnection();
					// An error status throws here, before the file is created.
					inputStream = urlConnection.getInputStream();

					fos = new FileOutputStream(path);

					byte[] buffer = new byte[1024];
					int bufferLength = 0; // used to store a temporary size of
											// the buffer

					while ((bufferLength = inputStream.read(buffer)) > 0) {
						// add the data in the buffer to the file output stream
						fos.write(buffer, 0, bufferLength);
					}

					fos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					// A read cut short leaves no truncated file, so the next call downloads again.
					path.delete();
				} finally {
					try {
						if (fos != null)
							fos.close();
						if (inputStream != null)
							inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (urlConnection != null)
						urlConnection.disconnect();
				}
			}
		}
	}

	public interface OnRetrieveHomeEventListener {
		void onRetrievedEvent(ListaHomeEvent eventi);
	}

}
