/*
 * Lets a presenter hand the free space back to its screen.
 */
package cn.com.belterix.onlinedisk.ui.view;

public interface IOnlinediskUploadView {
    void showFreeSpace(String freeSpace);
}
