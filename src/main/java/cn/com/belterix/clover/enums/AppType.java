package cn.com.belterix.clover.enums;

/**
 * The app's role: the normal (teacher and student) app or the parent app.
 */
public enum AppType {
	/**
	 * Constants.DEVICE_APP_ROLE holds the value this build uses.
	 */
	NORM, PARENT
}
