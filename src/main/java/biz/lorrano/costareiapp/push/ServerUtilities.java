/*
 * Posts the device's GCM registration id to the app server as a form-encoded request and shows
 * progress through CommonUtilities.displayMessage. Only one attempt is made. An I/O failure or a
 * reply other than 200 returns false with an error message and leaves GCMRegistrar's flag
 * untouched.
 */
package biz.lorrano.costareiapp.push;

import android.content.Context;
import android.util.Log;

import biz.lorrano.costareiapp.R;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import com.google.android.gcm.GCMRegistrar;

/**
 * Talks to the app server that sends the push notifications.
 */
public final class ServerUtilities {

	/**
	 * Registers the device's GCM id on the app server.
	 * 
	 * @return whether the app server took it.
	 */
	public static boolean register(Context context, String regId) {
		Log.i(CommonUtilities.TAG, "registering device (regId = " + regId + ")");
		CommonUtilities.displayMessage(context, context.getString(R.string.server_registering));
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(CommonUtilities.SERVER_URL + "/register").openConnection();
			// URL-encoding keeps characters such as '+' or '&' in the id from breaking the form
			// body; for example "a+b" is sent as "regId=a%2Bb".
			byte[] body = ("regId=" + URLEncoder.encode(regId, "UTF-8")).getBytes("UTF-8");
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			// Declaring the exact byte length up front lets the body stream without buffering and
			// sends a matching Content-Length.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			int status = conn.getResponseCode();
			conn.disconnect();
			// Any status other than 200, 204 included, becomes an IOException, so it takes the
			// same failure path as a network error.
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("Post failed with error code " + status);
			}
		} catch (IOException e) {
			Log.e(CommonUtilities.TAG, "Failed to register on the app server", e);
			CommonUtilities.displayMessage(context, context.getString(R.string.server_register_error, e.getMessage()));
			return false;
		}
		// Reached only after a 200 reply, so the registered-on-server flag is set only when the
		// server accepted the id.
		GCMRegistrar.setRegisteredOnServer(context, true);
		CommonUtilities.displayMessage(context, context.getString(R.string.server_registered));
		return true;
	}
}
