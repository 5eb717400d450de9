/*
 * Robolectric tests of the choose-image screen, each run against a SchoolServer started for user
 * t1. Camera results fill Bimp.drr and the picture grid. Submitting with no picture only warns. A
 * folder picked in OnlineDiskPathActivity is handed back to the screen, and its upload must reach
 * the server's disk state for t1. setUp clears the static Bimp picks and the upload list before
 * each test, since both outlive a single activity; tearDown stops the server.
 */
package cn.com.belterix.onlinedisk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.belterix.clover.R;
import cn.com.belterix.clover.TestEnv;
import cn.com.belterix.clover.manager.dto.ClassFilePathDTO;
import cn.com.belterix.onlinedisk.api.OnlineDiskApiImpl;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sslcs.multiselectalbum.Bimp;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class OnlinediskChooseImageActivityTest {
    SchoolServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer("t1");
        // Bimp keeps its picks in static lists, so a previous test's pictures would otherwise
        // count toward the nine-picture cap.
        Bimp.destory();
        // A fresh OnlineDiskApiImpl is used to reach the upload list, and the second test reads
        // the activity's upload through another fresh instance.
        new OnlineDiskApiImpl().getUploadList().clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Answers the activity's latest camera request with a picture written where it asked. */
    String takePicture(Activity activity) throws Exception {
        // Robolectric removes the started request from its queue here, so each call answers the
        // next camera launch.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        String path = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        // The bytes are text, not an image; they are the content the server must later hold for
        // the upload.
        Files.write(Paths.get(path), "照片".getBytes("UTF-8"));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
        return path;
    }

    /** Under native graphics, as the start example draws, decoding the pictures needs java.io opened. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraAddsUpToNineAndNoneChosenWarns() throws Exception {
        OnlinediskChooseImageActivity activity = Robolectric.buildActivity(OnlinediskChooseImageActivity.class).setup().get();
        activity.findViewById(R.id.header_operate).performClick();
        // With Bimp.drr empty, the header action shows this toast and starts nothing.
        assertEquals("请先选择图片", ShadowToast.getTextOfLatestToast());
        String path = takePicture(activity);
        assertEquals(path, Bimp.drr.get(0));
        GridView grid = (GridView) activity.findViewById(R.id.gv_main);
        // One thumbnail plus the add cell gives 2, following GridAdapter's min(bmp + 1, max).
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 is the add cell, so this tap launches the camera again.
        grid.performItemClick(null, 1, 1);
        while (Bimp.drr.size() < 9) Bimp.drr.add(path);
        // drr already holds nine here, so this picture must not be added and the size stays 9.
        takePicture(activity);
        assertEquals(9, Bimp.drr.size());
    }

    @Test
    public void pickedFolderTakesTheUploadAndTheScreenCloses() throws Exception {
        OnlineDiskPathActivity picker = Robolectric.buildActivity(OnlineDiskPathActivity.class).setup().get();
        ListView folders = (ListView) picker.findViewById(R.id.lv_folders);
        // The root folder list from the server has one row; tapping it opens that folder, whose
        // first child is 第一单元.
        TestEnv.waitFor(() -> folders.getCount() == 1);
        folders.performItemClick(null, 0, 0);
        TestEnv.waitFor(() -> "第一单元".equals(folders.getItemAtPosition(0)));
        // Confirming in the picker finishes it with a result intent, which is handed to the choose
        // screen further on.
        picker.findViewById(R.id.header_operate).performClick();
        assertTrue(picker.isFinishing());

        // The screen starts aimed at the document root, and the picker's reply must replace that
        // target.
        OnlinediskChooseImageActivity activity = Robolectric.buildActivity(OnlinediskChooseImageActivity.class,
                new Intent().putExtra("folderId", "document").putExtra("folderName", "全部文件")).setup().get();
        String path = takePicture(activity);
        activity.findViewById(R.id.ll_path).performClick();
        // The picker's saved result is delivered as the answer to the path request that ll_path
        // started.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(picker).getResultIntent());
        assertEquals("上传到：课件", ((TextView) activity.findViewById(R.id.tv_path)).getText().toString());
        activity.findViewById(R.id.header_operate).performClick();
        assertTrue(activity.isFinishing());
        ClassFilePathDTO dto = new OnlineDiskApiImpl().getUploadList().get(0);
        // The upload runs after the screen finishes, so the test polls the queued DTO until it
        // reports done.
        TestEnv.waitFor(() -> dto.getState() == ClassFilePathDTO.STATE_DONE);
        JsonArray files = server.state.getAsJsonObject("disk").getAsJsonObject("files").getAsJsonArray("t1");
        // The newest entry in t1's file list is taken as this upload.
        JsonObject file = files.get(files.size() - 1).getAsJsonObject();
        assertEquals("d1 " + new File(path).getName(), file.get("folderId").getAsString() + " " + file.get("fileName").getAsString());
        String data = server.state.getAsJsonObject("disk").getAsJsonObject("data").get(file.get("id").getAsString()).getAsString();
        // The server keeps each file's content Base64-encoded under its file id.
        assertEquals("照片", new String(Base64.getDecoder().decode(data), "UTF-8"));
    }

    @Test
    public void folderListFailureIsShown() throws Exception {
        // With the server down before the picker loads, the folder request fails and the screen
        // shows 加载失败.
        server.stop();
        Robolectric.buildActivity(OnlineDiskPathActivity.class).setup();
        TestEnv.waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
