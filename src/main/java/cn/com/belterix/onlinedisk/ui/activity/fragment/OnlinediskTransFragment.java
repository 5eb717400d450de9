/*
 * Shows the upload queue with each entry's name, size and state, and the disk's free space. The
 * row list is taken once from OnlineDiskApiImpl.getUploadList when the view is made. Showing the
 * tab again redraws the rows and asks OnlinediskUploadPresenter for the free space, which comes
 * back through showFreeSpace.
 */
package cn.com.belterix.onlinedisk.ui.activity.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.belterix.clover.R;
import cn.com.belterix.clover.manager.dto.ClassFilePathDTO;
import cn.com.belterix.onlinedisk.api.OnlineDiskApiImpl;
import cn.com.belterix.onlinedisk.presenter.OnlinediskUploadPresenter;
import cn.com.belterix.onlinedisk.ui.view.IOnlinediskUploadView;

import com.ioc.view.BaseFragment;
import com.tools.FileUtils;

/**
 * The queued uploads with their state, and the free space left; both read again whenever the tab
 * is shown.
 */
public class OnlinediskTransFragment extends BaseFragment implements IOnlinediskUploadView {
    /**
     * Labels indexed by an upload's state, so the state must be 0 to 3.
     */
    private static final String[] STATES = {"等待上传", "正在上传", "上传完成", "上传失败"};
    private OnlinediskUploadPresenter presenter = new OnlinediskUploadPresenter(this);
    private ArrayAdapter<ClassFilePathDTO> adapter;
    private TextView tvFreeSpace;

    @Override
    public View onCreateView(BaseLayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onlinedisk_trans, null);
        ((TextView) view.findViewById(R.id.header_title)).setText(R.string.online_disk_tab_trans);
        view.findViewById(R.id.header_back).setOnClickListener(v -> getActivity().finish());
        tvFreeSpace = (TextView) view.findViewById(R.id.tv_free_space);
        adapter = new ArrayAdapter<ClassFilePathDTO>(getActivity(), R.layout.online_disk_trans_item, R.id.tv_name,
                new OnlineDiskApiImpl().getUploadList()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super fills tv_name with the item's toString; the next lines overwrite it.
                View row = super.getView(position, convertView, parent);
                // A row reads as name.suffix, two spaces, then the formatted size; e.g. name
                // report with suffix pdf gives "report.pdf  " followed by the size.
                ClassFilePathDTO dto = getItem(position);
                ((TextView) row.findViewById(R.id.tv_name)).setText(dto.getName() + "." + dto.getSuffix() + "  " + FileUtils.formatFileSize(dto.getSize()));
                ((TextView) row.findViewById(R.id.tv_state)).setText(STATES[dto.getState()]);
                return row;
            }
        };
        ((ListView) view.findViewById(R.id.lv_trans)).setAdapter(adapter);
        presenter.getFreeSpage();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Redraws from the same list given at creation; no new list is fetched.
            adapter.notifyDataSetChanged();
            presenter.getFreeSpage();
        }
    }

    @Override
    public void showFreeSpace(String freeSpace) {
        // freeSpace must parse as a long, or parseLong throws NumberFormatException.
        tvFreeSpace.setText("剩余空间：" + FileUtils.formatFileSize(Long.parseLong(freeSpace)));
    }
}
