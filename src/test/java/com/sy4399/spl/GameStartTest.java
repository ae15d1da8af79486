/*
 * Checks what launching the game sets up: the application class, keep-screen-on, the shared
 * context and the SDK instance. It also checks several native-facing Jniapi calls: installing an
 * APK, the assert dialog and the locale queries. Each test starts from the activity that
 * GameTestBase launches. Calls back into the native game are observed as messages under the "game"
 * log tag.
 */
package com.sy4399.spl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyreria.sy4399.GameApplication;
import com.ssjjsy.net.Ssjjsy;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

public class GameStartTest extends GameTestBase {

	@Test
	public void startLoadsTheGameAndInitialisesTheSdk() {
		assertTrue(activity.getApplication() instanceof GameApplication);
		int flags = activity.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(activity, Util.context);
		assertTrue(Ssjjsy.getInstance() != null);
		assertTrue(logged("Ssjjsy").contains("activityOpenLog clientId=YOUR_CLIENT_ID"));
		// Calling the native callback directly shows that, here, it only records its own name
		// under the "game" tag.
		Jniapi.nativeAuthorizeFailure();
		assertTrue(logged("game").contains("nativeAuthorizeFailure()"));
	}

	@Test
	public void installApkStartsThePackageViewerAndEnds() throws Exception {
		File apk = new File(activity.getCacheDir(), "update.apk");
		apk.createNewFile();
		// The file starts unreadable to others, so the later check proves that jniInstallApk
		// grants read access before handing the file over.
		apk.setReadable(false, false);

		Jniapi.jniInstallApk(apk.getPath());

		// The permission change may happen off the calling thread. The loop polls up to 50 times,
		// 100 ms apart (about 5 s), before the assertion.
		for (int i = 0; i < 50 && !Files.getPosixFilePermissions(apk.toPath())
				.contains(PosixFilePermission.OTHERS_READ); i++) {
			Thread.sleep(100);
		}
		assertTrue(Files.getPosixFilePermissions(apk.toPath()).contains(PosixFilePermission.OTHERS_READ));
		// Others may read the package but must not be able to write to it.
		assertFalse(Files.getPosixFilePermissions(apk.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(apk), intent.getData());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		// Starting the installer is expected to end the game's own process as well.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void assertDialogShowsAndItsButtonClosesTheGame() {
		Jniapi.jniShowAssertDialog("断言", "texture missing");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("断言", shadowOf(dialog).getTitle().toString());
		assertEquals("texture missing", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertEquals("我知道了", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button's work is posted to the main looper, so idle() must drain it before
		// isFinishing can be true.
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void languageAndCountryFollowTheDefaultLocale() {
		Locale saved = Locale.getDefault();
		try {
			Locale.setDefault(new Locale("zh", "TW"));
			assertEquals("zh", Jniapi.jniGetLanguage());
			assertEquals("TW", Jniapi.jniGetCountry());
		} finally {
			// Restoring the saved default keeps the zh_TW locale from leaking into later tests.
			Locale.setDefault(saved);
		}
	}
}
