/*
 * Callbacks through which list loads and disk actions report back to a list page;
 * OnlinediskListFragment implements all of them.
 */
package cn.com.belterix.onlinedisk.ui.view;

import cn.com.belterix.onlinedisk.bean.OnlineDiskFileListResult;

public interface IOnlinediskView {
    void refreash(OnlineDiskFileListResult result);

    void loadMore(OnlineDiskFileListResult result);

    void showError();

    void deleteSuccess(String msg, int position);

    void operateSuccess(String msg);

    void operateFailed(String msg);
}
