/*
 * Checks the report centre against files written straight into the report and download folders
 * with chosen modification times. The screen is opened from its route. The test then checks which
 * files it lists and in what order, the viewer type each row opens with, and that a context-menu
 * delete removes both the file and its row. row() from the drawing test lays the list out so rows
 * can be read and clicked.
 */
package com.jaltatia.engineering.nativecore.reportCenter;

import static com.jaltatia.engineering.nativecore.projectAcceptance.DrawAcceptanceCheckTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatia.base.constant.AppConstants;
import com.jaltatia.base.constant.StorageConstants;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.nativecore.ReportStorage;
import com.jaltatia.engineering.nativecore.Routes;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The report centre opened through RouterModule.routeToUrl: the reports and the downloaded files
 * listed newest first, opened with their viewer, deleted from the long-press menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportCenterActivityTest {

    /**
     * JUnit rule applied around the test, shared with the acceptance tests that write reports.
     */
    @Rule
    public final ReportStorage storage = new ReportStorage();

    @Test
    public void listsOpensAndDeletesReports() throws IOException {
        long now = System.currentTimeMillis();
        // One hour old, in the report folder.
        File pdf = file(StorageConstants.REPORT_STORAGE_PATH, "check.pdf", now - 3_600_000);
        // One minute old, so it lists above the PDF.
        File xls = file(AppConstants.DOWNLOAD_FOLDER, "devices.xls", now - 60_000);
        // Not listed: only two rows appear below.
        file(AppConstants.DOWNLOAD_FOLDER, "floor.png", now - 60_000);
        // Modified within the last second (here: stamped ahead): left for a later visit.
        file(StorageConstants.REPORT_STORAGE_PATH, "writing.pdf", now + 60_000);

        Intent intent = Routes.routeToUrl("/engineering/reportCenter");
        assertEquals(ReportCenterActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the list is filled.
        ReportCenterActivity activity = Robolectric.buildActivity(ReportCenterActivity.class, intent).setup().get();

        ListView list = activity.findViewById(R.id.lv_report_list);
        // Two rows: the image file and the PDF stamped ahead are left out.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
        // Newest first: the spreadsheet at 0, the PDF at 1.
        assertEquals("devices.xls", name(list, 0));
        assertEquals("check.pdf", name(list, 1));

        row(list, 1).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        row(list, 0).performClick();
        // Each row opens with the MIME type of its own file.
        assertEquals("application/vnd.ms-excel", shadowOf(activity).getNextStartedActivity().getType());

        // The spreadsheet at row 0 is removed from disk and from the list.
        activity.onContextItemSelected(deleteItem(list, 0));
        assertFalse(xls.exists());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("check.pdf", name(list, 0));
        // Only the chosen file is deleted.
        assertTrue(pdf.exists());
    }

    private static File file(String dir, String name, long modified) throws IOException {
        File file = new File(dir, name);
        // The folders may not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        // Set after the write, which would otherwise leave the current time.
        file.setLastModified(modified);
        return file;
    }

    private static String name(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_name)).getText().toString();
    }

    /** The long-press menu's delete item, with the menu info the list gives it. */
    private static RoboMenuItem deleteItem(ListView list, int position) {
        // The id argument equals the position; getMenuInfo returns this info as a long-press on
        // that row would.
        ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(row(list, position), position, position);
        return new RoboMenuItem(2) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        };
    }
}
