package biz.lorrano.costareiapp.push;

import android.content.Context;
import android.content.Intent;

/**
 * Helper class used by the push notification service.
 */
public final class CommonUtilities {

	/**
	 * URL of the push notification server.
	 */
	public static final String SERVER_URL = "http://cloud.example:8080/SendPushNotificationCostaRei";

	/**
	 * Google API project id registered to use GCM.
	 */
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	
	/**
	 * Tag used on log messages.
	 */
	public static final String TAG = CommonUtilities.class.getSimpleName();

	/**
	 * Intent used to display a message in the screen.
	 */
	public static final String DISPLAY_MESSAGE_ACTION = "biz.lorrano.OasiEvents.DISPLAY_MESSAGE";

	/**
	 * Intent's extra that contains the message to be displayed.
	 */
	public static final String EXTRA_MESSAGE = "message";

	/**
	 * Notifies UI to display a message.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	static void displayMessage(Context context, String message) {
		// Receivers must register for this exact action string to get the message.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		// The call returns at once; registered receivers run later and get the text under
		// EXTRA_MESSAGE.
		context.sendBroadcast(intent);
	}
}
