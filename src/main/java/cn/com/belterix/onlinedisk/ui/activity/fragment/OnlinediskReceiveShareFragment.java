/*
 * Hosts two child fragments behind two tab labels, a received list at pager index 0 and a shared
 * list at index 1, and a header that switches the shown page into and out of a multi-select edit
 * mode. currentPage is the shared state: the tab clicks set it, and every header action and public
 * do-method uses it to pick which child to cast and call. The pager ignores touches, so the tabs
 * are the only way to change page and currentPage stays in step with the shown page. The host
 * activity is told when edit mode starts or is cancelled.
 */
package cn.com.belterix.onlinedisk.ui.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.belterix.clover.R;
import cn.com.belterix.clover.widget.NoScrollViewPager;
import cn.com.belterix.onlinedisk.bean.ChooseBean;
import cn.com.belterix.onlinedisk.ui.activity.OnlinediskIndexActivity;
import cn.com.belterix.onlinedisk.ui.adapter.DiscoveryFragmentAdapter;

import com.ioc.view.BaseFragment;
import com.widget.RotateImageView;

import java.util.ArrayList;
import java.util.List;

public class OnlinediskReceiveShareFragment extends BaseFragment {
    @Bind(R.id.tv_receive_list)
    TextView tvReceiveList;
    @Bind(R.id.tv_share_list)
    TextView tvShareList;
    @Bind(R.id.view_pager)
    NoScrollViewPager viewPager;
    @Bind(R.id.ll_top)
    LinearLayout llTop;
    private DiscoveryFragmentAdapter adapter;
    private RotateImageView header_back, header_chooseall;
    private TextView       header_title, header_operate, header_cancel;
    private List<Fragment> datas;
    /**
     * Index into datas of the page being shown; only 0 or 1 is ever assigned.
     */
    private int currentPage = 0;

    private boolean isCloud;//是否是云盘调用此页面
    private Fragment shareFragment, receiveFragment;

    @Override
    public View onCreateView(BaseLayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onlinedisk_receive_share, null);
        // With no arguments isCloud keeps its default of false; the flag is then handed unchanged
        // to both children.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isCloud = bundle.getBoolean("isCloud", false);
        }
        // initViews uses the bound viewPager, llTop and tab fields, so they must already be set
        // when it runs.
        initViews(view);
        receiveFragment = new OnlinediskReceiveFragment();
        Bundle rfbdl = new Bundle();
        rfbdl.putBoolean("isCloud", isCloud);
        receiveFragment.setArguments(rfbdl);
        shareFragment = new OnlinediskShareFragment();
        Bundle shbdl = new Bundle();
        shbdl.putBoolean("isCloud", isCloud);
        shareFragment.setArguments(shbdl);
        // Position in datas is the page index that currentPage and the tab handlers rely on, so
        // the received fragment must come first.
        datas = new ArrayList<>();
        datas.add(receiveFragment);
        datas.add(shareFragment);
        adapter = new DiscoveryFragmentAdapter(getActivity().getSupportFragmentManager(), datas);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPage);
        // The tab highlight mirrors page 0, which was just made current.
        tvReceiveList.setSelected(true);
        tvShareList.setSelected(false);
        return view;
    }

    private void initViews(View view) {

        // Returning true consumes every touch, so swipes never change page; without it the pager
        // could move while currentPage stayed stale.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        header_title = (TextView) view.findViewById(R.id.header_title);
        header_cancel = (TextView) view.findViewById(R.id.tv_back);
        header_back = (RotateImageView) view.findViewById(R.id.header_back);
        header_chooseall = (RotateImageView) view.findViewById(R.id.header_plus);
        header_chooseall.setImageResource(R.drawable.muti_choise);
        // Kept final so the cancel listener can restore this title later.
        final String title = getString(R.string.online_disk_tab_share_record);
        header_chooseall.setVisibility(View.VISIBLE);
        // Enters edit mode: hides the back and multi-select icons and the tab row, shows the
        // select-all and cancel controls, and resets the count to zero. header_operate is assigned
        // further down, which works because the click can only fire after initViews returns.
        header_chooseall.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                header_operate.setVisibility(View.VISIBLE);
                header_cancel.setVisibility(View.VISIBLE);
                header_chooseall.setVisibility(View.GONE);
                header_back.setVisibility(View.GONE);
                llTop.setVisibility(View.GONE);
                header_title.setText("已选0个");
                // Page 0 enters the received edit mode and page 1 the shared one in the host
                // activity, which must be an OnlinediskIndexActivity or the cast fails.
                if (currentPage == 0) {
                    ((OnlinediskIndexActivity) getActivity()).showEditModel(OnlinediskIndexActivity.PAGE_TYPE_RECEIVE);
                    ((OnlinediskReceiveFragment) receiveFragment).setEditModel();
                }
                if (currentPage == 1) {
                    ((OnlinediskIndexActivity) getActivity()).showEditModel(OnlinediskIndexActivity.PAGE_TYPE_SHARE);
                    ((OnlinediskShareFragment) shareFragment).setEditModel();
                }
            }
        });
        header_cancel.setText("取消");
        header_cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                header_operate.setVisibility(View.GONE);
                header_cancel.setVisibility(View.GONE);
                header_chooseall.setVisibility(View.VISIBLE);
                header_back.setVisibility(View.VISIBLE);
                llTop.setVisibility(View.VISIBLE);
                header_title.setText(title);
                ((OnlinediskIndexActivity) getActivity()).cancelEditModel();
                if (currentPage == 0) {
                    ((OnlinediskReceiveFragment) receiveFragment).cancelEditModel();
                } else if (currentPage == 1) {
                    ((OnlinediskShareFragment) shareFragment).cancelEditModel();
                }
            }
        });
        header_title.setText(title);
        header_back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                getActivity().finish();
            }
        });
        header_operate = (TextView) view.findViewById(R.id.header_operate);
        header_operate.setText("全选");
        // Asks the shown child to toggle select-all and displays the returned count and status
        // label; the fresh ChooseBean is only used when currentPage is neither 0 nor 1.
        header_operate.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ChooseBean bean = new ChooseBean();
                if (currentPage == 0) {
                    bean = ((OnlinediskReceiveFragment) receiveFragment).doChooseAll();
                } else if (currentPage == 1) {
                    bean = ((OnlinediskShareFragment) shareFragment).doChooseAll();
                }
                header_title.setText("已选" + bean.count + "个");
                header_operate.setText(bean.status);
            }
        });

        // The two tab handlers are the only writers of currentPage, which keeps it equal to the
        // pager's current item.
        tvReceiveList.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                tvReceiveList.setSelected(true);
                tvShareList.setSelected(false);
                viewPager.setCurrentItem(0);
                currentPage = 0;
            }
        });
        tvShareList.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                tvReceiveList.setSelected(false);
                tvShareList.setSelected(true);
                viewPager.setCurrentItem(1);
                currentPage = 1;
            }
        });
    }

    /**
     * 根据勾选项修改头部标题
     *
     * @param count      勾选数
     * @param totalCount 总数
     */
    public void updateTitleBySelect(int count, int totalCount) {
        header_title.setText("已选" + count + "个");
        // Example: 3 of 5 shows "已选3个" with the select-all label, and 5 of 5 shows the cancel-all
        // label; a count above the total leaves the label as it was.
        if (count < totalCount) {
            header_operate.setText(R.string.hw_check_all);
        } else if (count == totalCount) {
            header_operate.setText(R.string.cancle_choose_all);
        }
    }

    /**
     * 取消编辑操作
     */
    public void cancelEditModel() {
        // Restores the same header state as the cancel button, but does not call the host
        // activity's cancelEditModel.
        header_operate.setVisibility(View.GONE);
        header_cancel.setVisibility(View.GONE);
        header_chooseall.setVisibility(View.VISIBLE);
        header_back.setVisibility(View.VISIBLE);
        llTop.setVisibility(View.VISIBLE);
        header_title.setText(getString(R.string.online_disk_tab_share_record));
        if (currentPage == 0) {
            ((OnlinediskReceiveFragment) receiveFragment).cancelEditModel();
        } else if (currentPage == 1) {
            ((OnlinediskShareFragment) shareFragment).cancelEditModel();
        }
    }

    /**
     * 下载
     */
    public void doDownload() {
        // Forwarded to whichever child is currently shown.
        if (currentPage == 0) {
            ((OnlinediskReceiveFragment) receiveFragment).doDownload();
        } else if (currentPage == 1) {
            ((OnlinediskShareFragment) shareFragment).doDownload();
        }
    }

    /**
     * 另存为
     */
    public void doResave() {
        // Only the received page supports resaving; on the shared page this call does nothing.
        if (currentPage == 0) {
            ((OnlinediskReceiveFragment) receiveFragment).doResave();
        }
    }

    /**
     * 删除
     */
    public void doDelete() {
        // Only the received page supports deleting; on the shared page this call does nothing.
        if (currentPage == 0) {
            ((OnlinediskReceiveFragment) receiveFragment).doDelete();
        }
    }

    /**
     * 取消分享
     */
    public void doShareCancel() {
        // Only the shared page can cancel shares; on the received page this call does nothing.
        if (currentPage == 1) {
            ((OnlinediskShareFragment) shareFragment).doShareCancel();
        }
    }
}
