/*
 * Carries out each online disk call as one HttpHelper request to a fixed server path. Three
 * private helpers do most of the work: list and msg post alternating name and value arguments and
 * read the reply with the shared Gson, and page adds page and limit for the paged lists. Uploads
 * work differently: uploadFiles records the item in the static uploads list at once and sends it
 * later on the app executor. While it runs, the item's state moves to uploading and then to done
 * or failed. getUploadList hands out that same list, so callers see the states change as uploads
 * run.
 */
package cn.com.belterix.onlinedisk.api;

import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.common.HttpHelper;
import cn.com.belterix.clover.manager.dto.ClassFilePathDTO;
import cn.com.belterix.exception.HttpException;
import cn.com.belterix.onlinedisk.bean.OnlineDiskFileBean;
import cn.com.belterix.onlinedisk.bean.OnlineDiskFileListResult;
import cn.com.belterix.onlinedisk.bean.OnlineDiskMsgResult;

import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class OnlineDiskApiImpl implements OnlineDiskApi {

    /** Shared by every screen: the transfers page shows what the upload screen queued. */
    private static final List<ClassFilePathDTO> uploads = new CopyOnWriteArrayList<>();
    private final Gson gson = new Gson();

    /**
     * keyValues alternate name and value and go to post unchanged.
     */
    private OnlineDiskFileListResult list(String path, String... keyValues) throws HttpException {
        return gson.fromJson(HttpHelper.post(path, keyValues), OnlineDiskFileListResult.class);
    }

    /**
     * Numbers go as decimal text, so page 2 and limit 20 send page=2 and limit=20.
     */
    private OnlineDiskFileListResult page(String path, int page, int limit) throws HttpException {
        return list(path, "page", String.valueOf(page), "limit", String.valueOf(limit));
    }

    /**
     * Same as list, but reads the reply as an operation result with a status.
     */
    private OnlineDiskMsgResult msg(String path, String... keyValues) throws HttpException {
        return gson.fromJson(HttpHelper.post(path, keyValues), OnlineDiskMsgResult.class);
    }

    @Override
    public OnlineDiskFileListResult getMyFileList(String folderId, int page, int limit) throws HttpException {
        return list("/disk/myFiles", "folderId", folderId, "page", String.valueOf(page), "limit", String.valueOf(limit));
    }

    @Override
    public OnlineDiskFileListResult getFolderList(String folderId) throws HttpException {
        // Uses the same path as getMyFileList, adding onlyFolder set to "1" and sending no page or
        // limit.
        return list("/disk/myFiles", "folderId", folderId, "onlyFolder", "1");
    }

    @Override
    public OnlineDiskFileListResult getReceiveFileList(int page, int limit) throws HttpException {
        return page("/disk/receive", page, limit);
    }

    @Override
    public OnlineDiskFileListResult getShareFileList(int page, int limit) throws HttpException {
        return page("/disk/share", page, limit);
    }

    @Override
    public OnlineDiskFileListResult getRecyclerFileList(int page, int limit) throws HttpException {
        return page("/disk/recycle", page, limit);
    }

    @Override
    public OnlineDiskMsgResult deleteFile(String fileIds, String folderIds) throws HttpException {
        return msg("/disk/delete", "fileIds", fileIds, "folderIds", folderIds);
    }

    @Override
    public OnlineDiskMsgResult shareFile(String fileIds, String folderIds, String userIds) throws HttpException {
        return msg("/disk/shareTo", "fileIds", fileIds, "folderIds", folderIds, "userIds", userIds);
    }

    @Override
    public OnlineDiskMsgResult resaveFile(String fileIds, String folderIds) throws HttpException {
        return msg("/disk/resave", "fileIds", fileIds, "folderIds", folderIds);
    }

    @Override
    public OnlineDiskMsgResult deleteFileFromMyReceive(String fileIds, String folderIds) throws HttpException {
        return msg("/disk/receive/delete", "fileIds", fileIds, "folderIds", folderIds);
    }

    @Override
    public OnlineDiskMsgResult shareCancel(String fileIds, String folderId) throws HttpException {
        // The single folderId argument goes under the plural folderIds key, as in the other calls.
        return msg("/disk/share/cancel", "fileIds", fileIds, "folderIds", folderId);
    }

    @Override
    public OnlineDiskMsgResult clearRecycler() throws HttpException {
        return msg("/disk/recycle/clear");
    }

    @Override
    public OnlineDiskMsgResult recoverRecyclerFile(String fileIds) throws HttpException {
        return msg("/disk/recycle/recover", "fileIds", fileIds);
    }

    @Override
    public OnlineDiskMsgResult removeRecyclerFile(String fileIds) throws HttpException {
        return msg("/disk/recycle/remove", "fileIds", fileIds);
    }

    @Override
    public void download(OnlineDiskFileBean file, String savePath) throws HttpException {
        // The target file is savePath joined with the file's own name; the server is asked for it
        // by its id.
        HttpHelper.download("/disk/download", new File(savePath, file.getFileName()), "fileId", file.getId());
    }

    @Override
    public String getFreeSpace() throws HttpException {
        // Returned as raw reply text, not parsed.
        return HttpHelper.post("/disk/freeSpace");
    }

    @Override
    public void uploadFiles(final String folderId, int type, final ClassFilePathDTO dto) {
        // Added before the task runs, so the list shows the item at once, with whatever state the
        // caller gave it, until the executor picks it up.
        uploads.add(dto);
        // Runs on the app's shared executor. This method returns at once and reports no result;
        // the outcome is read from dto's state.
        AppContext.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Marked uploading when the task starts, not when it is queued.
                dto.setState(ClassFilePathDTO.STATE_UPLOADING);
                Map<String, String> fields = new HashMap<>();
                fields.put("folderId", folderId);
                Map<String, File> files = new HashMap<>();
                files.put("file", new File(dto.getPath()));
                try {
                    // Only a reply status of exactly "1" counts as done. Any other status, such as
                    // "0" or null, marks the upload failed.
                    OnlineDiskMsgResult result = gson.fromJson(HttpHelper.upload("/disk/upload", fields, files), OnlineDiskMsgResult.class);
                    dto.setState("1".equals(result.getStatus()) ? ClassFilePathDTO.STATE_DONE : ClassFilePathDTO.STATE_FAILED);
                } catch (Exception e) {
                    // Any exception, including a failed request, a reply Gson cannot read or a
                    // null reply, marks the upload failed instead of escaping on the executor
                    // thread.
                    dto.setState(ClassFilePathDTO.STATE_FAILED);
                }
            }
        });
    }

    @Override
    public List<ClassFilePathDTO> getUploadList() {
        // Returns the live shared list, not a copy. CopyOnWriteArrayList lets screens iterate it
        // while uploads are added, and each iteration sees a snapshot.
        return uploads;
    }
}
