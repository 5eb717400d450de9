/*
 * Lets the user walk down through folders and hand one back as the activity's result. onCreate
 * sets up the header, whose operate text returns folderId and folderName with RESULT_OK, and a
 * plain list whose rows are folder names. A tap on a row makes that folder current, retitles the
 * header and calls load. load fetches the folder's subfolders in the background through
 * OnlinediskListFragment.run and refills the list. folderId and folderName are the shared state:
 * both start at the root and then name the folder last opened.
 */
package cn.com.belterix.onlinedisk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.belterix.clover.R;
import cn.com.belterix.clover.album.HttpConnectException;
import cn.com.belterix.clover.album.task.BaseTask;
import cn.com.belterix.clover.widget.FoxToast;
import cn.com.belterix.clover.widget.HeaderView;
import cn.com.belterix.clover.widget.ViewType;
import cn.com.belterix.onlinedisk.api.OnlineDiskApi;
import cn.com.belterix.onlinedisk.api.OnlineDiskApiImpl;
import cn.com.belterix.onlinedisk.bean.OnlineDiskFileBean;
import cn.com.belterix.onlinedisk.bean.OnlineDiskFileListResult;
import cn.com.belterix.onlinedisk.ui.activity.fragment.OnlinediskListFragment;

import com.ioc.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a folder of my files: a tap opens a folder, the header's text returns the open one as
 * key_result_path (its id) and key_result_path_name.
 */
public class OnlineDiskPathActivity extends BaseActivity {
    private OnlineDiskApi api = new OnlineDiskApiImpl();
    private HeaderView mHeaderView;
    private ArrayAdapter<String> adapter;
    private List<OnlineDiskFileBean> folders = new ArrayList<>();
    /**
     * The root's id; confirming before any tap returns it with the all-files label set in
     * onCreate.
     */
    private String folderId = "document";
    private String folderName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onlinedisk_path);
        folderName = getString(R.string.online_disk_all_files);
        mHeaderView = new HeaderView(this, ViewType.CHOOSE_UPLOAD_FILE);
        mHeaderView.onCreate(savedInstanceState);
        mHeaderView.setTitle(getString(R.string.online_disk_choose_path));
        TextView tvRight = mHeaderView.getOperateTextView();
        tvRight.setVisibility(TextView.VISIBLE);
        tvRight.setText("确定");
        tvRight.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("key_result_path", folderId).putExtra("key_result_path_name", folderName));
            finish();
        });
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView lvFolders = (ListView) findViewById(R.id.lv_folders);
        lvFolders.setAdapter(adapter);
        lvFolders.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes folders directly because load fills the adapter from folders in
            // the same order.
            folderId = folders.get(position).getId();
            folderName = folders.get(position).getFolderName();
            mHeaderView.setTitle(folderName);
            load();
        });
        load();
    }

    private void load() {
        // Copied so the background call asks for the folder that is current at this moment.
        final String id = folderId;
        OnlinediskListFragment.run(() -> api.getFolderList(id), new BaseTask.TaskListener<OnlineDiskFileListResult>() {
            @Override
            public void onSucess(OnlineDiskFileListResult result) {
                // folders is replaced together with the rows, so taps keep matching the right
                // entry.
                folders = result.getList();
                adapter.clear();
                for (OnlineDiskFileBean folder : folders) adapter.add(folder.getFolderName());
            }

            @Override
            public void onFailed(HttpConnectException exception) {
                FoxToast.showToast(OnlineDiskPathActivity.this, "加载失败", Toast.LENGTH_SHORT);
            }
        });
    }
}
