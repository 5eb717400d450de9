/*
 * Tests LoadContactsTask with setLoadAllContact(true) against the local server. The server's
 * mutable state JSON lets a test remove or extend what it serves between loads. load() runs the
 * task with the force flag, waits until its status is FINISHED, and returns the list handed to
 * onSucess, or null. A failure is kept in the failure field and, unlike loaded, is not reset
 * between loads. names() and ids() turn results into strings such as "[老师, 同学]" for comparison.
 */
package cn.com.belterix.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.TestEnv;
import cn.com.belterix.clover.album.HttpConnectException;
import cn.com.belterix.clover.album.task.BaseTask.TaskListener;
import cn.com.belterix.clover.common.SettingManager;
import cn.com.belterix.clover.utils.DBContactsHelper;
import cn.com.belterix.contact.bean.ContactGroup;
import cn.com.belterix.contact.bean.User;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import schoolserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class LoadContactsTaskTest {

	private SchoolServer server;
	private List<ContactGroup> loaded;
	private HttpConnectException failure;

	@After
	public void tearDown() {
		server.stop();
	}

	private List<ContactGroup> load(boolean force) throws Exception {
		// Cleared so that a failing load does not return the previous result.
		loaded = null;
		final LoadContactsTask task = new LoadContactsTask();
		task.setLoadAllContact(true);
		task.setTaskListener(new TaskListener<List<ContactGroup>>() {
			public void onSucess(List<ContactGroup> result) { loaded = result; }
			public void onFailed(HttpConnectException e) { failure = e; }
		});
		// The Boolean is the task's force flag: a forced load goes to the server, while a
		// non-forced one may answer from the database.
		task.execute(force);
		TestEnv.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		return loaded;
	}

	private static String names(List<ContactGroup> groups) {
		List<String> names = new ArrayList<String>();
		for (ContactGroup group : groups) names.add(group.getName());
		return names.toString();
	}

	private static String ids(List<User> users) {
		List<String> ids = new ArrayList<String>();
		for (User user : users) ids.add(user.getUserId());
		return ids.toString();
	}

	@Test
	public void loadsFromServerByRoleThenFromDatabase() throws Exception {
		server = TestEnv.startServer("s1");
		assertEquals("[老师, 同学]", names(load(false)));
		// With contacts removed from the server, the second non-forced load can only match if it
		// reads the groups saved by the first.
		server.state.remove("contacts");
		assertEquals("[老师, 同学]", names(load(false)));
		// The load also fills the app's contact search items, and the fourth of them is expected
		// to carry this name.
		assertEquals("赵芳", AppContext.getInstance().getContactSearchItems().get(3).getName());
	}

	@Test
	public void forcedRefreshReplacesSavedGroups() throws Exception {
		server = TestEnv.startServer("p1");
		load(false);
		// The new group exists only on the server, so the forced load has to fetch it and replace
		// what the database holds.
		server.state.getAsJsonObject("contacts").getAsJsonArray("p1").add(JsonParser.parseString("{\"id\":\"g9\",\"name\":\"班主任\"}"));
		assertEquals("[老师, 班主任]", names(load(true)));
		assertEquals("[老师, 班主任]", names(DBContactsHelper.getInstance().findAll()));
	}

	@Test
	public void teacherColleaguesMergeOrganizationTreeOrList() throws Exception {
		server = TestEnv.startServer("t1");
		// Index 1 is the colleague group that receives the merged organization data.
		ContactGroup colleagues = load(true).get(1);
		assertEquals("[一年级]", names(colleagues.getChilds()));
		assertEquals("[t1, t2]", ids(colleagues.getList()));
		assertEquals("[一年级]", names(DBContactsHelper.getInstance().findAll().get(1).getChilds()));
		server.stop();
		server = TestEnv.startServer("t2");
		// For t1 the merge gives one child group and a flat member list; for t2 it gives two child
		// groups, the second holding only t1, and the saved copy also has two children.
		colleagues = load(true).get(1);
		assertEquals("[教研组, 同事]", names(colleagues.getChilds()));
		assertEquals("[t1]", ids(colleagues.getChilds().get(1).getList()));
		assertEquals(2, DBContactsHelper.getInstance().findAll().get(1).getChilds().size());
	}

	@Test
	public void failedLoadIsReported() throws Exception {
		server = TestEnv.startServer("s1");
		server.stop();
		load(false);
		assertNotNull(failure);
	}

	@Test
	public void refusalsAreReportedOrLeaveGroupsUnmerged() throws Exception {
		server = TestEnv.startServer("s1");
		// The user id is changed after startServer, so the server is asked about a user it does
		// not know, and the failure must be reported.
		TestEnv.settings().edit().putString(SettingManager.KEY_USER_ID, "x9").commit();
		load(true);
		assertNotNull(failure);
		server.stop();
		server = TestEnv.startServer("t1");
		server.state.remove("organization");
		// Without organization data, the colleague group is left without children and nothing is
		// expected to be saved.
		assertNull(load(true).get(1).getChilds());
		assertTrue(DBContactsHelper.getInstance().findAll().isEmpty());
	}
}
