/*
 * Holds one student's work as read from the server reply: its text, its attachments and the
 * teacher's result. The fields have no setters, so only reflection, as Gson uses, fills them.
 */
package cn.com.belterix.homework.bean;

import java.util.List;

/**
 * A student's work. status: 0 waiting to be corrected, 1 corrected, 2 rejected (comment: the reason).
 */
public class HWStudentWorksDTO {

	public static class Attach {
		private String name;

		public String getName() {
			return name;
		}
	}

	private String studentName;
	private String content;
	private List<Attach> attachs;
	private int status;
	private String score;
	private String comment;
	/**
	 * 1 marks the work excellent.
	 */
	private int excellent;

	public String getStudentName() {
		return studentName;
	}

	public String getContent() {
		return content;
	}

	public List<Attach> getAttachs() {
		return attachs;
	}

	public int getStatus() {
		return status;
	}

	public String getScore() {
		return score;
	}

	public String getComment() {
		return comment;
	}

	public int getExcellent() {
		return excellent;
	}
}
