package cn.com.belterix.clover;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.com.belterix.clover.common.SettingManager;

import java.io.IOException;
import java.util.concurrent.Callable;

import schoolserver.SchoolServer;

/**
 * Starts the server stand-in on a free loopback port, points the app's settings at it with a
 * signed-in user, and waits for background work to reach the main thread.
 */
public final class TestEnv {

	public static SchoolServer startServer(String uid) throws IOException {
		SchoolServer server = SchoolServer.start(0);
		settings().edit()
				.putString(SettingManager.KEY_BASE_URL, "http://127.0.0.1:" + server.port())
				.putString(SettingManager.KEY_USER_ID, uid)
				.putString(SettingManager.KEY_USER_NAME, server.user(uid) == null ? "" : server.user(uid).get("name").getAsString())
				.putString(SettingManager.KEY_USER_ROLE, server.user(uid) == null ? "" : server.user(uid).get("role").getAsString())
				.commit();
		return server;
	}

	public static android.content.SharedPreferences settings() {
		return AppContext.getInstance().getSharedPreferences(SettingManager.PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			if (System.currentTimeMillis() > end) fail("condition not reached in time");
			Thread.sleep(10);
		}
	}
}
