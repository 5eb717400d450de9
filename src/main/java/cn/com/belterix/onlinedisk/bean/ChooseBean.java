package cn.com.belterix.onlinedisk.bean;

/**
 * What "choose all" left: how many files are chosen, and the header button's next text.
 */
public class ChooseBean {
    /**
     * After a toggle this is either the whole list's size or 0, never a partial count.
     */
    public int count;
    public String status;
}
