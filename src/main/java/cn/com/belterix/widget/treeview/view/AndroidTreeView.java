package cn.com.belterix.widget.treeview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.belterix.widget.treeview.model.TreeNode;

/**
 * Shows the children of a root node, each with its holder's view in selection mode; a click on a
 * node with children opens or closes them (their views are made on first opening).
 */
public class AndroidTreeView {

	private final Context context;
	private final TreeNode root;

	public AndroidTreeView(Context context, TreeNode root) {
		this.context = context;
		this.root = root;
	}

	public View getView() {
		return childrenView(root);
	}

	private LinearLayout childrenView(TreeNode parent) {
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		for (TreeNode child : parent.getChildren()) box.addView(nodeView(child));
		return box;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private View nodeView(final TreeNode node) {
		final TreeNode.BaseNodeViewHolder holder = node.getViewHolder();
		final LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		View view = holder.createNodeView(node, node.getValue());
		box.addView(view);
		holder.toggleSelectionMode(true);
		if (!node.isLeaf()) view.setOnClickListener(new View.OnClickListener() {
			private View children;

			@Override
			public void onClick(View v) {
				// A node counts as closed until its children view exists, so the first click
				// always asks to open.
				boolean open = children == null || children.getVisibility() != View.VISIBLE;
				// The holder may refuse the toggle; then nothing is built or shown, and the next
				// click asks to open again.
				if (!holder.toggle(open)) return;
				if (children == null) {
					children = childrenView(node);
					// Children are indented by 16 dp turned into pixels, for example 32 px at
					// density 2.0.
					children.setPadding((int) (16 * context.getResources().getDisplayMetrics().density), 0, 0, 0);
					box.addView(children);
				}
				children.setVisibility(open ? View.VISIBLE : View.GONE);
			}
		});
		return box;
	}
}
