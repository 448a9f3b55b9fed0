/*
 * One shared main-looper Handler, so Runnables posted to it run on the UI thread.
 */
package com.evmerix.photo.util;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadPoster {
	private static Handler handler = new Handler(Looper.getMainLooper());

	public static Handler getHandler() {
		return handler;
	}
}
