package cn.com.belterix.clover.album.task;

/**
 * Shows a task's progress indicator before it runs and closes it after.
 */
public interface FeedListener {

	/**
	 * BaseTask calls both on the UI thread, around the background work.
	 */
	void showProgress();

	void close();
}
