package cn.com.belterix.clover;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.com.belterix.clover.common.SettingManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import schoolserver.SchoolServer;

/**
 * Starts the server stand-in on a free loopback port, points the app's settings at it with a
 * signed-in user, and waits for background work to reach the main thread.
 */
public final class TestEnv {

	public static SchoolServer startServer(String uid) throws IOException {
		// Port 0 lets the system choose a free port, and server.port() reports the port chosen.
		SchoolServer server = SchoolServer.start(0);
		// commit writes synchronously, so the values are in place before any screen reads them.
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

	/**
	 * Hands a screen of these view types, held by nothing but the presenters, to the requests; lets
	 * the requests end and the screen be collected, and then delivers their results.
	 */
	public static void deliverToAClosedScreen(Consumer<Object> requests, Class<?>... views) throws Exception {
		ExecutorService background = Executors.newSingleThreadExecutor();
		// AsyncTasks then run on this single thread, which can be shut down and awaited below.
		ShadowPausedAsyncTask.overrideExecutor(background);
		Object[] screen = {Proxy.newProxyInstance(TestEnv.class.getClassLoader(), views, (proxy, method, args) -> null)};
		WeakReference<Object> closed = new WeakReference<>(screen[0]);
		requests.accept(screen[0]);
		// Drops the only reference held here, so the screen can be collected only if nothing else
		// holds it strongly.
		screen[0] = null;
		background.shutdown();
		background.awaitTermination(10, TimeUnit.SECONDS);
		// System.gc is only a request, so it is tried up to 50 times.
		for (int i = 0; i < 50 && closed.get() != null; i++) System.gc();
		assertNull(closed.get());
		// The main looper runs only after collection, so the posted results reach a screen that is
		// already gone.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			// The deadline is checked after the condition, so one more try always runs after time
			// is up.
			if (System.currentTimeMillis() > end) fail("condition not reached in time");
			Thread.sleep(10);
		}
	}
}
