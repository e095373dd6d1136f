/*
 * Runs one round trip through the cloud's sync endpoints: a project, two groups, an uploaded
 * drawing, an area and an AP point are created in that order, then everything is read back through
 * all project content and the drawing download. Each step sends local ids ("7" to "11") and takes
 * the cloud ids from the reply's id map, and it needs those ids to build the next step. Every
 * CompareNetworkUtil call answers asynchronously with a Message; handler files msg.obj under
 * msg.what, and await collects it.
 */
package com.jaltatia.engineering.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jaltatia.base.entity.ResponseForMap;
import com.jaltatia.base.entity.TDCPRequest;
import com.jaltatia.base.util.network.OkHttpUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.compatibility.batchEntity.AreaCreator;
import com.jaltatia.engineering.compatibility.batchEntity.GroupCreator;
import com.jaltatia.engineering.compatibility.batchEntity.PointEditer;
import com.jaltatia.engineering.compatibility.batchEntity.ProjectEditer;
import com.jaltatia.engineering.constants.Constants;
import com.jaltatia.engineering.entity.ApPointInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.cloud.Cloud;
import standin.cloud.Sync;

/**
 * The cloud's sync endpoints (the stand-in in stubs/standin/cloud) as CompareNetworkUtil calls them:
 * what is created by list, and the drawing uploaded, comes back in all project content and the
 * download under the ids that the cloud gave.
 */
@RunWith(RobolectricTestRunner.class)
public class CompareNetworkUtilTest {

    /**
     * Keyed by message code; a second reply with the same code would overwrite the first, which is
     * why await removes what it returns.
     */
    private final Map<Integer, Object> replies = new HashMap<>();
    /**
     * Robolectric's test thread is the main looper's thread, so handleMessage runs on the test
     * thread whenever await idles the looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            replies.put(msg.what, msg.obj);
        }
    };

    /**
     * Polls at most 200 times at 25 ms each, about five seconds: the sleep lets network threads
     * post their replies, and idling the main looper delivers them to handler. The assertion names
     * the missing code when time runs out.
     */
    private Object await(int what) throws InterruptedException {
        for (int i = 0; i < 200 && !replies.containsKey(what); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("reply " + what, replies.containsKey(what));
        return replies.remove(what);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> idMap(Object reply, String batch) {
        ResponseForMap response = (ResponseForMap) reply;
        assertEquals("0", response.getError_code());
        Map<String, Object> result = (Map<String, Object>) response.getResult().get(batch);
        assertEquals(Collections.emptyMap(), result.get("resultMap"));
        return (Map<String, String>) result.get("idMap");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void createdItemsAndDrawingComeBackUnderTheCloudsIds() throws Exception {
        // Both calls come before any request, so the run starts from a known, empty sync state.
        Cloud.start();
        Sync.reset();
        Context context = RuntimeEnvironment.getApplication();

        // The project is sent under local id "7"; projectIdMap maps "7" to the cloud's id, which
        // every later item then uses as its projectId.
        CompareNetworkUtil.createProjectsByList(context, Collections.singletonList(new ProjectEditer("7", "survey", "Office", 100)), handler);
        String project = ((Map<String, String>) ((ResponseForMap) await(Constants.msgWhatCreateProjectsByList)).getResult().get("projectIdMap")).get("7");

        // The second group's parent is the first, sent under its local id.
        CompareNetworkUtil.createGroupsByList(context, Arrays.asList(
                new GroupCreator(project, "Survey", "0", "8", 0, 100, false),
                new GroupCreator(project, "Floor 1", "8", "9", 1, 100, true)), handler, true);
        // The map holds cloud ids for both local ids, "8" and "9".
        Map<String, String> groups = idMap(await(Constants.msgWhatCreateGroupsByList), "groupBatchResult");

        // A drawing uploaded as the sync uploads one, then its area.
        File png = new File(context.getCacheDir(), "hall.png");
        // try-with-resources closes the stream, so the 4 x 4 PNG is complete on disk before the
        // upload reads it.
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Carries the local area id "10" that the area created after the upload will use.
        Map<String, Object> uploaded = new HashMap<>();
        uploaded.put("areaId", "10");
        String upload = context.getString(R.string.BASE_URL_ES_UPLOAD_IMAGE);
        Map<String, Object> params = new HashMap<>();
        params.put("projectId", project);
        new OkHttpUtil(context, new TDCPRequest(upload, params)).uploadImg(1, context.getString(R.string.BASE_URL_BASE) + upload,
                Constants.msgWhatUploadImage, handler, project, Uri.fromFile(png).toString(), uploaded, null);
        // The upload reply is a map whose "response" entry holds the server's ResponseForMap.
        ResponseForMap uploadReply = (ResponseForMap) ((Map<String, Object>) await(Constants.msgWhatUploadImage)).get("response");
        // String.valueOf turns the id into text whatever JSON type it was parsed as, so it can be
        // compared with the ids read back later.
        String image = String.valueOf(uploadReply.getResult().get("id"));
        // The area points at the cloud id of group "9" and at the uploaded image's id, and it is
        // sent under local id "10".
        CompareNetworkUtil.createAreasByList(context, Collections.singletonList(
                new AreaCreator(project, "Hall", groups.get("9"), image, "10", "by the door", 100)), handler, true);
        String area = idMap(await(Constants.msgWhatCreateAreasByList), "areaBatchResult").get("10");

        // AP "11" sits on the new area at half its width and a quarter of its height.
        ApPointInfo ap = new ApPointInfo(project, "11", "AP 1", area, 0.5f, 0.25f, "ceiling", "1200M", null, null, null, null, 1);
        CompareNetworkUtil.createPointsByList(context, Collections.singletonList(
                new PointEditer("ap", ap, null, null, null, null, null)), handler, true);
        String point = idMap(await(Constants.msgWhatCreatePointsByList), "pointBatchResult").get("11");

        // The content list can hold other projects too, so the one just created is picked out by
        // its cloud id; findFirst().get() throws if it is missing.
        CompareNetworkUtil.getAllProjectContent(context, handler, true);
        List<Map<String, Object>> contents = (List<Map<String, Object>>) ((ResponseForMap) await(Constants.msgWhatGetProjectsContent)).getResult().get("contentList");
        Map<String, Object> content = contents.stream().filter(c -> project.equals(c.get("projectId"))).findFirst().get();
        assertEquals("Office", content.get("projectName"));
        List<Map<String, Object>> groupList = (List<Map<String, Object>>) content.get("groupList");
        // Index 1 is the second group sent; its parentId is the cloud id of "8", not the local "8"
        // it was sent with.
        assertEquals(groups.get("8"), groupList.get(1).get("parentId"));
        Map<String, Object> areaInfo = ((List<Map<String, Object>>) content.get("areaList")).get(0);
        // Comparing the four fields as one list shows all of them at once when any one differs.
        assertEquals(Arrays.asList(area, groups.get("9"), image, "Hall"),
                Arrays.asList(areaInfo.get("areaId"), areaInfo.get("groupId"), areaInfo.get("imageId"), areaInfo.get("areaName")));
        Map<String, Object> apInfo = ((List<Map<String, Object>>) content.get("apPointList")).get(0);
        assertEquals(Arrays.asList(point, area, "ceiling"), Arrays.asList(apInfo.get("id"), apInfo.get("areaId"), apInfo.get("apType")));

        // The drawing comes back byte for byte (the compressed copy that was sent).
        File dir = new File(context.getCacheDir(), "drawings");
        Map<String, Object> downloaded = new HashMap<>();
        // The download is written to the cache's drawings directory under the name "drawing"; the
        // reply map reports isSuccess and fills downloaded with the file's "path".
        CompareNetworkUtil.downloadDrawing(context, project, area, image, dir.getPath(), "drawing", true, Constants.msgWhatDownloadImage, handler, downloaded);
        assertEquals(true, ((Map<String, Object>) await(Constants.msgWhatDownloadImage)).get("isSuccess"));
        // sent[0] is the first file in the compression cache, which is expected to hold only this
        // upload's copy.
        File[] sent = new File(context.getCacheDir(), "luban_disk_cache").listFiles();
        assertArrayEquals(Files.readAllBytes(sent[0].toPath()), Files.readAllBytes(new File((String) downloaded.get("path")).toPath()));
    }
}
