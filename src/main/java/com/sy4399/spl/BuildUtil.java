/*
 * Appends a plain-text device report to a writer, one "label: value" line each for the model, SDK
 * level, release, network name from NetworkUtil, and the app's version code and name.
 */
package com.sy4399.spl;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.StringWriter;

public class BuildUtil extends Util {
	public static void fill(StringWriter writer)
	{
		PackageInfo info = null;

		try {
			info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		writer.append("mobie: " + android.os.Build.MODEL + "\n");

		writer.append("sdk version: " + android.os.Build.VERSION.SDK + "\n");

		writer.append("sdk release: " + android.os.Build.VERSION.RELEASE + "\n");

		writer.append("network: " + NetworkUtil.getAvailableNetworkName() + "\n");

		// If the package lookup failed, info stays null and the two version lines are left out,
		// but the first four lines are still written.
		if (info != null) {
			writer.append("version code: " + info.versionCode + "\n");
			writer.append("version Name: " + info.versionName + "\n");
		}
	}
}
