package cn.com.belterix.onlinedisk.ui.activity.fragment;

import com.ioc.view.BaseFragment;

public class OnlinediskRecyclerFragment extends BaseFragment {

    public void doRemove() {
    }

    public void doRecover() {
    }

    public void doClearRecycler() {
    }
}
