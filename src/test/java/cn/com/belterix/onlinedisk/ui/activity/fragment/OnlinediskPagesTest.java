/*
 * Robolectric tests of the online disk index screen, driven against a SchoolServer whose JSON
 * state for user t1 is read and edited directly. start opens the screen either on the tab pages
 * or, with receive_file, on the received and shared pager. Helpers locate pages and rows, enter
 * edit mode, and pick rows. act clicks an action and then waits for its toast and a reloaded list.
 * Each test then checks both the screen and the server state: tab bars, paging, select-all,
 * download, resave, share, cancel, recycle restore and empty, upload progress, and how failures
 * are shown.
 */
package cn.com.belterix.onlinedisk.ui.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.belterix.clover.R;
import cn.com.belterix.clover.TestEnv;
import cn.com.belterix.clover.manager.dto.ClassFilePathDTO;
import cn.com.belterix.contact.ContactChooseActivity;
import cn.com.belterix.onlinedisk.api.OnlineDiskApi;
import cn.com.belterix.onlinedisk.api.OnlineDiskApiImpl;
import cn.com.belterix.onlinedisk.presenter.OnlinediskRecyclePresenter;
import cn.com.belterix.onlinedisk.presenter.OnlinediskUploadPresenter;
import cn.com.belterix.onlinedisk.ui.activity.OnlinediskIndexActivity;
import cn.com.belterix.onlinedisk.ui.view.IOnlinediskUploadView;
import cn.com.belterix.onlinedisk.ui.view.IOnlinediskView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tools.FileUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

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
    /**
     * Set by start; every view helper reads from the latest screen, so a second start moves them
     * to the new one.
     */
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
        // receive_file true opens the received/shared pager reached through page(i); false opens
        // the footer tabs with my files first.
        activity = Robolectric.buildActivity(OnlinediskIndexActivity.class, new Intent().putExtra("receive_file", receive)).setup().get();
    }

    View view(int id) {
        return activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    <T> T tab(int footer) throws Exception {
        view(footer).performClick();
        TestEnv.waitFor(() -> true);
        // Returns whatever fragment the manager now finds in ll_container, cast unchecked to the
        // type the caller assigns.
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.ll_container);
    }

    OnlinediskListFragment page(int i) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // finds the pager's page i.
        return (OnlinediskListFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i);
    }

    ListView lv(OnlinediskListFragment f) {
        return (ListView) f.getView().findViewById(R.id.lv_files);
    }

    void loaded(OnlinediskListFragment f, int n) throws Exception {
        // Waits for the data count and also for drawn rows, because choose needs a row view to
        // click.
        TestEnv.waitFor(() -> f.list.size() == n && lv(f).getChildCount() > 0);
    }

    /** Scrolls to the row and taps it. */
    void choose(OnlinediskListFragment f, int position) throws Exception {
        lv(f).setSelection(position);
        // setSelection only asks for a layout, so the row views are not placed until it has run.
        TestEnv.waitFor(() -> !lv(f).isLayoutRequested());
        // A ListView holds views only for visible rows, so the child index is the position minus
        // the first visible position.
        lv(f).getChildAt(position - lv(f).getFirstVisiblePosition()).findViewById(R.id.ll_info).performClick();
    }

    void edit(OnlinediskListFragment f, int position) throws Exception {
        // header_plus turns on edit mode, so the following tap selects the row instead of opening
        // it.
        view(R.id.header_plus).performClick();
        choose(f, position);
    }

    /** Clicks an action (if any), waits for its toast and for the list to come again with size rows. */
    void act(OnlinediskListFragment f, int button, String msg, int size) throws Exception {
        // Keeps the current first item so a reload can be told apart from the old list; f.list
        // must be non-empty when act is called.
        Object old = f.list.get(0);
        // Button 0 means the action was already triggered, as with a share answered from the
        // contact picker.
        if (button != 0) view(button).performClick();
        toast(msg);
        // For an expected size of 0 there is no first item to compare, so only the size is
        // checked.
        TestEnv.waitFor(() -> f.list.size() == size && (size == 0 || f.list.get(0) != old));
    }

    void toast(String text) throws Exception {
        TestEnv.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    JsonArray state(String kind, String uid) {
        // Kinds used here are files, received, shares, recycle and data, each kept per user id.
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
        // Each tab's view is added once and then hidden or shown, so revisiting tabs still leaves
        // four children.
        assertEquals(4, ((ViewGroup) view(R.id.ll_container)).getChildCount());
        // Edit mode on the recycle bin swaps the bottom tabs for an action bar that offers restore
        // and not share.
        recycler.getView().findViewById(R.id.header_plus).performClick();
        assertEquals(View.GONE, view(R.id.tab_bottom).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.tv_restore).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_share).getVisibility());
        recycler.getView().findViewById(R.id.tv_back).performClick();
        assertEquals(View.VISIBLE, view(R.id.tab_bottom).getVisibility());
        assertEquals(View.GONE, view(R.id.ll_bottom).getVisibility());
        tab(R.id.ll_footer_share_record);
        // The share record tab's edit bar offers resave and not restore.
        shares.getView().findViewById(R.id.header_plus).performClick();
        assertEquals(View.VISIBLE, view(R.id.tv_resave).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_restore).getVisibility());
    }

    @Test
    public void receivedFilesPageChooseAllDownloadResaveDelete() throws Exception {
        // Eleven copies of the first received file, with ids r0 to r10, make 12 received entries
        // in all.
        for (int i = 0; i < 11; i++) {
            JsonObject file = state("received", "t1").get(0).getAsJsonObject().deepCopy();
            file.addProperty("id", "r" + i);
            state("received", "t1").add(file);
        }
        start(true);
        OnlinediskListFragment f = page(0);
        loaded(f, 10);
        // The first page holds 10 rows; scrolling to row 9 should fetch the next page, giving 12.
        lv(f).setSelection(9);
        loaded(f, 12);
        view(R.id.header_plus).performClick();
        // In edit mode a first header_operate tap selects all 12, and a second tap clears the
        // selection.
        view(R.id.header_operate).performClick();
        assertEquals("已选12个", ((TextView) view(R.id.header_title)).getText().toString());
        view(R.id.header_operate).performClick();
        choose(f, 0);
        assertEquals("已选1个", ((TextView) view(R.id.header_title)).getText().toString());
        // After each action the list reloads its first page, which shows 10 of the 12 rows.
        act(f, R.id.tv_download, "下载完成", 10);
        assertEquals("本周课表", new String(Files.readAllBytes(Paths.get(f.savePath, "课表.pdf")), "UTF-8"));
        edit(f, 0);
        act(f, R.id.tv_resave, "已转存", 10);
        assertEquals("课表.pdf", state("files", "t1").get(5).getAsJsonObject().get("fileName").getAsString());
        edit(f, 0);
        act(f, R.id.tv_delete, "删除成功", 10);
        // One of the 12 received entries was deleted, leaving 11.
        assertEquals(11, state("received", "t1").size());
    }

    @Test
    public void sharedFilesDownloadAndCancel() throws Exception {
        start(true);
        view(R.id.tv_share_list).performClick();
        OnlinediskListFragment f = page(1);
        loaded(f, 1);
        edit(f, 0);
        act(f, R.id.tv_download, "下载完成", 1);
        assertTrue(new File(f.savePath, "成绩.xls").exists());
        edit(f, 0);
        // The share is removed on the server so that cancel fails with 文件不存在 and the edit bar
        // stays. It is then put back, so the second cancel succeeds.
        JsonElement share = state("shares", "t1").remove(0);
        view(R.id.tv_share_cancel).performClick();
        toast("文件不存在");
        assertEquals(View.VISIBLE, view(R.id.ll_bottom).getVisibility());
        state("shares", "t1").add(share);
        act(f, R.id.tv_share_cancel, "已取消分享", 0);
        // Cancelling the share also empties recipient s1's received list.
        assertEquals(0, state("received", "s1").size());
    }

    @Test
    public void recycleBinRestoreRemoveEmpty() throws Exception {
        // f1 and f3 are moved to the recycle bin through the API before the screen loads.
        new OnlineDiskApiImpl().deleteFile("f1,f3", null);
        start(false);
        OnlinediskListFragment myFiles = (OnlinediskListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.ll_container);
        loaded(myFiles, 1);
        OnlinediskListFragment f = tab(R.id.ll_footer_recycler);
        loaded(f, 3);
        f.getView().findViewById(R.id.header_plus).performClick();
        choose(f, 0);
        act(f, R.id.tv_restore, "已还原", 2);
        assertEquals("f4", state("files", "t1").get(3).getAsJsonObject().get("id").getAsString());
        f.getView().findViewById(R.id.header_plus).performClick();
        choose(f, 0);
        act(f, R.id.tv_delete, "已彻底删除", 1);
        f.getView().findViewById(R.id.header_plus).performClick();
        act(f, R.id.tv_clearall, "回收站已清空", 0);
        assertEquals(0, state("recycle", "t1").size());
        // Only the permanently deleted files lose their stored content; f2, f4 and f5 keep it.
        assertEquals("[f2, f4, f5]", server.state.getAsJsonObject("disk").getAsJsonObject("data").keySet().toString());
        tab(R.id.ll_footer_my_files);
        // Returning to my files reloads it, now including the restored file.
        loaded(myFiles, 2);
    }

    @Test
    public void resultsForAClosedPageAreDropped() throws Exception {
        // Each presenter gets a view object supplied by TestEnv for the two view interfaces and
        // starts one request; the test name expects the results to be dropped.
        TestEnv.deliverToAClosedScreen(view -> {
            new OnlinediskRecyclePresenter((IOnlinediskView) view).getListData(1, 10);
            new OnlinediskUploadPresenter((IOnlinediskUploadView) view).getFreeSpage();
        }, IOnlinediskView.class, IOnlinediskUploadView.class);
    }

    @Test
    public void myFilesOpenFolderDownloadShareDelete() throws Exception {
        start(false);
        OnlinediskListFragment f = (OnlinediskListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.ll_container);
        loaded(f, 3);
        choose(f, 0);
        // Tapping row 0 opens the 课件 folder, whose two entries replace the list and whose name
        // becomes the header title.
        TestEnv.waitFor(() -> f.list.size() == 2 && "第一单元".equals(f.list.get(0).getFolderName()));
        assertEquals("课件", ((TextView) view(R.id.header_title)).getText().toString());
        edit(f, 1);
        act(f, R.id.tv_download, "下载完成", 2);
        assertEquals("板书照片", new String(Files.readAllBytes(Paths.get(f.savePath, "板书.jpg")), "UTF-8"));
        edit(f, 1);
        view(R.id.tv_share).performClick();
        Intent contacts = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("cn.com.belterix.contact.ContactChooseActivity", contacts.getComponent().getClassName());
        // Clearing earlier toasts makes the count below cover only the two share answers.
        ShadowToast.reset();
        // An empty contact choice must share nothing and show no toast, so only the later share
        // gives a toast.
        shadowOf(activity).receiveResult(contacts, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ContactChooseActivity.KEY_USER_IDS, new ArrayList<>()));
        shadowOf(activity).receiveResult(contacts, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ContactChooseActivity.KEY_USER_IDS, new ArrayList<>(Arrays.asList("s1", "s2"))));
        act(f, 0, "分享成功", 2);
        assertEquals(1, ShadowToast.shownToastCount());
        // s2, the second chosen contact, receives 板书.jpg.
        assertEquals("板书.jpg", state("received", "s2").get(0).getAsJsonObject().get("fileName").getAsString());
        edit(f, 1);
        act(f, R.id.tv_delete, "已移到回收站", 1);
        assertEquals("f2", state("recycle", "t1").get(1).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void transfersShowQueuedUploadsAndFreeSpace() throws Exception {
        ClassFilePathDTO dto = queue();
        TestEnv.waitFor(() -> dto.getState() == ClassFilePathDTO.STATE_DONE);
        start(false);
        View trans = ((Fragment) tab(R.id.ll_footer_trans_progress)).getView();
        TestEnv.waitFor(() -> ((TextView) trans.findViewById(R.id.tv_free_space)).getText().toString()
                .equals("剩余空间：" + FileUtils.formatFileSize(10485760 - 4 * 12 - 2048)));
        assertEquals("上传完成", ((TextView) ((ListView) trans.findViewById(R.id.lv_trans)).getChildAt(0).findViewById(R.id.tv_state)).getText().toString());
        // The queued upload went to folder d1, the target queue() passes.
        assertEquals("d1", state("files", "t1").get(5).getAsJsonObject().get("folderId").getAsString());
    }

    /** Queues a 2 KB picture for upload into folder d1, as the only queued upload. */
    ClassFilePathDTO queue() throws Exception {
        // The picture is a temporary file of 2048 zero bytes; its size is what the free-space
        // check subtracts.
        File photo = File.createTempFile("IMG", ".jpg");
        Files.write(photo.toPath(), new byte[2048]);
        ClassFilePathDTO dto = new ClassFilePathDTO();
        dto.setPath(photo.getPath());
        dto.setName("IMG");
        dto.setSuffix("jpg");
        OnlineDiskApi api = new OnlineDiskApiImpl();
        // Clearing first makes this DTO the only upload, so it is row 0 of the transfers list.
        api.getUploadList().clear();
        api.uploadFiles("d1", 0, dto);
        return dto;
    }

    @Test
    public void failuresAndRefusalsReachTheScreen() throws Exception {
        start(true);
        OnlinediskListFragment f = page(0);
        loaded(f, 1);
        edit(f, 0);
        // Removing the entry on the server makes resave answer 文件不存在.
        state("received", "t1").remove(0);
        view(R.id.tv_resave).performClick();
        toast("文件不存在");
        // With the server stopped, the delete, the queued upload and the next screen's loading all
        // fail.
        server.stop();
        view(R.id.tv_delete).performClick();
        toast("操作失败");
        assertEquals(View.VISIBLE, view(R.id.ll_bottom).getVisibility());
        ClassFilePathDTO dto = queue();
        TestEnv.waitFor(() -> dto.getState() == ClassFilePathDTO.STATE_FAILED);
        start(false);
        toast("加载失败");
        View trans = ((Fragment) tab(R.id.ll_footer_trans_progress)).getView();
        assertEquals("上传失败", ((TextView) ((ListView) trans.findViewById(R.id.lv_trans)).getChildAt(0).findViewById(R.id.tv_state)).getText().toString());
        // When the space request fails, the free-space text is left empty.
        assertEquals("", ((TextView) trans.findViewById(R.id.tv_free_space)).getText().toString());
    }
}
