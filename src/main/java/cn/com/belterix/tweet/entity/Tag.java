/*
 * A serializable record with a string id, title, name and level and an int count, each with a
 * getter and setter; it does no work of its own.
 */
package cn.com.belterix.tweet.entity;

import java.io.Serializable;

/**
 * A labelled item with an id, a level and a count.
 */
public class Tag implements Serializable {

	/**
	 * A fixed serialVersionUID, so Java serialization doesn't compute one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String name;
	private String level;
	private int num;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
