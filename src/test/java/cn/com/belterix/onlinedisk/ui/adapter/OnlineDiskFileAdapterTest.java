/*
 * A Robolectric test of OnlineDiskFileAdapter built from three Gson beans: a folder, a 2 KB image
 * and a doc. The adapter gets the app files dir as its save directory, where a one-byte b.doc
 * exists. The test checks the shown name, time and size of each row, whether each bean counts as
 * downloaded, selection toggling in edit mode, and that leaving edit mode with a null list selects
 * nothing.
 */
package cn.com.belterix.onlinedisk.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.belterix.clover.R;
import cn.com.belterix.onlinedisk.bean.OnlineDiskFileBean;

import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnlineDiskFileAdapterTest {

    String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowFoldersDatesSelectionAndDownloaded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A file with the doc's name in the save directory is what marks that bean as downloaded.
        Files.write(new File(context.getFilesDir(), "b.doc").toPath(), new byte[1]);
        List<OnlineDiskFileBean> beans = Arrays.asList(new Gson().fromJson("[{fileType:'folder',folderName:'课件',scrq:'d0'},"
                + "{fileName:'a.jpg',fileType:'jpg',fileSize:2048,scrq:'d1',xqrq:'d2'},{fileName:'b.doc',fileType:'doc',scrq:'d3'}]",
                OnlineDiskFileBean[].class));
        OnlineDiskFileAdapter adapter = new OnlineDiskFileAdapter(context, 0, context.getFilesDir().getPath());
        adapter.setList(beans);
        View folder = adapter.getView(0, null, null), image = adapter.getView(1, null, null), doc = adapter.getView(2, null, null);
        assertEquals(View.GONE, folder.findViewById(R.id.tv_file_size).getVisibility());
        // A folder row shows folderName and its scrq date, with the size hidden.
        assertEquals("课件 d0", text(folder, R.id.tv_file_name) + " " + text(folder, R.id.tv_file_time));
        // The image shows xqrq (d2) rather than scrq (d1), and 2048 bytes is formatted as 2.00KB.
        assertEquals("d2 2.00KB", text(image, R.id.tv_file_time) + " " + text(image, R.id.tv_file_size));
        // The doc has no xqrq, so its scrq date d3 is shown.
        assertEquals("d3", text(doc, R.id.tv_file_time));
        assertTrue(beans.get(2).isDown() && !beans.get(1).isDown());
        adapter.setEditMode(true);
        View row = adapter.getView(1, null, null);
        // In edit mode a tap on ll_info toggles the bean's selected flag and the row's radio; a
        // second tap clears it.
        row.findViewById(R.id.ll_info).performClick();
        assertTrue(beans.get(1).isSelected() && row.findViewById(R.id.rb_choose).isSelected());
        row.findViewById(R.id.ll_info).performClick();
        assertFalse(beans.get(1).isSelected());
        // A null list must be tolerated, and leaving edit mode then leaves no selected items.
        adapter.setList(null);
        adapter.setEditMode(false);
        assertTrue(adapter.getSelectedItem().isEmpty());
    }
}
