package cn.com.belterix.onlinedisk.api;

import cn.com.belterix.clover.manager.dto.ClassFilePathDTO;
import cn.com.belterix.exception.HttpException;
import cn.com.belterix.onlinedisk.bean.OnlineDiskFileBean;
import cn.com.belterix.onlinedisk.bean.OnlineDiskFileListResult;
import cn.com.belterix.onlinedisk.bean.OnlineDiskMsgResult;

import java.util.List;

/**
 * The online disk's server calls. Ids go as comma-separated lists, files and folders apart.
 */
public interface OnlineDiskApi {
    /**
     * folderId picks the folder to list, and page and limit pick the slice.
     */
    OnlineDiskFileListResult getMyFileList(String folderId, int page, int limit) throws HttpException;

    /** All folders directly inside the folder. */
    OnlineDiskFileListResult getFolderList(String folderId) throws HttpException;

    OnlineDiskFileListResult getReceiveFileList(int page, int limit) throws HttpException;

    OnlineDiskFileListResult getShareFileList(int page, int limit) throws HttpException;

    OnlineDiskFileListResult getRecyclerFileList(int page, int limit) throws HttpException;

    /** Moves my files to the recycle bin. */
    OnlineDiskMsgResult deleteFile(String fileIds, String folderIds) throws HttpException;

    OnlineDiskMsgResult shareFile(String fileIds, String folderIds, String userIds) throws HttpException;

    /** Copies received files into my files. */
    OnlineDiskMsgResult resaveFile(String fileIds, String folderIds) throws HttpException;

    OnlineDiskMsgResult deleteFileFromMyReceive(String fileIds, String folderIds) throws HttpException;

    /**
     * folderId may hold several comma-separated ids, like the other calls.
     */
    OnlineDiskMsgResult shareCancel(String fileIds, String folderId) throws HttpException;

    OnlineDiskMsgResult clearRecycler() throws HttpException;

    /**
     * The ids are of files in the recycle bin.
     */
    OnlineDiskMsgResult recoverRecyclerFile(String fileIds) throws HttpException;

    OnlineDiskMsgResult removeRecyclerFile(String fileIds) throws HttpException;

    /** Saves the file's bytes as savePath/its name. */
    void download(OnlineDiskFileBean file, String savePath) throws HttpException;

    /** Free bytes left of the quota. */
    String getFreeSpace() throws HttpException;

    /** Queues the file for upload into the folder; it is sent in the background. */
    void uploadFiles(String folderId, int type, ClassFilePathDTO dto);

    /** The queued uploads, oldest first, each with its state. */
    List<ClassFilePathDTO> getUploadList();
}
