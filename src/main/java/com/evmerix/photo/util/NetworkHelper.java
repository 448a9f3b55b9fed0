package com.evmerix.photo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.evmerix.photo.R;

@SuppressWarnings("deprecation")
public final class NetworkHelper {

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Tells the user when there is no network.
	 */
	public static void checkNetwork(Context context) {
		if (!isNetworkAvailable(context)) {
			Toast.makeText(context, R.string.toast_network_unavailable, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Called when a network came up while the app is in front: warns when it is not Wi-Fi, since
	 * pictures then use mobile data.
	 */
	public static void handleNetworkChange(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info != null && info.getType() != ConnectivityManager.TYPE_WIFI) {
			Toast.makeText(context, "当前为非WiFi网络，浏览图片将消耗流量", Toast.LENGTH_SHORT).show();
		}
	}
}
