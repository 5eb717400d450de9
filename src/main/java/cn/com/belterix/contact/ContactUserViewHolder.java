/*
 * Builds the tree row for one User and keeps the checkbox, the tree node's selected state and the
 * user's checked flag in step. A row click, or a toggle from the tree, sets the checkbox. The
 * checkbox listener then copies the new state to the node and the user, and notifies the outside
 * listener with the node attached as the button's tag.
 */
package cn.com.belterix.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.R;
import cn.com.belterix.clover.common.SettingManager;
import cn.com.belterix.clover.manager.utils.Constants;
import cn.com.belterix.contact.bean.User;
import cn.com.belterix.widget.treeview.model.TreeNode;

/**
 * Tree leaf for a user: avatar, name and a checkbox (a click on the row flips it). A "has" user
 * shows checked and can't be changed.
 */
public class ContactUserViewHolder extends TreeNode.BaseNodeViewHolder<User> {

	/**
	 * Refers to the checkbox of the most recently created view; toggle does nothing until
	 * createNodeView has run.
	 */
	private CheckBox checkBox;
	private OnCheckedChangeListener listener;

	public ContactUserViewHolder(Context context) {
		super(context);
	}

	public ContactUserViewHolder setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		// Returns this so the holder can be built and configured in one expression.
		this.listener = listener; return this;
	}

	@Override
	public View createNodeView(final TreeNode node, final User user) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_notice_conversation_contact_child, null);
		((TextView) view.findViewById(R.id.view_item_contact_child_tv)).setText(user.getName());
		AppContext.getInstance().getBitmapManager().displayRoundImage(Constants.buildAvatarUrl(SettingManager.getBaseUrl(), user.getUserId()),
				(ImageView) view.findViewById(R.id.view_item_contact_child_icon), R.drawable.default_avatar);
		checkBox = (CheckBox) view.findViewById(R.id.cb_user_selected);
		checkBox.setChecked(user.isChecked() || user.isHas());
		// A disabled checkbox also ignores row clicks, because onClick checks isEnabled before
		// toggling.
		checkBox.setEnabled(!user.isHas());
		checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Set from toggle() after the node was marked: nothing more to do.
				if (node.isSelected() == isChecked) return;
				// The node and the user are updated before the listener runs, so code that walks
				// up the tree sees the new state.
				node.setSelected(isChecked);
				user.setChecked(isChecked);
				if (listener != null) {
					// The tag lets the listener find this node and walk from it to its ancestors.
					buttonView.setTag(node);
					listener.onCheckedChanged(buttonView, isChecked);
				}
			}
		});
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkBox.isEnabled()) checkBox.toggle();
			}
		});
		return view;
	}

	@Override
	public boolean toggle(boolean active) {
		if (checkBox != null) checkBox.setChecked(active);
		// Always reports the toggle as handled, even when no checkbox exists yet.
		return true;
	}
}
