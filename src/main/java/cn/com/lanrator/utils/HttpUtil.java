/*
 * Reports whether the device has an active network that is currently connected, as seen by
 * ConnectivityManager.
 */
package cn.com.lanrator.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class HttpUtil
{
	// 当前是否有可用的网络连接
	public static boolean hasNetwork(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which counts as offline
		// here.
		return info != null && info.isConnected();
	}
}
