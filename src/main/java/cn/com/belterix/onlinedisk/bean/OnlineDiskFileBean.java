/*
 * Holds one disk entry as the server lists it, plus three transient marks the screens keep for
 * themselves; the server fields have getters only, while selected, down and filepath can be set.
 */
package cn.com.belterix.onlinedisk.bean;

/**
 * A file or folder of the disk as the server lists it; selected, down and filepath are the
 * screen's own marks.
 */
public class OnlineDiskFileBean {
    /**
     * A fileType equal to this text marks a folder; any other value, null included, is a file.
     */
    public static final String FILE_TYPE_FOLDER = "folder";

    private String id;
    private String fileName;
    private String folderName;
    private String fileType;
    private long fileSize;
    private String scrq;
    private String xqrq;
    /**
     * transient keeps these marks out of serialization, so a freshly parsed bean starts them false
     * or null.
     */
    private transient boolean selected;
    private transient boolean down;
    private transient String filepath;

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getFileType() {
        return fileType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getScrq() {
        return scrq;
    }

    public String getXqrq() {
        return xqrq;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }
}
