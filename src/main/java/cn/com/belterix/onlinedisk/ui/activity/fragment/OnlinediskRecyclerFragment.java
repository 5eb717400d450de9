/*
 * Shows the recycle bin page, with its own header titled with the recycler tab label. Loading and
 * each action are handed to OnlinediskRecyclePresenter.
 */
package cn.com.belterix.onlinedisk.ui.activity.fragment;

import cn.com.belterix.clover.R;
import cn.com.belterix.onlinedisk.presenter.OnlinediskRecyclePresenter;
import cn.com.belterix.onlinedisk.ui.activity.OnlinediskIndexActivity;

/**
 * The recycle bin: restore or remove the chosen files, or empty it.
 */
public class OnlinediskRecyclerFragment extends OnlinediskListFragment {
    private OnlinediskRecyclePresenter presenter = new OnlinediskRecyclePresenter(this);

    public OnlinediskRecyclerFragment() {
        super(OnlinediskIndexActivity.PAGE_TYPE_RECYCLER);
    }

    @Override
    protected void load(int page) {
        presenter.getListData(page, PAGE_SIZE);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.online_disk_tab_recycler);
    }

    public void doRemove() {
        // chosenIds(null) sends files and folders together in one comma list, unlike the split
        // lists other pages send.
        presenter.removeRecyclerFile(chosenIds(null));
    }

    public void doRecover() {
        presenter.recoverRecyclerFile(chosenIds(null));
    }

    public void doClearRecycler() {
        presenter.clearRecycler();
    }
}
