package cn.com.belterix.onlinedisk.ui.activity.fragment;

import com.ioc.view.BaseFragment;

public class OnlinediskTransFragment extends BaseFragment {
}
