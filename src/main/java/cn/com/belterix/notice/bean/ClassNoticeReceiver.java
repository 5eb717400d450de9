package cn.com.belterix.notice.bean;

/**
 * A class that receives a notice.
 */
public class ClassNoticeReceiver {
}
