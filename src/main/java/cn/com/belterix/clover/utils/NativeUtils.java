/*
 * Reads reminder flags from the same preferences file that SettingManager uses. Each getInstance
 * call creates a new reader rather than returning a shared one.
 */
package cn.com.belterix.clover.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.belterix.clover.common.SettingManager;
import cn.com.belterix.clover.model.NativeSetting;

/**
 * Reads the device-local reminder settings.
 */
public class NativeUtils {

	private final SharedPreferences preferences;

	private NativeUtils(Context context) {
		preferences = context.getSharedPreferences(SettingManager.PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static NativeUtils getInstance(Context context) {
		return new NativeUtils(context);
	}

	public NativeSetting getNativeSettings() {
		// Both flags default to true when never stored, so reminders sound and vibrate until
		// turned off.
		return new NativeSetting(preferences.getBoolean("sound_remind", true), preferences.getBoolean("vibration_remind", true));
	}
}
