package cn.com.belterix.contact.bean;

import java.util.List;

/**
 * The school's organization: a tree (grades, classes and teachers in list) or a list of teachers.
 */
public class Organization {

	private boolean success;
	/**
	 * When tree is true, read list. Otherwise read teacher; the other one may be null.
	 */
	private boolean tree;
	private String message;
	private List<ContactGroup> list;
	private List<User> teacher;

	public boolean isSuccess() {
		return success;
	}

	public boolean isTree() {
		return tree;
	}

	public String getMessage() {
		return message;
	}

	public List<ContactGroup> getList() {
		return list;
	}

	public List<User> getTeacher() {
		return teacher;
	}
}
