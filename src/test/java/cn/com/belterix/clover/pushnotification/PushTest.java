/*
 * Drives PushUtils and the two vendor receivers under Robolectric, choosing the vendor by faking
 * Build.BRAND. After registration it checks what is left in the Mi push preferences, in the static
 * PushUtils fields and in the device token. setUp clears the static reg id and Huawei token before
 * each test, because static fields would otherwise carry over between tests. The notification
 * tests send broadcasts to the app package and idle the main looper so the receivers run, then
 * inspect the next started activity.
 */
package cn.com.belterix.clover.pushnotification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.TestEnv;
import cn.com.belterix.onlinedisk.ui.activity.OnlinediskIndexActivity;

import com.huawei.android.pushagent.PushReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private AppContext app;

	@Before
	public void setUp() {
		app = AppContext.getInstance();
		// Idling once lets any work the application posted during startup run before the test sets
		// its own state.
		shadowOf(Looper.getMainLooper()).idle();
		PushUtils.PUSH_REG_ID = "";
		PushUtils.HUAWEI_TOKEN = null;
	}

	private SharedPreferences miPrefs() {
		return app.getSharedPreferences(MiPushClient.PREFS_NAME, Context.MODE_PRIVATE);
	}

	@Test
	public void xiaomiRegistersWithTheBuildsCredentialsAndKeepsTheRegId() {
		ShadowBuild.setBrand("Xiaomi");
		PushUtils.registPush();
		// Registration results arrive through the main looper, so it is idled before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PushUtils.MI, PushUtils.CUR_PUSH_TYPE);
		assertEquals("YOUR_MI_APP_ID_NORMAL", miPrefs().getString("app_id", null));
		assertEquals("YOUR_MI_APP_KEY_NORMAL", miPrefs().getString("app_key", null));
		assertEquals(MiPushClient.getRegId(app), PushUtils.PUSH_REG_ID);
		// The device token joins the vendor prefix, "normal" and the reg id with underscores.
		assertEquals("xiaomi_normal_" + PushUtils.PUSH_REG_ID, PushUtils.getDeviceToken());

		PushUtils.unregistPush(PushUtils.MI);
		assertNull(MiPushClient.getRegId(app));
	}

	@Test
	public void xiaomiRegistersOnlyInTheMainProcess() {
		// The only process reported is a ":push" process with this pid, so the current process is
		// not taken as the main one and registration is expected to do nothing.
		ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
		other.processName = app.getPackageName() + ":push";
		other.pid = android.os.Process.myPid();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(other));
		// The prefs are cleared first so that an app_id left over from an earlier registration
		// cannot satisfy the null check.
		miPrefs().edit().clear().commit();
		ShadowBuild.setBrand("Xiaomi");
		PushUtils.registPush();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(miPrefs().getString("app_id", null));
		assertEquals("", PushUtils.PUSH_REG_ID);
	}

	@Test
	public void huaweiTokenMakesTheImeiTheRegIdAndCanBeDeregistered() {
		ShadowBuild.setBrand("HUAWEI");
		PushUtils.registPush();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PushUtils.HUAWEI, PushUtils.CUR_PUSH_TYPE);
		// For Huawei, the IMEI rather than the token is expected as the reg id.
		assertEquals(DeviceUtils.getIMEI(app), PushUtils.PUSH_REG_ID);
		assertEquals("huawei_normal_" + DeviceUtils.getIMEI(app), PushUtils.getDeviceToken());

		PushUtils.unregistPush(PushUtils.HUAWEI);
		// Deregistering is expected to remove the token stored in the huawei_push preferences.
		assertNull(app.getSharedPreferences("huawei_push", Context.MODE_PRIVATE).getString("token", null));
	}

	@Test
	public void regIdFallsBackToTheActiveVendor() {
		miPrefs().edit().putString("reg_id", "mi-id").commit();
		// getRegId uses the cached PUSH_REG_ID once it is non-empty. While it is empty, as setUp
		// left it, getRegId reads the active vendor's own id: reg_id from the Mi prefs, or the
		// IMEI for Huawei.
		PushUtils.CUR_PUSH_TYPE = PushUtils.MI;
		assertEquals("mi-id", PushUtils.getRegId());
		PushUtils.CUR_PUSH_TYPE = PushUtils.HUAWEI;
		assertEquals(DeviceUtils.getIMEI(app), PushUtils.getRegId());
		PushUtils.PUSH_REG_ID = "cached";
		assertEquals("cached", PushUtils.getRegId());
	}

	@Test
	public void localNotificationTypeIsSoundOneAndVibrationTwo() {
		PushUtils.CUR_PUSH_TYPE = PushUtils.MI;
		TestEnv.settings().edit().putBoolean("sound_remind", true).putBoolean("vibration_remind", false).commit();
		PushUtils.setLocalNotificationType();
		// Sound alone maps to 1 and vibration alone maps to 2; the -1 default makes an unwritten
		// key fail the check.
		assertEquals(1, miPrefs().getInt("local_notification_type", -1));
		TestEnv.settings().edit().putBoolean("sound_remind", false).putBoolean("vibration_remind", true).commit();
		PushUtils.setLocalNotificationType();
		assertEquals(2, miPrefs().getInt("local_notification_type", -1));
	}

	@Test
	public void clickedXiaomiNotificationOpensTheMainScreen() {
		Map<String, String> extra = new HashMap<>();
		// A payload of sys 2 with sysType notice is expected to open the main screen when the
		// notification is clicked.
		extra.put("sys", "2");
		extra.put("sysType", "notice");
		Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
				.putExtra("type", PushMessageReceiver.TYPE_CLICKED)
				.putExtra("message", new MiPushMessage("标题", "内容", null, null, extra));
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(OnlinediskIndexActivity.class.getName(), started.getComponent().getClassName());
		// The start comes from a broadcast receiver, outside any activity, so the new-task flag is
		// needed.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void openedHuaweiNotificationIsCancelledAndItsMessageMerged() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 7 is posted first so that cancelling it by pushNotifyId can be observed.
		manager.notify(7, new Notification.Builder(app, "push").build());
		// The objects in pushMsg are merged into one. The expected log "x4hw" shows the later sys
		// 4 replacing sys 3, and the intentExtra, sys and sysType values are logged in that order.
		Intent intent = new Intent(PushReceiver.ACTION_EVENT).setPackage(app.getPackageName())
				.putExtra("event", PushReceiver.Event.NOTIFICATION_OPENED.name())
				.putExtra("pushNotifyId", 7)
				.putExtra("pushMsg", "[{\"sys\":\"3\"},{\"intentExtra\":\"x\"},{\"sys\":\"4\",\"sysType\":\"hw\"}]");
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(manager).getNotification(7));
		// The last push_debug log entry holds the merged fields.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("push_debug");
		assertEquals("x4hw", logs.get(logs.size() - 1).msg);
		assertEquals(OnlinediskIndexActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
