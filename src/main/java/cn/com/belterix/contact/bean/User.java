package cn.com.belterix.contact.bean;

/**
 * A contact. "has" marks one already taken (the signed-in user himself), whom group checking leaves
 * alone.
 */
public class User {

	private String userId;
	private String name;
	private String platuserid;
	private boolean has;
	/**
	 * Transient, so Gson neither reads nor writes it, and every parsed user starts unchecked.
	 */
	private transient boolean checked;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPlatuserid(String platuserid) {
		this.platuserid = platuserid;
	}

	public boolean isHas() {
		return has;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
