/*
 * Builds a tree of nodes, each holding a fixed value, a mutable child list, a selected mark and a
 * view holder. addChild links both ways, setting the child's parent before adding it, and returns
 * the parent so calls can chain. BaseNodeViewHolder makes a node's view from its value. Its
 * toggle, selection and title hooks do nothing by default, and toggle answers true.
 */
package cn.com.belterix.widget.treeview.model;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a tree shown by AndroidTreeView: a value, its children and the holder that makes its
 * view.
 */
public class TreeNode {

	private final Object value;
	private TreeNode parent;
	private final List<TreeNode> children = new ArrayList<TreeNode>();
	private boolean selected;
	private BaseNodeViewHolder<?> viewHolder;

	public TreeNode(Object value) {
		this.value = value;
	}

	public TreeNode addChild(TreeNode child) {
		child.parent = this;
		children.add(child);
		return this;
	}

	public Object getValue() {
		return value;
	}

	public TreeNode getParent() {
		return parent;
	}

	public List<TreeNode> getChildren() {
		return children;
	}

	/**
	 * A node counts as a leaf exactly while it has no children.
	 */
	public boolean isLeaf() {
		return children.isEmpty();
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public BaseNodeViewHolder<?> getViewHolder() {
		return viewHolder;
	}

	public TreeNode setViewHolder(BaseNodeViewHolder<?> viewHolder) {
		this.viewHolder = viewHolder;
		return this;
	}

	public static abstract class BaseNodeViewHolder<E> {

		protected Context context;

		public BaseNodeViewHolder(Context context) {
			this.context = context;
		}

		public abstract View createNodeView(TreeNode node, E value);

		/** Shows the node opened or closed; false when it can't open. */
		public boolean toggle(boolean active) {
			return true;
		}

		public void toggleSelectionMode(boolean editModeEnabled) {
		}

		public void updateTitle(boolean checked) {
		}
	}
}
