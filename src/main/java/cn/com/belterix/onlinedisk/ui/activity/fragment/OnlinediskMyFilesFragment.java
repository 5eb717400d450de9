/*
 * Lists my files one folder at a time and adds folder navigation, upload, delete and share to the
 * shared list page. folders is a stack of opened folders: a tap on a folder pushes it and back
 * pops it. folderId and getTitle read the top of the stack, falling back to the root id "document"
 * and the all-files label when it is empty. Each push or pop retitles the header and reloads page
 * 1 of the new folder. Share takes two steps: doShare opens the contact picker, and
 * onActivityResult sends the current selection with the picked users.
 */
package cn.com.belterix.onlinedisk.ui.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.com.belterix.clover.R;
import cn.com.belterix.clover.album.HttpConnectException;
import cn.com.belterix.clover.album.task.BaseTask;
import cn.com.belterix.contact.ContactChooseActivity;
import cn.com.belterix.onlinedisk.bean.OnlineDiskFileBean;
import cn.com.belterix.onlinedisk.bean.OnlineDiskFileListResult;
import cn.com.belterix.onlinedisk.ui.activity.OnlinediskChooseImageActivity;
import cn.com.belterix.onlinedisk.ui.activity.OnlinediskIndexActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * My files: browse folders, upload images into the open folder, download, delete to the recycle
 * bin, share with users picked in the contacts screen.
 */
public class OnlinediskMyFilesFragment extends OnlinediskListFragment {
    /**
     * Request code that ties the contact picker's answer back to onActivityResult.
     */
    private static final int REQUEST_SHARE = 1;
    /** The folders opened from the root ("document"), innermost last. */
    private List<OnlineDiskFileBean> folders = new ArrayList<>();

    public OnlinediskMyFilesFragment() {
        super(OnlinediskIndexActivity.PAGE_TYPE_MY_FILES);
    }

    @Override
    public View onCreateView(BaseLayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View upload = view.findViewById(R.id.tv_upload);
        upload.setVisibility(View.VISIBLE);
        // The image picker is given the open folder's id and name.
        upload.setOnClickListener(v -> startActivity(new Intent(getActivity(), OnlinediskChooseImageActivity.class)
                .putExtra("folderId", folderId()).putExtra("folderName", getTitle())));
        return view;
    }

    private String folderId() {
        return folders.isEmpty() ? "document" : folders.get(folders.size() - 1).getId();
    }

    @Override
    protected String getTitle() {
        return folders.isEmpty() ? getString(R.string.online_disk_all_files) : folders.get(folders.size() - 1).getFolderName();
    }

    @Override
    protected void load(final int page) {
        // Read once at call time, so a folder change during the request doesn't alter which folder
        // is asked for.
        final String folderId = folderId();
        run(() -> api.getMyFileList(folderId, page, PAGE_SIZE), new BaseTask.TaskListener<OnlineDiskFileListResult>() {
            @Override
            public void onSucess(OnlineDiskFileListResult result) {
                // Page 1 replaces the list; any other page appends to it.
                if (page == 1) refreash(result);
                else loadMore(result);
            }

            @Override
            public void onFailed(HttpConnectException exception) {
                showError();
            }
        });
    }

    @Override
    public void onItemShortClick(OnlineDiskFileBean data, int position, View view) {
        // Taps on files do nothing here; only folders are entered.
        if (isFolder(data)) {
            folders.add(data);
            header_title.setText(getTitle());
            reload();
        }
    }

    /** Back goes up one folder, and leaves the disk at the root. */
    @Override
    protected void onBack() {
        // At the root there is nothing to pop, so back finishes the activity.
        if (folders.isEmpty()) {
            super.onBack();
        } else {
            folders.remove(folders.size() - 1);
            header_title.setText(getTitle());
            reload();
        }
    }

    public void doDelete() {
        // Files and folders go to the server as two separate comma lists.
        final String fileIds = chosenIds(false), folderIds = chosenIds(true);
        operate(() -> api.deleteFile(fileIds, folderIds));
    }

    public void doShare() {
        startActivityForResult(new Intent(getActivity(), ContactChooseActivity.class), REQUEST_SHARE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs only for the share request, a confirmed pick and at least one user id.
        if (requestCode == REQUEST_SHARE && resultCode == Activity.RESULT_OK
                && !data.getStringArrayListExtra(ContactChooseActivity.KEY_USER_IDS).isEmpty()) {
            final String fileIds = chosenIds(false), folderIds = chosenIds(true);
            final String userIds = TextUtils.join(",", data.getStringArrayListExtra(ContactChooseActivity.KEY_USER_IDS));
            operate(() -> api.shareFile(fileIds, folderIds, userIds));
        }
    }
}
