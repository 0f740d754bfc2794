/*
 * Checks that TestActivity copies the asset xls.xls into its cache directory and hands it to a
 * TbsReaderView, the first child of R.id.rl. The reader gets the "xls" extension and the external
 * storage path as its temp path. The copy must match the asset byte for byte, and the reader must
 * stop only when the activity is destroyed.
 */
package com.drarovik.yucai.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.RelativeLayout;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;
import com.tencent.smtt.sdk.TbsReaderView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

public class TestActivityTest extends AppTest {

    @Test
    public void handsTheAssetDocumentCopiedToTheCacheToTheReader() throws Exception {
        // setup runs create, start and resume, so the reader has been handed the file before
        // anything is inspected.
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        TestActivity screen = controller.get();
        TbsReaderView reader = (TbsReaderView) ((RelativeLayout) screen.findViewById(R.id.rl)).getChildAt(0);

        File handed = new File(screen.getCacheDir(), "xls.xls");
        assertEquals(handed.getAbsolutePath(), reader.getFilePath());
        assertEquals("xls", reader.getFileExt());
        assertEquals(Environment.getExternalStorageDirectory().getPath(), reader.getTempPath());
        try (InputStream asset = screen.getAssets().open("xls.xls")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(handed.toPath()));
        }
        assertFalse(reader.isStopped());
        // The reader is still running before this line. Pause and stop alone are not separated
        // from destroy, so only the full chain is checked.
        controller.pause().stop().destroy();
        assertTrue(reader.isStopped());
    }
}
