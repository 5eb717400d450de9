package cn.com.belterix.clover.pushnotification;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceUtils {

	/**
	 * The device id; where the phone's id may not be read, the Android id stands in for it.
	 */
	public static String getIMEI(Context context) {
		try {
			// Throws SecurityException without phone-state permission; that, or a null id, falls
			// back to the Android id.
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			if (imei != null) return imei;
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getBrand() {
		return Build.BRAND;
	}
}
