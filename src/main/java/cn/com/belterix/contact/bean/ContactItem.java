package cn.com.belterix.contact.bean;

/**
 * A contact search row: a user, or a group when the status is "forum".
 */
public class ContactItem {

	private String id;
	private String name;
	private String status;
	/**
	 * The constructor does not set this, so every item starts unselected.
	 */
	private boolean selected;

	public ContactItem(String id, String name, String status) {
		this.id = id;
		this.name = name;
		this.status = status;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getStatus() {
		return status;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
