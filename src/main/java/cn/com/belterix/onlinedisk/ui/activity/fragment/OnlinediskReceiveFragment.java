/*
 * Shows the received files page. Its list comes from OnlinediskReceivePresenter, which is given
 * this fragment as its view. Resave goes straight to the api through operate, and delete goes
 * through the presenter.
 */
package cn.com.belterix.onlinedisk.ui.activity.fragment;

import cn.com.belterix.onlinedisk.presenter.OnlinediskReceivePresenter;
import cn.com.belterix.onlinedisk.ui.activity.OnlinediskIndexActivity;

/**
 * Files others shared with me: download, resave into my files, delete.
 */
public class OnlinediskReceiveFragment extends OnlinediskListFragment {
    private OnlinediskReceivePresenter presenter = new OnlinediskReceivePresenter(this);

    public OnlinediskReceiveFragment() {
        super(OnlinediskIndexActivity.PAGE_TYPE_RECEIVE);
    }

    @Override
    protected void load(int page) {
        presenter.getListData(page, PAGE_SIZE);
    }

    public void doResave() {
        // Files and folders are sent as two comma lists, split by isFolder.
        final String fileIds = chosenIds(false), folderIds = chosenIds(true);
        operate(() -> api.resaveFile(fileIds, folderIds));
    }

    public void doDelete() {
        presenter.deleteFile(chosenIds(false), chosenIds(true));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.clearTasks();
    }
}
