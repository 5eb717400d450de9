/*
 * Runs QueryAppHelper.initAppStatus against the local server as different users and reads four
 * forward flags back from the app settings. flags() waits for the app executor by submitting an
 * empty job and blocking on it. That way the helper's queued work is done before the settings are
 * read, as long as the executor runs jobs in submission order. The default of true in each read
 * makes a key that was never written show as true.
 */
package cn.com.belterix.clover.model;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import cn.com.belterix.classcenter.bean.ClassList;
import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.TestEnv;
import cn.com.belterix.tweet.entity.Tag;

import com.google.gson.Gson;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import schoolserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class QueryAppHelperTest {

	private SchoolServer server;

	@After
	public void tearDown() {
		if (server != null) server.stop();
	}

	private String flags() throws Exception {
		new QueryAppHelper().initAppStatus();
		AppContext.getInstance().getExecutor().submit(() -> { }).get();
		SharedPreferences s = TestEnv.settings();
		// The four booleans are concatenated in the order letter, parent letter, disk, parent
		// disk, giving a string such as "truefalsetruefalse".
		return "" + s.getBoolean("msg_forward_letter", true) + s.getBoolean("msg_forward_parent_letter", true)
				+ s.getBoolean("msg_forward_disk", true) + s.getBoolean("msg_forward_parent_disk", true);
	}

	@Test
	public void serverAnswerBecomesTheFourFlagsInOrder() throws Exception {
		server = TestEnv.startServer("t1");
		assertEquals("truefalsetruefalse", flags());
		server.stop();
		server = TestEnv.startServer("p1");
		assertEquals("falsetruefalsetrue", flags());
	}

	@Test
	public void emptyListResetsFlagsWhileNonJsonOrFailureLeavesThem() throws Exception {
		server = TestEnv.startServer("s1");
		assertEquals("falsefalsefalsefalse", flags());
		TestEnv.settings().edit().putBoolean("msg_forward_disk", true).commit();
		// The answer for an unknown user id is expected to leave the flags as they are, so the
		// disk flag set just above is still true.
		TestEnv.settings().edit().putString("user_id", "nobody").commit();
		assertEquals("falsefalsetruefalse", flags());
		server.stop();
		// With the server stopped the request fails, and the flags are again left unchanged.
		assertEquals("falsefalsetruefalse", flags());
	}

	@Test
	public void tagItemsAreEqualByIdAndClassCodeIsTheLevel() {
		Tag tag = new Tag();
		tag.setId("a");
		tag.setTitle("一班");
		Set<TagItem> items = new HashSet<>();
		items.add(new TagItem(tag));
		items.add(new TagItem("a", "二班"));
		// Two TagItems with id "a" but different titles count as one set entry, while two items
		// built from the same single string are not equal.
		assertEquals(1, items.size());
		assertNotEquals(new TagItem("同名"), new TagItem("同名"));
		ClassList.ClassBean clazz = new Gson().fromJson("{\"classId\":\"c1\",\"className\":\"一班\",\"classCode\":\"X01\"}", ClassList.ClassBean.class);
		assertEquals("X01", new TagItem(clazz).getLevel());
	}
}
