/*
 * Runs the shared-files screen's network work. getListData loads a page of shared items and
 * shareCancel calls the API's shareCancel for the given files and folder. Each runs as a BaseTask
 * on AsyncTask.THREAD_POOL_EXECUTOR that calls OnlineDiskApiImpl in the background. A listener
 * then reports to the weakly held view. A repeat request cancels only a still-RUNNING task of the
 * same kind. clearTasks cancels both when the screen is done with them.
 */
package cn.com.belterix.onlinedisk.presenter;

import android.os.AsyncTask;

import cn.com.belterix.clover.album.HttpConnectException;
import cn.com.belterix.clover.album.task.BaseTask;
import cn.com.belterix.onlinedisk.api.OnlineDiskApi;
import cn.com.belterix.onlinedisk.api.OnlineDiskApiImpl;
import cn.com.belterix.onlinedisk.bean.OnlineDiskFileListResult;
import cn.com.belterix.onlinedisk.bean.OnlineDiskMsgResult;
import cn.com.belterix.onlinedisk.ui.view.IOnlinediskView;

import java.lang.ref.WeakReference;

public class OnlinediskSharePresenter{

    private OnlineDiskApi api;
    private WeakReference<IOnlinediskView> reference;

    private BaseTask<Void, OnlineDiskFileListResult> getDataTask;
    private BaseTask<Void, OnlineDiskMsgResult> shareCancelTask;

    public OnlinediskSharePresenter(IOnlinediskView mView) {
        reference = new WeakReference<>(mView);
        api = new OnlineDiskApiImpl();
    }

    /**
     * pageNum 1 makes the listener refresh the list and any other value makes it append; limit is
     * passed to the API as given.
     */
    public void getListData(final int pageNum, final int limit) {
        if (getDataTask != null && getDataTask.getStatus() == AsyncTask.Status.RUNNING)
            getDataTask.cancel(true);
        getDataTask = new BaseTask<Void, OnlineDiskFileListResult>() {
            @Override
            protected OnlineDiskFileListResult doInBackground(Void... voids) {
                OnlineDiskFileListResult result = null;
                try {
                    result = api.getShareFileList(pageNum, limit);
                } catch (Exception e) {
                    // Wraps any exception's message in an HttpConnectException, publishes it as
                    // progress, and leaves result null.
                    publishProgress(new HttpConnectException(e.getMessage()));
                    e.printStackTrace();
                }
                return result;
            }
        };
        getDataTask.setTaskListener(new GetDataTaskListener(pageNum));
        // Runs on the shared pool, so a list load and a share cancel can be in flight together.
        getDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void shareCancel(final String fileIds, final String folderId){
        if (shareCancelTask != null && shareCancelTask.getStatus() == AsyncTask.Status.RUNNING)
            shareCancelTask.cancel(true);
        shareCancelTask = new BaseTask<Void, OnlineDiskMsgResult>() {
            @Override
            protected OnlineDiskMsgResult doInBackground(Void... voids) {
                OnlineDiskMsgResult result = null;
                try {
                    result = api.shareCancel(fileIds, folderId);
                } catch (Exception e) {
                    publishProgress(new HttpConnectException(e.getMessage()));
                    e.printStackTrace();
                }
                return result;
            }
        };
        shareCancelTask.setTaskListener(new BaseTask.TaskListener<OnlineDiskMsgResult>() {
            @Override
            public void onSucess(OnlineDiskMsgResult result) {
                // Only status "1" is shown as success; any other status, or no result, is a failure.
                if(result != null && "1".equals(result.getStatus()))
                    reference.get().operateSuccess(result.getMsg());
                else
                    reference.get().operateFailed(result == null ? null : result.getMsg());
            }

            @Override
            public void onFailed(HttpConnectException exception) {
                reference.get().operateFailed(null);
            }
        });
        shareCancelTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Cancels only tasks still RUNNING; a later call builds a fresh task, so the presenter stays
     * usable afterwards.
     */
    public void clearTasks(){
        if (getDataTask != null && getDataTask.getStatus() == AsyncTask.Status.RUNNING)
            getDataTask.cancel(true);
        if (shareCancelTask != null && shareCancelTask.getStatus() == AsyncTask.Status.RUNNING)
            shareCancelTask.cancel(true);
    }

    private class GetDataTaskListener implements BaseTask.TaskListener<OnlineDiskFileListResult>{

        int page;

        public GetDataTaskListener(int pageNum) {
            page = pageNum;
        }

        @Override
        public void onSucess(OnlineDiskFileListResult result) {
            // For example, getListData(1, 20) ends in refreash and getListData(5, 20) in loadMore.
            if(page == 1)
                reference.get().refreash(result);
            else
                reference.get().loadMore(result);
        }

        @Override
        public void onFailed(HttpConnectException exception) {
            reference.get().showError();
        }
    }
}
