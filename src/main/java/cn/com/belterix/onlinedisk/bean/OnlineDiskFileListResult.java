package cn.com.belterix.onlinedisk.bean;

import java.util.List;

/**
 * One page of a disk list and how many entries the whole list holds.
 */
public class OnlineDiskFileListResult {
    /**
     * Counts the whole list, not this page. Paging stops once the shown list reaches it.
     */
    private int total;
    private List<OnlineDiskFileBean> list;

    public int getTotal() {
        return total;
    }

    public List<OnlineDiskFileBean> getList() {
        return list;
    }
}
