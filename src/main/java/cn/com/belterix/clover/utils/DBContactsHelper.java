/*
 * Process-wide singleton that passes delete, save and load of ContactGroup rows to the clover
 * database from DbManager. The database handle is fetched again through the AppContext instance on
 * every call.
 */
package cn.com.belterix.clover.utils;

import cn.com.belterix.clover.AppContext;
import cn.com.belterix.contact.bean.ContactGroup;

import com.lidroid.xutils.db.DbManager;

import java.util.List;

/**
 * The contact groups kept in the app's database.
 */
public class DBContactsHelper {

	private static final DBContactsHelper instance = new DBContactsHelper();

	public static DBContactsHelper getInstance() {
		return instance;
	}

	public void deleteAll() {
		// Removes every stored group. Call it before saveAll to replace the cached tree rather
		// than add to it.
		DbManager.getCloverDbUtils(AppContext.getInstance()).deleteAll(ContactGroup.class);
	}

	public void saveAll(List<ContactGroup> groups) {
		DbManager.getCloverDbUtils(AppContext.getInstance()).saveAll(groups);
	}

	public List<ContactGroup> findAll() {
		return DbManager.getCloverDbUtils(AppContext.getInstance()).findAll(ContactGroup.class);
	}
}
