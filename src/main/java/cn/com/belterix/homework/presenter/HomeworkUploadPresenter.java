/*
 * Submits a student's homework with its attached files and publishes a new homework item, each
 * through a BaseTask run on AsyncTask's thread pool. The upload keeps its task in a field and also
 * attaches a FeedListener, which sends the task's showProgress and close calls to the view's
 * loading indicator. The publish task is local and has no progress hooks. Background exceptions
 * become HttpConnectException values passed to publishProgress.
 */
package cn.com.belterix.homework.presenter;

import android.os.AsyncTask;

import cn.com.belterix.clover.album.HttpConnectException;
import cn.com.belterix.clover.album.task.BaseTask;
import cn.com.belterix.clover.album.task.FeedListener;
import cn.com.belterix.homework.api.HomeWorkImpl;
import cn.com.belterix.homework.api.HomeWorkService;
import cn.com.belterix.homework.bean.HomeworkUploadResult;
import cn.com.belterix.homework.ui.view.IHomeworkUploadView;
import cn.com.belterix.tweet.entity.TweetItem;
import cn.com.belterix.util.StringUtils;

import com.google.gson.Gson;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Presenter for submitting homework and publishing new homework. The view is held weakly, and
 * every callback does nothing once it is collected.
 */
public class HomeworkUploadPresenter {
	
	private HomeWorkService api;
	/**
	 * Holds the latest upload task, and each uploadHomeWork call overwrites it. The publish method
	 * declares a local task of the same name that shadows this field.
	 */
	private BaseTask<Void, HomeworkUploadResult> mTask;
	private WeakReference<IHomeworkUploadView> reference;
	
	public HomeworkUploadPresenter(IHomeworkUploadView mView) {
		super();
		reference = new WeakReference<>(mView);
		api = new HomeWorkImpl();
	}
	
	/**
	 * The response is parsed only when StringUtils.isJson accepts it. Otherwise the result stays
	 * null and no error is published.
	 */
	public void uploadHomeWork(final String homeWorkId, final String content
			, final LinkedHashMap<String, File> files, final LinkedList<String> fileNames
			, final long mediaLength, final String score, final String comment
			, final boolean repartSubmit, final String attachDelId, final String uuid) {
		mTask = new BaseTask<Void, HomeworkUploadResult>() {
			@Override
			protected HomeworkUploadResult doInBackground(Void... params) {
				HomeworkUploadResult result = null;
				try {
					String json = api.uploadHomework(mContext, homeWorkId, content, files, fileNames
							, mediaLength, null, null, repartSubmit, attachDelId, uuid);
					if(StringUtils.isJson(json)) {
						// A fresh Gson is created for each parse; the presenter keeps no shared
						// instance.
						result = new Gson().fromJson(json, HomeworkUploadResult.class);
					}
				} catch (Exception e) {
					publishProgress(new HttpConnectException(e.getMessage()));
				}
				return result;
			}
		};
		mTask.setTaskListener(new BaseTask.TaskListener<HomeworkUploadResult>() {
			@Override
			public void onSucess(HomeworkUploadResult result) {
				IHomeworkUploadView view = reference.get();
				if (view != null) view.onUploadSuccess(result);
			}
			
			@Override
			public void onFailed(HttpConnectException exception) {
				IHomeworkUploadView view = reference.get();
				// Upload failures pass the exception's message to the view.
				if (view != null) view.onUploadFailed(exception.getMessage());
			}
		});
		// When BaseTask invokes these hooks is decided by BaseTask. Each hook only forwards to the
		// view if it is still reachable.
		mTask.setFeedListener(new FeedListener() {
			@Override
			public void showProgress() {
				IHomeworkUploadView view = reference.get();
				if (view != null) view.showLoding();
			}
			@Override
			public void close() {
				IHomeworkUploadView view = reference.get();
				if (view != null) view.closeLoading();
			}
		});
		mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * The service's reply is passed to onPublishSuccess as a raw string without parsing, so the
	 * view must interpret it.
	 */
	public void publishHomework(final TweetItem homework
			, final String classId, final String courseId
			, final List<String> classroomIds, final String homeworkType
			, final String readResource) {
		BaseTask<Void, String> mTask = new BaseTask<Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String data = null;
				try {
					data = api.sendHomeWorks(homework, classId, null
							, null, homeworkType, readResource);
				} catch (Exception e) {
					publishProgress(new HttpConnectException(e.getMessage()));
				}
				return data;
			}
		};
		mTask.setTaskListener(new BaseTask.TaskListener<String>() {
			@Override
			public void onSucess(String result) {
				IHomeworkUploadView view = reference.get();
				if (view != null) view.onPublishSuccess(result);
			}
			@Override
			public void onFailed(HttpConnectException exception) {
				IHomeworkUploadView view = reference.get();
				// Publish failures reuse onUploadFailed with a null message, so the view gets no
				// error text for them.
				if (view != null) view.onUploadFailed(null);
			}
		});
		mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
}
