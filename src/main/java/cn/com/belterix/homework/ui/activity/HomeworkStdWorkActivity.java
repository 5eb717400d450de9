/*
 * Shows one student's work and lets the teacher act on it through HomeworkStdWorkPresenter, which
 * reports back through the IHomeworkStdWorkView callbacks. onCreate reads the two extras and asks
 * for the work, and each button calls one presenter method. Every action that goes through done
 * reloads the work on success, so the text shows its new state. The next button swaps in another
 * stduid and reloads for that student. The loaded work is kept in work so the excellent button
 * knows which way to toggle.
 */
package cn.com.belterix.homework.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.belterix.clover.R;
import cn.com.belterix.clover.entity.MsgResult;
import cn.com.belterix.homework.bean.HWStudentWorksDTO;
import cn.com.belterix.homework.bean.HomeWorkUncorrectResult;
import cn.com.belterix.homework.presenter.HomeworkStdWorkPresenter;
import cn.com.belterix.homework.ui.view.IHomeworkStdWorkView;

import com.ioc.view.BaseActivity;

/**
 * A teacher's view of a student's work (extras "homeWorkId", "stduid"): correct it with the comment
 * and score, mark it excellent, reject it with the comment as reason, or go to the next uncorrected.
 */
public class HomeworkStdWorkActivity extends BaseActivity implements IHomeworkStdWorkView, View.OnClickListener {

	private HomeworkStdWorkPresenter presenter;
	private String homeWorkId;
	private String stduid;
	private HWStudentWorksDTO work;
	private TextView tvWork;
	private EditText etComment;
	private EditText etScore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_std_work);
		homeWorkId = getIntent().getStringExtra("homeWorkId");
		stduid = getIntent().getStringExtra("stduid");
		tvWork = (TextView) findViewById(R.id.hw_work_info);
		etComment = (EditText) findViewById(R.id.hw_comment);
		etScore = (EditText) findViewById(R.id.hw_score);
		for (int id : new int[] {R.id.hw_correct, R.id.hw_excellent, R.id.hw_reject, R.id.hw_next}) findViewById(id).setOnClickListener(this);
		presenter = new HomeworkStdWorkPresenter(this);
		presenter.requestHomework(stduid, homeWorkId);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.hw_correct) {
			// Comment and score are sent as typed, even when empty; the remaining arguments are
			// null.
			presenter.CorrectHomework(stduid, homeWorkId, etComment.getText().toString(), null, null
					, etScore.getText().toString(), null, null);
		} else if (id == R.id.hw_excellent && work != null) {
			// Toggles the flag: a work marked 1 is sent 0, and any other value is sent 1. The
			// button does nothing until a work has loaded, since work is null before that.
			presenter.setExcellentHomework(homeWorkId, stduid, work.getExcellent() == 1 ? 0 : 1);
		} else if (id == R.id.hw_reject) {
			presenter.rejectHomework(homeWorkId, stduid, etComment.getText().toString());
		} else if (id == R.id.hw_next) {
			presenter.requestUncorrectHomework(homeWorkId);
		}
	}

	@Override
	public void onRequestHomeworkSuccess(HWStudentWorksDTO result) {
		// Stored before the null check, so a failed load clears the old work and disables the
		// excellent toggle.
		work = result;
		if (result == null) {
			toast(getString(R.string.hw_load_failed));
			return;
		}
		// The text is built as name, a full-width colon, then content. One line follows per
		// attachment, then a status line and possibly the excellent mark.
		StringBuilder text = new StringBuilder(result.getStudentName() + "：" + result.getContent());
		for (HWStudentWorksDTO.Attach attach : result.getAttachs()) {
			text.append('\n').append(getString(R.string.hw_attach, attach.getName()));
		}
		// Status 1 shows score and comment, and 2 shows the comment as the reject reason. Any
		// other value counts as uncorrected.
		text.append('\n').append(result.getStatus() == 1 ? getString(R.string.hw_corrected, result.getScore(), result.getComment())
				: result.getStatus() == 2 ? getString(R.string.hw_rejected, result.getComment()) : getString(R.string.hw_uncorrected));
		if (result.getExcellent() == 1) {
			text.append(' ').append(getString(R.string.hw_excellent));
		}
		tvWork.setText(text);
	}

	@Override
	public void onRequestUncorrectSuccess(HomeWorkUncorrectResult result) {
		if (result == null || result.getStduid() == null) {
			toast(getString(R.string.hw_no_uncorrect));
			return;
		}
		// Comment and score are cleared so that text typed for the previous student is not sent
		// with this one.
		stduid = result.getStduid();
		etComment.setText("");
		etScore.setText("");
		presenter.requestHomework(stduid, homeWorkId);
	}

	@Override
	public void onCorrectSuccess(boolean result) {
		done(result, getString(R.string.hw_correct_success), null);
	}

	@Override
	public void onSetExcellent(MsgResult result, int excellent) {
		// The message follows the flag that was requested: 1 shows the excellent text and 0 the
		// cancel text.
		done(result != null && result.isSuccess(), getString(excellent == 1 ? R.string.hw_excellent : R.string.hw_excellent_cancel), result);
	}

	@Override
	public void onRejectHomework(MsgResult result, String rejectReason) {
		done(result != null && result.isSuccess(), getString(R.string.hw_rejected, rejectReason), result);
	}

	@Override
	public void showError(String msg) {
		toast(msg == null ? getString(R.string.hw_net_error) : msg);
	}

	/** Shows what was done and the work as it is now, or why not. */
	private void done(boolean success, String text, MsgResult result) {
		if (success) {
			// Reloads only on success, so a failure leaves the shown work as it was.
			presenter.requestHomework(stduid, homeWorkId);
		}
		// On failure the server's message is shown when there is a reply. With no reply, and
		// always for correcting, which passes none, the generic failure text is shown.
		toast(success ? text : result == null ? getString(R.string.hw_failed) : result.getMsg());
	}

	private void toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
