/*
 * Wraps one private SharedPreferences file that holds the server address, the signed-in user and
 * four message-forwarding flags. getBaseUrl is static and reaches the instance through AppContext,
 * so it works only after the application's onCreate has run.
 */
package cn.com.belterix.clover.common;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.R;
import cn.com.belterix.clover.bean.Host;

/**
 * The app's settings: the server address, the signed-in user and the message-forwarding flags.
 */
public class SettingManager {

	public static final String PREFS_NAME = "clover_settings";
	public static final String KEY_BASE_URL = "base_url";
	public static final String KEY_USER_ID = "user_id";
	public static final String KEY_USER_NAME = "user_name";
	public static final String KEY_USER_ROLE = "user_role";

	private final SharedPreferences preferences;

	public SettingManager(Context context) {
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getBaseUrl() {
		AppContext context = AppContext.getInstance();
		// Falls back to the default_base_url string resource when no address has been stored.
		return context.getSettingManager().preferences.getString(KEY_BASE_URL, context.getString(R.string.default_base_url));
	}

	public Host getHost() {
		String id = preferences.getString(KEY_USER_ID, null);
		// The stored user id alone decides whether someone is signed in. A missing name or role
		// reads as empty, which makes every role check false.
		if (id == null) {
			return null;
		}
		return new Host(id, preferences.getString(KEY_USER_NAME, ""), preferences.getString(KEY_USER_ROLE, ""));
	}

	public void setMsgForwardFlag(boolean letter, boolean parentLetter, boolean disk, boolean parentDisk) {
		// apply saves to disk in the background, but later reads in this process see the new
		// values at once.
		preferences.edit()
				.putBoolean("msg_forward_letter", letter)
				.putBoolean("msg_forward_parent_letter", parentLetter)
				.putBoolean("msg_forward_disk", disk)
				.putBoolean("msg_forward_parent_disk", parentDisk)
				.apply();
	}
}
