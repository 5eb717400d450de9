/*
 * Shows a list of online-disk entries (folders and files) in rows and routes taps, long-presses
 * and selection toggles to two callback interfaces supplied by the host. The host fills the
 * adapter with setList, switches selection mode with setEditMode, and reads the chosen entries
 * back with getSelectedItem. getView rebuilds each row from the shared mItems list, and its
 * behaviour depends on both pageType and editMode. Binding also changes the beans: it sets each
 * entry's down flag, and a local file path when a file with the entry's name is found under
 * savePath.
 */
package cn.com.belterix.onlinedisk.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.belterix.clover.R;
import cn.com.belterix.clover.album.tools.UIhelper;
import cn.com.belterix.onlinedisk.bean.OnlineDiskFileBean;
import cn.com.belterix.onlinedisk.ui.activity.OnlinediskIndexActivity;
import cn.com.belterix.util.StringUtils;

import com.tools.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OnlineDiskFileAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Holds the list handed to setList itself, not a copy, so it may be null. Selection flags live
     * on the beans in this list, so they survive redraws but are lost if the host supplies new
     * beans.
     */
    private List<OnlineDiskFileBean> mItems = new ArrayList<>();
    private ClickListener listener;
    private ClickListener2 listener2;
    /**
     * Read when a row is bound and again each time a click listener fires. A click therefore
     * follows the current mode even if the row was drawn before the mode changed.
     */
    private boolean editMode = false;
    /**
     * Directory that isExist looks in for a local copy of each entry, matched by file name only.
     */
    private String savePath;
    private int pageType;

    /**
     * Extra bottom space in pixels, added only to the last row.
     */
    private int padding;

    /**
     * Called when a row's function area is tapped outside edit mode, on the four disk pages.
     */
    public interface ClickListener {
        public void onFunctionBtnClick(OnlineDiskFileBean item, int position, View view);
    }

    /**
     * Selection and row-tap callbacks. onItemChooseClick takes no arguments, so a host that needs
     * the chosen entries must call getSelectedItem.
     */
    public interface ClickListener2 {
        public void onItemChooseClick();

        public void onItemShortClick(OnlineDiskFileBean data, int position, View view);

        public void onItemLongTimeClick(OnlineDiskFileBean data, int position, View view);
    }

    public OnlineDiskFileAdapter(Context context, int pageType, final String savePath) {
        this.mContext = context;
        this.pageType = pageType;
        this.savePath = savePath;
        // Converts 100 dp to pixels. For example, a display density of 2.0 gives 200 px, and 1.5
        // gives 150.
        padding = (int) (mContext.getResources().getDisplayMetrics().density * 100);
    }

    /**
     * Leaving edit mode clears every selected flag, so re-entering it starts with nothing chosen.
     * Entering it keeps existing flags. The list is redrawn in both cases so the choose buttons
     * appear or hide.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode && mItems != null) {
            for (OnlineDiskFileBean bean : mItems) {
                bean.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns a new list on each call, in adapter order. The list is empty when nothing is
     * selected or mItems is null.
     */
    public List<OnlineDiskFileBean> getSelectedItem() {

        List<OnlineDiskFileBean> mItemsSelected = new ArrayList<>();
        if (mItems != null) for (OnlineDiskFileBean item : mItems) {
            if (item.isSelected()) {
                mItemsSelected.add(item);
            }
        }
        return mItemsSelected;
    }

    /**
     * Passing null is allowed. getCount then reports 0, and getView is never asked for a row.
     */
    public void setList(List<OnlineDiskFileBean> list) {
        mItems = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The null check matters because setList can store null. getView only calls mItems.get for
        // positions below this count.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row keeps its ViewHolder in the view tag, so the child lookups run only once
        // per inflated view. Every field set below must be reset on each bind, or a recycled row
        // keeps the previous entry's values.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.online_disk_file_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_file_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_file_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_file_time);
            holder.size = (TextView) convertView.findViewById(R.id.tv_file_size);
            holder.choose = (Button) convertView.findViewById(R.id.rb_choose);
            holder.rl_radion = (RelativeLayout) convertView.findViewById(R.id.rl_radion);
            holder.ll_function = (LinearLayout) convertView.findViewById(R.id.ll_function);
            holder.ll_info = (LinearLayout) convertView.findViewById(R.id.ll_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // position is always below getCount, so this lookup stays in range as long as mItems is
        // not changed between the count and the bind.
        final OnlineDiskFileBean item = mItems.get(position);
        // Folders hide the size field and use a fixed icon. The visibility is set in both branches
        // because a recycled row may have shown the other kind of entry last.
        if (OnlineDiskFileBean.FILE_TYPE_FOLDER.equals(item.getFileType())) {
            holder.size.setVisibility(View.GONE);
            holder.name.setText(item.getFolderName());
            holder.time.setText(item.getScrq());
            holder.icon.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.onlinedisk_folder));
        } else {
            holder.size.setVisibility(View.VISIBLE);
            holder.name.setText(item.getFileName());
            String size = FileUtils.formatFileSize(item.getFileSize());
            holder.size.setText(size);
            // For files, the xqrq value is shown in the time field when it is non-empty. Otherwise
            // scrq is shown, which is the same field folders always use.
            String xqrq = item.getXqrq();
            if (!StringUtils.isEmpty(xqrq)) {
                holder.time.setText(xqrq);
            } else {
                holder.time.setText(item.getScrq());
            }

            holder.icon.setImageBitmap(UIhelper.getFileBm(mContext, item.getFileType()));
        }

        // The listeners below capture this holder rather than looking it up again. This lets a tap
        // update the checkbox of the row it was registered on.
        // My files and the recycle bin allow selection in edit mode and a function button
        // otherwise, but they have no long-press handler. Received and shared files add a
        // long-press on the info area. Any other type shows no function area setup and only reacts
        // to taps outside edit mode.
        if (pageType == OnlinediskIndexActivity.PAGE_TYPE_MY_FILES ||
                pageType == OnlinediskIndexActivity.PAGE_TYPE_RECYCLER) {
            if (editMode) {
                holder.rl_radion.setVisibility(View.VISIBLE);
                holder.choose.setVisibility(View.VISIBLE);
                holder.choose.setSelected(item.isSelected());
                holder.ll_function.setVisibility(View.GONE);
            } else {
                holder.rl_radion.setVisibility(View.GONE);
                holder.choose.setVisibility(View.GONE);
                holder.ll_function.setVisibility(View.VISIBLE);
                // Refreshed on every bind outside edit mode, so the down flag follows files that
                // appear or vanish in savePath. In edit mode the flag keeps whatever value it had
                // from the last bind.
                if (isExist(item)) {
                    item.setDown(true);
                    holder.name.setTextColor(mContext.getResources().getColor(R.color.main_text));
                } else {
                    item.setDown(false);
                    holder.name.setTextColor(mContext.getResources().getColor(R.color.main_text));
                }
            }
            // New listeners are attached on every bind. A recycled view therefore always acts on
            // its current item and position, not on the row it showed before.
            holder.ll_info.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (editMode) {
                        // Only this row's button and bean change, and notifyDataSetChanged is not
                        // called. Other rows stay as they are until the host redraws.
                        boolean selected = !item.isSelected();
                        item.setSelected(selected);
                        holder.choose.setSelected(selected);
                        if (listener2 != null) {
                            listener2.onItemChooseClick();
                        }
                    } else {
                        // Hides the selection controls on the tapped row before the tap is passed
                        // to the host as a short click.
                        holder.rl_radion.setVisibility(View.GONE);
                        holder.choose.setVisibility(View.GONE);
                        if (listener2 != null) {
                            listener2.onItemShortClick(item, position, v);
                        }
                    }
                }
            });
            holder.ll_function.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFunctionBtnClick(item, position, v);
                    }
                }
            });
            holder.choose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (editMode) {
                        boolean selected = !item.isSelected();
                        item.setSelected(selected);
                        holder.choose.setSelected(selected);
                        if (listener2 != null) {
                            listener2.onItemChooseClick();
                        }
                    }
                }
            });

        } else if (pageType == OnlinediskIndexActivity.PAGE_TYPE_RECEIVE ||
                pageType == OnlinediskIndexActivity.PAGE_TYPE_SHARE) {
            if (editMode) {
                holder.rl_radion.setVisibility(View.VISIBLE);
                holder.choose.setVisibility(View.VISIBLE);
                holder.choose.setSelected(item.isSelected());
                holder.ll_function.setVisibility(View.GONE);
            } else {
                holder.rl_radion.setVisibility(View.GONE);
                holder.choose.setVisibility(View.GONE);
                holder.ll_function.setVisibility(View.VISIBLE);
                if (isExist(item)) {
                    item.setDown(true);
                    holder.name.setTextColor(mContext.getResources().getColor(R.color.main_text));
                } else {
                    item.setDown(false);
                    holder.name.setTextColor(mContext.getResources().getColor(R.color.main_text));
                }
            }
            holder.ll_function.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFunctionBtnClick(item, position, v);
                    }
                }
            });
            holder.ll_info.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (editMode) {
                        boolean selected = !item.isSelected();
                        item.setSelected(selected);
                        holder.choose.setSelected(selected);
                        if (listener2 != null) {
                            listener2.onItemChooseClick();
                        }
                    } else {
                        holder.rl_radion.setVisibility(View.GONE);
                        holder.choose.setVisibility(View.GONE);
                        if (listener2 != null) {
                            listener2.onItemShortClick(item, position, v);
                        }
                    }
                }
            });
            holder.ll_info.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {

                    if (listener2 != null) {
                        listener2.onItemLongTimeClick(item, position, v);
                    }
                    // Returning true consumes the long-press. Android then does not also deliver
                    // the ll_info click, so a long-press never toggles selection or fires
                    // onItemShortClick.
                    return true;
                }
            });
            holder.choose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (editMode) {
                        boolean selected = !item.isSelected();
                        item.setSelected(selected);
                        holder.choose.setSelected(selected);
                        if (listener2 != null) {
                            listener2.onItemChooseClick();
                        }
                    }
                }
            });
        } else {
            // On these pages the down flag and local path are updated on every bind, whatever the
            // current mode.
            if (isExist(item)) {
                item.setDown(true);
                holder.name.setTextColor(mContext.getResources().getColor(R.color.main_text));
            } else {
                item.setDown(false);
                holder.name.setTextColor(mContext.getResources().getColor(R.color.main_text));
            }
            holder.ll_info.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // In edit mode a tap on the info area does nothing here. Selection on these
                    // pages happens only through the choose button.
                    if (!editMode) {
                        holder.rl_radion.setVisibility(View.GONE);
                        holder.choose.setVisibility(View.GONE);
                        if (listener2 != null) {
                            listener2.onItemShortClick(item, position, v);
                        }
                    }
                }
            });
            holder.choose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (editMode) {
                        boolean selected = !item.isSelected();
                        item.setSelected(selected);
                        holder.choose.setSelected(selected);
                        if (listener2 != null) {
                            listener2.onItemChooseClick();
                        }
                    }
                }
            });
        }

        // The padding is reset to zero on every other row. Otherwise a recycled view that was once
        // the last row would keep its extra bottom space. For example, with 10 entries only
        // position 9 gets the padding.
        if (position == getCount() - 1) {
            convertView.setPadding(0, 0, 0, padding);
        } else {
            convertView.setPadding(0, 0, 0, 0);
        }
        return convertView;
    }

    /**
     * Checks for savePath, then the separator, then the entry's file name. Folders are checked by
     * getFileName too, not by their folder name.
     */
    private boolean isExist(OnlineDiskFileBean item) {
        boolean exist = false;
        String path = savePath + File.separator + item.getFileName();
        File file = new File(path);
        if (file.exists()) {
            exist = true;
        }
        if (exist) {
            // The path is written only when the file is found. When it is missing, a path set by
            // an earlier bind stays on the bean, and only the down flag set by the caller changes.
            item.setFilepath(path);
        }
        return exist;
    }

    /**
     * Only the function-area click on the two page-type groups uses this listener. When it is
     * unset, those taps do nothing.
     */
    public void setClickListener(ClickListener lis) {
        this.listener = lis;
    }

    public void setListener2(ClickListener2 listener2) {
        this.listener2 = listener2;
    }

    /**
     * Caches the row's child views so rebinding a recycled row needs no further findViewById
     * calls.
     */
    private static class ViewHolder {
        private ImageView icon;
        private TextView name;
        private TextView time;
        private TextView size;
        private Button choose;
        private RelativeLayout rl_radion;
        private LinearLayout ll_function;
        private LinearLayout ll_info;
    }
}
