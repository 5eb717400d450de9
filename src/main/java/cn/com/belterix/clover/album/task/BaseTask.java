package cn.com.belterix.clover.album.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.album.HttpConnectException;

/**
 * A background task that reports to a TaskListener. publishProgress(HttpConnectException) reports
 * a failure, and the task's own result is then not delivered; publishProgress(data, "-1") delivers
 * data at once, and the result is then not delivered again; otherwise the result, null included,
 * is delivered when the task ends.
 */
public abstract class BaseTask<P, R> extends AsyncTask<P, Object, R> {

	public interface TaskListener<R> {
		void onSucess(R result);

		void onFailed(HttpConnectException exception);
	}

	protected Context mContext = AppContext.getInstance();
	private TaskListener<R> taskListener;
	private FeedListener feedListener;
	/**
	 * Set once the listener has had data or a failure through progress; onPostExecute then stays
	 * silent.
	 */
	private boolean delivered;

	public void setTaskListener(TaskListener<R> taskListener) {
		this.taskListener = taskListener;
	}

	public void setFeedListener(FeedListener feedListener) {
		this.feedListener = feedListener;
	}

	@Override
	protected void onPreExecute() {
		if (feedListener != null) feedListener.showProgress();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onProgressUpdate(Object... values) {
		// Progress posted during doInBackground reaches the UI thread before onPostExecute, so the
		// flag is set in time. Each such call still reaches the listener; only the final result is
		// held back.
		if (values.length > 0 && values[0] instanceof HttpConnectException) {
			delivered = true;
			if (taskListener != null) taskListener.onFailed((HttpConnectException) values[0]);
		} else if (values.length > 1 && "-1".equals(values[1])) {
			delivered = true;
			if (taskListener != null) taskListener.onSucess((R) values[0]);
		}
	}

	@Override
	protected void onPostExecute(R result) {
		if (feedListener != null) feedListener.close();
		if (!delivered && taskListener != null) taskListener.onSucess(result);
	}
}
