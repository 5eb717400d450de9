package cn.com.belterix.clover.bean;

/**
 * Whether the user may use the app with this id.
 */
public class AppAuthBean {

	private String id;
	/**
	 * Starts false, so isAuth is false unless a value is set.
	 */
	private boolean auth;

	public String getId() {
		return id;
	}

	public boolean isAuth() {
		return auth;
	}
}
