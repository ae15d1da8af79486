/*
 * Names the active network's type, such as "WIFI", or returns "none" when no network is active or
 * the active one is not connected.
 */
package com.sy4399.spl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil extends Util {
	public static String getAvailableNetworkName()
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return info.getTypeName();
		}
		return "none";
	}
}
