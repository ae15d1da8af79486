/*
 * Stand-in for the game platform's SDK (sign-in, billing and statistics service; not rebuilt here).
 * Events are logged with the tag "Ssjjsy" instead of reaching a statistics server; login is a
 * local dialog; there is no update server; the billing stand-in answers every order unpaid.
 */
package com.ssjjsy.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Ssjjsy {
	private static final String TAG = "Ssjjsy";
	private static final String ACCOUNT = "account";
	private static Ssjjsy instance;

	private final String clientId;
	private final String clientKey;
	private String serverId = "";

	private Ssjjsy(String clientId, String clientKey) {
		this.clientId = clientId;
		this.clientKey = clientKey;
	}

	public static void init(Context context, String clientId, String clientKey) {
		instance = new Ssjjsy(clientId, clientKey);
	}

	public static Ssjjsy getInstance() {
		return instance;
	}

	public void activityOpenLog(Activity activity) {
		Log.i(TAG, "activityOpenLog clientId=" + clientId);
	}

	public void activityBeforeLoginLog(Activity activity) {
		Log.i(TAG, "activityBeforeLoginLog clientId=" + clientId);
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void loginServerLog(Activity activity) {
		Log.i(TAG, "loginServerLog clientId=" + clientId + " serverId=" + serverId);
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	public void authorize(final Activity activity, final SsjjsyDialogListener listener) {
		final EditText account = new EditText(activity);
		account.setText(preferences(activity).getString(ACCOUNT, ""));
		new AlertDialog.Builder(activity).setTitle("登录").setView(account).setCancelable(false)
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String username = account.getText().toString().trim();
						if (username.length() == 0) {
							listener.onError(new DialogError("empty account"));
							return;
						}
						String suid = String.valueOf(username.hashCode() & 0x7fffffffL);
						String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
						String signStr = md5(username + suid + timestamp + clientKey);
						Bundle values = new Bundle();
						values.putString("username", username);
						values.putString("suid", suid);
						values.putString("timestamp", timestamp);
						values.putString("signStr", signStr);
						values.putString("targetServerId", serverId);
						values.putString("verifyToken", md5(signStr + serverId + clientKey));
						preferences(activity).edit().putString(ACCOUNT, username).commit();
						listener.onComplete(values);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onCancel();
					}
				}).show();
	}

	public void cleanLocalData(Context context) {
		preferences(context).edit().remove(ACCOUNT).commit();
	}

	public void versionUpdate(Activity activity, SsjjsyVersionUpdateListener listener) {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			listener.onNotNewVersion();
		} else {
			listener.onNetWorkError();
		}
	}

	public void setPluginListener(SsjjsyPluginListener listener) {
		listener.onSuccess();
	}

	public void excharge(Activity activity, int money, String callbackInfo) {
		Toast.makeText(activity, "支付未完成", Toast.LENGTH_LONG).show();
		Log.i(TAG, "excharge unpaid money=" + money + " callbackInfo=" + callbackInfo);
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
