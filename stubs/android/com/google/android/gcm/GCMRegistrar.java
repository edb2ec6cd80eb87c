/*
 * Unlike Google's library, where checkDevice and checkManifest throw on an unfit device or
 * manifest and register sends a request, here both checks never throw and register only logs.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Stand-in for Google's GCM client library, which no registry serves and whose push service
 * can't be reached here: only the members that the app calls. The registration id and the
 * "registered on the app server" flag live in SharedPreferences "gcm" (keys "regId" and
 * "onServer"), so a run can play the push service by storing an id there.
 */
public final class GCMRegistrar {

	private static final String TAG = "GCMRegistrar";
	private static final String PREFERENCES = "gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/** Nothing to check here: the stand-in has no device requirements. */
	public static void checkDevice(Context context) {
	}

	/** Nothing to check here: the stand-in needs no receiver or service in the manifest. */
	public static void checkManifest(Context context) {
	}

	/** The stored registration id, or "". */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(PROPERTY_REG_ID, "");
	}

	/** Asks the push service for an id; none answers here, so no id arrives. */
	public static void register(Context context, String... senderIds) {
		Log.d(TAG, "registration asked for senders " + java.util.Arrays.toString(senderIds) + "; no push service answers here");
	}

	/** Forgets the registration id. */
	public static void unregister(Context context) {
		prefs(context).edit().remove(PROPERTY_REG_ID).commit();
	}

	public static boolean isRegisteredOnServer(Context context) {
		return prefs(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
