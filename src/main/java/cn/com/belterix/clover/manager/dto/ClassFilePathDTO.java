/*
 * One local file queued for upload: its path, name, suffix and size, the folder path it goes to,
 * and a state that moves among the four STATE constants.
 */
package cn.com.belterix.clover.manager.dto;

/**
 * A local file queued for upload, with the name of the folder it goes to and its upload state.
 */
public class ClassFilePathDTO {
    /**
     * The states take the values 0 to 3 in this order. setState accepts any int, so callers must
     * keep to these constants.
     */
    public static final int STATE_WAIT = 0;
    public static final int STATE_UPLOADING = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_FAILED = 3;

    private String path;
    private String name;
    private String suffix;
    private long size;
    private String uploadPath;
    /**
     * Volatile, so a state change written by one thread is seen by other threads without locking.
     * New instances start in STATE_WAIT.
     */
    private volatile int state = STATE_WAIT;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
