package cn.com.belterix.onlinedisk.ui.activity.fragment;

import cn.com.belterix.onlinedisk.presenter.OnlinediskSharePresenter;
import cn.com.belterix.onlinedisk.ui.activity.OnlinediskIndexActivity;

/**
 * Files I shared: download, cancel sharing.
 */
public class OnlinediskShareFragment extends OnlinediskListFragment {
    private OnlinediskSharePresenter presenter = new OnlinediskSharePresenter(this);

    public OnlinediskShareFragment() {
        super(OnlinediskIndexActivity.PAGE_TYPE_SHARE);
    }

    @Override
    protected void load(int page) {
        presenter.getListData(page, PAGE_SIZE);
    }

    public void doShareCancel() {
        // Chosen files and chosen folders go as separate comma lists.
        presenter.shareCancel(chosenIds(false), chosenIds(true));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.clearTasks();
    }
}
