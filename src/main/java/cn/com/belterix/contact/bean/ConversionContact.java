/*
 * Reply holders for the contact list: the three role subclasses add nothing and each inherits the
 * one exGroups list of contact groups.
 */
package cn.com.belterix.contact.bean;

import java.util.List;

/**
 * The contacts reply, one form per role.
 */
public class ConversionContact {

	static class Contact {
		private List<ContactGroup> exGroups;

		public List<ContactGroup> getExGroups() {
			return exGroups;
		}
	}

	public static class TeacherContact extends Contact {
	}

	public static class ParentContact extends Contact {
	}

	public static class StudentContact extends Contact {
	}
}
