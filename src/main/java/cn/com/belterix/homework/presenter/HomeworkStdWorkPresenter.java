/*
 * Loads one student's homework work and lets the reviewer fetch the next uncorrected item, grade
 * it, mark it excellent or reject it. Each public method builds a new BaseTask whose
 * doInBackground calls HomeWorkService and catches any exception, wrapping its message in an
 * HttpConnectException that it passes to publishProgress instead of throwing. The method then
 * attaches a TaskListener that forwards the outcome to the weakly held view, and runs the task on
 * AsyncTask.THREAD_POOL_EXECUTOR. Calls may overlap, so results reach the view in whatever order
 * the tasks finish. The grading task is the only one kept in a field.
 */
package cn.com.belterix.homework.presenter;

import android.os.AsyncTask;

import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.album.HttpConnectException;
import cn.com.belterix.clover.album.task.BaseTask;
import cn.com.belterix.clover.entity.MsgResult;
import cn.com.belterix.homework.api.HomeWorkImpl;
import cn.com.belterix.homework.api.HomeWorkService;
import cn.com.belterix.homework.bean.HWStudentWorksDTO;
import cn.com.belterix.homework.bean.HomeWorkUncorrectResult;
import cn.com.belterix.homework.ui.view.IHomeworkStdWorkView;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class HomeworkStdWorkPresenter {
	
	/**
	 * One Gson instance serves every task; only requestUncorrectHomework uses it, to turn the
	 * service's raw string into a HomeWorkUncorrectResult.
	 */
	private Gson gson;
	/**
	 * Taken once from the AppContext singleton. It is passed to loadHomeWorkAttach, and the
	 * excellent and reject calls read the host id from it.
	 */
	private AppContext appContext;
	private HomeWorkService api;
	/**
	 * Holds the most recent grading task. Each CorrectHomework call replaces it without cancelling
	 * the previous one.
	 */
	private BaseTask<String, Boolean> correctTask;
	/**
	 * The view is held weakly so a pending task does not keep it alive; the listeners drop a
	 * result that arrives after the view is collected.
	 */
	private WeakReference<IHomeworkStdWorkView> reference;
	
	public HomeworkStdWorkPresenter(IHomeworkStdWorkView mView) {
		reference = new WeakReference<>(mView);
		appContext = AppContext.getInstance();
		api = new HomeWorkImpl();
		gson = new Gson();
	}
	
	/**
	 * When the service throws, the task returns null after publishing the error. The failure path
	 * passes null to showError rather than the exception text.
	 */
	public void requestHomework(final String uid, final String homeWorkId) {
		BaseTask<Void, HWStudentWorksDTO> mTask = new BaseTask<Void, HWStudentWorksDTO>() {
			@Override
			protected HWStudentWorksDTO doInBackground(Void... params) {
				HWStudentWorksDTO data = null;
				try {
					data = api.loadHomeWorkAttach(uid, homeWorkId, appContext);
				} catch (Exception e) {
					publishProgress(new HttpConnectException(e.getMessage()));
				}
				return data;
			}
		};
		if(mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING) {
			mTask.cancel(true);
		}
		mTask.setTaskListener(new BaseTask.TaskListener<HWStudentWorksDTO>() {
			@Override
			public void onSucess(HWStudentWorksDTO result) {
				IHomeworkStdWorkView view = reference.get();
				if (view != null) view.onRequestHomeworkSuccess(result);
			}
			
			@Override
			public void onFailed(HttpConnectException exception) {
				IHomeworkStdWorkView view = reference.get();
				if (view != null) view.showError(null);
			}
		});
		mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * The service returns a raw string that is parsed here, so a malformed response fails in the
	 * same catch block as a network error and leaves data null.
	 */
	public void requestUncorrectHomework(final String homeWorkId) {
		BaseTask<Void, HomeWorkUncorrectResult> mTask = new BaseTask<Void, HomeWorkUncorrectResult>() {
			@Override
			protected HomeWorkUncorrectResult doInBackground(Void... params) {
				HomeWorkUncorrectResult data = null;
				try {
					String result = api.nextNncorrect(homeWorkId);
					data = gson.fromJson(result, HomeWorkUncorrectResult.class);
				} catch (Exception e) {
					publishProgress(new HttpConnectException(e.getMessage()));
				}
				return data;
			}
		};
		if(mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING) {
			mTask.cancel(true);
		}
		mTask.setTaskListener(new BaseTask.TaskListener<HomeWorkUncorrectResult>() {
			@Override
			public void onSucess(HomeWorkUncorrectResult result) {
				IHomeworkStdWorkView view = reference.get();
				if (view != null) view.onRequestUncorrectSuccess(result);
			}
			
			@Override
			public void onFailed(HttpConnectException exception) {
				IHomeworkStdWorkView view = reference.get();
				if (view != null) view.showError(null);
			}
		});
		mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * The task result is true only when the server's JSON reply has "success" set to true. For
	 * example, {"success":false,"msg":"late"} publishes "late" as an error and returns false.
	 */
	public void CorrectHomework(final String suid, final String homeWorkId
			, final String textComment, final String voicePath
			, final String length, final String score
			, final String repeatMark, final String attachDelId) {
		correctTask = new BaseTask<String, Boolean>() {
			@Override
			protected Boolean doInBackground(String... params) {
				try {
					String result = null;
					// Without a recording, the length is also sent as null, so no duration goes
					// out unless there is a voice file.
					if (voicePath != null) {
						result = api.correctHomework(suid, homeWorkId, textComment, voicePath, length, score, repeatMark, attachDelId);
					}else {
						result = api.correctHomework(suid, homeWorkId, textComment, null, null, score, repeatMark, attachDelId);
					}
					// A null reply skips both branches and returns false without publishing any
					// error.
					if(result != null) {
						JSONObject json = new JSONObject(result);
						// optBoolean treats a missing or non-boolean "success" as false. If "msg"
						// is then absent, getString throws a JSONException, which the catch below
						// turns into the published error.
						if(json.optBoolean("success")) {
							return true;
						}else {
							publishProgress(new HttpConnectException(json.getString("msg")));
						}
					}
				} catch (Exception e) {
					publishProgress(new HttpConnectException(e.getMessage()));
				}
				return false;
			}
		};
		correctTask.setTaskListener(new BaseTask.TaskListener<Boolean>() {
			@Override
			public void onSucess(Boolean result) {
				IHomeworkStdWorkView view = reference.get();
				if (view != null) view.onCorrectSuccess(result);
			}
			
			@Override
			public void onFailed(HttpConnectException exception) {
				IHomeworkStdWorkView view = reference.get();
				// Unlike the other methods, grading failures hand the exception's message to the
				// view, which lets the server's "msg" text reach the user.
				if (view != null) view.showError(exception.getMessage());
			}
		});
		correctTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * The excellent value is captured and echoed back to the view along with the server result, so
	 * the view knows which state it asked for.
	 */
	public void setExcellentHomework(final String homeWorkId, final String stduid, final int excellent) {
		BaseTask<Void, MsgResult> mTask = new BaseTask<Void, MsgResult>() {
			@Override
			protected MsgResult doInBackground(Void... params) {
				MsgResult data = null;
				try {
					// getHost() runs on the background thread, so an exception there is caught and
					// published like a service failure.
					data = api.setExcellentHomework(appContext, appContext.getHost().getId(), homeWorkId, stduid, excellent);
				} catch (Exception e) {
					publishProgress(new HttpConnectException(e.getMessage()));
				}
				return data;
			}
		};
		mTask.setTaskListener(new BaseTask.TaskListener<MsgResult>() {
			@Override
			public void onSucess(MsgResult result) {
				IHomeworkStdWorkView view = reference.get();
				if (view != null) view.onSetExcellent(result, excellent);
			}
			
			@Override
			public void onFailed(HttpConnectException exception) {
				IHomeworkStdWorkView view = reference.get();
				if (view != null) view.showError(null);
			}
		});
		mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * Sends the rejection through fallbackHomework using the AppContext host id. The reason string
	 * is returned to the view on success.
	 */
	public void rejectHomework(final String homeWorkId, final String stduid, final String rejectReason) {
		BaseTask<Void, MsgResult> mTask = new BaseTask<Void, MsgResult>() {
			@Override
			protected MsgResult doInBackground(Void... params) {
				MsgResult data = null;
				try {
					data = api.fallbackHomework(appContext, appContext.getHost().getId(), homeWorkId, stduid, rejectReason);
				} catch (Exception e) {
					publishProgress(new HttpConnectException(e.getMessage()));
				}
				return data;
			}
		};
		mTask.setTaskListener(new BaseTask.TaskListener<MsgResult>() {
			@Override
			public void onSucess(MsgResult result) {
				IHomeworkStdWorkView view = reference.get();
				if (view != null) view.onRejectHomework(result, rejectReason);
			}
			
			@Override
			public void onFailed(HttpConnectException exception) {
				IHomeworkStdWorkView view = reference.get();
				if (view != null) view.showError(null);
			}
		});
		mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
