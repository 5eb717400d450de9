/*
 * Carries the stduid of the next work to correct; null means none is left.
 */
package cn.com.belterix.homework.bean;

public class HomeWorkUncorrectResult {

	private String stduid;

	public String getStduid() {
		return stduid;
	}
}
