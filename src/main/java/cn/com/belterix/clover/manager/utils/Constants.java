/*
 * Fixed settings for the build: which school and role it targets, which activity is the main
 * screen, and how avatar URLs are formed.
 */
package cn.com.belterix.clover.manager.utils;

import cn.com.belterix.clover.enums.AppType;
import cn.com.belterix.clover.enums.CustomVersion;
import cn.com.belterix.onlinedisk.ui.activity.OnlinediskIndexActivity;

/**
 * The build's school and role, the main screen, and the avatar addresses.
 */
public class Constants {

	public static final CustomVersion SCHOOL_TYPE = CustomVersion.NORMAL;
	public static final AppType DEVICE_APP_ROLE = AppType.NORM;

	public static Class<?> getMainClazz() {
		return OnlinediskIndexActivity.class;
	}

	public static String buildAvatarUrl(String baseUrl, String userId) {
		// Example: base B and user id 42 give B/avatar/user/42. The id is appended without URL
		// encoding, and group URLs follow the same pattern.
		return baseUrl + "/avatar/user/" + userId;
	}

	public static String buildGroupAvatarUrl(String baseUrl, String groupId) {
		return baseUrl + "/avatar/group/" + groupId;
	}
}
