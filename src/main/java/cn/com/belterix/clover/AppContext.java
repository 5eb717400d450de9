/*
 * Application singleton that holds state shared across the app: the settings manager, a
 * single-thread executor, a bitmap manager made on first use, the contact group tree, and a flat
 * search list built from that tree. onCreate must run before anything calls getInstance, getHost
 * or getSettingManager, because those read fields it sets. Callers set the group list, then call
 * initContactSearchItems, then sortList. The search list is rebuilt only by that call, so a later
 * setGroupList leaves it unchanged until the next rebuild.
 */
package cn.com.belterix.clover;

import android.app.Application;

import cn.com.belterix.clover.bean.Host;
import cn.com.belterix.clover.common.SettingManager;
import cn.com.belterix.clover.model.QueryAppHelper;
import cn.com.belterix.clover.pushnotification.PushUtils;
import cn.com.belterix.contact.bean.ContactGroup;
import cn.com.belterix.contact.bean.ContactItem;
import cn.com.belterix.contact.bean.User;

import com.utils.BitmapManager;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application: registers push on start and, for a signed-in user, asks the server which apps
 * are enabled.
 */
public class AppContext extends Application {

	/**
	 * Null until the platform creates the application, so static helpers that read it must not run
	 * before then.
	 */
	private static AppContext instance;
	/**
	 * Has one worker thread, so submitted tasks run one at a time, in the order they were
	 * submitted.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private SettingManager settingManager;
	private BitmapManager bitmapManager;
	private List<ContactGroup> groupList = new ArrayList<ContactGroup>();
	private List<ContactItem> contactSearchItems = new ArrayList<ContactItem>();

	public static AppContext getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that code reached from the calls below can already find the app
		// through getInstance.
		instance = this;
		settingManager = new SettingManager(this);
		PushUtils.registPush();
		PushUtils.setLocalNotificationType();
		// Only a signed-in user triggers the app-status query; getHost returns null when no user
		// id is stored.
		if (getHost() != null) {
			new QueryAppHelper().initAppStatus();
		}
	}

	public ExecutorService getExecutor() {
		return executor;
	}

	public SettingManager getSettingManager() {
		return settingManager;
	}

	/**
	 * The signed-in user, as the sign-in screen left it in the settings; null when nobody is signed
	 * in.
	 */
	public Host getHost() {
		return settingManager.getHost();
	}

	public BitmapManager getBitmapManager() {
		// Created on the first request and reused after that.
		if (bitmapManager == null) bitmapManager = new BitmapManager();
		return bitmapManager;
	}

	public List<ContactGroup> getGroupList() {
		return groupList;
	}

	public void setGroupList(List<ContactGroup> groupList) {
		// Null is replaced by an empty list, so the loop in addSearchItems never iterates over
		// null.
		this.groupList = groupList == null ? new ArrayList<ContactGroup>() : groupList;
	}

	public List<ContactItem> getContactSearchItems() {
		return contactSearchItems;
	}

	/**
	 * Builds the contact search items from the group list: each user once and, with containGroup,
	 * each group (status "forum").
	 */
	public void initContactSearchItems(boolean containGroup) {
		List<ContactItem> items = new ArrayList<ContactItem>();
		// One id set is shared across the whole tree, so a user listed in several groups appears
		// once, under the first group visited.
		addSearchItems(groupList, items, new HashSet<String>(), containGroup);
		// The field is replaced rather than refilled, so a list that a caller obtained earlier
		// keeps its old contents.
		contactSearchItems = items;
	}

	private void addSearchItems(List<ContactGroup> groups, List<ContactItem> items, Set<String> userIds, boolean containGroup) {
		for (ContactGroup group : groups) {
			// Each group is added before its users and subgroups. Example: group A with users u1
			// and u2, and subgroup B with u2 and u3, gives A, u1, u2, B, u3. Groups themselves are
			// not de-duplicated.
			if (containGroup) items.add(new ContactItem(group.getId(), group.getName(), "forum"));
			if (group.getList() != null) for (User user : group.getList()) {
				if (userIds.add(user.getUserId())) items.add(new ContactItem(user.getUserId(), user.getName(), "user"));
			}
			if (group.getChilds() != null) addSearchItems(group.getChilds(), items, userIds, containGroup);
		}
	}

	/** Sorts the contact search items by name. */
	public void sortList() {
		// Sorts in place using the Chinese-locale collation rules rather than raw char order.
		final Collator collator = Collator.getInstance(Locale.CHINA);
		Collections.sort(contactSearchItems, (a, b) -> collator.compare(a.getName(), b.getName()));
	}
}
