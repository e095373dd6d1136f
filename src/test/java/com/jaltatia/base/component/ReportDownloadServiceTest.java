package com.jaltatia.base.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltatia.base.R;
import com.jaltatia.base.entity.DownloadFile;
import com.jaltatia.base.util.storage.FileUtil;
import com.jaltatia.base.util.storage.StorageUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import standin.cloud.Cloud;
import standin.cloud.ReportDownload;

/**
 * ReportDownloadService started with the intent extras that JavaScript gives it: the cloud stand-in
 * builds the report of the module and project in the file type asked for, and the service polls it
 * (flag=false) until it is finished, then fetches it (flag=true) into &lt;cache&gt;/TPTools/Report/.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportDownloadServiceTest {

    private final List<String> done = Collections.synchronizedList(new ArrayList<>());
    private final List<String> failed = Collections.synchronizedList(new ArrayList<>());
    private final List<DownloadFile> failedList = new ArrayList<>();
    private final Set<String> listed = Collections.synchronizedSet(new HashSet<>());
    private Application app;
    private ReportDownloadService service;

    @BeforeClass
    public static void startCloud() throws Exception {
        Cloud.start();
    }

    @After
    public void tearDown() {
        ReportDownload.buildMillis = 0;
    }

    @Test
    public void reportsOfEachModuleInEachFileTypeAndAFailedOne() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The user is on the download center, so no dialog tells of the result.
        Robolectric.buildActivity(AppCompatActivity.class).setup();
        StorageUtil.setSPString("solution_project", "{\"projectName\":\"Office\"}");
        service = Robolectric.buildService(ReportDownloadService.class).create().get();
        service.setOnDownloadReportCallBackListener(new ReportDownloadService.OnDownloadReportCallBackListener() {
            @Override
            public void onDownloadSuccess(String fileName) {
                done.add(fileName);
            }

            @Override
            public void onDownloadFailure(String fileName, List<DownloadFile> downloadingFilesList) {
                synchronized (failedList) {
                    failedList.clear();
                    failedList.addAll(downloadingFilesList);
                }
                failed.add(fileName);
            }

            @Override
            public void onDownloadProgressChange(List<DownloadFile> downloadingFilesList) {
                for (DownloadFile file : downloadingFilesList) {
                    listed.add(file.getFileName());
                }
            }
        });

        // The surveys take the cloud a while to build, so the service polls them again.
        ReportDownload.buildMillis = 500;
        checkAll(downloadAll("engineeringSurvey", "s1"), app.getString(R.string.engineeringSurveyReport), "Engineering survey report", "s1");
        ReportDownload.buildMillis = 0;
        checkAll(downloadAll("acceptanceCheck", "a2"), app.getString(R.string.projectAcceptanceReport), "Acceptance check report", "a2");
        checkAll(downloadAll("recommender", "r3"), "Office" + app.getString(R.string.netWorkSolutionReport), "Network solution report", "r3");

        // A project that the cloud does not have: listed as failed, no file; asked again for one it
        // has, the report lands under the failed one's name.
        int before = done.size();
        service.onStartCommand(intent("acceptanceCheck", "", "pdf", null), 0, 10);
        String name = await(failed, 1);
        assertTrue(name.startsWith(app.getString(R.string.projectAcceptanceReport)));
        assertFalse(new File(reportDir(), name).exists());
        synchronized (failedList) {
            assertEquals(1, failedList.size());
            assertEquals(-1, (int) failedList.get(0).getProgress());
        }
        assertEquals(before, done.size());
        check(download("acceptanceCheck", "a2", "pdf", name), name, "Acceptance check report", "a2", "");
    }

    private String download(String moduleType, String moduleId, String fileType, String failedName) throws Exception {
        int before = done.size();
        service.onStartCommand(intent(moduleType, moduleId, fileType, failedName), 0, before + 1);
        return await(done, before + 1);
    }

    private Intent intent(String moduleType, String moduleId, String fileType, String failedName) {
        return new Intent(app, ReportDownloadService.class)
                .putExtra("moduleType", moduleType)
                .putExtra("moduleId", moduleId)
                .putExtra("fileType", fileType)
                .putExtra("pdk", "pdk1")
                .putExtra("downloadFailedFileName", failedName)
                .putExtra("downloadCenterActivityPath", AppCompatActivity.class.getName());
    }

    /**
     * The three file types of one report at once (the service takes up to three); each is asked for
     * once the one before is listed, as a user taps one after the other.
     */
    private List<String> downloadAll(String moduleType, String moduleId) throws Exception {
        int before = done.size();
        for (String type : new String[]{"pdf", "doc", "excel"}) {
            int known = listed.size();
            service.onStartCommand(intent(moduleType, moduleId, type, null), 0, before + 1);
            for (int i = 0; i < 1500 && listed.size() == known; i++) {
                Thread.sleep(10);
            }
        }
        await(done, before + 3);
        return new ArrayList<>(done.subList(before, before + 3));
    }

    private void checkAll(List<String> names, String prefix, String title, String project) throws IOException {
        for (String suffix : new String[]{".pdf", ".docx", ".xlsx"}) {
            String name = names.stream().filter(n -> n.endsWith(suffix)).findFirst().orElse(suffix + " missing");
            check(name, prefix, title, project, suffix);
        }
    }

    private void check(String fileName, String prefix, String title, String project, String suffix) throws IOException {
        assertTrue(fileName, fileName.startsWith(prefix) && fileName.endsWith(suffix));
        File file = new File(reportDir(), fileName);
        String text = fileName.endsWith(".pdf") ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1) : zipText(file);
        assertTrue(text, text.contains(title) && text.contains("Project: " + project));
    }

    private File reportDir() {
        return new File(FileUtil.getRootPath(app), "Report");
    }

    /**
     * The text of the document part of a Word or Excel file.
     */
    private static String zipText(File file) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(file))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (entry.getName().equals("word/document.xml") || entry.getName().equals("xl/worksheets/sheet1.xml")) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    zip.transferTo(out);
                    return out.toString(StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    /**
     * Waits up to 15 s for the list to reach that size, and gives its last entry.
     */
    private static String await(List<String> list, int size) throws InterruptedException {
        for (int i = 0; i < 1500 && list.size() < size; i++) {
            Thread.sleep(10);
        }
        assertEquals(size, list.size());
        return list.get(size - 1);
    }
}
