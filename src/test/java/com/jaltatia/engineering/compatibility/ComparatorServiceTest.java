/*
 * Runs ComparatorService passes between the app's database and the Cloud server, then checks both
 * sides: the server through the same HTTP JSON endpoints another client would call, and the phone
 * through StorageUtil. The fixture methods build a survey or an acceptance project through
 * StorageUtil. newPhone closes and deletes the local database, so a later pass starts from nothing
 * while the server keeps its data. Each pass starts the service with a syncType extra and waits,
 * while running the main looper, until one more compareFinish and the expected number of
 * compareDownloadDraw broadcasts have reached the receiver registered in setUp. Sync.failNext
 * makes a named cloud call fail once, to exercise the error paths.
 */
package com.jaltatia.engineering.compatibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaltatia.base.entity.storage.database.DrawEntity;
import com.jaltatia.base.entity.storage.database.PointEntity;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.base.util.storage.database.BaseDatabaseUtil;
import com.jaltatia.engineering.rncore.EngineeringModule;
import com.jaltatia.tool.rncore.JsSide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.cloud.Cloud;
import standin.cloud.Sync;

/**
 * ComparatorService started as EngineeringHistoryActivity starts it (the "syncType" extra of its
 * tab), against the cloud stand-in: what each side has after a pass, and the two broadcasts the
 * history screen listens to ("compareFinish" when the pass ends, "compareDownloadDraw" per drawing
 * stored). A "new phone" is the same app with an empty database. React Native starts it through
 * EngineeringModule.syncServerAndLocalData with the tab's sync type.
 */
@RunWith(RobolectricTestRunner.class)
public class ComparatorServiceTest {

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final String SURVEY = "syncTypeSurvey", CHECK = "syncTypeCheck";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Actions in arrival order, appended by the receiver; count() reads from this list, and the
     * list is never cleared, so counts only grow during a test.
     */
    private final List<String> broadcasts = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcasts.add(intent.getAction());
        }
    };
    /**
     * Local ids of the fixture's rows, filled in by survey(); server() and local() translate them
     * to and from the cloud's ids.
     */
    private long project, root, floor, hall, ap, attenuationAp, attenuationTest, interference, requirement, noteImage;

    @Before
    public void setUp() throws Exception {
        Cloud.start();
        Sync.reset();
        // Starts every test from an empty database, even if an earlier test left one behind.
        newPhone();
        IntentFilter filter = new IntentFilter("compareFinish");
        filter.addAction("compareDownloadDraw");
        app.registerReceiver(receiver, filter);
    }

    @After
    public void tearDown() {
        new BaseDatabaseUtil().closeDataBase();
    }

    //----------------------- jobs -----------------------

    @Test
    public void localSurveyProjectReachesTheServerWithItsDrawingsAndMappings() throws Exception {
        survey();
        // 0 drawings: this pass only uploads, so no compareDownloadDraw is expected.
        sync(SURVEY, 0);
        assertEquals(1, count("compareFinish"));

        JsonNode content = onlyProject("engineeringSurvey");
        assertEquals("Office", content.get("projectName").asText());
        // server() reads the id mapping the pass stored locally, so this equality shows the phone
        // recorded the id the cloud assigned.
        assertEquals(server(project, "idTypeSurveyProject"), content.get("projectId").asText());
        JsonNode area = content.get("areaList").get(0);
        assertEquals("Hall", area.get("areaName").asText());
        assertEquals(server(hall, "idTypeImage"), area.get("areaId").asText());
        assertEquals(server(floor, "idTypeGroup"), area.get("groupId").asText());
        // The drawing was uploaded; the local drawing keeps the id the cloud gave it.
        assertEquals(StorageUtil.getDrawById(hall).getImgId(), area.get("imageId").asText());
        assertTrue(download(content.get("projectId").asText(), area.get("imageId").asText()) > 0);
        for (JsonNode group : content.get("groupList")) {
            // Floor 1 hangs under the root group, so its parentId must equal the root's server id;
            // the root's parentId must be "0".
            String parent = group.get("groupName").asText().equals("Floor 1") ? server(root, "idTypeGroup") : "0";
            assertEquals(parent, group.get("parentId").asText());
        }
        assertEquals(2, content.get("groupList").size());
        // Parallel arrays: the i-th local point must be the first entry of the i-th list, carrying
        // its mapped id and the same area id.
        long[] points = {ap, attenuationAp, attenuationTest, interference, requirement};
        String[] lists = {"apPointList", "attenuationApPointList", "attenuationTestPointList", "interferencePointList", "requirementPointList"};
        for (int i = 0; i < points.length; i++) {
            JsonNode point = content.get(lists[i]).get(0);
            assertEquals(server(points[i], "idTypePoint"), point.get("id").asText());
            assertEquals(area.get("areaId").asText(), point.get("areaId").asText());
        }
        // The AP's note image went up first; the point names it by the cloud's id.
        String noteImageId = server(noteImage, "idTypeImage");
        assertEquals(noteImageId, content.get("apPointList").get(0).get("imageIds").get(0).asText());
        assertTrue(download(content.get("projectId").asText(), noteImageId) > 0);
        // The attenuation AP lists its test point by the test point's server id, not its local id.
        assertEquals(server(attenuationTest, "idTypePoint"), content.get("attenuationApPointList").get(0).get("testPoints").get(0).asText());
    }

    @Test
    public void projectAddedEditedAndDeletedOnTheServerArrivesLocally() throws Exception {
        survey();
        sync(SURVEY, 0);
        JsonNode content = onlyProject("engineeringSurvey");
        // Wiping the phone after the upload means the next pass has to rebuild everything from the
        // cloud.
        newPhone();

        // 1: the drawing Hall is expected to come down and be stored once.
        sync(SURVEY, 1);
        long localProject = local(content.get("projectId").asText(), "idTypeSurveyProject");
        assertEquals("Office", StorageUtil.getProjectById(localProject).getProjectName());
        assertEquals(2, StorageUtil.getGroupsByProject(localProject, true).size());
        JsonNode area = content.get("areaList").get(0);
        DrawEntity draw = StorageUtil.getDrawById(local(area.get("areaId").asText(), "idTypeImage"));
        assertEquals("Hall", draw.getDrawName());
        assertTrue(new File(draw.getImgSrc()).length() > 0);
        assertEquals(area.get("imageId").asText(), draw.getImgId());
        List<PointEntity> points = StorageUtil.getPointsByDrawId(draw.getId());
        assertEquals(5, points.size());
        PointEntity test = StorageUtil.getPointsByDrawIdAndType(draw.getId(), "attenuationTest").get(0);
        PointEntity apOfTest = StorageUtil.getPointsByDrawIdAndType(draw.getId(), "attenuationAp").get(0);
        // The cross-references are rewritten to the new local ids: the test point names its AP by
        // local id, and the AP lists the test point as a JSON array of local id strings.
        assertEquals(String.valueOf(apOfTest.getId()), test.getAttenuationApPoint());
        assertEquals("[\"" + test.getId() + "\"]", apOfTest.getAttenuationTestPointListJson());
        // The AP's note image comes down after its drawing.
        String noteImageId = content.get("apPointList").get(0).get("imageIds").get(0).asText();
        // The note image is not counted by the pass's broadcasts, so its mapping is awaited
        // separately.
        await(() -> StorageUtil.getLocalIdByServerId(noteImageId, "idTypeImage") != null);
        assertNotNull(StorageUtil.getNoteImage(local(noteImageId, "idTypeImage")));

        // Edited on the server later than here; the interference point deleted there.
        String projectId = content.get("projectId").asText();
        // updateTime is in seconds; 100 s ahead of now makes the server's edits newer than
        // anything stored here.
        int later = (int) (System.currentTimeMillis() / 1000) + 100;
        cloud("/tums/project/updateProjectsByList", "{\"updaterList\":[{\"projectId\":\"" + projectId
                + "\",\"tool\":\"survey\",\"projectName\":\"Head office\",\"updateTime\":" + later + "}]}");
        cloud("/tums/engineeringSurvey/updateAreasByList", "{\"updaterList\":[{\"projectId\":\"" + projectId + "\",\"areaId\":\""
                + area.get("areaId").asText() + "\",\"areaName\":\"Lobby\",\"updateTime\":" + later + "}]}");
        JsonNode apPoint = content.get("apPointList").get(0);
        ((ObjectNode) apPoint).put("name", "AP-Lobby").put("updateTime", later);
        cloud("/tums/engineeringSurvey/updatePointsByList", "{\"updaterList\":[{\"pointType\":\"ap\",\"apPointInfo\":" + apPoint + "}]}");
        cloud("/tums/engineeringSurvey/deletePoint", "{\"projectId\":\"" + projectId + "\",\"areaId\":\"" + area.get("areaId").asText()
                + "\",\"pointIds\":[\"" + content.get("interferencePointList").get(0).get("id").asText() + "\"]}");
        // 0 drawings: the drawing is already present, and only its name changes.
        sync(SURVEY, 0);
        assertEquals("Head office", StorageUtil.getProjectById(localProject).getProjectName());
        assertEquals("Lobby", StorageUtil.getDrawById(draw.getId()).getDrawName());
        assertEquals("AP-Lobby", StorageUtil.getPointsByDrawIdAndType(draw.getId(), "ap").get(0).getName());
        // A point deleted on the server is deleted locally.
        assertTrue(StorageUtil.getPointsByDrawIdAndType(draw.getId(), "interference").isEmpty());
    }

    @Test
    public void newerSideWinsAndWhatIsDeletedHereIsDeletedThere() throws Exception {
        survey();
        sync(SURVEY, 0);
        JsonNode content = onlyProject("engineeringSurvey");
        String projectId = content.get("projectId").asText();
        // Both renamed the drawing: here later than there. Both renamed the AP: there later.
        Thread.sleep(1100);
        StorageUtil.updateDrawName(hall, "Lobby");
        int now = (int) (System.currentTimeMillis() / 1000);
        // The server's rename of the drawing is dated 100 s in the past, older than the local
        // rename, so Lobby should win; the server's rename of the AP is dated 100 s ahead, so
        // AP-there should win on both sides.
        cloud("/tums/engineeringSurvey/updateAreasByList", "{\"updaterList\":[{\"projectId\":\"" + projectId + "\",\"areaId\":\""
                + server(hall, "idTypeImage") + "\",\"areaName\":\"Atrium\",\"updateTime\":" + (now - 100) + "}]}");
        StorageUtil.updatePointName(ap, "AP-here");
        JsonNode apPoint = content.get("apPointList").get(0);
        ((ObjectNode) apPoint).put("name", "AP-there").put("updateTime", now + 100);
        cloud("/tums/engineeringSurvey/updatePointsByList", "{\"updaterList\":[{\"pointType\":\"ap\",\"apPointInfo\":" + apPoint + "}]}");
        StorageUtil.deletePointsByList(Collections.singletonList(interference));

        sync(SURVEY, 0);
        // The deletion is sent beside the counted requests: wait for it too.
        for (int i = 0; i < 40 && onlyProject("engineeringSurvey").get("interferencePointList").size() > 0; i++) {
            Thread.sleep(50);
        }
        content = onlyProject("engineeringSurvey");
        assertEquals("Lobby", content.get("areaList").get(0).get("areaName").asText());
        assertEquals("AP-there", StorageUtil.getPointById(ap).getName());
        assertEquals("AP-there", content.get("apPointList").get(0).get("name").asText());
        assertEquals(0, content.get("interferencePointList").size());
        // The attenuation test point survives, which shows that only the deleted point was
        // removed.
        assertEquals(1, content.get("attenuationTestPointList").size());
    }

    @Test
    public void acceptanceProjectGoesUpAndComesDownTheSameWay() throws Exception {
        long check = checkProject();
        // 0 drawings: the pass only uploads.
        sync(CHECK, 0);
        JsonNode content = onlyProject("acceptanceCheck");
        assertEquals("Warehouse", content.get("projectName").asText());
        assertEquals(server(check, "idTypeCheckProject"), content.get("projectId").asText());
        JsonNode checkPoint = content.get("checkPointList").get(0);
        assertEquals("Shop", checkPoint.get("testResult").get("linkedSSID").asText());
        // The acceptance project is listed only under acceptanceCheck, not in the survey module's
        // list.
        assertEquals(0, JSON.readTree(post("/tums/engineeringSurvey/getAllProjectContent", "{}")).get("result").get("contentList").size());

        newPhone();
        sync(CHECK, 1);
        DrawEntity dock = StorageUtil.getDrawById(local(content.get("areaList").get(0).get("areaId").asText(), "idTypeImage"));
        // Drawings of an acceptance project come down marked as not survey.
        assertEquals(Boolean.FALSE, dock.getIsSurvey());
        PointEntity arrived = StorageUtil.getPointsByDrawIdAndType(dock.getId(), "check").get(0);
        assertEquals("Check 1", arrived.getName());
        // Checks substrings rather than the whole JSON, since only the SSID and the RSSI array
        // need to survive the round trip.
        assertTrue(arrived.getTestRecord(), arrived.getTestRecord().contains("\"ssid\":\"Shop\"") && arrived.getTestRecord().contains("[-60,-62]"));
    }

    @Test
    public void serverErrorEndsThePassAndAMissingDrawingComesDownNextTime() throws Exception {
        survey();
        Sync.failNext("getAllProjectContent");
        // The failure ends the pass before anything is uploaded: the server stays empty and no
        // project mapping is stored locally.
        sync(SURVEY, 0);
        assertEquals(0, JSON.readTree(post("/tums/engineeringSurvey/getAllProjectContent", "{}")).get("result").get("contentList").size());
        assertNull(StorageUtil.getServerIdByLocalId(project, "idTypeSurveyProject"));

        // Without a failure this time, the project is uploaded.
        sync(SURVEY, 0);
        JsonNode content = onlyProject("engineeringSurvey");
        newPhone();
        Sync.failNext("downloadImage");
        // 0 drawings, because the download of the only drawing fails.
        sync(SURVEY, 0);
        // The pass ends without the drawing: no area here, so none of its points.
        String areaId = content.get("areaList").get(0).get("areaId").asText();
        assertNull(StorageUtil.getLocalIdByServerId(areaId, "idTypeImage"));
        assertTrue(StorageUtil.getPointsByType("ap").isEmpty());

        // The next pass brings the drawing down, counted as 1, together with its five points.
        sync(SURVEY, 1);
        long draw = local(areaId, "idTypeImage");
        assertEquals(5, StorageUtil.getPointsByDrawId(draw).size());

        // A drawing whose file is gone here is fetched again.
        StorageUtil.updateDrawImgSrc(draw, "");
        // An empty imgSrc counts as a missing file, so this pass fetches the drawing again and
        // broadcasts once more.
        sync(SURVEY, 1);
        assertTrue(new File(StorageUtil.getDrawById(draw).getImgSrc()).length() > 0);
    }

    @Test
    public void reactNativeStartsTheSyncOfTheTabItNames() throws Exception {
        long check = checkProject();
        ReactApplicationContext context = JsSide.context();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives the React context a current activity, from which the module starts the service.
        context.onHostResume(activity);
        JsSide.call(new EngineeringModule(context), "syncServerAndLocalData", "[\"syncTypeCheck\"]");
        // Robolectric only records the started service intent; running that intent here as a pass
        // lets the extra set by the module choose the sync type.
        sync(shadowOf(activity).getNextStartedService(), 0);
        assertEquals(server(check, "idTypeCheckProject"), onlyProject("acceptanceCheck").get("projectId").asText());
    }

    //----------------------- fixture -----------------------

    /**
     * An acceptance project: its group, the drawing "Dock" and a checked point on it.
     */
    private long checkProject() throws Exception {
        // id() sleeps 2 ms after each add, so the next clock-based id is different.
        long check = id(StorageUtil.addEngineeringProject("Warehouse", "", ""));
        long group = id(StorageUtil.addGroup(check, 0L, "Acceptance", 0, false));
        // This addDraw gets an explicit id taken from the clock.
        long draw = StorageUtil.addDraw(id(System.currentTimeMillis()), "Dock", drawing(), null, check, group, false, false);
        long point = id(StorageUtil.addPoint(check, draw, "1", "Check 1", "check", 10f, 20f, false));
        StorageUtil.updatePointTestRecord(point, "{\"ssid\":\"Shop\",\"bssid\":\"00:11:22:33:44:55\",\"ts\":1700000000,"
                + "\"rssiArray\":[-60,-62],\"config\":{\"rssiStatue\":true,\"rssiCount\":\"2\"}}");
        return check;
    }

    /**
     * A survey project: root group, "Floor 1" under it, the drawing "Hall" in it, and one point of
     * each survey kind on it (the AP with a note image, the attenuation AP with its test point).
     */
    private void survey() throws Exception {
        project = id(StorageUtil.addEngineeringProject("Office", "", ""));
        root = id(StorageUtil.addGroup(project, 0L, "Survey", 0, true));
        floor = id(StorageUtil.addGroup(project, root, "Floor 1", 1, true));
        hall = StorageUtil.addDraw(id(System.currentTimeMillis()), "Hall", drawing(), null, project, floor, false, true);
        noteImage = id(StorageUtil.addNoteImage(drawing()));
        ap = point("AP1", "ap");
        StorageUtil.updatePointApSpec(ap, "1200M");
        StorageUtil.updatePointImageIdListJson(ap, "[\"" + noteImage + "\"]");
        attenuationAp = point("AP2", "attenuationAp");
        attenuationTest = point("T1", "attenuationTest");
        StorageUtil.updatePointAttenuationTestPointListJson(attenuationAp, "[\"" + attenuationTest + "\"]");
        // The link between the attenuation AP and its test point is set in both directions, and
        // each upload and download must keep both.
        StorageUtil.updatePointAttenuationApPoint(attenuationTest, String.valueOf(attenuationAp));
        interference = point("I1", "interference");
        requirement = point("R1", "requirement");
        StorageUtil.updatePointRequirementOptionListJson(requirement, "[{\"type\":\"areaType\",\"tickOptions\":\"office\"}]");
    }

    private long point(String name, String type) throws InterruptedException {
        return id(StorageUtil.addPoint(project, hall, "1", name, type, 100f, 200f, true));
    }

    /**
     * Ids come from the clock: the next one is a millisecond later.
     */
    private static long id(long id) throws InterruptedException {
        // Returns its argument unchanged; only the 2 ms sleep matters.
        Thread.sleep(2);
        return id;
    }

    private String drawing() throws Exception {
        // nanoTime keeps the file names distinct from one call to the next.
        File file = new File(app.getFilesDir(), System.nanoTime() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // A real 40×30 PNG, so uploads and downloads carry a non-empty image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * The same app with an empty database.
     */
    private void newPhone() {
        new BaseDatabaseUtil().closeDataBase();
        // The database is closed first, so the next StorageUtil call opens a new, empty
        // toolApp.db.
        app.deleteDatabase("toolApp.db");
    }

    /**
     * One pass: the service started with the tab's extra until it broadcasts "compareFinish" and
     * the given number of drawings more has been stored.
     */
    private void sync(String syncType, int drawings) throws InterruptedException {
        sync(new Intent(app, ComparatorService.class).putExtra("syncType", syncType), drawings);
    }

    private void sync(Intent intent, int drawings) throws InterruptedException {
        // The targets are the current counts plus one finish and the given number of drawings; a
        // second pass after one that stored a drawing, called with 1, waits for finished 2 and
        // stored 2.
        int finished = count("compareFinish") + 1, stored = count("compareDownloadDraw") + drawings;
        // Flags 0 and start id 1, as onStartCommand would receive them.
        Robolectric.buildService(ComparatorService.class, intent).create().startCommand(0, 1);
        await(() -> count("compareFinish") >= finished && count("compareDownloadDraw") >= stored);
        // await gives up silently after 30 s; these exact checks catch both a timeout and extra
        // broadcasts.
        assertEquals(finished, count("compareFinish"));
        assertEquals(stored, count("compareDownloadDraw"));
    }

    /**
     * Up to 30 s, with the main thread's messages (the service's replies) handled meanwhile.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // 600 × 50 ms gives 30 s; after each sleep the main looper is idled, so replies posted to
        // it are handled.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private int count(String action) {
        return (int) broadcasts.stream().filter(action::equals).count();
    }

    private static String server(long localId, String type) {
        return StorageUtil.getServerIdByLocalId(localId, type);
    }

    private static long local(String serverId, String type) {
        // Unboxing to long means a missing mapping throws NullPointerException here instead of
        // returning a value.
        return StorageUtil.getLocalIdByServerId(serverId, type);
    }

    //----------------------- the cloud, as another client sees it -----------------------

    private JsonNode onlyProject(String module) throws Exception {
        // Expects exactly one project in the module's list.
        JsonNode list = JSON.readTree(post("/tums/" + module + "/getAllProjectContent", "{}")).get("result").get("contentList");
        assertEquals(1, list.size());
        return list.get(0);
    }

    private static void cloud(String path, String body) throws Exception {
        // The server answers error_code "0" when the change is accepted.
        assertEquals("0", JSON.readTree(post(path, body)).get("error_code").asText());
    }

    private static int download(String projectId, String imageId) throws Exception {
        // Only the body length is returned; a value above 0 means the server holds the image.
        return post("/tums/engineeringSurvey/downloadImage", "{\"projectId\":\"" + projectId
                + "\",\"imageType\":\"drawing\",\"imageId\":\"" + imageId + "\"}").length();
    }

    private static String post(String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + Cloud.PORT + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            // ISO-8859-1 maps each byte to one char, so length() equals the byte count even for
            // binary image data.
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }
}
