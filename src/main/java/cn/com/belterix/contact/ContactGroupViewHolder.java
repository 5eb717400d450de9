/*
 * Builds and refreshes the row for one contact group in a tree view: a title, a selected-of-total
 * count, an expand arrow and a select-all checkbox. createNodeView must run first, because it
 * stores the group, the node and the child views that toggle, toggleSelectionMode and updateTitle
 * later read. Checking the box cascades through markGroupStatus to every descendant. Each affected
 * holder then recomputes its own count and checkbox from its group's checked members, which keeps
 * the node's selected flag and the checkbox in step.
 */
package cn.com.belterix.contact;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.belterix.clover.R;
import cn.com.belterix.contact.bean.ContactGroup;
import cn.com.belterix.contact.bean.User;
import cn.com.belterix.widget.treeview.model.TreeNode;

public class ContactGroupViewHolder extends TreeNode.BaseNodeViewHolder<ContactGroup> {

	private TextView titleText,countText;
	private ImageView arrowImage;
	private CheckBox nodeSelector;
	private ContactGroup group;
	private OnCheckedChangeListener listener;
	private TreeNode node;
	
	public ContactGroupViewHolder(Context context) {
		super(context);
	}
	
	public ContactGroupViewHolder setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener; return this;
	}

	@Override
	public View createNodeView(final TreeNode node, final ContactGroup item) {
		// The group and node are kept because the later calls receive nothing that identifies
		// them.
		group = item; this.node = node;
		final View view = LayoutInflater.from(context).inflate(R.layout.item_conversation_contact_group, null);
		view.setBackgroundColor(Color.TRANSPARENT);
		
		titleText = (TextView) view.findViewById(R.id.view_item_contact_group_tv);
		arrowImage = (ImageView) view.findViewById(R.id.view_item_contact_group_iv);
		countText = (TextView) view.findViewById(R.id.view_item_contact_group_nums);
		view.findViewById(R.id.hr).setVisibility(View.VISIBLE);
		
		int count = item.getCount();
		int selectCount = item.forceRefreshCheckCount();
		// When some members are checked, the count shows both numbers through format_page_index: 2
		// checked of 7 passes (2, 7). With none checked, only the total "7" is shown.
		if (selectCount > 0) {
			countText.setText(context.getString(R.string.format_page_index,selectCount,count));
		}else {
			countText.setText(String.valueOf(count));
		}
		titleText.setText(item.getName());
		nodeSelector = (CheckBox) view.findViewById(R.id.cb_all_selected);
		nodeSelector.setBackgroundResource(R.drawable.forum_members_selected);
		nodeSelector.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// updateTitle and toggleSelectionMode set the node's flag before calling
				// setChecked, so this early return stops those programmatic changes from
				// re-running the cascade or notifying the listener again.
				if (node.isSelected() == isChecked) return;
				node.setSelected(isChecked);
				item.setChecked(isChecked);
				markGroupStatus(node, isChecked);
				if (listener != null) {
					// The node is attached as the tag so the external listener can tell which tree
					// node changed.
					nodeSelector.setTag(node);
					listener.onCheckedChanged(nodeSelector, isChecked);
				}
			}
		});
		return view;
	}
	
	@Override
	public boolean toggle(boolean active) {
		// Returns false before the view exists or when the group has no members; otherwise the
		// arrow's selected state follows active.
		if (arrowImage == null || group.getCount() == 0) return false;
		arrowImage.setSelected(active);
		return true;
	}
	
	/**
	 * Walks the subtree depth-first, and each User not flagged by isHas takes the new checked
	 * state. Every node refreshes its title after its children have been handled, so a parent's
	 * count already reflects their changes.
	 */
	private void markGroupStatus(TreeNode node, boolean isChecked) {
		if (node.getValue() instanceof User) {
			User user = (User) node.getValue();
			if (!user.isHas()) {
				user.setChecked(isChecked);
				node.setSelected(isChecked);
				node.getViewHolder().toggle(isChecked);
			}
		}
		if (!node.isLeaf()) for (TreeNode childNode : node.getChildren()) markGroupStatus(childNode, isChecked);
		node.getViewHolder().updateTitle(isChecked);
	}
	

	@Override
	public void toggleSelectionMode(boolean editModeEnabled) {
		nodeSelector.setVisibility(editModeEnabled ? View.VISIBLE : View.GONE);
		// Empty groups keep their checkbox as it is; otherwise the box is checked only when every
		// member is checked, so 4 of 5 checked leaves it cleared.
		if (group.getCount() > 0) {
			int nums = group.forceRefreshCheckCount();
			if (nums != group.getCount()){
				node.setSelected(false);
				nodeSelector.setChecked(false);
			}else {
				node.setSelected(true);
				nodeSelector.setChecked(true);
			}
		}
	}

	@Override
	public void updateTitle(boolean checked) {
		// countText is null until createNodeView has run, so on a holder whose view was never
		// built this does nothing.
		if (countText != null) {
			int forceCount = group.forceRefreshCheckCount();
			int groupCount = group.getCount();
			if (forceCount > 0 ) {
				if (groupCount == forceCount) {
					node.setSelected(true);
					nodeSelector.setChecked(true);
				}else {
					node.setSelected(false);
					nodeSelector.setChecked(false);
				}
				countText.setText(context.getString(R.string.format_page_index, forceCount, groupCount));
			}else {
				countText.setText(String.valueOf(groupCount));
				node.setSelected(false);
				nodeSelector.setChecked(false);				
			}
		}
		
	}
}
