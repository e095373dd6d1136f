/*
 * Runs the report export jobs end to end under Robolectric and reads back what they write. Each
 * test stores a project, its groups, drawings and points through StorageUtil, then starts a
 * builder, or ReportService for one Excel job, with a Result as its listener. Builders return a
 * future that export().join() blocks on, while the service call is polled by await. The helpers
 * then reopen the file or folder named by Result.path as PDF, Word or Excel and check its text,
 * embedded drawings or cells. setUp must run first so the builders find their templates, and
 * inserts are spaced by pause so rows keep the order in which they were added.
 */
package com.jaltatia.base.lib.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfImageObject;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.jaltatia.base.constant.Constants;
import com.jaltatia.base.constant.StorageConstants;
import com.jaltatia.base.entity.ping.PingResult;
import com.jaltatia.base.entity.storage.database.DrawEntity;
import com.jaltatia.base.lib.report.componentService.ReportService;
import com.jaltatia.base.lib.report.engineeringSurvey.SurveyReportBuilder;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.AttenuationTestResult;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.ConnectedWifi;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.InterferenceTestResult;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.ProductInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.RequirementOption;
import com.jaltatia.base.lib.report.projectAcceptance.CheckReportBuilder;
import com.jaltatia.base.lib.report.projectAcceptance.bean.AcceptanceCheckResult;
import com.jaltatia.base.lib.report.projectAcceptance.bean.AcceptanceConfig;
import com.jaltatia.base.lib.report.solution.SolutionReportBuilder;
import com.jaltatia.base.util.GsonUtil;
import com.jaltatia.base.util.storage.FileUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.componentService.report.entity.DrawInfo;
import com.jaltatia.componentService.report.entity.PlanDevice;
import com.jaltatia.componentService.report.interfaces.ReportListener;

import org.docx4j.TextUtils;
import org.docx4j.XmlUtils;
import org.docx4j.model.structure.SectionWrapper;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.WordprocessingML.HeaderPart;
import org.docx4j.openpackaging.parts.relationships.Namespaces;
import org.docx4j.wml.Tbl;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import jxl.Sheet;
import jxl.Workbook;

/**
 * The report jobs as the screens start them: data is stored through StorageUtil as the screens
 * store it, the builders run their generator thread, and each written file is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

    /**
     * The Robolectric application, handed to every builder and to FileUtil as the context.
     */
    private Context app;
    /**
     * Folder where drawing() writes every image the tests store as a drawing, note image or
     * screenshot.
     */
    private File work;

    /** What a ReportListener was told. */
    private static class Result implements ReportListener {
        /**
         * Set by onFinished; for the Excel jobs it is read as a folder, since onlyWorkbook lists
         * the .xls files inside it.
         */
        String path;
        /**
         * Set by onFailed; while both fields stay null no callback has come, which await treats as
         * still running and the empty device list test expects.
         */
        String failure;

        @Override
        public void onFinished(String path) {
            this.path = path;
        }

        @Override
        public void onFailed(String msg) {
            this.failure = msg;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        work = app.getExternalFilesDir("pictures");
        // The returned folder is not relied on to exist, so mkdirs makes sure the PNGs can be
        // written there.
        work.mkdirs();
        // The template folder as the first export leaves it: Robolectric's AssetManager.list also
        // names the files of subfolders, so the builders' own copy can't run here.
        Path assets = Paths.get("target/assets/template");
        // Destination is the template folder under FileUtil's root path, where the builders read
        // their templates.
        Path template = Paths.get(FileUtil.getRootPath(app), "template");
        // Files.walk yields a directory before anything inside it, so each folder is created
        // before its files are copied in; try-with-resources closes the stream.
        try (Stream<Path> files = Files.walk(assets)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // Relativizing against the source root keeps the subfolder layout; the root itself
                // maps to an empty path, which resolves to the template folder.
                Path target = template.resolve(assets.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    // REPLACE_EXISTING lets the copy run before every test over files left by
                    // earlier ones.
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    // ---------------------------------------------------------------- acceptance report

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void acceptanceReportWithDrawingsListsEachAreaAndItsPoints() throws Exception {
        // Each insert is preceded by pause so the project, group and drawings get distinct,
        // increasing keys.
        pause();
        long projectId = StorageUtil.addEngineeringProject("验收项目", "", "");
        pause();
        // A parent of 0L makes this a top-level group.
        Long groupId = StorageUtil.addGroup(projectId, 0L, "验收", 0, false);
        pause();
        // The hall is added before the office, so the office is the newer drawing and is numbered
        // 1.1 in the report.
        Long hall = StorageUtil.addDraw(null, "一楼大厅", drawing("hall.png"), "", projectId, groupId, false, false);
        pause();
        Long office = StorageUtil.addDraw(null, "二楼办公区", drawing("office.png"), "", projectId, groupId, false, false);
        // The hall gets one passing and one failing point; the office gets one passing point plus
        // the untested one below, which gives 4 placed and 2 passed for the project.
        checkPoint(projectId, hall, 1, 0.25f, 0.5f, true);
        checkPoint(projectId, hall, 2, 0.75f, 0.5f, false);
        checkPoint(projectId, office, 1, 0.5f, 0.5f, true);
        // Placed but not yet tested.
        pause();
        StorageUtil.addPoint(projectId, office, "2", "验收点2", "check", 0.2f, 0.2f, false);

        // DrawListActivity passes the project's drawings as DrawInfo.
        List<DrawInfo> drawInfos = new ArrayList<>();
        // The drawings are passed in the order storage returns them for the check report.
        for (DrawEntity draw : StorageUtil.getCheckDrawsByProjectId(projectId)) {
            drawInfos.add(new DrawInfo(draw.getId(), draw.getDrawName(), draw.getImgSrc(), "", draw.getShotView()));
        }
        Result result = new Result();
        // join blocks until the generator thread finishes, so the listener has already been called
        // when pdfText reads it.
        new CheckReportBuilder.Builder().with(app).setHasDrawing(true).setProjectId(projectId)
                .setDrawInfoList(drawInfos).setOnFinishListener(result).build().export().join();

        String text = pdfText(result);
        // Newest drawing first; the untested point counts as not passed.
        assertTrue(text, text.contains("1.1二楼办公区") && text.contains("1.2一楼大厅"));
        assertTrue(text, text.contains("一楼大厅区域内共完成2个点位验收，其中1个点位验收合格，1个点位验收测试不合格"));
        assertTrue(text, text.contains("测试点2:验收点2不合格，测试项合格率0/3"));
        // Table of contents with page numbers run into the headings once spaces are removed: 验收结果
        // on page 1, 1.1 on page 1, 1.2 on page 2.
        assertTrue(text, text.contains("目录1验收结果11.1二楼办公区11.2一楼大厅2"));
        // Project totals: 4 placed, 2 passed.
        assertTrue(text, text.contains("本次共验收4个点位，其中2个点位合格，2个点位不合格，合格率50.0%"));
        // Both drawings have a point at y = 150, where its marker ends; its name is written below.
        List<BufferedImage> drawings = pdfDrawings(result);
        // One image per drawing, the hall and the office.
        assertEquals(2, drawings.size());
        for (BufferedImage drawing : drawings) {
            // The drawings are 300 px tall, so y = 0.5 puts these points on row 150; scanning from
            // row 151 looks only under the markers, where the lighter label text is drawn.
            assertTrue(whiteBelow(drawing, 151));
        }
    }

    @Test
    public void acceptanceReportWithoutDrawingsTablesThePointsOfTheProject() throws Exception {
        pause();
        long projectId = StorageUtil.addEngineeringProject("无图纸验收", "", "");
        // Points of a project without drawings use NO_DRAW_POINT_AREA_ID as their drawing and have
        // no coordinates.
        checkPoint(projectId, Constants.NO_DRAW_POINT_AREA_ID, 1, null, null, true);
        checkPoint(projectId, Constants.NO_DRAW_POINT_AREA_ID, 2, null, null, false);

        Result result = new Result();
        // No DrawInfo list is given when the report has no drawings.
        new CheckReportBuilder.Builder().with(app).setProjectId(projectId).setHasDrawing(false)
                .setOnFinishListener(result).build().export().join();
        String text = pdfText(result);
        assertTrue(text, text.contains("测试点1:验收点1") && text.contains("测试点2:验收点2"));
        // A passing record meets all 3 test items and a failing one meets none, given the values
        // checkPoint stores.
        assertTrue(text, text.contains("合格，测试项合格率3/3") && text.contains("不合格，测试项合格率0/3"));
        // 1 of 2 points passed gives 50.0%.
        assertTrue(text, text.contains("合格率50.0%"));
    }

    @Test
    public void acceptanceReportOfAProjectWithoutPointsStillShowsZeroTotals() throws Exception {
        pause();
        long projectId = StorageUtil.addEngineeringProject("空项目", "", "");
        Result result = new Result();
        // Neither the drawing flag nor a drawing list is set, so the builder's defaults apply.
        new CheckReportBuilder.Builder().with(app).setProjectId(projectId).setOnFinishListener(result)
                .build().export().join();
        String text = pdfText(result);
        // With no points every count is 0 and the rate prints as 0.0%.
        assertTrue(text, text.contains("本次共验收0个点位，其中0个点位合格，0个点位不合格，合格率0.0%"));
    }

    // ---------------------------------------------------------------- survey report

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void surveyReportAsPdfCoversEveryKindOfPoint() throws Exception {
        long projectId = surveyProject("勘测项目", drawing("floor.png"));
        Result result = new Result();
        // "pdf" selects PDF output; the Word test passes "doc".
        surveyReport(projectId, "pdf", result);

        String text = pdfText(result);
        assertTrue(text, text.contains("本项目共勘测1个区域：1个区域完成需求收集，1个区域完成干扰测试，1个区域完成衰减测试，1个区域完成AP布点，共1个AP点位"));
        assertTrue(text, text.contains("2.1一号楼") && text.contains("2.1.1一层"));
        // From the requirement point: areaType "office,hall" counts as 2 area types and
        // application "office,video" as 2 applications, while installType and power hold one value
        // each.
        assertTrue(text, text.contains("共完成1个点位的需求收集，其中共2个区域类型，涵盖2类网络应用，需支持1种安装方式及1种供电方式"));
        // The connected network, office on channel 6, is listed together with its band.
        assertTrue(text, text.contains("在一层的干扰测试中，共完成1个点位测试") && text.contains("office,2.4G"));
        assertTrue(text, text.contains("过道3"));
        // Both distribution sections are built from the three stored interference results.
        assertTrue(text, text.contains("同频信号分布情况") && text.contains("邻频信号分布情况"));
        // Attenuation: -40 at the AP, -62 at the test point.
        assertTrue(text, text.contains("衰减值分布范围22dB-22dB，平均衰减值为22dB"));
        // The AP point's stored type CEILINGMOUNTAP is counted as a ceiling AP.
        assertTrue(text, text.contains("共完成1个点位的AP布点，涉及面板AP0个、吸顶AP1个、室外AP0个"));
        // The model and the note both come from the AP2 point.
        assertTrue(text, text.contains("AP-X1") && text.contains("走廊尽头"));
        // AP2's marker ends at y = 240, the lowest point; its name is written below.
        assertTrue(pdfDrawings(result).stream().anyMatch(drawing -> whiteBelow(drawing, 241)));
    }

    @Test
    public void surveyReportAsWordHoldsTheSameSections() throws Exception {
        long projectId = surveyProject("勘测项目Word", drawing("floor-doc.png"));
        Result result = new Result();
        surveyReport(projectId, "doc", result);

        // The failure message serves as the assertion message, so a failed job reports why it
        // failed.
        assertNotNull(result.failure, result.path);
        // "doc" still yields a .docx file named after the project.
        assertTrue(result.path, result.path.endsWith("勘测项目Word_工勘报告.docx"));
        WordprocessingMLPackage word = WordprocessingMLPackage.load(new File(result.path));
        StringWriter out = new StringWriter();
        // Collects the body text of the main part only; the header is checked separately below.
        TextUtils.extractText(word.getMainDocumentPart().getJaxbElement(), out);
        String text = out.toString();
        assertTrue(text, text.contains("一层") && text.contains("需求收集") && text.contains("衰减测试"));
        assertTrue(text, text.contains("AP-X1") && text.contains("过道3"));
        // The main part has relationships, such as those to embedded images.
        assertFalse(word.getMainDocumentPart().getRelationshipsPart().getRelationships().getRelationship().isEmpty());
        // The logo table heads the pages of the last section.
        List<SectionWrapper> sections = word.getDocumentModel().getSections();
        // Takes the default header of the last section.
        HeaderPart header = sections.get(sections.size() - 1).getHeaderFooterPolicy().getDefaultHeader();
        assertNotNull(header);
        // Header content can come wrapped in a JAXBElement, so it is unwrapped before checking
        // that the first block is a table.
        assertTrue(XmlUtils.unwrap(header.getContent().get(0)) instanceof Tbl);
        // The header's table carries an image relationship.
        assertNotNull(header.getRelationshipsPart().getRelationshipByType(Namespaces.IMAGE));
    }

    @Test
    public void surveyReportWithAMissingDrawingFileIsWrittenWithoutTheDrawing() throws Exception {
        // The path lies under the work folder but is never written, so there is no drawing image
        // to read.
        long projectId = surveyProject("缺图纸项目", new File(work, "gone.png").getPath());
        Result result = new Result();
        surveyReport(projectId, "pdf", result);
        String text = pdfText(result);
        // The drawing's heading and its AP data are still written.
        assertTrue(text, text.contains("2.1.1一层") && text.contains("AP-X1"));
    }

    // ---------------------------------------------------------------- device list

    @Test
    public void deviceListAsExcelWithoutTemplateUsesTheProjectNameAsSheet() throws Exception {
        Result result = new Result();
        // ReportService returns no future, so the listener is polled by await; 7L is the project
        // id and "excel" the output type.
        new ReportService().exportExcelReport(app, 7L, "excel", "方案一", devices(), result);
        // jxl's getCell takes the column first, then the row; without a template the first device
        // fills row 0 and the second fills row 1.
        Sheet sheet = onlyWorkbook(await(result)).getSheet(0);
        assertEquals("方案一", sheet.getName());
        assertEquals("无线AP", sheet.getCell(0, 0).getContents());
        // Column 2 holds the description and column 3 holds the unit.
        assertEquals("吸顶安装", sheet.getCell(2, 0).getContents());
        assertEquals("台", sheet.getCell(3, 0).getContents());
        assertEquals("交换机", sheet.getCell(0, 1).getContents());
    }

    @Test
    public void deviceListAsExcelWithTemplateFillsRowsUnderTheHeader() throws Exception {
        Result result = new Result();
        // With a template the header sits on row 2 and the devices start on row 3.
        new SolutionReportBuilder.Builder().with(app).setProjectId(8L).setProjectName("方案二")
                .setDeviceList(devices()).hasTemplate(true).setOnFinishListener(result).build().export().join();
        Sheet sheet = onlyWorkbook(result).getSheet(0);
        assertEquals("设备名称", sheet.getCell(0, 2).getContents());
        assertEquals("无线AP", sheet.getCell(0, 3).getContents());
        assertEquals("AP-X1", sheet.getCell(1, 3).getContents());
        // Column 4 holds the quantity: num 12 for the AP and 2 for the switch.
        assertEquals("12", sheet.getCell(4, 3).getContents());
        assertEquals("交换机", sheet.getCell(0, 4).getContents());
        assertEquals("2", sheet.getCell(4, 4).getContents());
    }

    @Test
    public void deviceListWithoutDevicesWritesNothingAndTellsNothing() throws Exception {
        Result result = new Result();
        new SolutionReportBuilder.Builder().with(app).setProjectId(9L).setSheetName("空")
                .setDeviceList(Collections.emptyList()).setOnFinishListener(result).build().export().join();
        // With no devices neither callback fires and no file is written.
        assertNull(result.path);
        assertNull(result.failure);
        // listFiles returns null when the report folder doesn't exist, which also counts as
        // nothing written.
        File[] written = new File(StorageConstants.REPORT_STORAGE_PATH).listFiles((d, n) -> n.startsWith("Project:9"));
        assertTrue(written == null || written.length == 0);
    }

    // ---------------------------------------------------------------- data, as the screens store it

    /** An image file standing in for an imported drawing. */
    private String drawing(String name) throws Exception {
        // The same 400x300 size that pdfDrawings filters on.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // This fill colour is the background that whiteBelow's thresholds compare against.
        bitmap.eraseColor(Color.rgb(236, 240, 244));
        File file = new File(work, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect and the fill colour is stored
            // exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Callers store this path as the source of a drawing or an image.
        return file.getPath();
    }

    /** A check point and, as CheckingActivity stores it, its test record. */
    private void checkPoint(long projectId, Long drawId, int index, Float x, Float y, boolean passing) {
        pause();
        // Type "check" marks an acceptance point; x and y are fractions of the drawing size, or
        // null for a point without a drawing.
        Long id = StorageUtil.addPoint(projectId, drawId, String.valueOf(index), "验收点" + index, "check", x, y, false);
        AcceptanceCheckResult record = new AcceptanceCheckResult();
        record.setConfig(new AcceptanceConfig());
        record.setSsid("office");
        record.setChannel(6);
        record.setPingAddress("127.0.0.1");
        record.setWebAddress("http://127.0.0.1/");
        List<PingResult> pings = new ArrayList<>();
        // Four pings, all succeeding at 3.5 or all failing at -1, according to the passing flag.
        for (int i = 0; i < 4; i++) {
            pings.add(new PingResult("127.0.0.1", "localhost", "127.0.0.1", "127.0.0.1", passing, passing ? 3.5f : -1f, "r1"));
        }
        record.setPingResArray(pings);
        // The whole record is good or bad together: strong RSSI and short load times when passing,
        // weak RSSI and long ones otherwise.
        record.setRssiArray(passing ? Arrays.asList(-50, -52, -55, -51) : Arrays.asList(-85, -88, -90, -86));
        record.setWebLoadingTimeArray(passing ? Arrays.asList(120L, 140L, 130L, 150L) : Arrays.asList(9000L, 9500L, 8000L, 7000L));
        record.setInternetUploadSpeeds(Collections.singletonList(20.5f));
        record.setInternetdownloadSpeeds(Collections.singletonList(80.25f));
        // Stored as JSON, the form in which the report reads the record back.
        StorageUtil.updatePointTestRecord(id, GsonUtil.bean2Json(record));
    }

    /**
     * A survey project with one group and one drawing that holds a point of each kind, stored the
     * way the survey screens store them.
     */
    private long surveyProject(String name, String drawingPath) throws Exception {
        // The project id comes from the clock, so each call creates a new project.
        long projectId = System.currentTimeMillis();
        StorageUtil.saveProjectById(projectId, name);
        pause();
        // The root survey group sits at level 0 under parent 0L; the building group goes under it
        // at level 1, which gives the 2.1 heading.
        Long root = StorageUtil.addGroup(projectId, 0L, "工程勘测", 0, true);
        pause();
        Long building = StorageUtil.addGroup(projectId, root, "一号楼", 1, true);
        pause();
        // The drawing belongs to the building group, and its image path may point to a missing
        // file.
        Long draw = StorageUtil.addDraw(null, "一层", drawingPath, null, projectId, building, false, true);
        // Marked as surveyed so that it counts among the survey's areas.
        StorageUtil.updateDrawIsSurvey(draw, true);
        pause();
        // Both the requirement's "other" option and the AP point's image list refer to this image
        // by its id as a string.
        Long noteImage = StorageUtil.addNoteImage(drawing("note-" + projectId + ".png"));

        pause();
        Long area = StorageUtil.addPoint(projectId, draw, "1", "区域点1", "requirement", 0.2f, 0.2f, true);
        StorageUtil.updatePointRequirementOptionListJson(area, GsonUtil.bean2Json(Arrays.asList(
                new RequirementOption("areaType", "office,hall", null, null, null),
                new RequirementOption("installType", "ceiling", null, null, null),
                new RequirementOption("power", "POE", null, null, null),
                new RequirementOption("maxUser", "100", null, null, null),
                new RequirementOption("application", "office,video", null, null, null),
                new RequirementOption("other", null, null, "靠窗一侧", Collections.singletonList(String.valueOf(noteImage))))));

        pause();
        // An interference point named 过道3, with three scanned networks on channels 6, 6 and 36.
        Long interference = StorageUtil.addPoint(projectId, draw, "1", "过道3", "interference", 0.4f, 0.4f, true);
        StorageUtil.updatePointInterferenceTestResultListJson(interference, GsonUtil.bean2Json(Arrays.asList(
                new InterferenceTestResult("office", -45, 6, 20),
                new InterferenceTestResult("guest", -60, 6, 20),
                new InterferenceTestResult("lab", -70, 36, 40))));
        ConnectedWifi wifi = new ConnectedWifi();
        wifi.setSsid("office");
        wifi.setChannel(6);
        // The connected network is on channel 6, the same as two of the scan results.
        StorageUtil.updatePointConnectedWifiJson(interference, GsonUtil.bean2Json(wifi));
        String shot = drawing("shot-" + projectId + ".png");
        // The same screenshot path is passed as both arguments.
        StorageUtil.updatePointInterferenceConnShotViewPath(interference, shot, shot);

        pause();
        // The attenuation AP point, measured at -40.
        Long ap = StorageUtil.addPoint(projectId, draw, "1", "AP1", "attenuationAp", 0.6f, 0.3f, true);
        StorageUtil.updatePointAttenuationTestResultJson(ap, GsonUtil.bean2Json(
                new AttenuationTestResult("00:11:22:33:44:55", "office", -40, "2g", 1)));
        pause();
        Long test = StorageUtil.addPoint(projectId, draw, "1-1", "测试点1-1", "attenuationTest", 0.8f, 0.3f, true);
        // Links the test point to the AP by the AP's id as a string, which pairs -40 with -62 for
        // the 22 dB figure.
        StorageUtil.updatePointAttenuationApPoint(test, String.valueOf(ap));
        StorageUtil.updatePointAttenuationTestResultJson(test, GsonUtil.bean2Json(
                new AttenuationTestResult("00:11:22:33:44:55", "office", -62, "2g", 2)));

        pause();
        // An AP point at y = 0.8, which is row 240 on a 300 px drawing.
        Long apPoint = StorageUtil.addPoint(projectId, draw, "2", "AP2", "ap", 0.5f, 0.8f, true);
        StorageUtil.updatePointApType(apPoint, "CEILINGMOUNTAP");
        StorageUtil.updatePointProductInfoJson(apPoint, GsonUtil.bean2Json(new ProductInfo(1L, "AP-X1")));
        StorageUtil.updatePointNote(apPoint, "走廊尽头");
        StorageUtil.updatePointImageIdListJson(apPoint, GsonUtil.bean2Json(Collections.singletonList(String.valueOf(noteImage))));
        return projectId;
    }

    /** As DrawManagerActivity starts it. */
    private void surveyReport(long projectId, String type, Result result) throws Exception {
        // join waits for the generator thread, so the listener has already been called when this
        // returns.
        new SurveyReportBuilder.Builder().with(app).setProjectId(projectId).setReportType(type)
                .setAppVersion("1.0.1").setReportListener(result).build().export().join();
    }

    private static List<PlanDevice> devices() {
        // Two devices in list order, so the AP fills the first data row and the switch the second.
        PlanDevice ap = new PlanDevice();
        ap.name = "无线AP";
        ap.model = "AP-X1";
        ap.description = "吸顶安装";
        ap.num = 12;
        PlanDevice sw = new PlanDevice();
        sw.name = "交换机";
        sw.model = "SW-24";
        sw.description = "24口PoE";
        sw.num = 2;
        return Arrays.asList(ap, sw);
    }

    /** Storage keys new rows by the current millisecond, so rows are added at least 1 ms apart. */
    private static void pause() {
        try {
            // 2 ms leaves a margin above the 1 ms spacing.
            Thread.sleep(2);
        } catch (InterruptedException e) {
            // Rethrown unchecked because checkPoint, which calls this, declares no exceptions.
            throw new IllegalStateException(e);
        }
    }

    /** Waits for a listener that the report service's own thread calls. */
    private static Result await(Result result) throws InterruptedException {
        // Checks every 100 ms for up to 600 rounds, 60 s in all; after that it returns anyway, and
        // the caller's null check on the path fails.
        for (int i = 0; i < 600 && result.path == null && result.failure == null; i++) {
            Thread.sleep(100);
        }
        return result;
    }

    /** The text of every page of the written PDF. */
    private static String pdfText(Result result) throws Exception {
        assertNotNull(result.failure, result.path);
        assertTrue(result.path, result.path.endsWith(".pdf"));
        PdfReader reader = new PdfReader(result.path);
        StringBuilder text = new StringBuilder();
        // PdfReader numbers pages from 1.
        for (int i = 1; i <= reader.getNumberOfPages(); i++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, i)).append('\n');
        }
        reader.close();
        // Removing newlines and spaces lets a phrase match however the extractor broke or spaced
        // it.
        return text.toString().replace("\n", "").replace(" ", "");
    }

    /** The drawings in the written PDF: its 400x300 colour images (their alpha masks are gray). */
    private static List<BufferedImage> pdfDrawings(Result result) throws Exception {
        PdfReader reader = new PdfReader(result.path);
        List<BufferedImage> drawings = new ArrayList<>();
        // Walks every indirect object rather than the pages, so each image stream in the file is
        // seen once.
        for (int i = 0; i < reader.getXrefSize(); i++) {
            PdfObject object = reader.getPdfObject(i);
            if (object instanceof PRStream && PdfName.IMAGE.equals(((PRStream) object).get(PdfName.SUBTYPE))
                    && !PdfName.DEVICEGRAY.equals(((PRStream) object).get(PdfName.COLORSPACE))) {
                BufferedImage image = new PdfImageObject((PRStream) object).getBufferedImage();
                // Keeps only images of drawing()'s size; any other image made by drawing() also
                // passes this filter if the report embeds it.
                if (image.getWidth() == 400 && image.getHeight() == 300) {
                    drawings.add(image);
                }
            }
        }
        reader.close();
        return drawings;
    }

    /** Whether a pixel at or below the row is whiter than the drawings' background, as the point names are. */
    private static boolean whiteBelow(BufferedImage drawing, int row) {
        // Scans from the given row down to the bottom, each row from left to right.
        for (int y = row; y < drawing.getHeight(); y++) {
            for (int x = 0; x < drawing.getWidth(); x++) {
                int rgb = drawing.getRGB(x, y);
                // Every channel must exceed the background's 236, 240 and 244, so the background
                // itself never matches.
                if ((rgb >> 16 & 0xFF) > 236 && (rgb >> 8 & 0xFF) > 240 && (rgb & 0xFF) > 244) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The one workbook in the report folder that the listener names. */
    private static Workbook onlyWorkbook(Result result) throws Exception {
        assertNotNull(result.failure, result.path);
        // Only the .xls files inside the listener's folder are considered.
        File[] files = new File(result.path).listFiles((d, n) -> n.endsWith(".xls"));
        assertNotNull(files);
        // The file with the latest modification time wins; on a tie the earlier entry in the
        // listing stays.
        File newest = files[0];
        for (File f : files) {
            if (f.lastModified() > newest.lastModified()) {
                newest = f;
            }
        }
        return Workbook.getWorkbook(newest);
    }
}
