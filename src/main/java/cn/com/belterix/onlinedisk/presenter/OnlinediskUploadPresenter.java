/*
 * Fetches the free-space value from OnlineDiskApiImpl off the main thread as one BaseTask on
 * AsyncTask.THREAD_POOL_EXECUTOR, and hands the returned string to the weakly held view.
 */
package cn.com.belterix.onlinedisk.presenter;

import android.os.AsyncTask;

import cn.com.belterix.clover.album.HttpConnectException;
import cn.com.belterix.clover.album.task.BaseTask;
import cn.com.belterix.onlinedisk.api.OnlineDiskApi;
import cn.com.belterix.onlinedisk.api.OnlineDiskApiImpl;
import cn.com.belterix.onlinedisk.ui.view.IOnlinediskUploadView;

import java.lang.ref.WeakReference;

public class OnlinediskUploadPresenter {

    private OnlineDiskApi api;
    private WeakReference<IOnlinediskUploadView> reference;


    private BaseTask<Void, String> freeSpaceTask;

    public OnlinediskUploadPresenter(IOnlinediskUploadView mView) {
        reference = new WeakReference<>(mView);
        api = new OnlineDiskApiImpl();
    }

    public void getFreeSpage(){
        // Calling again while a fetch is RUNNING cancels that fetch first, so only the newest
        // request stays active.
        if(freeSpaceTask != null && freeSpaceTask.getStatus() == AsyncTask.Status.RUNNING)
            freeSpaceTask.cancel(true);
        freeSpaceTask = new BaseTask<Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String result = null;
                try {
                    result = api.getFreeSpace();
                } catch (Exception e) {
                    // An exception becomes an HttpConnectException holding its message, and the
                    // task returns null.
                    publishProgress(new HttpConnectException(e.getMessage()));
                    e.printStackTrace();
                }
                return result;
            }
        };
        // The fetched value is passed to the view; a failure is not.
        freeSpaceTask.setTaskListener(new BaseTask.TaskListener<String>() {
            @Override
            public void onSucess(String freeSpace) {
                IOnlinediskUploadView view = reference.get();
                // The string goes to the view as the API returned it; nothing is shown if the view
                // has been collected.
                if(view != null) view.showFreeSpace(freeSpace);
            }

            @Override
            public void onFailed(HttpConnectException exception) {

            }
        });
        freeSpaceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
