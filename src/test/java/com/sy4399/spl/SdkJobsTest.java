/*
 * Drives the SDK-facing Jniapi calls and checks two things: what reaches the game under the "game"
 * log tag, and what the SDK records under "Ssjjsy". The calls covered are login, cancel,
 * empty-account error, clearing the saved account, the update check, the plugin panel, the server
 * log and payment. The helpers open the login dialog and press one of its buttons. They then drain
 * the main looper, because the dialog's results are posted there.
 */
package com.sy4399.spl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.EditText;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class SdkJobsTest extends GameTestBase {

	/** Opens the login dialog as the native game does; returns its account field. */
	private AlertDialog openLogin() {
		Jniapi.jniAuthorize();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static EditText account(AlertDialog dialog) {
		// The dialog's custom view is the account EditText that the login dialog installs with
		// setView.
		return (EditText) shadowOf(dialog).getView();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling after the click runs whatever the click posted, including the callbacks to the
		// game.
		idle();
	}

	@Test
	public void loginHandsTheAccountToTheGame() {
		// The server id is set before login so that it appears as the fifth argument and goes into
		// the verify token.
		Jniapi.jniLoginServerLog("s7");
		AlertDialog dialog = openLogin();
		assertTrue(logged("Ssjjsy").contains("activityBeforeLoginLog clientId=YOUR_CLIENT_ID"));
		account(dialog).setText("player1");
		// This is taken in whole seconds, like the login timestamp, and before the press, so
		// args[2] must be at least this value.
		long before = System.currentTimeMillis() / 1000;
		press(dialog, DialogInterface.BUTTON_POSITIVE);

		List<String> game = logged("game");
		assertEquals(1, game.size());
		// Unwraps the single logged call into its comma-separated arguments. Their order is
		// account, numeric uid, timestamp, first 32-hex digest, server id and second digest.
		String[] args = game.get(0).replaceAll("^nativeAuthorizeSuccess\\((.*)\\)$", "$1").split(", ");
		assertEquals(6, args.length);
		assertEquals("player1", args[0]);
		assertTrue(args[1].matches("\\d+"));
		assertTrue(Long.parseLong(args[2]) >= before);
		assertTrue(args[3].matches("[0-9a-f]{32}"));
		assertEquals("s7", args[4]);
		assertTrue(args[5].matches("[0-9a-f]{32}"));
	}

	@Test
	public void cancelledLoginTellsTheGameItFailed() {
		press(openLogin(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("您取消了登录...", ShadowToast.getTextOfLatestToast());
		assertEquals("[nativeAuthorizeFailure()]", logged("game").toString());
	}

	@Test
	public void loginWithoutAccountReportsTheErrorAndFails() {
		// An empty account makes the SDK report a DialogError. The game first gets a server log
		// that starts with the device info, then the failure callback.
		press(openLogin(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("登录出现错误...", ShadowToast.getTextOfLatestToast());
		List<String> game = logged("game");
		assertEquals(2, game.size());
		assertTrue(game.get(0).startsWith("nativeSendLogToServer(mobie: "));
		assertTrue(game.get(0).contains("com.ssjjsy.net.DialogError"));
		assertEquals("nativeAuthorizeFailure()", game.get(1));
	}

	@Test
	public void cleanLocalDataForgetsTheSavedAccount() {
		AlertDialog dialog = openLogin();
		account(dialog).setText("player1");
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		// A successful login saves the account, which prefills the next login dialog.
		assertEquals("player1", account(openLogin()).getText().toString());

		Jniapi.jniCleanLocalData();
		// After jniCleanLocalData the next dialog opens with an empty account field.
		assertEquals("", account(openLogin()).getText().toString());
	}

	@Test
	public void updateCheckCompletesWithAndWithoutNetwork() {
		// The id passed in is echoed back in nativeUpdateAppComplete, so the two completions can
		// be told apart.
		Jniapi.jniUpdateApp(42L);
		idle();
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the update check takes its network-error branch, yet the game
		// must still hear that the check completed.
		shadowOf(manager).setActiveNetworkInfo(null);
		Jniapi.jniUpdateApp(43L);
		idle();
		assertEquals("[nativeUpdateAppComplete(42), nativeUpdateAppComplete(43)]", logged("game").toString());
		// Neither outcome of the update check ends the process, unlike jniInstallApk.
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void openPluginShowsThePanel() {
		Jniapi.jniOpenPlugin();
		AlertDialog panel = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(panel.isShowing());
		assertEquals("社区", shadowOf(panel).getTitle().toString());
	}

	@Test
	public void loginServerLogReportsTheServerId() {
		Jniapi.jniLoginServerLog("1001");
		assertTrue(logged("Ssjjsy").contains("loginServerLog clientId=YOUR_CLIENT_ID serverId=1001"));
	}

	@Test
	public void exchargeIsAnsweredUnpaid() {
		Jniapi.jniExcharge(600, "order-1");
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertTrue(logged("Ssjjsy").contains("excharge unpaid money=600 callbackInfo=order-1"));
	}
}
