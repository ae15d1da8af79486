/*
 * Tests how jniGetResourcesPath chooses the game's data folder, either internal files or the app
 * folder on a mounted card, and how it remembers that choice. The choice is kept under "filesDir"
 * in StorageUtil's preferences. jniClean clears it, and the base setup runs jniClean before each
 * test. Other tests cover the device-info text, the free megabytes of the chosen folder, the
 * FileUtil round trip and error reports sent to the server log.
 */
package com.sy4399.spl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

public class StorageJobsTest extends GameTestBase {

	private String internalDir() {
		// The trailing separator matches the form in which the chosen path is returned.
		return activity.getFilesDir().getAbsolutePath() + File.separator;
	}

	/** Mounts the default external folder with the given free blocks (4096 bytes each). */
	private String mountSdcard(int freeBlocks) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File card = Environment.getExternalStorageDirectory();
		card.mkdirs();
		ShadowStatFs.registerStats(card, freeBlocks, freeBlocks, freeBlocks);
		// This is the card folder, named after the package, that a card choice points to.
		return card.getAbsolutePath() + "/Android/data/com.cyreria.sy4399/";
	}

	@Test
	public void deviceInfoListsBuildNetworkAndVersion() {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// Sets the name that getTypeName returns, which the device info prints as the network.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(manager).setActiveNetworkInfo(wifi);

		assertEquals("mobie: " + Build.MODEL + "\nsdk version: 35\nsdk release: " + Build.VERSION.RELEASE
				+ "\nnetwork: WIFI\nversion code: 1\nversion Name: 1.0\n", Jniapi.jniGetDeviceInfo());

		// Both a disconnected network and no network at all give "none", matching NetworkUtil's
		// two checks.
		shadowOf(wifi).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		assertTrue(Jniapi.jniGetDeviceInfo().contains("network: none\n"));
		shadowOf(manager).setActiveNetworkInfo(null);
		assertTrue(Jniapi.jniGetDeviceInfo().contains("network: none\n"));
	}

	@Test
	public void resourcesPathChoosesInternalStorageAndSavesIt() {
		String path = Jniapi.jniGetResourcesPath();
		assertEquals(internalDir(), path);
		assertTrue(new File(path).isDirectory());
		assertEquals(path, StorageUtil.getPreferences().getString("filesDir", null));
	}

	@Test
	public void resourcesPathReusesTheSavedChoice() {
		StorageUtil.getPreferences().edit().putString("filesDir", "/saved/game/").commit();
		assertEquals("/saved/game/", Jniapi.jniGetResourcesPath());
		mountSdcard(100000);
		// A saved choice wins even after a card with far more room is mounted.
		assertEquals("/saved/game/", Jniapi.jniGetResourcesPath());
	}

	@Test
	public void resourcesPathPrefersAWorkingSdcardWithMoreRoom() {
		// Internal storage gets 1000 free blocks against the card's 100000, so the card has more
		// room and is chosen.
		ShadowStatFs.registerStats(activity.getFilesDir(), 1000, 1000, 1000);
		String card = mountSdcard(100000);
		assertEquals(card, Jniapi.jniGetResourcesPath());
		assertTrue(new File(card).isDirectory());
		// The probe file used to test the card must not be left behind.
		assertFalse(new File(card, "test.txt").exists());
	}

	@Test
	public void resourcesPathSkipsAnSdcardThatFailsTheTestFile() {
		String card = mountSdcard(100000);
		new File(card, "test.txt").mkdirs(); // the test file cannot be written
		assertEquals(internalDir(), Jniapi.jniGetResourcesPath());
		// The failed probe is reported to the server log, and the report names the card path.
		assertTrue(logged("game").get(0).startsWith("nativeSendLogToServer("));
		assertTrue(logged("game").get(0).contains("path: " + card));
	}

	@Test
	public void cleanForgetsTheChoiceAndTheNextCallChoosesAgain() {
		assertEquals(internalDir(), Jniapi.jniGetResourcesPath());
		Jniapi.jniClean();
		assertNull(StorageUtil.getPreferences().getString("filesDir", null));
		String card = mountSdcard(100000);
		// Once the choice is cleared, the next call chooses again and now picks the mounted card.
		assertEquals(card, Jniapi.jniGetResourcesPath());
	}

	@Test
	public void availableMemoryIsZeroBeforeAChoiceThenTheChosenFoldersFreeMegabytes() {
		ShadowStatFs.registerStats(activity.getFilesDir(), 5000, 5000, 5000);
		// Before any folder is chosen there is nothing to measure, so the result is 0.
		assertEquals(0, Jniapi.jniGetAvailableMemorySize());
		Jniapi.jniGetResourcesPath();
		// 5000 blocks of 4096 bytes make 20,480,000 bytes. Divided by 1,048,576 that is about
		// 19.5, truncated to 19 MB.
		assertEquals(19, Jniapi.jniGetAvailableMemorySize());
	}

	@Test
	public void fileUtilReplacesAndReadsUtf8TextExactly() throws Exception {
		File file = new File(activity.getCacheDir(), "text.txt");
		// Writing a longer text first proves that the second write truncates rather than leaving a
		// tail of old bytes.
		FileUtil.writeFile("a much longer first content\n", file);
		// Mixing ASCII with Chinese checks that multibyte characters survive the round trip.
		String text = "This a test!这是一个测试！";
		FileUtil.writeFile(text, file);
		assertEquals(text, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		assertEquals(text, FileUtil.readFile(file));
	}

	@Test
	public void errorReportHoldsDeviceInfoAndStackTraceAndReachesTheServerLog() {
		Exception error = new IllegalStateException("broken asset");
		String message = ExceptionUtil.getMessageWithBuild(error);
		// The report begins with the device-info block, followed by the exception and its stack
		// trace.
		assertTrue(message.startsWith(Jniapi.jniGetDeviceInfo()));
		assertTrue(message.contains("java.lang.IllegalStateException: broken asset"));
		assertTrue(message.contains("at " + StorageJobsTest.class.getName()));

		ExceptionUtil.sendLogToServerWithBuild(error);
		// sendLogToServerWithBuild hands exactly that message to the native server log.
		assertEquals("nativeSendLogToServer(" + message + ")", logged("game").get(0));
	}
}
