/*
 * Callbacks through which the presenter reports results to the student-work screen.
 * HomeworkStdWorkActivity implements them and reloads the work after each successful action.
 */
package cn.com.belterix.homework.ui.view;

import cn.com.belterix.clover.entity.MsgResult;
import cn.com.belterix.homework.bean.HWStudentWorksDTO;
import cn.com.belterix.homework.bean.HomeWorkUncorrectResult;

public interface IHomeworkStdWorkView {

	void onRequestHomeworkSuccess(HWStudentWorksDTO result);

	void onRequestUncorrectSuccess(HomeWorkUncorrectResult result);

	void onCorrectSuccess(boolean result);

	void onSetExcellent(MsgResult result, int excellent);

	void onRejectHomework(MsgResult result, String rejectReason);

	void showError(String msg);
}
