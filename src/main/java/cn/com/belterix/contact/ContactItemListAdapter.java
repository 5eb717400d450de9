/*
 * Fills list rows for contact items with a round avatar, a name and an optional checkbox, reusing
 * recycled rows through a holder kept in the view tag. Items whose status is "forum" are drawn as
 * groups, with a group avatar URL and group placeholder; every other item is drawn as a user.
 * Whether the checkbox appears is fixed for the adapter when it is constructed.
 */
package cn.com.belterix.contact;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.R;
import cn.com.belterix.clover.adapter.ArrayListAdapter;
import cn.com.belterix.clover.common.SettingManager;
import cn.com.belterix.clover.manager.utils.Constants;
import cn.com.belterix.contact.bean.ContactItem;

import com.utils.BitmapManager;

public class ContactItemListAdapter extends ArrayListAdapter<ContactItem> {

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	public static class ViewChildHolder {
		public TextView tvName;
		public ImageView ivIcon;
		public CheckBox cbSelected;
	}

	private AppContext appContext = AppContext.getInstance();
	private BitmapManager bitmapManager = appContext.getBitmapManager();

	private boolean selectAble;

	public ContactItemListAdapter(Activity activity) {
		// The one-argument constructor shows the checkbox.
		this(activity,true);
	}

	public ContactItemListAdapter(Activity mContext, boolean isCanSelect) {
		super(mContext);
		this.selectAble = isCanSelect;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewChildHolder mChildHolder = null;
		View view = convertView;
		// A null convertView means a fresh row must be inflated and given a holder; otherwise the
		// holder comes from the tag set here earlier.
		if (null == view) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_notice_conversation_contact_child, null);
			mChildHolder = new ViewChildHolder();
			mChildHolder.tvName = (TextView) view
					.findViewById(R.id.view_item_contact_child_tv);

			mChildHolder.ivIcon = (ImageView) view
					.findViewById(R.id.view_item_contact_child_icon);
			mChildHolder.cbSelected = (CheckBox) view
					.findViewById(R.id.cb_user_selected);
			view.setTag(mChildHolder);
		} else {
			mChildHolder = (ViewChildHolder) view.getTag();
		}
		final ContactItem item = getItem(position);

		String uriStr = "";
		// The URL and the placeholder both depend on the same "forum" check, so a group always
		// gets both a group-style avatar and a group-style fallback.
		if ("forum".equals(item.getStatus()))
			uriStr = Constants.buildGroupAvatarUrl(SettingManager.getBaseUrl(),
					item.getId());
		else
			uriStr = Constants.buildAvatarUrl(SettingManager.getBaseUrl(),
					item.getId());
		if ("forum".equals(item.getStatus()))
			bitmapManager.displayRoundImage(uriStr, mChildHolder.ivIcon,
					R.drawable.interaction_group);
		else
			bitmapManager.displayRoundImage(uriStr, mChildHolder.ivIcon,
					R.drawable.default_avatar);

		mChildHolder.tvName.setText(item.getName());

		if (selectAble) {
			// The box only mirrors the item's selected flag. Because it is unclickable, taps go to
			// the list row, so selection has to be changed on the item and the row redrawn.
			mChildHolder.cbSelected.setChecked(item.getSelected());
			mChildHolder.cbSelected.setClickable(false);
		} else {
			// Nothing re-shows the box on recycled rows, which holds because selectAble is only
			// set in the constructor.
			mChildHolder.cbSelected.setVisibility(View.GONE);
		}

		return view;
	}

}
