package cn.com.belterix.contact.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact group: its users and its child groups. An organization entry with "user" set stands for
 * a teacher.
 */
public class ContactGroup {

	private String id;
	private String name;
	private String parentId;
	/**
	 * Gson skips transient fields, so writing a tree never follows the child-to-parent link into a
	 * cycle. After parsing, this stays null until setParent is called.
	 */
	private transient ContactGroup parent;
	/**
	 * May be null rather than empty when there are no child groups. addChild creates the list on
	 * first use.
	 */
	private List<ContactGroup> childs;
	private List<User> list;
	private boolean user;
	private String platuserid;
	private boolean loaded;
	/**
	 * Transient, so Gson neither reads nor writes it, and a parsed group always starts unchecked.
	 */
	private transient boolean checked;

	public ContactGroup(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPlatuserid() {
		return platuserid;
	}

	public boolean isUser() {
		return user;
	}

	public void setParent(ContactGroup parent) {
		this.parent = parent;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public List<ContactGroup> getChilds() {
		return childs;
	}

	public void setChilds(List<ContactGroup> childs) {
		this.childs = childs;
	}

	public void addChild(ContactGroup child) {
		if (childs == null) childs = new ArrayList<ContactGroup>();
		childs.add(child);
	}

	public List<User> getList() {
		return list;
	}

	public void setList(List<User> list) {
		this.list = list;
	}

	/**
	 * A null list and an empty list both count as a leaf.
	 */
	public boolean isLeaf() {
		return childs == null || childs.isEmpty();
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/** Users in this group and all below it. */
	public int getCount() {
		int count = list == null ? 0 : list.size();
		// The sum is recursive. For example, 3 users here plus children holding 2 and 4 gives 9.
		if (childs != null) for (ContactGroup child : childs) count += child.getCount();
		return count;
	}

	/** Counts again the users below that are checked or already "has". */
	public int forceRefreshCheckCount() {
		int count = 0;
		// "has" users are counted too, because group checking leaves them alone. That way the
		// tally matches what the user sees as taken.
		if (list != null) for (User u : list) if (u.isChecked() || u.isHas()) count++;
		if (childs != null) for (ContactGroup child : childs) count += child.forceRefreshCheckCount();
		return count;
	}
}
