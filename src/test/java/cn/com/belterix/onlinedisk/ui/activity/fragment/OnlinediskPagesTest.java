package cn.com.belterix.onlinedisk.ui.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.belterix.clover.R;
import cn.com.belterix.clover.TestEnv;
import cn.com.belterix.onlinedisk.ui.activity.OnlinediskIndexActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class OnlinediskPagesTest {
    SchoolServer server;
    OnlinediskIndexActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer("t1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void start(boolean receive) {
        activity = Robolectric.buildActivity(OnlinediskIndexActivity.class, new Intent().putExtra("receive_file", receive)).setup().get();
    }

    View view(int id) {
        return activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    <T> T tab(int footer) throws Exception {
        view(footer).performClick();
        TestEnv.waitFor(() -> true);
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.ll_container);
    }

    OnlinediskListFragment page(int i) {
        return (OnlinediskListFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i);
    }

    ListView lv(OnlinediskListFragment f) {
        return (ListView) f.getView().findViewById(R.id.lv_files);
    }

    void loaded(OnlinediskListFragment f, int n) throws Exception {
        TestEnv.waitFor(() -> f.list.size() == n && lv(f).getChildCount() > 0);
    }

    /** Scrolls the row to the top and taps it. */
    void choose(OnlinediskListFragment f, int position) throws Exception {
        lv(f).setSelection(position);
        TestEnv.waitFor(() -> lv(f).getFirstVisiblePosition() == position);
        lv(f).getChildAt(0).findViewById(R.id.ll_info).performClick();
    }

    /** Clicks an action, waits for its toast and for the list to come again with size rows. */
    void act(OnlinediskListFragment f, int button, String msg, int size) throws Exception {
        Object old = f.list.get(0);
        view(button).performClick();
        toast(msg);
        TestEnv.waitFor(() -> f.list.size() == size && (size == 0 || f.list.get(0) != old));
    }

    void toast(String text) throws Exception {
        TestEnv.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    JsonArray state(String kind, String uid) {
        return SchoolServer.array(server.state.getAsJsonObject("disk").getAsJsonObject(kind), uid);
    }

    @Test
    public void tabsAreMadeOnceAndEditModeSwapsTheBars() throws Exception {
        start(false);
        OnlinediskListFragment myFiles = (OnlinediskListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.ll_container);
        OnlinediskReceiveShareFragment shares = tab(R.id.ll_footer_share_record);
        tab(R.id.ll_footer_trans_progress);
        OnlinediskListFragment recycler = tab(R.id.ll_footer_recycler);
        tab(R.id.ll_footer_my_files);
        assertTrue(!myFiles.isHidden() && recycler.isHidden());
        tab(R.id.ll_footer_recycler);
        assertTrue(!recycler.isHidden() && myFiles.isHidden());
        assertEquals(4, ((ViewGroup) view(R.id.ll_container)).getChildCount());
        recycler.getView().findViewById(R.id.header_plus).performClick();
        assertEquals(View.GONE, view(R.id.tab_bottom).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.tv_restore).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_share).getVisibility());
        recycler.getView().findViewById(R.id.tv_back).performClick();
        assertEquals(View.VISIBLE, view(R.id.tab_bottom).getVisibility());
        assertEquals(View.GONE, view(R.id.ll_bottom).getVisibility());
        tab(R.id.ll_footer_share_record);
        shares.getView().findViewById(R.id.header_plus).performClick();
        assertEquals(View.VISIBLE, view(R.id.tv_resave).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_restore).getVisibility());
    }

    @Test
    public void receivedFilesPageChooseAllDownloadResaveDelete() throws Exception {
        for (int i = 0; i < 11; i++) {
            JsonObject file = state("received", "t1").get(0).getAsJsonObject().deepCopy();
            file.addProperty("id", "r" + i);
            state("received", "t1").add(file);
        }
        start(true);
        OnlinediskListFragment f = page(0);
        loaded(f, 10);
        lv(f).setSelection(9);
        loaded(f, 12);
        view(R.id.header_plus).performClick();
        view(R.id.header_operate).performClick();
        assertEquals("已选12个", ((TextView) view(R.id.header_title)).getText().toString());
        view(R.id.header_operate).performClick();
        choose(f, 0);
        assertEquals("已选1个", ((TextView) view(R.id.header_title)).getText().toString());
        act(f, R.id.tv_download, "下载完成", 10);
        assertEquals("本周课表", new String(Files.readAllBytes(Paths.get(f.savePath, "课表.pdf")), "UTF-8"));
        view(R.id.header_plus).performClick();
        choose(f, 0);
        act(f, R.id.tv_resave, "已转存", 10);
        assertEquals("课表.pdf", state("files", "t1").get(5).getAsJsonObject().get("fileName").getAsString());
        view(R.id.header_plus).performClick();
        choose(f, 0);
        act(f, R.id.tv_delete, "删除成功", 10);
        assertEquals(11, state("received", "t1").size());
    }
}
