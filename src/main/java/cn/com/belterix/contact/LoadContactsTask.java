/*
 * Loads the host's contact groups in the background, from the network or from a local database
 * cache, and returns them as the task result or through progress updates. The network response is
 * parsed into a role-specific shape for teachers, parents or students, and non-teacher results
 * replace the cache at once. For teachers, the group at index 1 is treated as the colleagues
 * group, which loadOrgList fills from a separate organization request before storing and caching
 * the whole list. setLoadAllContact must be called before the task runs to select the full-load
 * path, which also stores the groups on the app context and rebuilds search items. Failures are
 * published as HttpConnectException progress instead of being thrown.
 */
package cn.com.belterix.contact;

import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.R;
import cn.com.belterix.clover.album.HttpConnectException;
import cn.com.belterix.clover.album.task.BaseTask;
import cn.com.belterix.clover.utils.DBContactsHelper;
import cn.com.belterix.contact.api.ContactApi;
import cn.com.belterix.contact.api.ContactApiImpl;
import cn.com.belterix.contact.bean.ContactGroup;
import cn.com.belterix.contact.bean.ConversionContact;
import cn.com.belterix.contact.bean.Organization;
import cn.com.belterix.contact.bean.User;
import cn.com.belterix.exception.HttpException;
import cn.com.belterix.groupcenter.api.GroupApiImpl;
import cn.com.belterix.util.CollectionUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.db.DbManager;
import com.lidroid.xutils.db.DbUtils;

import java.util.ArrayList;
import java.util.List;

public class LoadContactsTask extends BaseTask<Boolean, List<ContactGroup>>{

	AppContext appContext = AppContext.getInstance();
	boolean loadAllContact = false;
	DbUtils db = DbManager.getCloverDbUtils(appContext);
	String uid = appContext.getHost().getId();
	
	public void setLoadAllContact(boolean loadAllContact) {
		this.loadAllContact = loadAllContact;
	}

	/**
	 * If the host has none of the three roles, groups stays null, nothing is cached and null is
	 * returned.
	 */
	private List<ContactGroup> loadContactsFromNet() throws HttpException{
		ContactApi api = new ContactApiImpl();
		String response = api.loadContacts();
		Gson gson = new Gson();
		List<ContactGroup> groups = null;
		if(appContext.getHost().isTeacher()) {
			ConversionContact.TeacherContact tc = gson.fromJson(response, ConversionContact.TeacherContact.class);
			groups = tc.getExGroups();
		}else if(appContext.getHost().isParent()) {
			ConversionContact.ParentContact pc = gson.fromJson(response, ConversionContact.ParentContact.class);
			groups = pc.getExGroups();
		}else if(appContext.getHost().isStudent()) {
			ConversionContact.StudentContact sc = gson.fromJson(response, ConversionContact.StudentContact.class);
			groups = sc.getExGroups();
		}
		
		// Teacher lists are cached only after loadOrgList has added the organization data, so they
		// are not written here.
		if(groups != null&&!appContext.getHost().isTeacher()) {
			DBContactsHelper.getInstance().deleteAll();
			DBContactsHelper.getInstance().saveAll(groups);
		}

		return groups;
	}

	@Override
	protected List<ContactGroup> doInBackground(Boolean... params) {
		List<ContactGroup> result = null;
		// The first Boolean parameter means "use the network"; on the full-load path it is passed
		// on as forceRefresh.
		if(loadAllContact) {
			result = loadAllContacts(params != null ? params[0]:false);
		}else {
			//从网络
			if(params != null&&params[0]) {
				try {
					result = loadContactsFromNet();
				}catch(Exception e) {
					// The network failed. If the app context already holds more than one group,
					// the error is published and the result stays null; otherwise the cache is
					// tried as a fallback.
					if(appContext.getGroupList().size() > 1) 
						publishProgress(new HttpConnectException(e.getMessage()));
					else {
						try {
							result = DBContactsHelper.getInstance().findAll();
							if(!CollectionUtils.isEmpty(result)) {
								// The cached colleagues group at index 1 is marked loaded, since
								// loadOrgList saves teacher lists only after merging organization
								// data into them. This needs at least two cached groups.
								if(appContext.getHost().isTeacher())
									result.get(1).setLoaded(true);
							}
						}catch(Exception e1) {
							publishProgress(new HttpConnectException(e.getMessage()));
						}
					}
				}
			}else {  //从数据库
				try {
					result = DBContactsHelper.getInstance().findAll();
					// Cache first: a null or empty cache falls through to the network.
					if(CollectionUtils.isEmpty(result)){
						result = loadContactsFromNet();
					}else {
						if(appContext.getHost().isTeacher())
							result.get(1).setLoaded(true);					
					}
				}catch(Exception e) {
					publishProgress(new HttpConnectException(e.getMessage()));
				}
			}
		}
		return result;
	}

	
	private List<ContactGroup> loadAllContacts(boolean forceRefresh) {
		List<ContactGroup> result = null;
		if(forceRefresh) {
			try {
				result = loadContactsFromNet();
				// For teachers, loadOrgList both merges organization data and stores, publishes
				// and caches the list. If it throws, the groups are still returned but were never
				// published.
				if(appContext.getHost().isTeacher()) {
					loadOrgList(result, true);
				}else {
					appContext.setGroupList(result);
                    publishProgress(result,"-1");
                    appContext.initContactSearchItems(true);
				}
			}catch(Exception e) {
				publishProgress(new HttpConnectException(e.getMessage()));
			}
		}else {
			try {
				result = DBContactsHelper.getInstance().findAll();
				if(CollectionUtils.isEmpty(result)){
					// The forced call publishes and stores the network groups itself. Its return
					// value is not used, so this method returns the list it read from the cache.
					loadAllContacts(true);
				}else {
					appContext.setGroupList(result);
                    publishProgress(result,"-1");
                    appContext.initContactSearchItems(true);
				}
			}catch(Exception e) {
				publishProgress(new HttpConnectException(e.getMessage()));
			}
		}
		return result;
	}
	
	/**
	 * 加载组织结构联系人
	 * @throws Exception
	 */
	private void loadOrgList(List<ContactGroup> result, boolean needRefresh) throws Exception{
		// Index 1 is the colleagues group that receives the organization members. A shorter or
		// null list throws here, and the callers catch it.
		ContactGroup colleagoes = result.get(1);
		GroupApiImpl api = new GroupApiImpl();
		String response = api.getOrganization();
		Gson gson = new Gson();
		Organization org = gson.fromJson(response, Organization.class);
		// An absent or unsuccessful response leaves the colleagues group unchanged and not marked
		// loaded, and nothing is published or cached.
		if(org == null || !org.isSuccess()) return;
		if(org.isTree()) {   //树结构
			if(org.getMessage() != null) return;
			List<ContactGroup> groups = new ArrayList<ContactGroup>();
			List<User> users = new ArrayList<User>();
			// Each entry flagged as a user becomes a plain User copying its name, id and
			// platuserid. Every other entry is a grade or class and is re-parented under
			// colleagues.
			for(ContactGroup group : org.getList()) {
				if(group.isUser()) {   //教师
					User user = new User();
					user.setName(group.getName());
					user.setUserId(group.getId());
					user.setPlatuserid(group.getPlatuserid());
					users.add(user);
				}else {   //年级和班级
					group.setParent(colleagoes);
					group.setParentId(colleagoes.getId());
					groups.add(group);
				}
			}
			/*增加联系人组*/
			List<ContactGroup> childs = colleagoes.getChilds();
			// New subgroups go before any existing children, while users are added after existing
			// members.
			if(childs == null) {
				childs = new ArrayList<ContactGroup>();
				colleagoes.setChilds(childs);
				childs.addAll(groups);
			}else {
				childs.addAll(0, groups);
			}
			
			List<User> list = colleagoes.getList();
			if(list == null) {
				colleagoes.setList(users);
			}else {
				list.addAll(users);
			}
		}else {   //列表结构
			List<User> users = org.getTeacher();
			// A leaf colleagues group takes the teacher list directly, replacing its members;
			// otherwise the teachers are wrapped in a new child group titled from
			// friends_colleagoe.
			if(colleagoes.isLeaf()) {
				colleagoes.setList(users);	
			}else {   //当前用户分组构建同事
				ContactGroup teacherGroup = new ContactGroup(appContext.getString(R.string.friends_colleagoe));
	            teacherGroup.setList(users);
	            colleagoes.addChild(teacherGroup);
			}
		}
		
		// doInBackground sets this same flag on teacher lists read from the cache.
		colleagoes.setLoaded(true);
		publishProgress(result,"-1");
		appContext.setGroupList(result);
		appContext.initContactSearchItems(true);
		appContext.sortList();
		// With needRefresh, the cache is replaced by the whole list, so the next cache read for a
		// teacher already contains the organization members.
		if(needRefresh) {
			DBContactsHelper.getInstance().deleteAll();
			DBContactsHelper.getInstance().saveAll(result);
		}
	}
}
