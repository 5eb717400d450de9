/*
 * A title and content pair, set in the constructor and only read afterwards.
 */
package cn.com.belterix.tweet.entity;

public class TweetItem {

	private String title;
	private String content;

	public TweetItem(String title, String content) {
		this.title = title;
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
