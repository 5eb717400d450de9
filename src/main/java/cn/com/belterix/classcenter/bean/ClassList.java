/*
 * Read-only record of one class's id, name and code; ClassList itself only serves to nest
 * ClassBean.
 */
package cn.com.belterix.classcenter.bean;

/**
 * A teacher's classes.
 */
public class ClassList {

	public static class ClassBean {

		private String classId;
		private String className;
		private String classCode;

		public String getClassId() {
			return classId;
		}

		public String getClassName() {
			return className;
		}

		public String getClassCode() {
			return classCode;
		}
	}
}
