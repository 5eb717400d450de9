/*
 * Drives HomeworkStdWorkActivity and HomeworkUploadActivity through their views against the local
 * server, then reads the server's homework state to confirm what was stored. open() starts the
 * server as the given user and launches the screen with extras given as key, value pairs. click()
 * resets the toast record, clicks, and waits for the named toast or for any toast, which is how
 * each asynchronous request is awaited. item() and work() read the i-th homework and its first
 * work from the server state.
 */
package cn.com.belterix.homework.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.com.belterix.clover.R;
import cn.com.belterix.clover.TestEnv;
import cn.com.belterix.homework.presenter.HomeworkStdWorkPresenter;
import cn.com.belterix.homework.presenter.HomeworkUploadPresenter;
import cn.com.belterix.homework.ui.view.IHomeworkStdWorkView;
import cn.com.belterix.homework.ui.view.IHomeworkUploadView;
import cn.com.belterix.tweet.entity.TweetItem;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class HomeworkActivitiesTest {

	private SchoolServer server;
	private Activity a;

	@After
	public void tearDown() {
		server.stop();
	}

	private void open(Class<? extends Activity> screen, String uid, String... extras) throws Exception {
		server = TestEnv.startServer(uid);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		// Extras are read in key, value pairs, so the array must have an even length.
		for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
		a = Robolectric.buildActivity(screen, intent).setup().get();
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void type(int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Clicks and waits for this toast, or any when null. */
	private void click(int id, String toast) throws Exception {
		// Resetting first keeps a toast from the previous step from ending the wait early.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		TestEnv.waitFor(() -> toast == null ? ShadowToast.getTextOfLatestToast() != null : toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	private JsonObject item(int i) {
		return server.state.getAsJsonObject("homework").getAsJsonArray("items").get(i).getAsJsonObject();
	}

	private JsonObject work(int i) {
		return item(i).getAsJsonArray("works").get(0).getAsJsonObject();
	}

	@Test
	public void teacherCorrectsMarksExcellentRejectsAndMovesOn() throws Exception {
		open(HomeworkStdWorkActivity.class, "t1", "homeWorkId", "hw1", "stduid", "s1");
		// The info text puts the student and content, the attachment, and the status on separate
		// lines.
		TestEnv.waitFor(() -> text(R.id.hw_work_info).equals("李明：床前明月光，疑是地上霜。\n附件：s1.jpg\n待批改"));
		type(R.id.hw_comment, "书写工整");
		type(R.id.hw_score, "120");
		// A score of 120 is out of range, so it is refused with the range toast and not stored.
		click(R.id.hw_correct, "分数应在0到100之间");
		type(R.id.hw_score, "95");
		click(R.id.hw_correct, "批改成功");
		click(R.id.hw_excellent, "优秀");
		type(R.id.hw_comment, "字迹潦草");
		click(R.id.hw_reject, "已打回：字迹潦草");
		// After correcting, marking excellent and rejecting, the status line ends with the
		// rejection comment followed by the excellent mark, while the stored score stays 95.
		TestEnv.waitFor(() -> text(R.id.hw_work_info).endsWith("已打回：字迹潦草 优秀"));
		assertEquals("95", work(0).get("score").getAsString());
		// Moving on loads the next student's work and is expected to clear the comment and score
		// fields.
		a.findViewById(R.id.hw_next).performClick();
		TestEnv.waitFor(() -> text(R.id.hw_work_info).startsWith("赵芳：举头望明月"));
		assertEquals("", text(R.id.hw_comment) + text(R.id.hw_score));
	}

	@Test
	public void correctingFailsOrIsRefused() throws Exception {
		open(HomeworkStdWorkActivity.class, "t2", "homeWorkId", "hw1", "stduid", "n1");
		// Loading the work for t2 and n1 fails, yet the buttons still send requests, and the
		// server answers the reject with its refusal.
		TestEnv.waitFor(() -> "作业加载失败".equals(ShadowToast.getTextOfLatestToast()));
		click(R.id.hw_reject, "只有布置该作业的老师可以批改");
		server.stop();
		// With the server down, each of these actions is expected to show the network error toast.
		for (int id : new int[] {R.id.hw_reject, R.id.hw_next}) click(id, "网络异常，请稍后重试");
		// Any toast ends this wait; status 0 shows that the stored work was not corrected.
		click(R.id.hw_correct, null);
		assertEquals(0, work(0).get("status").getAsInt());
	}

	@Test
	public void resultsForAClosedScreenAreDropped() throws Exception {
		server = TestEnv.startServer("t1");
		// The proxy implements both view interfaces and returns null for every call.
		// deliverToAClosedScreen asserts it is collected before results arrive, so the presenters
		// must not hold it strongly.
		TestEnv.deliverToAClosedScreen(view -> {
			new HomeworkStdWorkPresenter((IHomeworkStdWorkView) view).requestHomework("s1", "hw1");
			new HomeworkUploadPresenter((IHomeworkUploadView) view).publishHomework(new TweetItem("口算练习", ""), "c1", null, null, null, null);
		}, IHomeworkStdWorkView.class, IHomeworkUploadView.class);
	}

	@Test
	public void studentSubmitsTextAndPhotos() throws Exception {
		open(HomeworkUploadActivity.class, "s1", "homeWorkId", "hw2");
		type(R.id.hw_content, "蚂蚁搬家");
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// The content resolver serves 300 bytes for this uri, which later shows up as the
		// attachment size on the server.
		shadowOf(a.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[300]));
		a.findViewById(R.id.hw_add_photo).performClick();
		// The picker intent started by the add-photo button is answered with the registered photo
		// uri.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));
		assertEquals("已选照片：1张", text(R.id.hw_photos));
		a.findViewById(R.id.hw_submit).performClick();
		// The loading view is visible while the submit runs and gone once the activity finishes.
		assertEquals(View.VISIBLE, a.findViewById(R.id.hw_loading).getVisibility());
		TestEnv.waitFor(a::isFinishing);
		assertEquals(View.GONE, a.findViewById(R.id.hw_loading).getVisibility());
		assertEquals(300, work(1).getAsJsonArray("attachs").get(0).getAsJsonObject().get("size").getAsInt());
	}

	@Test
	public void teacherPublishesToAClassAndGetsTheId() throws Exception {
		open(HomeworkUploadActivity.class, "t1", "classId", "c1");
		type(R.id.hw_title, "口算练习");
		click(R.id.hw_submit, "发布成功");
		// The server assigns hw3 to the new third homework, which is returned in the result intent
		// and stored at index 2.
		assertEquals("hw3", shadowOf(a).getResultIntent().getStringExtra("homeWorkId"));
		assertEquals("口算练习", item(2).get("title").getAsString());
	}

	@Test
	public void publishIsRefusedOrFails() throws Exception {
		open(HomeworkUploadActivity.class, "t2", "classId", "c1");
		// t2 does not teach class c1, so the server refuses; once the server is stopped, the
		// network toast appears and the screen stays open.
		click(R.id.hw_submit, "只能给自己任教的班级布置作业");
		server.stop();
		click(R.id.hw_submit, "网络异常，请稍后重试");
		assertFalse(a.isFinishing());
	}

	@Test
	public void submitGetsAnEmptyReplyOrFails() throws Exception {
		open(HomeworkUploadActivity.class, "s1", "homeWorkId", "hw2");
		// An empty reply body from the submit route is expected to show the generic failure toast.
		server.route("/homework/submit", request -> "");
		click(R.id.hw_submit, "操作失败");
		server.stop();
		// With the server down, any toast ends the wait; the loading view must be hidden again and
		// the screen must stay open.
		click(R.id.hw_submit, null);
		assertEquals(View.GONE, a.findViewById(R.id.hw_loading).getVisibility());
		assertFalse(a.isFinishing());
	}
}
