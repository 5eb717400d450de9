/*
 * Shows a paged list of disk entries with an edit mode for choosing, and supplies the shared
 * actions its subclasses build on. Subclasses implement load(page) and answer through refreash for
 * page 1 or loadMore for later pages. reload asks for page 1, and scrolling to the end asks for
 * the next page while fewer entries are held than total. The loading flag is set before each
 * request and cleared by loadMore or showError, so scrolling never starts a second request while
 * one is pending. Actions run through operate, which on success shows the message, leaves edit
 * mode and reloads page 1.
 */
package cn.com.belterix.onlinedisk.ui.activity.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.belterix.clover.R;
import cn.com.belterix.clover.album.HttpConnectException;
import cn.com.belterix.clover.album.task.BaseTask;
import cn.com.belterix.clover.widget.FoxToast;
import cn.com.belterix.onlinedisk.api.OnlineDiskApi;
import cn.com.belterix.onlinedisk.api.OnlineDiskApiImpl;
import cn.com.belterix.onlinedisk.bean.ChooseBean;
import cn.com.belterix.onlinedisk.bean.OnlineDiskFileBean;
import cn.com.belterix.onlinedisk.bean.OnlineDiskFileListResult;
import cn.com.belterix.onlinedisk.bean.OnlineDiskMsgResult;
import cn.com.belterix.onlinedisk.ui.activity.OnlinediskIndexActivity;
import cn.com.belterix.onlinedisk.ui.adapter.OnlineDiskFileAdapter;
import cn.com.belterix.onlinedisk.ui.view.IOnlinediskView;

import com.ioc.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A page of the disk showing one list of files: page 1 on create, the next page when the list
 * reaches its end, edit mode with choose all, and download of the chosen files. Pages 0 and 4 have
 * their own header; pages 1 and 2 sit under OnlinediskReceiveShareFragment's.
 */
public abstract class OnlinediskListFragment extends BaseFragment implements IOnlinediskView, OnlineDiskFileAdapter.ClickListener2 {
    /**
     * Entries per page; the next page number is list.size() / PAGE_SIZE + 1, so 20 entries held
     * asks for page 3.
     */
    static final int PAGE_SIZE = 10;

    protected OnlineDiskApi api = new OnlineDiskApiImpl();
    protected OnlineDiskFileAdapter adapter;
    protected List<OnlineDiskFileBean> list = new ArrayList<>();
    protected TextView header_title;
    private TextView header_operate, header_cancel;
    private View header_back;
    private ImageView header_chooseall;
    protected String savePath;
    private int pageType;
    /**
     * Entry count of the whole list from the latest answer; scrolling stops asking once
     * list.size() reaches it.
     */
    private int total;
    /**
     * True while a list request is pending; it blocks onScroll from asking again.
     */
    private boolean loading;

    protected OnlinediskListFragment(int pageType) {
        this.pageType = pageType;
    }

    /** Asks for this page of the list; the answer comes to refreash or loadMore. */
    protected abstract void load(int page);

    /** The own header's title outside edit mode (pages 0 and 4). */
    protected String getTitle() {
        return null;
    }

    @Override
    public View onCreateView(BaseLayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onlinedisk_list, null);
        // The app's external files folder named onlinedisk; downloads are saved here and the
        // adapter is given it too.
        savePath = getActivity().getExternalFilesDir("onlinedisk").getPath();
        adapter = new OnlineDiskFileAdapter(getActivity(), pageType, savePath);
        adapter.setList(list);
        adapter.setListener2(this);
        ListView lvFiles = (ListView) view.findViewById(R.id.lv_files);
        lvFiles.setAdapter(adapter);
        lvFiles.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView v, int first, int visible, int count) {
                // count > 0 skips an empty list, and first + visible >= count means the last row
                // is on screen; e.g. 10 rows with first 4 and visible 6 gives 10, so page 2 is
                // asked for when total exceeds 10.
                if (!loading && count > 0 && first + visible >= count && list.size() < total) {
                    // Set before load so the scroll events that keep arriving don't ask for the
                    // same page again.
                    loading = true;
                    load(list.size() / PAGE_SIZE + 1);
                }
            }
        });
        // These two pages have no header of their own, so header_title stays null; exitEditModel
        // and onItemChooseClick test that null to tell the cases apart.
        if (pageType == OnlinediskIndexActivity.PAGE_TYPE_RECEIVE || pageType == OnlinediskIndexActivity.PAGE_TYPE_SHARE) {
            view.findViewById(R.id.header).setVisibility(View.GONE);
        } else {
            initHeader(view);
        }
        reload();
        return view;
    }

    private void initHeader(View view) {
        header_title = (TextView) view.findViewById(R.id.header_title);
        header_cancel = (TextView) view.findViewById(R.id.tv_back);
        header_back = view.findViewById(R.id.header_back);
        header_chooseall = (ImageView) view.findViewById(R.id.header_plus);
        header_operate = (TextView) view.findViewById(R.id.header_operate);
        header_chooseall.setImageResource(R.drawable.muti_choise);
        header_chooseall.setVisibility(View.VISIBLE);
        header_title.setText(getTitle());
        header_cancel.setText("取消");
        header_operate.setText(R.string.hw_check_all);
        header_chooseall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showEditHeader resets the title to getTitle, so the chosen count must be written
                // after it.
                showEditHeader(true);
                header_title.setText("已选0个");
                ((OnlinediskIndexActivity) getActivity()).showEditModel(pageType);
                setEditModel();
            }
        });
        header_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitEditModel();
            }
        });
        header_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseBean bean = doChooseAll();
                header_title.setText("已选" + bean.count + "个");
                header_operate.setText(bean.status);
            }
        });
        header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
    }

    private void showEditHeader(boolean edit) {
        header_operate.setVisibility(edit ? View.VISIBLE : View.GONE);
        header_cancel.setVisibility(edit ? View.VISIBLE : View.GONE);
        header_chooseall.setVisibility(edit ? View.GONE : View.VISIBLE);
        header_back.setVisibility(edit ? View.GONE : View.VISIBLE);
        // Each switch, into edit mode or out of it, starts the operate button at choose all.
        header_operate.setText(R.string.hw_check_all);
        header_title.setText(getTitle());
    }

    protected void onBack() {
        getActivity().finish();
    }

    /** A page shown again reads its first page anew. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) reload();
    }

    protected void reload() {
        // Marked as loading first so onScroll can't add a page request while page 1 is pending.
        loading = true;
        load(1);
    }

    public void setEditModel() {
        adapter.setEditMode(true);
    }

    public void cancelEditModel() {
        adapter.setEditMode(false);
    }

    /** Leaves edit mode: the tabs come back and the header shows the title again. */
    protected void exitEditModel() {
        ((OnlinediskIndexActivity) getActivity()).cancelEditModel();
        // Pages without their own header skip both the header reset and the adapter's edit mode
        // change here.
        if (header_title != null) {
            showEditHeader(false);
            cancelEditModel();
        }
    }

    /** Chooses all files, or none when all are chosen already. */
    public ChooseBean doChooseAll() {
        // True while fewer entries are chosen than listed: 3 of 10 chosen gives true and count 10,
        // 10 of 10 gives false and count 0, and an empty list gives false and count 0.
        boolean all = adapter.getSelectedItem().size() < list.size();
        for (OnlineDiskFileBean bean : list) bean.setSelected(all);
        adapter.notifyDataSetChanged();
        ChooseBean bean = new ChooseBean();
        bean.count = all ? list.size() : 0;
        bean.status = getString(all ? R.string.cancle_choose_all : R.string.hw_check_all);
        return bean;
    }

    /** Saves the chosen files (not folders) into the save folder. */
    public void doDownload() {
        final List<OnlineDiskFileBean> chosen = adapter.getSelectedItem();
        operate(() -> {
            for (OnlineDiskFileBean bean : chosen) {
                if (!isFolder(bean)) api.download(bean, savePath);
            }
            // Success is reported once the loop ends; an exception from any download ends the task
            // through run's catch instead.
            return new OnlineDiskMsgResult("1", "下载完成");
        });
    }

    /** The chosen ids, comma-separated: the folders', the files' or, for null, all. */
    protected String chosenIds(Boolean folders) {
        List<String> ids = new ArrayList<>();
        for (OnlineDiskFileBean bean : adapter.getSelectedItem()) {
            // A null folders takes every id; true keeps folders, false keeps files. E.g. chosen
            // folder f1 and files x1, x2 give "x1,x2" for false, "f1" for true and all three in
            // adapter order for null; no match gives an empty string.
            if (folders == null || isFolder(bean) == folders) ids.add(bean.getId());
        }
        return TextUtils.join(",", ids);
    }

    static boolean isFolder(OnlineDiskFileBean bean) {
        // The constant comes first, so a null fileType counts as a file instead of throwing.
        return OnlineDiskFileBean.FILE_TYPE_FOLDER.equals(bean.getFileType());
    }

    /** Runs call in the background; status "1" reaches operateSuccess, anything else operateFailed. */
    protected void operate(Callable<OnlineDiskMsgResult> call) {
        run(call, new BaseTask.TaskListener<OnlineDiskMsgResult>() {
            @Override
            public void onSucess(OnlineDiskMsgResult result) {
                // Only status "1" counts as success; a null result or any other status goes to
                // operateFailed, with the server's message when there is one.
                if (result != null && "1".equals(result.getStatus())) operateSuccess(result.getMsg());
                else operateFailed(result == null ? null : result.getMsg());
            }

            @Override
            public void onFailed(HttpConnectException exception) {
                operateFailed(null);
            }
        });
    }

    /** Runs call in the background and hands its result, or its failure, to the listener. */
    public static <T> void run(final Callable<T> call, BaseTask.TaskListener<T> listener) {
        BaseTask<Void, T> task = new BaseTask<Void, T>() {
            @Override
            protected T doInBackground(Void... voids) {
                try {
                    return call.call();
                } catch (Exception e) {
                    // Any exception from call is wrapped in an HttpConnectException and published
                    // as progress, and null is returned in place of a result.
                    publishProgress(new HttpConnectException(e.getMessage()));
                    return null;
                }
            }
        };
        task.setTaskListener(listener);
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void refreash(OnlineDiskFileListResult result) {
        // Page 1 replaces what is held: the list is emptied, then filled the same way as any later
        // page.
        list.clear();
        loadMore(result);
    }

    @Override
    public void loadMore(OnlineDiskFileListResult result) {
        // Cleared first, so even a null answer lets scrolling ask again.
        loading = false;
        if (result == null) {
            showError();
            return;
        }
        // total is refreshed from each answer, since the whole list can change between pages.
        total = result.getTotal();
        list.addAll(result.getList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError() {
        loading = false;
        FoxToast.showToast(getActivity(), "加载失败", Toast.LENGTH_SHORT);
    }

    @Override
    public void deleteSuccess(String msg, int position) {
        operateSuccess(msg);
    }

    @Override
    public void operateSuccess(String msg) {
        FoxToast.showToast(getActivity(), msg, Toast.LENGTH_SHORT);
        // After a successful action, edit mode ends and page 1 is read again, so the list shows
        // the server's new state.
        exitEditModel();
        reload();
    }

    @Override
    public void operateFailed(String msg) {
        // A null message, as from a network failure, shows the generic failure text.
        FoxToast.showToast(getActivity(), msg == null ? "操作失败" : msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void onItemChooseClick() {
        int count = adapter.getSelectedItem().size();
        // Without its own header, the fragment has the index activity show the count.
        if (header_title == null) {
            ((OnlinediskIndexActivity) getActivity()).upDateShareRecordPageHeader(count, list.size());
        } else {
            header_title.setText("已选" + count + "个");
            // The button offers choose all while any entry is unchosen, and offers cancel once all
            // are chosen.
            header_operate.setText(count < list.size() ? R.string.hw_check_all : R.string.cancle_choose_all);
        }
    }

    @Override
    public void onItemShortClick(OnlineDiskFileBean data, int position, View view) {
    }

    @Override
    public void onItemLongTimeClick(OnlineDiskFileBean data, int position, View view) {
    }
}
