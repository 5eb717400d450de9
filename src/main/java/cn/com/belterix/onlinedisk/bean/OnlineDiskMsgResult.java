package cn.com.belterix.onlinedisk.bean;

/**
 * The server's answer to a disk operation: status "1" is success.
 */
public class OnlineDiskMsgResult {
    /**
     * Compared as the string "1". Any other value, null included, counts as a failure in operate.
     */
    private String status;
    private String msg;

    public OnlineDiskMsgResult(String status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
