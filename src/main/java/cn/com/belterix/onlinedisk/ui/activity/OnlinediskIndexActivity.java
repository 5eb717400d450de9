/*
 * Hosts the online-disk screens as four fragments in ll_container, switched from footer tabs, and
 * owns the bottom bars used for batch operations. onCreate shows either the received-share
 * fragment or the my-files fragment, chosen by the receive_file extra, and marks its tab. Later
 * tab clicks create each fragment lazily with the isCloud argument and swap it in through
 * switchContent. showEditModel records curPageType and replaces the tab bar with only that page's
 * action buttons. onClick then routes each action to the fragment for curPageType, and
 * cancelEditModel brings the tab bar back.
 */
package cn.com.belterix.onlinedisk.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.belterix.clover.R;
import cn.com.belterix.onlinedisk.ui.activity.fragment.OnlinediskMyFilesFragment;
import cn.com.belterix.onlinedisk.ui.activity.fragment.OnlinediskReceiveShareFragment;
import cn.com.belterix.onlinedisk.ui.activity.fragment.OnlinediskRecyclerFragment;
import cn.com.belterix.onlinedisk.ui.activity.fragment.OnlinediskTransFragment;

import com.ioc.view.BaseActivity;

public class OnlinediskIndexActivity extends BaseActivity implements View.OnClickListener {

    // 底部bottom切换区
    @Bind(R.id.ll_container) LinearLayout llContainer;
    @Bind(R.id.ll_footer_my_files) LinearLayout llFooterMyFiles;
    @Bind(R.id.ll_footer_share_record) LinearLayout llFooterShare;
    @Bind(R.id.ll_footer_trans_progress) LinearLayout llFooterTransProgress;
    @Bind(R.id.ll_footer_recycler) LinearLayout llFooterRecycler;
    @Bind(R.id.tab_bottom) LinearLayout tabBottom;
    // 底部bottom操作区
    @Bind(R.id.tv_download) TextView tvDownload;
    @Bind(R.id.tv_share) TextView tvShare;
    @Bind(R.id.tv_move) TextView tvMove;
    @Bind(R.id.tv_delete) TextView tvDelete;
    @Bind(R.id.tv_resave) TextView tvResave;
    @Bind(R.id.tv_restore) TextView tvRestore;
    @Bind(R.id.tv_clearall) TextView tvClearAll;
    @Bind(R.id.tv_share_cancel) TextView tvShareCancel;
    @Bind(R.id.ll_bottom) LinearLayout llBottom;

    //fragment
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private Fragment allFilesFragment;
    private Fragment shareRecordFragment;
    private Fragment transFragment;
    private Fragment recyclerFragment;

    /**
     * Read from the isCloud extra and passed on unchanged as the isCloud argument of every
     * fragment this activity creates.
     */
    private boolean isCloud;
    /**
     * The fragment currently visible in ll_container; switchContent hides it before showing
     * another and then points this field at the new one.
     */
    private Fragment mContent;

    private boolean receive_file = false;//是否跳转到分享列表页面

    /**
     * 网盘-我的文件页
     */
    public static final int PAGE_TYPE_MY_FILES = 0;
    /**
     *网盘-分享给我的文件页
     */
    public static final int PAGE_TYPE_RECEIVE = 1;
    /**
     * 网盘-分享的文件页
     */
    public static final int PAGE_TYPE_SHARE = 2;
    /**
     *回收站
     */
    public static final int PAGE_TYPE_RECYCLER = 4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onlinedisk_index);
        ButterKnife.bind(this);

        // A missing extras bundle leaves both flags false, so the my-files page opens.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            isCloud = bundle.getBoolean("isCloud", false);
            receive_file = bundle.getBoolean("receive_file", false);
        }

        this.fragmentManager = getSupportFragmentManager();
        initViews();
        if(receive_file){
            transaction = fragmentManager.beginTransaction();
            shareRecordFragment = new OnlinediskReceiveShareFragment();
            Bundle args = new Bundle();
            args.putBoolean("isCloud", isCloud);
            shareRecordFragment.setArguments(args);
            // The first fragment is put in with replace, while later switches use hide, add and
            // show, so mContent must already point at it here for switchContent to hide it.
            transaction.replace(R.id.ll_container, shareRecordFragment);
            mContent = shareRecordFragment;
            transaction.commit();
            llFooterShare.setSelected(true);
        }else{
            transaction = fragmentManager.beginTransaction();
            allFilesFragment = new OnlinediskMyFilesFragment();
            Bundle args = new Bundle();
            args.putBoolean("isCloud", isCloud);
            allFilesFragment.setArguments(args);
            transaction.replace(R.id.ll_container, allFilesFragment);
            mContent = allFilesFragment;
            transaction.commit();
            llFooterMyFiles.setSelected(true);
        }
    }


    private void initViews() {
        llFooterMyFiles.setOnClickListener(this);
        llFooterShare.setOnClickListener(this);
        llFooterTransProgress.setOnClickListener(this);
        llFooterRecycler.setOnClickListener(this);
        tvDownload.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvMove.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvResave.setOnClickListener(this);
        tvRestore.setOnClickListener(this);
        tvClearAll.setOnClickListener(this);
        tvShareCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Action buttons act on the fragment for curPageType, which only showEditModel sets and
        // which stays PAGE_TYPE_MY_FILES (0) until then. The tab cases clear every footer
        // selection, create their fragment on first use, show it and select their own footer.
        switch (view.getId()) {
            // 操作区
            case R.id.tv_download:
                // PAGE_TYPE_RECEIVE and PAGE_TYPE_SHARE both go to shareRecordFragment, the same
                // OnlinediskReceiveShareFragment instance; other page types do nothing here.
                if(curPageType == PAGE_TYPE_MY_FILES){
                    ((OnlinediskMyFilesFragment)allFilesFragment).doDownload();
                }else if(curPageType == PAGE_TYPE_RECEIVE){
                    ((OnlinediskReceiveShareFragment)shareRecordFragment).doDownload();
                }else if(curPageType == PAGE_TYPE_SHARE){
                    ((OnlinediskReceiveShareFragment)shareRecordFragment).doDownload();
                }
                break;
            case R.id.tv_delete:
                // On the recycler page, delete maps to doRemove; on PAGE_TYPE_SHARE it does
                // nothing.
                if(curPageType == PAGE_TYPE_MY_FILES){
                    ((OnlinediskMyFilesFragment)allFilesFragment).doDelete();
                }else if(curPageType == PAGE_TYPE_RECEIVE){
                    ((OnlinediskReceiveShareFragment)shareRecordFragment).doDelete();
                }else if(curPageType == PAGE_TYPE_RECYCLER){
                    ((OnlinediskRecyclerFragment)recyclerFragment).doRemove();
                }
                break;
            // Restore, share-cancel, resave, share and clear-all each cast one fragment field
            // directly without checking curPageType. showEditModel makes each of these buttons
            // visible only on the page whose fragment it calls.
            case R.id.tv_restore:
                ((OnlinediskRecyclerFragment)recyclerFragment).doRecover();
                break;
            case R.id.tv_share_cancel://取消分享
                ((OnlinediskReceiveShareFragment)shareRecordFragment).doShareCancel();
                break;
            case R.id.tv_resave://转存
                ((OnlinediskReceiveShareFragment)shareRecordFragment).doResave();
                break;

            case R.id.tv_share://分享文件
                ((OnlinediskMyFilesFragment)allFilesFragment).doShare();
                break;

            case R.id.tv_clearall://清空回收站
                ((OnlinediskRecyclerFragment) recyclerFragment).doClearRecycler();
                break;

            // 切换区
            case R.id.ll_footer_my_files:// 我的文件
                // resetFragment runs first, so only the tapped footer ends up selected.
                resetFragment();
                // Created once and kept; after the first visit the same instance is shown again
                // with its state.
                if(allFilesFragment == null){
                    allFilesFragment = new OnlinediskMyFilesFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isCloud", isCloud);
                    allFilesFragment.setArguments(bundle);
                }
                switchContent(allFilesFragment);
                llFooterMyFiles.setSelected(true);
                break;
            case R.id.ll_footer_share_record:// 分享文件
                resetFragment();
                if(shareRecordFragment == null){
                    shareRecordFragment = new OnlinediskReceiveShareFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isCloud", isCloud);
                    shareRecordFragment.setArguments(bundle);
                }
                switchContent(shareRecordFragment);
                llFooterShare.setSelected(true);
                break;
            case R.id.ll_footer_trans_progress:// 正在传输
                resetFragment();
                if(transFragment == null){
                    transFragment = new OnlinediskTransFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isCloud", isCloud);
                    transFragment.setArguments(bundle);
                }
                switchContent(transFragment);
                llFooterTransProgress.setSelected(true);
                break;
            case R.id.ll_footer_recycler:// 回收站
                resetFragment();
                if(recyclerFragment == null){
                    recyclerFragment = new OnlinediskRecyclerFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isCloud", isCloud);
                    recyclerFragment.setArguments(bundle);
                }
                switchContent(recyclerFragment);
                llFooterRecycler.setSelected(true);
                break;
        }
    }


    /**
     * 清除选中状态
     * */
    private void resetFragment() {
        llFooterRecycler.setSelected(false);
        llFooterTransProgress.setSelected(false);
        llFooterShare.setSelected(false);
        llFooterMyFiles.setSelected(false);
    }

    /**
     * Fragment切换
     * */
    public void switchContent(Fragment to) {
        // Switching to the current fragment does nothing. A fragment not yet added is added over
        // the hidden one, and an added one is just shown again, so each tab's fragment stays alive
        // once visited. For example, going my files, then recycler, then my files adds the
        // recycler once and afterwards only hides and shows.
        if (mContent != to) {
            // A fresh transaction per switch, separate from the transaction field used in
            // onCreate.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {
                transaction.hide(mContent).add(R.id.ll_container, to).commit();
            } else {
                transaction.hide(mContent).show(to).commit();
            }
            mContent = to;
        }
    }
    /**
     * Page whose actions the bottom bar shows, one of the PAGE_TYPE_ constants; it is 0 until
     * showEditModel runs.
     */
    private int curPageType;
    /**
     * 进入编辑模式
     * @param pageType
     * */
    public void showEditModel(int pageType) {
        // The page type is stored first so that onClick and cancelEditModel dispatch to the right
        // fragment. All buttons are then hidden and only that page's set is shown; for example,
        // PAGE_TYPE_SHARE leaves just download and cancel-share visible, and an unknown type
        // leaves the bar empty.
        this.curPageType = pageType;
        tabBottom.setVisibility(View.GONE);
        llBottom.setVisibility(View.VISIBLE);
        recetBottomOperate();
        switch (pageType) {
            // 我的文件页操作区
            case PAGE_TYPE_MY_FILES:
                tvDownload.setVisibility(View.VISIBLE);
                tvDelete.setVisibility(View.VISIBLE);
                tvShare.setVisibility(View.VISIBLE);
                break;
            // 接收分享页操作区
            case PAGE_TYPE_RECEIVE:
                tvDownload.setVisibility(View.VISIBLE);
                tvResave.setVisibility(View.VISIBLE);
                tvDelete.setVisibility(View.VISIBLE);
                break;
            // 分享记录页操作区
            case PAGE_TYPE_SHARE:
                tvDownload.setVisibility(View.VISIBLE);
                tvShareCancel.setVisibility(View.VISIBLE);
                break;
            case PAGE_TYPE_RECYCLER:
                tvDelete.setVisibility(View.VISIBLE);
                tvRestore.setVisibility(View.VISIBLE);
                tvClearAll.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 完成编辑模式
     * */
    public void cancelEditModel() {
        // Only the receive and share pages are told to leave edit mode; on the other pages only
        // the bars change, and curPageType keeps its last value.
        tabBottom.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.GONE);
        // 接收分享
        if(curPageType == PAGE_TYPE_RECEIVE){
            ((OnlinediskReceiveShareFragment) shareRecordFragment).cancelEditModel();
        }
        else if(curPageType == PAGE_TYPE_SHARE){
            ((OnlinediskReceiveShareFragment) shareRecordFragment).cancelEditModel();
        }
    }
    /**
     * Hides both the tab bar and the action bar; showEditModel or cancelEditModel makes one of
     * them visible again.
     */
    public void dismissBottom(){
        tabBottom.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);
    }

    /**
     * 更新选择数目
     * @param count 已经选中的文件数目
     * @param totalCount 文件总数
     * */
    public void upDateShareRecordPageHeader(int count, int totalCount){
        ((OnlinediskReceiveShareFragment) shareRecordFragment).updateTitleBySelect(count, totalCount);
    }



    /**
     * Hides every action button so that showEditModel starts from an empty bar.
     */
    private  void recetBottomOperate() {
        tvDownload.setVisibility(View.GONE);
        tvDelete.setVisibility(View.GONE);
        tvMove.setVisibility(View.GONE);
        tvShare.setVisibility(View.GONE);
        tvResave.setVisibility(View.GONE);
        tvRestore.setVisibility(View.GONE);
        tvClearAll.setVisibility(View.GONE);
        tvShareCancel.setVisibility(View.GONE);
    }
}
