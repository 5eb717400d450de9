/*
 * Screen for choosing users from the contact tree. onCreate wires up the search box, the result
 * list and the OK button, then starts LoadContactsTask, and onSucess builds the tree from the
 * loaded groups. Selections come from two places: checked flags on User objects, set in the tree,
 * and selected flags on the app-wide search items, set in the list. On OK, collect merges both,
 * expands any picked group to all its users and subgroups, and returns the ids in the order they
 * were found.
 */
package cn.com.belterix.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.R;
import cn.com.belterix.clover.album.HttpConnectException;
import cn.com.belterix.clover.album.task.BaseTask.TaskListener;
import cn.com.belterix.contact.bean.ContactGroup;
import cn.com.belterix.contact.bean.ContactItem;
import cn.com.belterix.contact.bean.User;
import cn.com.belterix.widget.treeview.model.TreeNode;
import cn.com.belterix.widget.treeview.view.AndroidTreeView;

import com.ioc.view.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Picks contacts: the groups as a tree with checkable users, a search box whose matches are
 * picked by a click on the row. OK returns the picked user ids as "key_user_ids".
 */
public class ContactChooseActivity extends BaseActivity implements TaskListener<List<ContactGroup>>, OnCheckedChangeListener {

	public static final String KEY_USER_IDS = "key_user_ids";

	/**
	 * Search matches and their selected flags live on the app-wide items, so a pick made here
	 * stays set after this screen closes unless the list is rebuilt.
	 */
	private AppContext appContext = AppContext.getInstance();
	private ScrollView treeView;
	private ListView searchList;
	private ContactItemListAdapter adapter;
	/**
	 * Empty until the load succeeds, so pressing OK before that returns an empty list.
	 */
	private List<ContactGroup> groups = new ArrayList<ContactGroup>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_choose);
		treeView = (ScrollView) findViewById(R.id.sv_contact_tree);
		searchList = (ListView) findViewById(R.id.lv_contact_search);
		adapter = new ContactItemListAdapter(this);
		searchList.setAdapter(adapter);
		searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is the same object held in AppContext's list, so this flip is what
				// picked() sees later.
				ContactItem item = adapter.getItem(position);
				item.setSelected(!item.getSelected());
				adapter.notifyDataSetChanged();
			}
		});
		((EditText) findViewById(R.id.et_contact_search)).addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The text is trimmed, so spaces alone count as an empty key and bring the tree
				// back.
				search(s.toString().trim());
			}
		});
		findViewById(R.id.btn_contact_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A linked set drops repeated ids while keeping the order users were found in.
				Set<String> ids = new LinkedHashSet<String>();
				collect(groups, false, ids);
				setResult(RESULT_OK, new Intent().putStringArrayListExtra(KEY_USER_IDS, new ArrayList<String>(ids)));
				finish();
			}
		});
		LoadContactsTask task = new LoadContactsTask();
		task.setLoadAllContact(true);
		task.setTaskListener(this);
		task.execute(false);
	}

	private void search(String key) {
		List<ContactItem> matches = new ArrayList<ContactItem>();
		for (ContactItem item : appContext.getContactSearchItems()) {
			// Case-sensitive substring match on the name. Example: the key "Li" matches "Li Na"
			// and "Ali" but not "li". An empty key matches nothing.
			if (key.length() > 0 && item.getName().contains(key)) matches.add(item);
		}
		adapter.setList(matches);
		searchList.setVisibility(key.length() > 0 ? View.VISIBLE : View.GONE);
		treeView.setVisibility(key.length() > 0 ? View.GONE : View.VISIBLE);
	}

	/** The users checked in the tree, picked in the search, or in a group picked in the search. */
	private void collect(List<ContactGroup> groups, boolean all, Set<String> ids) {
		for (ContactGroup group : groups) {
			// Once a group is picked, take stays true for all its descendants through the
			// recursive call.
			boolean take = all || picked(group.getId(), "forum");
			if (group.getList() != null) for (User user : group.getList()) {
				// Because && binds tighter than ||, this reads (take && !isHas) || isChecked ||
				// picked. A group pick skips users marked has, but those users are still added if
				// they are checked or picked on their own.
				if (take && !user.isHas() || user.isChecked() || picked(user.getUserId(), "user")) ids.add(user.getUserId());
			}
			if (group.getChilds() != null) collect(group.getChilds(), take, ids);
		}
	}

	private boolean picked(String id, String status) {
		for (ContactItem item : appContext.getContactSearchItems()) {
			// status keeps a group and a user with the same id apart. Each call scans every search
			// item.
			if (item.getSelected() && status.equals(item.getStatus()) && item.getId() != null && item.getId().equals(id)) return true;
		}
		return false;
	}

	@Override
	public void onSucess(List<ContactGroup> result) {
		// A null result keeps the previous groups rather than clearing them.
		if (result != null) groups = result;
		// The root gets no view holder set here. onCheckedChanged stops its upward walk at the
		// first node without one.
		TreeNode root = new TreeNode(null);
		addNodes(root, groups);
		treeView.removeAllViews();
		treeView.addView(new AndroidTreeView(this, root).getView());
	}

	private void addNodes(TreeNode parent, List<ContactGroup> groups) {
		for (ContactGroup group : groups) {
			// Subgroups are attached before the group's own users, so they are listed first under
			// it.
			TreeNode node = new TreeNode(group).setViewHolder(new ContactGroupViewHolder(this).setOnCheckedChangeListener(this));
			parent.addChild(node);
			if (group.getChilds() != null) addNodes(node, group.getChilds());
			if (group.getList() != null) for (User user : group.getList()) {
				node.addChild(new TreeNode(user).setViewHolder(new ContactUserViewHolder(this).setOnCheckedChangeListener(this)));
			}
		}
	}

	@Override
	public void onFailed(HttpConnectException exception) {
		Toast.makeText(this, R.string.contact_load_failed, Toast.LENGTH_SHORT).show();
	}

	/** A group or user changed: the groups above it count again. */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Starts at the parent of the changed node, which the holder stored as the button's tag
		// before calling. Each ancestor that has a view holder is told to update its title.
		for (TreeNode node = ((TreeNode) buttonView.getTag()).getParent(); node.getViewHolder() != null; node = node.getParent()) {
			node.getViewHolder().updateTitle(isChecked);
		}
	}
}
