/*
 * Callbacks for the upload screen: results, failures, and showing or hiding the loading view.
 */
package cn.com.belterix.homework.ui.view;

import cn.com.belterix.homework.bean.HomeworkUploadResult;

public interface IHomeworkUploadView {

	void onUploadSuccess(HomeworkUploadResult result);

	void onUploadFailed(String msg);

	void onPublishSuccess(String result);

	void showLoding();

	void closeLoading();
}
