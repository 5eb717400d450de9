/*
 * Lets the user pick or shoot photos and queue them for upload to an online-disk folder. Selected
 * paths live in the static list Bimp.drr: the camera result appends to it, mAdapter.update()
 * refreshes the grid afterwards, uploadClick reads it, and onDestroy calls Bimp.destory. onCreate
 * reads the limit and the target folder from the intent and opens the camera at once when nothing
 * is selected. A tap on the path row starts OnlineDiskPathActivity, and its result replaces
 * folderId and the folder name shown. The upload button hands each path to
 * OnlineDiskApi.uploadFiles and closes the screen.
 */
package cn.com.belterix.onlinedisk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.belterix.clover.R;
import cn.com.belterix.clover.album.tools.UIhelper;
import cn.com.belterix.clover.manager.dto.ClassFilePathDTO;
import cn.com.belterix.clover.widget.FoxToast;
import cn.com.belterix.clover.widget.HeaderView;
import cn.com.belterix.clover.widget.ViewType;
import cn.com.belterix.onlinedisk.api.OnlineDiskApi;
import cn.com.belterix.onlinedisk.api.OnlineDiskApiImpl;
import cn.com.belterix.util.CollectionUtils;
import cn.com.belterix.util.StringUtils;

import com.ioc.view.BaseActivity;
import com.sslcs.multiselectalbum.Bimp;
import com.sslcs.multiselectalbum.GridAdapter;

import java.io.File;

public class OnlinediskChooseImageActivity extends BaseActivity {
    @Bind(R.id.gv_main) GridView gv_main;
    @Bind(R.id.ll_path) RelativeLayout ll_path;
    @Bind(R.id.tv_path)TextView tv_path;

    private HeaderView mHeaderView;
    private TextView tvRight;
    private GridAdapter mAdapter;
    /**
     * Default target folder id, replaced in onCreate by the folderId extra. getStringExtra returns
     * null when that extra is missing, so callers must pass folderId and folderName or these
     * fields become null.
     */
    private String folderId = "document";
    private String folderName = "";
    /**
     * Upper bound on selected photos, 9 unless the maxSize extra overrides it.
     */
    private int MAX_FILE_SIZE = 9;
    /**
     * Path returned by UIhelper.startTakePicture, kept until the camera result arrives so that
     * onActivityResult can add it to Bimp.drr.
     */
    private String mPhotoPath;
    /**
     * Request code for the folder picker; the camera result uses 1.
     */
    private final int REQUEST_PATH = 110;

    private OnlineDiskApi api = new OnlineDiskApiImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onlinedisk_choose_image);
        initHeaderView(savedInstanceState);

        MAX_FILE_SIZE = getIntent().getIntExtra("maxSize", MAX_FILE_SIZE);
        folderId = getIntent().getStringExtra("folderId");
        folderName = getIntent().getStringExtra("folderName");

        gv_main.setOnItemClickListener(mOnItemClickListener);
        mAdapter = new GridAdapter(this);
        // The grid and the click check in mOnItemClickListener both use this limit, so the two
        // must stay equal.
        mAdapter.setMax(MAX_FILE_SIZE);
        gv_main.setAdapter(mAdapter);

        tv_path.setText("上传到："+folderName);
        ll_path.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OnlinediskChooseImageActivity.this,OnlineDiskPathActivity.class);

                startActivityForResult(intent, REQUEST_PATH);
            }
        });

        // With nothing selected yet, the screen opens straight into the camera.
        if (Bimp.drr.size() == 0) startTakePicture();
    }

    private void initHeaderView(Bundle savedInstanceState) {
        mHeaderView = new HeaderView(this, ViewType.CHOOSE_UPLOAD_FILE);
        mHeaderView.onCreate(savedInstanceState);
        mHeaderView.setTitle(getString(R.string.classfile_tv_pic));
        mHeaderView.setOnButtonClickListener(new HeaderView.OnButtonClickListener() {

            @Override
            public boolean onClick(View button) {
                return false;
            }
        });
        tvRight = mHeaderView.getOperateTextView();
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.headerview_upload_text));
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadClick();
            }
        });
    }

    private void startTakePicture() {
        mPhotoPath = UIhelper.startTakePicture(this, "start_from_onlinedisk", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Request code 1 is the camera result. It adds the photo while fewer than
            // MAX_FILE_SIZE are picked, the same limit the grid uses.
            if (requestCode == 1 && Bimp.drr.size() < MAX_FILE_SIZE) {
                Bimp.drr.add(mPhotoPath);
                mAdapter.update();
            }

            if (requestCode == REQUEST_PATH) {
                // Both extras come from the picker's result. uploadPath is overwritten even when
                // the id is empty, while folderId and the label change only for a non-empty id.
                String resultId = data.getStringExtra("key_result_path");
                uploadPath = data.getStringExtra("key_result_path_name");
                if(StringUtils.isNotEmpty(resultId)) {
                    folderId = resultId;
                    tv_path.setText("上传到："+uploadPath);
                }
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only refreshes the grid from the shared selection; the new intent's extras are not read.
        mAdapter.update();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Bimp.destory();
    }

    private void uploadClick() {
        // With an empty selection only a warning is shown and the screen stays open.
        if (CollectionUtils.isEmpty(Bimp.drr)) {
            FoxToast.showWarning(this, R.string.classfile_select_no, Toast.LENGTH_SHORT);
        } else {
            // 发送
            for (String path : Bimp.drr) {
                uploadFile(path);
            }
            FoxToast.showToast(OnlinediskChooseImageActivity.this, "加入到上传列表", Toast.LENGTH_SHORT);

            // finish leads to onDestroy, which calls Bimp.destory once every path has been handed
            // to the API.
            finish();
        }
    }

    private void uploadFile(String path) {
        ClassFilePathDTO dto = new ClassFilePathDTO();
        dto.setPath(path);
        // The name is the text between the last '/' and the last '.', and the suffix is the text
        // after the last '.'. For example, "/sdcard/DCIM/a.b.jpg" gives name "a.b" and suffix
        // "jpg". The path needs a '.' after its last '/' for these bounds to be valid.
        String name = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
        dto.setName(name);
        String suffix = path.substring(path.lastIndexOf(".") + 1);
        dto.setSuffix(suffix);
        File file = new File(path);
        // The size is set only for a file that exists on disk; otherwise the DTO keeps its class
        // default.
        if (file.exists()) {
            dto.setSize(file.length());
        }
        dto.setUploadPath(uploadPath);
        api.uploadFiles(folderId,0,dto);
    }


    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Taps at or beyond MAX_FILE_SIZE are ignored. The cell whose position equals
            // Bimp.bmp.size() starts the camera, and lower positions call lookPictureAtIndex with
            // that position. For example, with 3 entries, position 3 shoots and positions 0 to 2
            // preview.
            if (position < MAX_FILE_SIZE) {
                if (position == Bimp.bmp.size()) {
                    startTakePicture();
                } else {
                    UIhelper.lookPictureAtIndex(OnlinediskChooseImageActivity.this, position);
                }
            }
        }
    };

    /**
     * Folder name shown after the upload-path label and stored in each upload DTO; it holds this
     * default until a folder is picked.
     */
    String uploadPath = "全部文件";
}
