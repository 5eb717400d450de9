/*
 * Mutable carrier for one push message: a type code, title, description, content and intent extra,
 * plus the sys and sysType fields. Every field has a plain getter and setter with no checks, so
 * unset ints read 0 and unset strings read null until a receiver fills them in.
 */
package cn.com.belterix.clover.pushnotification;

/**
 * One push message as the receivers hand it on, whichever vendor delivered it.
 */
public class PushMessageDTO {

	private int pushType;
	private String title;
	private String description;
	private String content;
	private String intentExtra;
	private int sys;
	private String sysType;

	public int getPushType() {
		return pushType;
	}

	public void setPushType(int pushType) {
		this.pushType = pushType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIntentExtra() {
		return intentExtra;
	}

	public void setIntentExtra(String intentExtra) {
		this.intentExtra = intentExtra;
	}

	public int getSys() {
		return sys;
	}

	public void setSys(int sys) {
		this.sys = sys;
	}

	public String getSysType() {
		return sysType;
	}

	public void setSysType(String sysType) {
		this.sysType = sysType;
	}
}
