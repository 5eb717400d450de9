package cn.com.belterix.onlinedisk.ui.activity.fragment;

import com.ioc.view.BaseFragment;

public class OnlinediskMyFilesFragment extends BaseFragment {

    public void doDownload() {
    }

    public void doDelete() {
    }

    public void doShare() {
    }
}
