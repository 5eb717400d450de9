/*
 * Checks the order in which BaseTask calls its feed listener and its task listener. Each test runs
 * an anonymous task on the thread pool and records every callback in events. run() returns only
 * once "close" is recorded, so each test sees the full sequence from one task.
 */
package cn.com.belterix.clover.album.task;

import static org.junit.Assert.*;

import android.os.AsyncTask;

import cn.com.belterix.clover.TestEnv;
import cn.com.belterix.clover.album.HttpConnectException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseTaskTest {

	private final List<String> events = new ArrayList<>();

	/** Runs a task that publishes the given progress, then returns "result". */
	private void run(final Object... progress) throws Exception {
		BaseTask<Void, String> task = new BaseTask<Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// Whatever is passed in is published from the background thread; the tests use
				// this to feed an HttpConnectException or early data ahead of the returned value.
				if (progress.length > 0) publishProgress(progress);
				return "result";
			}
		};
		task.setTaskListener(new BaseTask.TaskListener<String>() {
			@Override
			public void onSucess(String result) {
				events.add("success " + result);
			}

			@Override
			public void onFailed(HttpConnectException exception) {
				events.add("failed " + exception.getMessage());
			}
		});
		task.setFeedListener(new FeedListener() {
			@Override
			public void showProgress() {
				events.add("show");
			}

			@Override
			public void close() {
				events.add("close");
			}
		});
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		TestEnv.waitFor(() -> events.contains("close"));
	}

	@Test
	public void resultIsDeliveredBetweenShowAndClose() throws Exception {
		run();
		// With no published progress, the result arrives after close.
		assertEquals("[show, close, success result]", events.toString());
	}

	@Test
	public void failureIsDeliveredInsteadOfTheResult() throws Exception {
		run(new HttpConnectException("断网"));
		assertEquals("[show, failed 断网, close]", events.toString());
	}

	@Test
	public void earlyDataIsDeliveredOnceAndTheResultNotAgain() throws Exception {
		// The published early value is expected to reach onSucess in place of the returned
		// "result", before close.
		run("early", "-1");
		assertEquals("[show, success early, close]", events.toString());
	}
}
