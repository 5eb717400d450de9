package cn.com.belterix.homework.bean;

/**
 * The reply to a submitted or published homework; id is the published homework's.
 */
public class HomeworkUploadResult {

	private boolean success;
	/**
	 * Shown to the user when success is false.
	 */
	private String msg;
	private String id;

	public boolean isSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

	public String getId() {
		return id;
	}
}
