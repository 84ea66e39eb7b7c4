/*
 * Every call fetches the default SharedPreferences again, so callers pass only a Context and a key
 * and hold no preferences object.
 */
package net.galnoren.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default SharedPreferences. An absent string reads null, an absent
 * flag false.
 */
public final class PreferenceUtils {

	private static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static String getString(Context context, String key) {
		return getPreferences(context).getString(key, null);
	}

	public static void putString(Context context, String key, String value) {
		// apply updates memory at once and writes to disk in the background, so a get straight
		// after sees the new value, but the write is not confirmed to the caller.
		getPreferences(context).edit().putString(key, value).apply();
	}

	public static boolean getBoolean(Context context, String key) {
		return getPreferences(context).getBoolean(key, false);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).apply();
	}
}
