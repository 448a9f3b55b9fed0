/*
 * Reacts to connectivity broadcasts: when a network is available it schedules one account refresh
 * 15 seconds later and, if this app's activity is on top of the task stack, runs the
 * network-change handling at once.
 */
package com.evmerix.photo.receiver;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.TextUtils;

import com.evmerix.photo.util.AccountHelper;
import com.evmerix.photo.util.NetworkHelper;

import java.util.List;

@SuppressWarnings("deprecation")
public class NetChangeReceiver extends BroadcastReceiver {

	private Handler handler = new Handler();
	Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Kept in a field because refreshTask runs later on the handler and reads this context.
		this.context = context;
		if (TextUtils.equals(intent.getAction(),
				ConnectivityManager.CONNECTIVITY_ACTION)) {
			boolean networkAvailable = NetworkHelper
					.isNetworkAvailable(context);
			if (networkAvailable) {
				// Cancelling first restarts the 15-second timer, so several broadcasts in quick
				// succession end in a single refresh.
				handler.removeCallbacks(refreshTask);
				handler.postDelayed(refreshTask, 15 * 1000);
				ActivityManager am = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
				boolean isAppRunning = false;
				// Only the top task is asked for; the app counts as running only when that task's
				// top activity belongs to this package.
				List<RunningTaskInfo> list = am.getRunningTasks(1);
				if (list.size() > 0) {
					ComponentName cn = list.get(0).topActivity;
					String currentPackageName = cn.getPackageName();
					if (context.getPackageName().equals(currentPackageName)) {
						isAppRunning = true;
					}
				}

				if (isAppRunning) {
					NetworkHelper.handleNetworkChange(context);
				}
			}
		}
	}

	private Runnable refreshTask = new Runnable() {
		public final void run() {
			if (AccountHelper.isLoggedIn(context)) {
				AccountHelper.getAccount(context);
			}
		}
	};
}
