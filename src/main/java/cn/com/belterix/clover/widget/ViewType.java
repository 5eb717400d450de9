package cn.com.belterix.clover.widget;

/**
 * Which screen a HeaderView heads.
 */
public enum ViewType {
    /**
     * HeaderView's constructor takes one of these.
     */
    CHOOSE_UPLOAD_FILE
}
