package com.evmerix.photo.util;

import android.content.Context;

/**
 * Strings kept in the "key_evmerix" preferences, the file SettingActivity empties on clear-cache.
 */
public final class PreferenceUtil {
	private static final String NAME = "key_evmerix";

	/**
	 * Returns null for a key never stored.
	 */
	public static String getString(Context context, String key) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
	}

	/**
	 * A null value removes the key.
	 */
	public static void putString(Context context, String key, String value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
