/*
 * Server reply reduced to a success flag and a message text.
 */
package cn.com.belterix.clover.entity;

public class MsgResult {

	private boolean success;
	private String msg;

	public boolean isSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}
}
