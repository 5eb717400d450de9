/*
 * Exercises ContactChooseActivity against the local server signed in as t1, finding its contact
 * tree and search list by visible text. open() waits until the group row "同事" appears. row() finds
 * a text in the tree and climbs to its nearest clickable ancestor. count() reads a group row's
 * selected/total counter. tearDown stops the server, so every test must start one.
 */
package cn.com.belterix.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.belterix.clover.R;
import cn.com.belterix.clover.TestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import schoolserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class ContactChooseActivityTest {

	private SchoolServer server;
	private Activity activity;

	@After
	public void tearDown() {
		server.stop();
	}

	private void open() throws Exception {
		server = TestEnv.startServer("t1");
		activity = Robolectric.buildActivity(ContactChooseActivity.class).setup().get();
		// The tree is filled asynchronously, so tests must not touch any rows before this text
		// exists.
		TestEnv.waitFor(() -> row("同事") != null);
	}

	/** The clickable row showing this text in the tree. */
	private View row(String text) {
		View view = find(activity.findViewById(R.id.sv_contact_tree), text);
		while (view != null && !view.hasOnClickListeners()) view = (View) view.getParent();
		return view;
	}

	private static View find(View view, String text) {
		// The search is depth-first and the first match wins, so a text shown twice resolves to
		// the earlier one in child order.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
		if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	private String count(String group) {
		return ((TextView) row(group).findViewById(R.id.view_item_contact_group_nums)).getText().toString();
	}

	private View searchRow(String key, int position) {
		((EditText) activity.findViewById(R.id.et_contact_search)).setText(key);
		ListView list = activity.findViewById(R.id.lv_contact_search);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void checkingGroupChecksMembersAndCounts() throws Exception {
		open();
		// Opening the group gives 1/4, so one of its four members counts as selected before any
		// checkbox is touched.
		row("同事").performClick();
		assertEquals("1/4", count("同事"));
		// The group's all-selected box checks every member, so 1/4 becomes 4/4.
		row("同事").findViewById(R.id.cb_all_selected).performClick();
		assertEquals("4/4", count("同事"));
		assertTrue(((CheckBox) row("张老师").findViewById(R.id.cb_user_selected)).isChecked());
		// Clicking a member row unchecks that member, so the count drops to 3/4 and the group box
		// clears, while the sub-group "一年级" still reports 2/2.
		row("张老师").performClick();
		assertEquals("3/4", count("同事"));
		assertFalse(((CheckBox) row("同事").findViewById(R.id.cb_all_selected)).isChecked());
		assertEquals("2/2", count("一年级"));
	}

	@Test
	public void searchRowsShowAvatarAndSelection() throws Exception {
		open();
		// For the query "同", position 0 is expected to be a group and position 1 a user, told
		// apart by the resources their icons were created from.
		View group = searchRow("同", 0), user = searchRow("同", 1);
		assertEquals(R.drawable.interaction_group, shadowOf(((ImageView) group.findViewById(R.id.view_item_contact_child_icon)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.default_avatar, shadowOf(((ImageView) user.findViewById(R.id.view_item_contact_child_icon)).getDrawable()).getCreatedFromResId());
		ListView list = activity.findViewById(R.id.lv_contact_search);
		// The item click is expected to check the user, which shows when the row is built again
		// from the adapter.
		list.performItemClick(user, 1, 1);
		assertTrue(((CheckBox) searchRow("同", 1).findViewById(R.id.cb_user_selected)).isChecked());
	}

	@Test
	public void okReturnsChosenUserIds() throws Exception {
		open();
		row("同事").performClick();
		row("张老师").performClick();
		ListView list = activity.findViewById(R.id.lv_contact_search);
		// The result holds the ids chosen in the tree together with the one picked from search,
		// expected in the order s1, t2.
		list.performItemClick(searchRow("李明", 0), 0, 0);
		activity.findViewById(R.id.btn_contact_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(Arrays.asList("s1", "t2"), shadowOf(activity).getResultIntent().getStringArrayListExtra("key_user_ids"));
	}

	@Test
	public void failedLoadShowsToast() throws Exception {
		server = TestEnv.startServer("t1");
		// Stopping the server right after it wrote the settings leaves a base URL with no
		// listener, so the load fails.
		server.stop();
		Robolectric.buildActivity(ContactChooseActivity.class).setup();
		TestEnv.waitFor(() -> "加载联系人失败".equals(ShadowToast.getTextOfLatestToast()));
	}
}
