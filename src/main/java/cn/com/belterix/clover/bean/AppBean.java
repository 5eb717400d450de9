package cn.com.belterix.clover.bean;

import java.util.List;

/**
 * The server's answer to the app status query.
 */
public class AppBean {

	private boolean success;
	/**
	 * Null until set; success likewise starts false.
	 */
	private List<AppAuthBean> list;

	public boolean isSuccess() {
		return success;
	}

	public List<AppAuthBean> getList() {
		return list;
	}
}
