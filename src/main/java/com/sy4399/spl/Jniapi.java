/*
 * Bridges the game's native layer and Android and the Ssjjsy SDK. The jni-prefixed methods post
 * SDK and UI work to the UI thread through the shared context inherited from Util. Results return
 * to native code through the native methods, which are always called from runnables posted with
 * runOnGLThread.
 */
package com.sy4399.spl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.cyreria.sy4399.GameActivity;
import com.ssjjsy.net.DialogError;
import com.ssjjsy.net.Plugin;
import com.ssjjsy.net.Ssjjsy;
import com.ssjjsy.net.SsjjsyDialogListener;
import com.ssjjsy.net.SsjjsyException;
import com.ssjjsy.net.SsjjsyPluginListener;
import com.ssjjsy.net.SsjjsyVersionUpdateListener;
import com.ssjjsy.sdk.SdkListener;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxHelper;

public class Jniapi extends Util {
	
	/**
	 * addr is handed back unchanged from jniUpdateApp, so native code can match the completion to
	 * its request.
	 */
	public native static void nativeUpdateAppComplete(long addr);
	public native static void nativeAuthorizeFailure();
	/**
	 * Receives the six login values in the order jniAuthorize reads them from the SDK bundle.
	 */
	public native static void nativeAuthorizeSuccess(String uid, String suid, String timestamp, String signStr,
			String targetServerId, String verifyToken);
	public native static void nativeSendLogToServer(String log);
	
	protected static String getServerKey()
	{
		return GameActivity.SERVER_KEY;
	}

	/**
	 * Runs on the UI thread. Mode 604 makes the file owner read-write and world-readable, and one
	 * retry is made. If the second attempt also fails, it is reported with device info, but the
	 * install intent is still sent.
	 */
	protected static void jniInstallApk(final String path) {
    	context.runOnUiThread(new Runnable() {
			public void run() {
				try {
					Runtime.getRuntime().exec(new String[] {"chmod", "604", path});
				} catch (IOException e) {
					try {
						Runtime.getRuntime().exec(new String[] {"chmod", "604", path});
					} catch (IOException e1) {
						ExceptionUtil.sendLogToServerWithBuild(e1);
					}
				}

				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri uri = Uri.fromFile(new File(path));
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				context.startActivity(intent);
				// The process ends right after the installer is started, so no game code runs
				// afterwards.
				Cocos2dxHelper.terminateProcess();
			}
    	});
    }

	protected static String jniGetDeviceInfo()
	{
		StringWriter writer = new StringWriter();
		BuildUtil.fill(writer);
		return writer.toString();
	}

	/**
	 * Every outcome that reports a result, including no new version, a failed check, an SDK
	 * exception, a network error or no SD card, resumes native code with the same addr. Cancelling
	 * either a normal or a forced update ends the process. The two loading callbacks do nothing.
	 */
	protected static void jniUpdateApp(final long addr)
	{
		context.runOnUiThread(new Runnable() {
			public void run() {
				Ssjjsy.getInstance().versionUpdate(context, new SsjjsyVersionUpdateListener(){

					public void onNotNewVersion() {
						context.runOnGLThread(new Runnable() {
							public void run() {
								nativeUpdateAppComplete(addr);
							}
						});

					}

					public void onCheckVersionFailure() {
						context.runOnGLThread(new Runnable() {
							public void run() {
								nativeUpdateAppComplete(addr);
							}
						});

					}

					public void onSsjjsyException(SsjjsyException e) {
						context.runOnGLThread(new Runnable() {
							public void run() {
								nativeUpdateAppComplete(addr);
							}
						});
					}

					public void onCancelNormalUpdate() {
						Cocos2dxHelper.terminateProcess();
					}

					// nativeUpdateAppComplete is not called here.
					public void onNormalUpdateLoading() {

					}

					public void onNetWorkError() {
						context.runOnGLThread(new Runnable() {
							public void run() {
								nativeUpdateAppComplete(addr);
							}
						});
					}
					public void onNotSDCard() {
						context.runOnGLThread(new Runnable() {
							public void run() {
								nativeUpdateAppComplete(addr);
							}
						});
					}

					public void onForceUpdateLoading() {

					}

					public void onCancelForceUpdate() {
						Cocos2dxHelper.terminateProcess();
					}
				});
			}
		});
	}

	protected static void jniRegisterNotification(final String account)
	{

	}

	protected static String jniGetResourcesPath()
	{
		return StorageUtil.getOptimalFilesDir();
	}

	protected static void jniClean()
	{
		StorageUtil.clean();
	}

	/**
	 * Returns StorageUtil's figure as is, in whatever unit StorageUtil uses.
	 */
	protected static int jniGetAvailableMemorySize()
	{
		return StorageUtil.getAvailableMemorySize();
	}

	/**
	 * The dialog's only button finishes the activity, so dismissing the assert closes the game
	 * screen.
	 */
	protected static void jniShowAssertDialog(final String title, final String message) {
		context.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);

				builder.setMessage(message);
				builder.setTitle(title);

				builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						context.finish();
					}
				});

				builder.show();
			}
		});
	}

	protected static String jniGetLanguage() {
		return Locale.getDefault().getLanguage();
	}

	protected static String jniGetCountry() {
		return Locale.getDefault().getCountry();
	}

	/**
	 * Logs the pre-login event, then opens the SDK login. Success forwards six bundle strings to
	 * native code. An exception, a cancel or an error each show a toast and call
	 * nativeAuthorizeFailure, and only the exception and error cases also send a log.
	 */
	protected static void jniAuthorize(){

		context.runOnUiThread(new Runnable() {
			public void run() {
				Ssjjsy.getInstance().activityBeforeLoginLog(context);
				Ssjjsy.getInstance().authorize(context, new SsjjsyDialogListener(){
					public void onComplete(Bundle values) {
						// The "username" value becomes the uid argument. Bundle.getString returns
						// null for an absent key, so any of these may be null.
						final String username = values.getString("username");
						final String suid = values.getString("suid");
						final String timestamp = values.getString("timestamp");
						final String signStr = values.getString("signStr");
						final String targetServerId = values.getString("targetServerId");
						final String verifyToken = values.getString("verifyToken");
						// The values are read on the UI thread and captured as finals, so the
						// GL-thread runnable can pass them on.
						context.runOnGLThread(new Runnable() {
							public void run() {
								nativeAuthorizeSuccess(username, suid, timestamp, signStr,
										targetServerId, verifyToken);
							}
						});
					}
					public void onSsjjsyException(SsjjsyException e) {
						Toast.makeText(context, "登录出现异常...", Toast.LENGTH_LONG).show();
						ExceptionUtil.sendLogToServerWithBuild(e);
						context.runOnGLThread(new Runnable() {
							public void run() {
								nativeAuthorizeFailure();
							}
						});
					}
					public void onCancel() {
						Toast.makeText(context, "您取消了登录...", Toast.LENGTH_LONG).show();
						context.runOnGLThread(new Runnable() {
							public void run() {
								nativeAuthorizeFailure();
							}
						});
					}
					public void onError(DialogError e) {
						Toast.makeText(context, "登录出现错误...", Toast.LENGTH_LONG).show();
						ExceptionUtil.sendLogToServerWithBuild(e);
						context.runOnGLThread(new Runnable() {
							public void run() {
								nativeAuthorizeFailure();
							}
						});
					}
				});
			}
		});
	}

	protected static void jniCleanLocalData(){
		context.runOnUiThread(new Runnable() {
			public void run() {
				Ssjjsy.getInstance().cleanLocalData(context);
			}
		});
	}
	
	/**
	 * The plugin is shown only after the SDK reports success to the listener. The screenshot hook
	 * returns false for every capture.
	 */
	protected static void jniOpenPlugin(){
		context.runOnUiThread(new Runnable() {
			public void run() {
				Ssjjsy.getInstance().setPluginListener(new SsjjsyPluginListener() {
					public void onSuccess() {
						Plugin.getInstance().setSdkListener(new SdkListener(){
							public boolean onScreenShot(String imagePath, int width,
														int height, int screenWidth, int screenHeight) {
								return false;
							}
						});
						
						Plugin.getInstance().show(context);
					}
				});
			}
		});
	}
	
	/**
	 * The server id is set in the same UI-thread run, just before the login-server log call.
	 */
	protected static void jniLoginServerLog(final String serverId){
		context.runOnUiThread(new Runnable() {
			public void run() {
				Ssjjsy.getInstance().setServerId(serverId);
				Ssjjsy.getInstance().loginServerLog(context);
			}
		});
	}
	
	/**
	 * money and callbackInfo go to the SDK unchanged, with their units and format as the SDK
	 * defines them.
	 */
	protected static void jniExcharge(final int money, final String callbackInfo){
		context.runOnUiThread(new Runnable() {
			public void run() {
				Ssjjsy.getInstance().excharge(context, money, callbackInfo);
			}
		});
	}
}
