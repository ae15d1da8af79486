/*
 * Stand-in for the game platform's SDK (sign-in, billing and statistics service; not rebuilt here).
 * The plugin's panel is a plain dialog standing for the community panel.
 */
package com.ssjjsy.net;

import android.app.Activity;
import android.app.AlertDialog;

import com.ssjjsy.sdk.SdkListener;

public class Plugin {
	private static final Plugin instance = new Plugin();
	private SdkListener sdkListener;

	public static Plugin getInstance() {
		return instance;
	}

	public void setSdkListener(SdkListener listener) {
		sdkListener = listener;
	}

	public void show(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("社区").setMessage("Plugin panel")
				.setPositiveButton("关闭", null).show();
	}
}
