package cn.com.belterix.onlinedisk.ui.activity.fragment;

import cn.com.belterix.onlinedisk.bean.ChooseBean;

import com.ioc.view.BaseFragment;

public class OnlinediskReceiveFragment extends BaseFragment {

    public void setEditModel() {
    }

    public void cancelEditModel() {
    }

    public ChooseBean doChooseAll() {
        return new ChooseBean();
    }

    public void doDownload() {
    }

    public void doResave() {
    }

    public void doDelete() {
    }
}
