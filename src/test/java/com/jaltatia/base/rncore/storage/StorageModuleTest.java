/*
 * Calls StorageModule's @ReactMethods by reflection, passing a JSON string and a JsSide.Result as
 * the Promise. Each test then checks what the method resolves or rejects with. Between writes and
 * reads, reopen closes the database session the module shares, so the reads go through
 * "toolApp.db" again. count opens that file separately, read-only, to check rows the module's own
 * queries do not reveal. Preferences go through StorageUtil's shared preferences, and note images
 * through StorageUtil's asynchronous image save.
 */
package com.jaltatia.base.rncore.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.soloader.SoLoader;
import com.jaltatia.base.R;
import com.jaltatia.base.constant.SharePreferenceKeys;
import com.jaltatia.base.entity.storage.database.ARPointEntity;
import com.jaltatia.base.util.storage.OnSaveImageListener;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.base.util.storage.database.BaseDatabaseUtil;
import com.jaltatia.base.util.wifi.WifiUtil;
import com.jaltatia.tool.rncore.JsSide;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * StorageModule's methods called as React Native calls them: JSON string arguments and a Promise.
 * What they store is read back after the database session is closed, so from the file "toolApp.db".
 */
@RunWith(RobolectricTestRunner.class)
public class StorageModuleTest {

    private Application app;
    /**
     * The module is built on this context, and the expected error and empty-result strings are
     * read from it.
     */
    private ReactApplicationContext context;
    private StorageModule module;

    @Before
    public void setUp() {
        // Test mode keeps SoLoader from loading native libraries that Robolectric cannot provide.
        SoLoader.setInTestMode();
        app = RuntimeEnvironment.getApplication();
        context = new ReactApplicationContext(app);
        module = new StorageModule(context);
        // Closing the session on both sides of each test keeps an open session from carrying one
        // test's database into the next.
        reopen();
    }

    @After
    public void tearDown() {
        reopen();
    }

    @Test
    public void records() throws Exception {
        // Template with recordType and record slots. Queries by type reuse it with an empty
        // record.
        String ping = "{\"moduleName\":\"wireless\",\"toolName\":\"ping\",\"recordType\":\"%s\",\"record\":\"%s\"}";
        assertEquals(ok(), call("saveRecord", String.format(ping, "Result", "r1")).value);
        assertEquals(ok(), call("saveRecord", String.format(ping, "Result", "r2")).value);
        // Inputs numbered 0 to 10 are saved, then 5 again. Newest first, the list reads 5, 10, 9,
        // 8, 7, 6, 4, 3, 2, 1, which is what the assertions below check.
        for (int i = 0; i < 11; i++) {
            call("saveRecord", String.format(ping, "InputRecord", "10.0.0." + i));
        }
        call("saveRecord", String.format(ping, "InputRecord", "10.0.0.5"));
        reopen();

        JSONArray results = new JSONArray((String) call("getRecordByType", String.format(ping, "Result", "")).value);
        assertEquals(2, results.length());
        // Records come back newest first, so r2 is at index 0 and r1 at index 1.
        assertEquals("r2", results.getJSONObject(0).getString("record"));
        long r1 = results.getJSONObject(1).getLong("id");
        JSONArray inputs = new JSONArray((String) call("getRecordByType", String.format(ping, "InputRecord", "")).value);
        // At most ten, the repeated one moved to the front, the oldest ("10.0.0.0") dropped.
        assertEquals(10, inputs.length());
        assertEquals("10.0.0.5", inputs.getJSONObject(0).getString("record"));
        assertEquals("10.0.0.1", inputs.getJSONObject(9).getString("record"));
        // The row count in the file shows the dropped input was deleted, not just left out of the
        // returned list.
        assertEquals(10, count("SELECT COUNT(*) FROM RECORD_ENTITY WHERE RECORD_TYPE = ?", "InputRecord"));

        call("updateTargetRecord", "{\"id\":" + r1 + ",\"record\":\"r1 edited\"}");
        reopen();
        // getTargetRecord resolves with the record text itself, not with a JSON object.
        assertEquals("r1 edited", call("getTargetRecord", "{\"id\":" + r1 + "}").value);

        call("deleteTargetRecord", "{\"id\":" + r1 + "}");
        // Deleting an id with no row goes through, and the rows counted afterwards show nothing
        // else changed.
        call("deleteTargetRecord", "{\"id\":42}");
        // Deleting by type removes only ping's InputRecord rows, so the r2 Result stays.
        call("deleteRecordByType", String.format(ping, "InputRecord", ""));
        reopen();
        // Only r2 is left of the Result rows.
        assertEquals(1, new JSONArray((String) call("getRecordByType", String.format(ping, "Result", "")).value).length());
        assertEquals("[]", call("getRecordByType", String.format(ping, "InputRecord", "")).value);

        JsSide.Result bad = call("saveRecord", "not json");
        // Input that is not JSON rejects with the JSON error message.
        assertEquals(context.getString(R.string.base_jsonError), bad.message);
        // The table still holds just r2, so the rejected save wrote nothing.
        assertEquals(1, count("SELECT COUNT(*) FROM RECORD_ENTITY"));
    }

    @Test
    public void inputRecordKeepsOtherHistories() throws Exception {
        // Saving an input record removes equal text only from its own history, not other tools' or types'.
        String rec = "{\"moduleName\":\"wireless\",\"toolName\":\"%s\",\"recordType\":\"%s\",\"record\":\"10.0.0.5\"}";
        // Three saves with the same record text. Only the last one has ping's InputRecord history,
        // where equal text would be replaced.
        call("saveRecord", String.format(rec, "tracert", "InputRecord"));
        call("saveRecord", String.format(rec, "ping", "Result"));
        call("saveRecord", String.format(rec, "ping", "InputRecord"));
        reopen();
        // Each of the three histories keeps its single row.
        assertEquals(1, new JSONArray((String) call("getRecordByType", String.format(rec, "tracert", "InputRecord")).value).length());
        assertEquals(1, new JSONArray((String) call("getRecordByType", String.format(rec, "ping", "Result")).value).length());
        assertEquals(1, new JSONArray((String) call("getRecordByType", String.format(rec, "ping", "InputRecord")).value).length());
    }

    @Test
    public void customCommands() throws Exception {
        // Methods with no data to return resolve with the base_emptyReturnData string.
        assertEquals(ok(), call("addCustomCommand", "{\"cmdName\":\"ls\",\"cmdContent\":\"ls -l\"}").value);
        assertEquals(ok(), call("addCustomCommand", "{\"cmdName\":\"ip\",\"cmdContent\":\"ip addr\"}").value);
        JsSide.Result repeated = call("addCustomCommand", "{\"cmdName\":\"ls\",\"cmdContent\":\"ls -a\"}");
        // A second command named "ls" is rejected by name, whatever its content. The resource name
        // is spelled as it stands.
        assertEquals(context.getString(R.string.base_commmandNameExist), repeated.message);
        reopen();

        // A null params value selects the form that takes only the Promise.
        JSONArray all = new JSONArray((String) call("getAllCustomCommand", null).value);
        assertEquals(2, all.length());
        long ls = all.getJSONObject(0).getLong("id");
        long ip = all.getJSONObject(1).getLong("id");
        // Commands are listed in the order they were added, and the first "ls" keeps its original
        // content.
        assertEquals("ls -l", all.getJSONObject(0).getString("cmdContent"));

        // Renaming onto another command's name is refused; keeping its own name is not.
        assertEquals(context.getString(R.string.base_commmandNameExist),
                call("editTargetCommand", "{\"id\":" + ip + ",\"cmdName\":\"ls\",\"cmdContent\":\"x\"}").message);
        // Saving "ip" under its own id is allowed, so the name check skips the command being
        // edited.
        assertEquals(ok(), call("editTargetCommand", "{\"id\":" + ip + ",\"cmdName\":\"ip\",\"cmdContent\":\"ip route\"}").value);
        call("deleteTargetCommand", "{\"id\":" + ls + "}");
        reopen();

        all = new JSONArray((String) call("getAllCustomCommand", null).value);
        assertEquals(1, all.length());
        assertEquals("ip route", all.getJSONObject(0).getString("cmdContent"));
        // There is one "ip" row, so the edit changed the row in place instead of adding one.
        assertEquals(1, count("SELECT COUNT(*) FROM CUSTOM_COMMAND_ENTITY WHERE CMD_NAME = ?", "ip"));
    }

    @Test
    public void imageCache() throws Exception {
        call("saveImageCachePath", "{\"url\":\"http://img/a.png\",\"path\":\"/cache/a0.png\"}");
        // A second path for the same URL replaces the first, which leaves three entries for three
        // URLs.
        call("saveImageCachePath", "{\"url\":\"http://img/a.png\",\"path\":\"/cache/a.png\"}");
        call("saveImageCachePath", "{\"url\":\"http://img/b.png\",\"path\":\"/cache/b.png\"}");
        call("saveImageCachePath", "{\"url\":\"http://img/c.png\",\"path\":\"/cache/c.png\"}");
        reopen();

        // The path comes back as a JSON string with its quotes. An unknown URL gives the JSON
        // literal "null".
        assertEquals("\"/cache/a.png\"", call("getTargetImageCachePath", "{\"url\":\"http://img/a.png\"}").value);
        assertEquals("null", call("getTargetImageCachePath", "{\"url\":\"http://img/none.png\"}").value);
        JSONArray all = new JSONArray((String) call("getAllImageCachePath", null).value);
        assertEquals(3, all.length());
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            ids.add(all.getJSONObject(i).getLong("id"));
        }

        // The first two ids listed are deleted, and the URL saved last remains.
        call("deleteOverdueImageCachePaths", "{\"overdueIds\":[" + ids.get(0) + "," + ids.get(1) + "]}");
        reopen();
        all = new JSONArray((String) call("getAllImageCachePath", null).value);
        assertEquals(1, all.length());
        assertEquals("http://img/c.png", all.getJSONObject(0).getString("url"));

        call("deleteTargetImageCachePath", "{\"id\":" + ids.get(2) + "}");
        reopen();
        // The count in the file confirms the table is empty.
        assertEquals(0, count("SELECT COUNT(*) FROM IMAGE_CACHE_ENTITY"));
    }

    @Test
    public void productsAndCases() throws Exception {
        // Products and cases carry their ids in the JSON, and those ids are used for deletion
        // later.
        call("addProduct", "{\"id\":1,\"productName\":\"Router\",\"productModel\":\"R1\",\"thumbnail\":\"r1.png\"}");
        call("addProduct", "{\"id\":2,\"productName\":\"Switch\",\"productModel\":\"S2\",\"thumbnail\":\"s2.png\"}");
        call("addProduct", "{\"id\":3,\"productName\":\"AP\",\"productModel\":\"A3\",\"thumbnail\":\"a3.png\"}");
        call("addCase", "{\"id\":7,\"field\":1,\"title\":\"Hotel\",\"summary\":\"s\",\"updateDate\":\"2020-01-02\",\"picture\":\"h.png\"}");
        call("addCase", "{\"id\":8,\"field\":2,\"title\":\"School\",\"summary\":\"t\",\"updateDate\":\"2020-03-04\",\"picture\":\"c.png\"}");
        reopen();

        JSONArray products = new JSONArray((String) call("getAllProducts", null).value);
        assertEquals(3, products.length());
        // Index 1 is the second product added, with id 2.
        assertEquals("S2", products.getJSONObject(1).getString("productModel"));
        JSONArray cases = new JSONArray((String) call("getAllCases", null).value);
        assertEquals(2, cases.length());
        assertEquals("2020-03-04", cases.getJSONObject(1).getString("updateDate"));

        // Id 99 matches no row. Products 1 and 3 are still removed, and product 2 stays.
        call("deleteSelectedProducts", "{\"selectedIds\":[1,3,99]}");
        call("deleteSelectedCases", "{\"selectedIds\":[7]}");
        reopen();
        products = new JSONArray((String) call("getAllProducts", null).value);
        assertEquals(1, products.length());
        assertEquals(2, products.getJSONObject(0).getInt("id"));
        cases = new JSONArray((String) call("getAllCases", null).value);
        assertEquals(1, cases.length());
        assertEquals("School", cases.getJSONObject(0).getString("title"));
        // Truncated JSON rejects with the JSON error message.
        assertEquals(context.getString(R.string.base_jsonError), call("addCase", "{\"id\":").message);
    }

    @Test
    public void arCheckData() throws Exception {
        // An AR walk test: its record's id is the project id of its points and note images.
        String ar = "{\"moduleName\":\"engineering\",\"toolName\":\"arCheck\",\"recordType\":\"ARRecord\",\"record\":\"%s\"}";
        call("saveRecord", String.format(ar, "walk 1"));
        call("saveRecord", String.format(ar, "walk 2"));
        JSONArray records = new JSONArray((String) call("getRecordByType", String.format(ar, "")).value);
        // Records come back newest first, so walk 2 is at index 0.
        long walk2 = records.getJSONObject(0).getLong("id");
        long walk1 = records.getJSONObject(1).getLong("id");
        // Points and images are stored through StorageUtil directly, each tied to a walk's record
        // id.
        long p1 = savePoint(walk1, "door");
        long p2 = savePoint(walk2, "hall");
        String image1 = saveImage(walk1, p1);
        // A second image for the same point, so the point's image list has two entries.
        saveImage(walk1, p1);
        String image2 = saveImage(walk2, p2);
        reopen();

        // getPointById takes the bare id as its string, not a JSON object.
        JSONObject point = new JSONObject((String) call("getPointById", String.valueOf(p1)).value);
        assertEquals("door", point.getString("name"));
        // -48 is the value savePoint passes in the rssi position.
        assertEquals(-48, point.getInt("rssi"));
        // An id with no point resolves with the literal "null".
        assertEquals("null", call("getPointById", "123").value);
        JSONArray images = new JSONArray((String) call("getARImageListById", String.valueOf(p1)).value);
        assertEquals(2, images.length());
        // The point's images are listed in save order.
        assertEquals(image1, images.getString(0));

        // The update carries only the id and the new name.
        call("updateTargetARPoint", "{\"id\":" + p1 + ",\"name\":\"front door\"}");
        reopen();
        assertEquals("front door", new JSONObject((String) call("getPointById", String.valueOf(p1)).value).getString("name"));

        // Deleting walk 1 takes its points, images and image files, and leaves walk 2.
        call("deleteARCheckTargetRecord", "{\"id\":" + walk1 + "}");
        reopen();
        assertEquals("null", call("getPointById", String.valueOf(p1)).value);
        assertEquals("[]", call("getARImageListById", String.valueOf(p1)).value);
        // The image file is gone from disk, not only its row.
        assertFalse(new File(image1).exists());
        assertEquals(1, new JSONArray((String) call("getRecordByType", String.format(ar, "")).value).length());
        // Walk 2's point remains under its own project id.
        assertEquals(1, count("SELECT COUNT(*) FROM ARPOINT_ENTITY WHERE PROJECT_ID = ?", String.valueOf(walk2)));

        // Deleting by type clears the remaining walk together with its points, images and files.
        call("deleteARCheckRecordByType", String.format(ar, ""));
        reopen();
        assertEquals("[]", call("getRecordByType", String.format(ar, "")).value);
        assertEquals(0, count("SELECT COUNT(*) FROM ARPOINT_ENTITY"));
        assertEquals(0, count("SELECT COUNT(*) FROM ARNOTE_IMAGE_ENTITY"));
        assertFalse(new File(image2).exists());
    }

    @Test
    public void preferences() throws Exception {
        // setHotTools takes only a string and no Promise, so it is called directly rather than
        // through call.
        module.setHotTools("[\"ping\",\"speed\"]");
        // The stored string is returned exactly as it was set.
        assertEquals("[\"ping\",\"speed\"]", call("getHotTools", null).value);

        // Nothing stored: a default built from the Wi-Fi gateway, which is only returned.
        Field wifi = WifiUtil.class.getDeclaredField("wifiManager");
        wifi.setAccessible(true);
        DhcpInfo dhcp = new DhcpInfo();
        // The module formats this gateway int as the loopback address the assertion below expects.
        dhcp.gateway = 0x0100007F;
        shadowOf((WifiManager) wifi.get(null)).setDhcpInfo(dhcp);
        JSONObject roaming = new JSONObject((String) call("getRoamingParams", null).value);
        assertEquals("127.0.0.1", roaming.getString("address"));
        // With no stored parameters, packageSize defaults to "32".
        assertEquals("32", roaming.getString("packageSize"));
        module.setRoamingParams("{\"address\":\"127.0.0.1\",\"interval\":2,\"packageSize\":\"64\"}");
        // Once parameters are set, getRoamingParams returns the stored string verbatim, including
        // the numeric interval.
        assertEquals("{\"address\":\"127.0.0.1\",\"interval\":2,\"packageSize\":\"64\"}", call("getRoamingParams", null).value);

        module.setSponsor("operatorA");
        // setSponsor writes the value under SPEED_TEST_OPERATOR.
        assertEquals("operatorA", StorageUtil.getSPString(SharePreferenceKeys.SPEED_TEST_OPERATOR));

        call("setStringValue", "{\"key\":\"lastSsid\",\"stringValue\":\"office\"}");
        call("setStringValue", "{\"key\":\"lastBssid\",\"stringValue\":\"aa:bb\"}");
        call("setBooleanValue", "{\"key\":\"voiceOn\",\"boolValue\":true}");
        call("setBooleanValue", "{\"key\":\"darkMode\",\"boolValue\":false}");
        // Each key keeps its own value, so the second save under a different key overwrote
        // nothing.
        assertEquals("office", call("getStringValueByKey", "{\"key\":\"lastSsid\"}").value);
        assertEquals("aa:bb", call("getStringValueByKey", "{\"key\":\"lastBssid\"}").value);
        // Boolean values resolve as Boolean objects, not as strings.
        assertEquals(true, call("getBooleanValueByKey", "{\"key\":\"voiceOn\"}").value);
        assertEquals(false, call("getBooleanValueByKey", "{\"key\":\"darkMode\"}").value);
        // An unparsable argument rejects with the JSON error message.
        assertEquals(context.getString(R.string.base_jsonError), call("setStringValue", "[").message);
    }

    @Test
    public void macSearchResult() {
        // The argument is plain text, not JSON.
        assertEquals(ok(), call("saveMacSearchResult", "00:11:22 VendorA").value);
        // The second save replaces the first, so only the two-line text is returned.
        assertEquals(ok(), call("saveMacSearchResult", "00:11:22 VendorA\n33:44:55 VendorB").value);
        assertEquals("00:11:22 VendorA\n33:44:55 VendorB", call("getMacSearchResult", null).value);
    }

    private long savePoint(long projectId, String name) {
        // The null first argument leaves the id for the store to assign. -48 is the rssi that
        // arCheckData reads back.
        ARPointEntity point = new ARPointEntity(null, projectId, name, 1.5f, 2.5f, -48, 300, "5G", 36,
                "aa:bb:cc:dd:ee:ff", 80, "11:22:33:44:55:66", true, null, null, null);
        // Returns the id of the saved point.
        return StorageUtil.saveARPoint(point);
    }

    /** Saves a note image the way the AR screen does, and returns the file's path. */
    private String saveImage(long projectId, long pointId) throws Exception {
        // The image is saved asynchronously through the listener, so the latch holds this thread
        // until one of its callbacks runs.
        CountDownLatch done = new CountDownLatch(1);
        // A one-element array carries the id out of the anonymous listener.
        Long[] saved = new Long[1];
        StorageUtil.saveNoteImageBitmap(projectId, pointId, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888),
                new OnSaveImageListener() {
                    @Override
                    public void onSucceed(long id, long fileId) {
                        saved[0] = id;
                        done.countDown();
                    }

                    @Override
                    public void onFailure(String message) {
                        // Failure also releases the latch, but leaves saved[0] null.
                        done.countDown();
                    }
                });
        // Waits at most ten seconds for the save to finish.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The file path is looked up by the id the listener reported.
        String path = StorageUtil.getImagePathById(saved[0]);
        assertTrue(new File(path).exists());
        // Keeps consecutive saves at least two milliseconds apart, as call does after every call.
        Thread.sleep(2);
        return path;
    }

    /** Calls the module's @ReactMethod by name, as the bridge does; one-argument forms take only the Promise. */
    private JsSide.Result call(String method, String params) {
        JsSide.Result promise = new JsSide.Result();
        try {
            if (params == null) {
                // Looks up the public method by its exact parameter types, so a name without that
                // overload throws NoSuchMethodException.
                StorageModule.class.getMethod(method, Promise.class).invoke(module, promise);
            } else {
                StorageModule.class.getMethod(method, String.class, Promise.class).invoke(module, params, promise);
            }
            // Ids are save times in milliseconds: two saves need two different milliseconds.
            Thread.sleep(2);
        } catch (Exception e) {
            // Any reflection failure, including an exception thrown inside the method, becomes an
            // AssertionError named after the method.
            throw new AssertionError(method, e);
        }
        // Tests read this result's value straight after the call, without awaiting it.
        return promise;
    }

    private String ok() {
        return context.getString(R.string.base_emptyReturnData);
    }

    /** Drops the shared session, so what follows reads the database file again. */
    private static void reopen() {
        new BaseDatabaseUtil().closeDataBase();
    }

    private int count(String sql, String... args) {
        // The same file the module writes, located through the application's database path.
        File file = app.getDatabasePath("toolApp.db");
        // A connection separate from the module's session, opened read-only.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery(sql, args)) {
            // Each query is a COUNT, so the answer is the first column of the first row.
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            // The cursor closes through try-with-resources, and the database here afterwards.
            db.close();
        }
    }
}
