package cn.com.belterix.clover.bean;

/**
 * The signed-in user: id, name and role ("teacher", "parent" or "student").
 */
public class Host {

	private String id;
	private String name;
	private String role;

	public Host(String id, String name, String role) {
		this.id = id;
		this.name = name;
		this.role = role;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Exact, case-sensitive matches; any other role, the empty default included, makes all three
	 * false.
	 */
	public boolean isTeacher() {
		return "teacher".equals(role);
	}

	public boolean isParent() {
		return "parent".equals(role);
	}

	public boolean isStudent() {
		return "student".equals(role);
	}
}
