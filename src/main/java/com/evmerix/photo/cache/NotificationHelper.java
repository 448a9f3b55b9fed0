/*
 * Wraps the system notification service obtained from the given context, so that all of this app's
 * notifications can be cancelled in one call.
 */
package com.evmerix.photo.cache;

import android.app.NotificationManager;
import android.content.Context;

import com.evmerix.photo.R;

/**
 * 通知消息管理类
 */
public final class NotificationHelper {
	public static int notificationId = 1;
	private NotificationManager notificationManager = null;
	private Context context = null;
	private int iconResId = R.drawable.ic_launcher;

	public NotificationHelper(Context context) {
		this.context = context;

		// The manager is looked up only when a context is given; otherwise it stays null.
		if (notificationManager == null && this.context != null) {
			notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
	}

	public final void cancelAllNotifications() {
		notificationManager.cancelAll();
	}
}
