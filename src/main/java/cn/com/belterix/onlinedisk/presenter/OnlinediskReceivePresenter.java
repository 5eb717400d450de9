/*
 * Runs the received-files screen's network work. Each public call builds a BaseTask that calls
 * OnlineDiskApiImpl off the main thread, and a listener then reports the outcome to the view.
 * Listing and deleting each keep one task field. A new request of the same kind cancels the old
 * one only while that one is RUNNING. The view is held weakly so pending tasks do not keep it
 * alive. clearTasks cancels whatever is still running when the screen goes away.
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

public class OnlinediskReceivePresenter{
    private OnlineDiskApi api;
    /**
     * Weak so the presenter does not keep the view alive; get() returns null once the view has
     * been collected.
     */
    private WeakReference<IOnlinediskView> reference;

    private BaseTask<Void, OnlineDiskFileListResult> getDataTask;
    private BaseTask<Void, OnlineDiskMsgResult> deleteFileTask;

    public OnlinediskReceivePresenter(IOnlinediskView mView) {
        reference = new WeakReference<>(mView);
        api = new OnlineDiskApiImpl();
    }

    public void getListData(final int pageNum, final int limit) {
        // A task still RUNNING is cancelled with interruption before the new one starts; a task
        // that is PENDING or FINISHED is not cancelled, only its field is replaced.
        if (getDataTask != null && getDataTask.getStatus() == AsyncTask.Status.RUNNING)
            getDataTask.cancel(true);
        getDataTask = new BaseTask<Void, OnlineDiskFileListResult>() {
            @Override
            protected OnlineDiskFileListResult doInBackground(Void... voids) {
                OnlineDiskFileListResult result = null;
                try {
                    result = api.getReceiveFileList(pageNum, limit);
                } catch (Exception e) {
                    // Any exception from the API is wrapped in an HttpConnectException carrying
                    // only its message and published as progress, and the method then returns
                    // null.
                    publishProgress(new HttpConnectException(e.getMessage()));
                    e.printStackTrace();
                }
                return result;
            }
        };
        getDataTask.setTaskListener(new GetDataTaskListener(pageNum));
        // Runs on the shared thread pool, so a list load and a delete can run at the same time
        // instead of queueing on AsyncTask's serial executor.
        getDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void deleteFile(final String fileIds, final String folderIds){
        if(deleteFileTask != null && deleteFileTask.getStatus() == AsyncTask.Status.RUNNING)
            deleteFileTask.cancel(true);
        deleteFileTask = new BaseTask<Void, OnlineDiskMsgResult>() {
            @Override
            protected OnlineDiskMsgResult doInBackground(Void... voids) {
                OnlineDiskMsgResult result = null;
                try {
                    result = api.deleteFileFromMyReceive(fileIds, folderIds);
                } catch (Exception e) {
                    publishProgress(new HttpConnectException(e.getMessage()));
                    e.printStackTrace();
                }
                return result;
            }
        };
        deleteFileTask.setTaskListener(new BaseTask.TaskListener<OnlineDiskMsgResult>() {
            @Override
            public void onSucess(OnlineDiskMsgResult result) {
                // Only status "1" counts as success; any other status reaches the view as a failure
                // with the server's message.
                if("1".equals(result.getStatus())){
                    reference.get().deleteSuccess(result.getMsg(), 0);
                }else{
                    reference.get().operateFailed(result.getMsg());
                }
            }

            @Override
            public void onFailed(HttpConnectException exception) {
                // The exception path reaches the view with a null message, unlike a refused
                // status, which passes the server's text.
                reference.get().operateFailed(null);
            }
        });
        deleteFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Each task is cancelled only if RUNNING; later getListData or deleteFile calls still work
     * because each builds a fresh task.
     */
    public void clearTasks(){
        if (getDataTask != null && getDataTask.getStatus() == AsyncTask.Status.RUNNING)
            getDataTask.cancel(true);
        if(deleteFileTask != null && deleteFileTask.getStatus() == AsyncTask.Status.RUNNING)
            deleteFileTask.cancel(true);
    }

    /**
     * page is fixed when the request starts, e.g. getListData(1, 20) ends in refreash and
     * getListData(2, 20) in loadMore.
     */
    private class GetDataTaskListener implements BaseTask.TaskListener<OnlineDiskFileListResult>{

        int page;

        public GetDataTaskListener(int pageNum) {
            page = pageNum;
        }

        @Override
        public void onSucess(OnlineDiskFileListResult result) {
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
