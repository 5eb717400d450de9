/*
 * Runs the recycle-bin screen's network work: listing, emptying, restoring and permanently
 * removing items. Each runs as its own BaseTask on AsyncTask.THREAD_POOL_EXECUTOR, calls
 * OnlineDiskApiImpl in the background and reports to the view through a listener. Each operation
 * has its own task field, and a new request cancels only the still-RUNNING task of the same kind.
 * So different operations may overlap. Every callback reads the weakly held view once and drops
 * the outcome if that view has been collected.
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

public class OnlinediskRecyclePresenter{

    private OnlineDiskApi api;
    /**
     * Each callback copies get() into a local once, so the null check and the call that follows
     * use the same object.
     */
    private WeakReference<IOnlinediskView> reference;

    private BaseTask<Void, OnlineDiskFileListResult> getDataTask;
    private BaseTask<Void, OnlineDiskMsgResult> clearRecyclerTask;
    private BaseTask<Void, OnlineDiskMsgResult> recoverRecyclerTask;
    private BaseTask<Void, OnlineDiskMsgResult> removeRecyclerTask;

    public OnlinediskRecyclePresenter(IOnlinediskView mView) {
        reference = new WeakReference<>(mView);
        api = new OnlineDiskApiImpl();
    }

    /**
     * pageNum 1 makes the listener replace the list and any other value makes it append; limit
     * goes to the API unchanged.
     */
    public void getListData(final int pageNum, final int limit) {
        // Only a RUNNING task is cancelled, with interruption; a PENDING or FINISHED one is simply
        // replaced in the field.
        if (getDataTask != null && getDataTask.getStatus() == AsyncTask.Status.RUNNING)
            getDataTask.cancel(true);
        getDataTask = new BaseTask<Void, OnlineDiskFileListResult>() {
            @Override
            protected OnlineDiskFileListResult doInBackground(Void... voids) {
                OnlineDiskFileListResult result = null;
                try {
                    result = api.getRecyclerFileList(pageNum, limit);
                } catch (Exception e) {
                    // The exception becomes an HttpConnectException holding only its message, is
                    // published as progress, and null is returned.
                    publishProgress(new HttpConnectException(e.getMessage()));
                    e.printStackTrace();
                }
                return result;
            }
        };
        getDataTask.setTaskListener(new GetDataTaskListener(pageNum));
        getDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sends no ids: the API call takes no arguments and acts on the whole bin.
     */
    public void clearRecycler(){
        if (clearRecyclerTask != null && clearRecyclerTask.getStatus() == AsyncTask.Status.RUNNING)
            clearRecyclerTask.cancel(true);
        clearRecyclerTask = new BaseTask<Void, OnlineDiskMsgResult>() {
            @Override
            protected OnlineDiskMsgResult doInBackground(Void... voids) {
                OnlineDiskMsgResult result = null;
                try {
                    result = api.clearRecycler();
                } catch (Exception e) {
                    publishProgress(new HttpConnectException(e.getMessage()));
                    e.printStackTrace();
                }
                return result;
            }
        };
        clearRecyclerTask.setTaskListener(new BaseTask.TaskListener<OnlineDiskMsgResult>() {
            @Override
            public void onSucess(OnlineDiskMsgResult result) {
                IOnlinediskView view = reference.get();
                // A live view with status "1" gets deleteSuccess with 0, a live view with any
                // other status gets operateFailed with the server's message, and with no view
                // neither branch runs.
                if(view != null && result.getStatus().equals("1"))
                    view.deleteSuccess(result.getMsg(), 0);
                else if(view != null)
                    view.operateFailed(result.getMsg());
            }

            @Override
            public void onFailed(HttpConnectException exception) {
                IOnlinediskView view = reference.get();
                // The exception path gives the view no message, only null.
                if(view != null) view.operateFailed(null);
            }
        });
        clearRecyclerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * fileIds is passed to the API as given; a success is reported through operateSuccess, unlike
     * emptying, which uses deleteSuccess.
     */
    public void recoverRecyclerFile(final String fileIds){
        if (recoverRecyclerTask != null && recoverRecyclerTask.getStatus() == AsyncTask.Status.RUNNING)
            recoverRecyclerTask.cancel(true);
        recoverRecyclerTask = new BaseTask<Void, OnlineDiskMsgResult>() {
            @Override
            protected OnlineDiskMsgResult doInBackground(Void... voids) {
                OnlineDiskMsgResult result = null;
                try {
                    result = api.recoverRecyclerFile(fileIds);
                } catch (Exception e) {
                    publishProgress(new HttpConnectException(e.getMessage()));
                    e.printStackTrace();
                }
                return result;
            }
        };
        recoverRecyclerTask.setTaskListener(new BaseTask.TaskListener<OnlineDiskMsgResult>() {
            @Override
            public void onSucess(OnlineDiskMsgResult result) {
                IOnlinediskView view = reference.get();
                if(view != null && result.getStatus().equals("1"))
                    view.operateSuccess(result.getMsg());
                else if(view != null)
                    view.operateFailed(result.getMsg());
            }

            @Override
            public void onFailed(HttpConnectException exception) {
                IOnlinediskView view = reference.get();
                if(view != null) view.operateFailed(null);
            }
        });
        recoverRecyclerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same flow as recoverRecyclerFile, but it calls the API's removeRecyclerFile and keeps its
     * own task field, so a restore and a remove can run together.
     */
    public void removeRecyclerFile(final String fileIds){
        if (removeRecyclerTask != null && removeRecyclerTask.getStatus() == AsyncTask.Status.RUNNING)
            removeRecyclerTask.cancel(true);
        removeRecyclerTask = new BaseTask<Void, OnlineDiskMsgResult>() {
            @Override
            protected OnlineDiskMsgResult doInBackground(Void... voids) {
                OnlineDiskMsgResult result = null;
                try {
                    result = api.removeRecyclerFile(fileIds);
                } catch (Exception e) {
                    publishProgress(new HttpConnectException(e.getMessage()));
                    e.printStackTrace();
                }
                return result;
            }
        };
        removeRecyclerTask.setTaskListener(new BaseTask.TaskListener<OnlineDiskMsgResult>() {
            @Override
            public void onSucess(OnlineDiskMsgResult result) {
                IOnlinediskView view = reference.get();
                if(view != null && result.getStatus().equals("1"))
                    view.operateSuccess(result.getMsg());
                else if(view != null)
                    view.operateFailed(result.getMsg());
            }

            @Override
            public void onFailed(HttpConnectException exception) {
                IOnlinediskView view = reference.get();
                if(view != null) view.operateFailed(null);
            }
        });
        // The shared pool lets this run alongside a list load or another operation rather than
        // waiting behind it.
        removeRecyclerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Remembers the page each list request asked for, so the result is applied the right way when
     * it arrives.
     */
    private class GetDataTaskListener implements BaseTask.TaskListener<OnlineDiskFileListResult>{

        int page;

        public GetDataTaskListener(int pageNum) {
            page = pageNum;
        }

        @Override
        public void onSucess(OnlineDiskFileListResult result) {
            IOnlinediskView view = reference.get();
            // The view check sits on both branches, so a collected view gets neither call; e.g.
            // page 1 with a live view refreshes and page 4 appends.
            if(view != null && page == 1)
                view.refreash(result);
            else if(view != null)
                view.loadMore(result);
        }

        @Override
        public void onFailed(HttpConnectException exception) {
            IOnlinediskView view = reference.get();
            // List failures go to showError, apart from the operateFailed path used by the other
            // operations.
            if(view != null) view.showError();
        }
    }
}
