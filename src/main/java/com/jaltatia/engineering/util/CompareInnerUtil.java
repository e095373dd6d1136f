/*
 * Moves data between local storage and the server during a sync pass, for survey or acceptance
 * projects as isSurvey selects. Requests and downloads go through CompareNetworkUtil with a
 * Handler and a message code, and the reply arrives at that handler. The callback map from
 * downloadDrawings comes back in that reply so that addAreaToLocalByMap can store the area. Each
 * row made from server data gets a local id from nextLocalId and an IDMappingEntity that pairs the
 * local and server ids under a type string, which every later lookup must match. Group and point
 * adds resolve parents through the mappings they receive, so projects must be stored before groups
 * and drawings, and drawings before their points.
 */
package com.jaltatia.engineering.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.jaltatia.base.entity.storage.database.GroupEntity;
import com.jaltatia.base.entity.storage.database.IDMappingEntity;
import com.jaltatia.base.entity.storage.database.PointEntity;
import com.jaltatia.base.entity.storage.database.ProjectEntity;
import com.jaltatia.base.home.TPLog;
import com.jaltatia.base.util.GsonUtil;
import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.base.util.storage.FileUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.RequirementOption;
import com.jaltatia.componentService.entity.InterferTestResult;
import com.jaltatia.engineering.compatibility.base.BaseComparator;
import com.jaltatia.engineering.compatibility.base.BasePointDifference;
import com.jaltatia.engineering.compatibility.base.ComparatorExcutor;
import com.jaltatia.engineering.compatibility.difference.ApPointDifference;
import com.jaltatia.engineering.compatibility.difference.AreaDifference;
import com.jaltatia.engineering.compatibility.difference.AttenuationPointDifference;
import com.jaltatia.engineering.compatibility.difference.CheckPointDifference;
import com.jaltatia.engineering.compatibility.difference.GroupDifference;
import com.jaltatia.engineering.compatibility.difference.InterferencePointDifference;
import com.jaltatia.engineering.compatibility.difference.ProjectDifference;
import com.jaltatia.engineering.compatibility.difference.RequirementPointDifference;
import com.jaltatia.engineering.constants.Constants;
import com.jaltatia.engineering.entity.projectAcceptance.AcceptanceCheckResult;
import com.jaltatia.engineering.entity.projectAcceptance.checkTestResult.ApConnTestResult;
import com.jaltatia.engineering.entity.projectAcceptance.checkTestResult.InternetSpeedTestResult;
import com.jaltatia.engineering.entity.projectAcceptance.checkTestResult.LanSpeedTestResult;
import com.jaltatia.engineering.entity.projectAcceptance.checkTestResult.PingTestResult;
import com.jaltatia.engineering.entity.projectAcceptance.checkTestResult.RssiTestResult;
import com.jaltatia.engineering.entity.projectAcceptance.checkTestResult.WebConnTestResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

/**
 * The local side of a sync pass: runs the comparators, writes what the server added or edited into
 * local storage (with the id mappings that tie the local rows to the server's ids), and sends the
 * drawings, note images and point deletions that ComparatorService hands over. Replies come back to
 * the service's handler under the codes the service switches on.
 */
public class CompareInnerUtil {

    /**
     * Tag of the log lines written for failed batch items.
     */
    private static final String TAG = "CompareInnerUtil";

    /**
     * Last local id handed out. Rows made from server items get ids from the clock like the ones
     * made on screen, but one pass adds many in the same millisecond, so each new id is later than
     * the one before.
     */
    private static long lastLocalId;

    public static void startAllComparatorInThread(List<BaseComparator> comparators) {
        new ComparatorExcutor(comparators).execute();
    }

    /**
     * "compareFinish" when the pass has ended, "compareDownloadDraw" when a drawing from the server
     * has been stored.
     */
    public static void sendBroadCastToRefreshView(Context context, boolean isFinish) {
        // The action is chosen by isFinish alone. The intent carries no extras, so receivers learn
        // only which event happened.
        context.sendBroadcast(new Intent(isFinish ? "compareFinish" : "compareDownloadDraw"));
    }

    //----------------------- results of the batch requests -----------------------

    public static void handleGroupError(Map<String, String> resultMap, List<IDMappingEntity> mappings) {
        // Groups are looked up under the group id type, so the logged local id is the group's own.
        logFailedItems(resultMap, mappings, "idTypeGroup");
    }

    public static void handleAreaError(Map<String, String> resultMap, List<IDMappingEntity> mappings) {
        // Areas are mapped under the image id type, which is the type addAreaToLocalByMap writes
        // for drawings.
        logFailedItems(resultMap, mappings, "idTypeImage");
    }

    public static void handlePointError(Map<String, String> resultMap, List<IDMappingEntity> mappings) {
        // Points use the point id type, as addPoint writes it.
        logFailedItems(resultMap, mappings, "idTypePoint");
    }

    /**
     * resultMap holds each sent item's id with "0" for success or an error code. A failed item keeps
     * its local change and no new mapping, so the next pass finds it again and resends it.
     */
    private static void logFailedItems(Map<String, String> resultMap, List<IDMappingEntity> mappings, String idType) {
        // A null or empty result map logs nothing.
        if (resultMap == null || resultMap.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> entry : resultMap.entrySet()) {
            // Comparing with "0".equals treats a null value as a failure too, so such an item is
            // logged.
            if (!"0".equals(entry.getValue())) {
                // The local id is looked up only for the log line. Nothing in storage changes
                // here.
                TPLog.e(TAG, idType + " " + entry.getKey() + " (local "
                        + CompareDataUtil.getLocalIdWithList(mappings, entry.getKey(), idType) + ") failed: " + entry.getValue());
            }
        }
    }

    //----------------------- to the server -----------------------

    /**
     * Uploads the drawing of each area added locally. The reply (270) carries the local area id.
     */
    public static void uploadDrawingsByAddedList(Context context, List<AreaDifference> areas, boolean isSurvey, Handler handler) {
        // Mappings are read from storage once per call and reused for each area's project lookup.
        List<IDMappingEntity> mappings = StorageUtil.getIDMapingList();
        for (AreaDifference area : areas) {
            // area.projectId holds the local project id as text, and serverProjectId turns it into
            // the server's id. The local area id is what the reply carries back.
            CompareNetworkUtil.uploadDrawing(context, serverProjectId(mappings, area.projectId, isSurvey), area.id, area.imageSrc,
                    "drawing", null, isSurvey, Constants.msgWhatUploadImage, handler);
        }
    }

    /**
     * Uploads every note image of the AP and requirement points, one reply (271) per image id, as
     * ComparatorService counts them (CompareDataUtil.getUpdateDrawsCount).
     */
    public static void uploadNoteImageByLists(Context context, List<ApPointDifference> apPoints, List<RequirementPointDifference> requirementPoints,
                                              Handler handler, boolean isSurvey) {
        // Mappings are read once and shared by the project lookups of both point lists.
        List<IDMappingEntity> mappings = StorageUtil.getIDMapingList();
        for (ApPointDifference point : apPoints) {
            // Each point's images are uploaded under its own project, translated to the server's
            // project id.
            uploadNoteImages(context, serverProjectId(mappings, point.projectId, isSurvey), point.imageIds, handler, isSurvey);
        }
        for (RequirementPointDifference point : requirementPoints) {
            uploadNoteImages(context, serverProjectId(mappings, point.projectId, isSurvey), point.imageIds, handler, isSurvey);
        }
    }

    private static void uploadNoteImages(Context context, String projectId, List<String> imageIds, Handler handler, boolean isSurvey) {
        // A point without an image list sends nothing.
        if (imageIds == null) {
            return;
        }
        for (String imageId : imageIds) {
            // imageIds are server ids. Each one is mapped back to the local id, which both names
            // the upload and locates the stored note image.
            Long localImageId = CompareDataUtil.getLocalIdByServerId(imageId, "idTypeImage");
            CompareNetworkUtil.uploadDrawing(context, projectId, String.valueOf(localImageId), StorageUtil.getNoteImage(localImageId),
                    "noteImage", null, isSurvey, Constants.msgWhatUploadNoteImage, handler);
        }
    }

    /**
     * Asks the server to delete the points deleted locally, one request per area (map key: the
     * area's server id).
     */
    public static void deletePointsByMap(Context context, Handler handler, Map<String, List<BasePointDifference>> pointsOfArea, boolean isSurvey) {
        // Entries are taken in map order, and each becomes one delete request for that area.
        for (Map.Entry<String, List<BasePointDifference>> entry : pointsOfArea.entrySet()) {
            // An area with a null or empty list is skipped, so no request goes out without ids.
            if (entry.getValue() == null || entry.getValue().isEmpty()) {
                continue;
            }
            List<String> pointIds = new ArrayList<>();
            for (BasePointDifference point : entry.getValue()) {
                pointIds.add(point.id);
            }
            // The first point's projectId is used for the whole request, so every point in one
            // list must share a project. Example: key "A7" with points p1 and p2 sends one request
            // for area A7 with the ids [p1, p2].
            CompareNetworkUtil.deletePoints(context, entry.getValue().get(0).projectId, entry.getKey(), pointIds, isSurvey, handler);
        }
    }

    //----------------------- from the server: drawings and note images -----------------------

    /**
     * Downloads the drawing of each area added on the server (272). The area is stored by
     * addAreaToLocalByMap once its drawing is here.
     */
    public static void downloadImageByDifference(Context context, List<AreaDifference> areas, List<IDMappingEntity> mappings, boolean isSurvey, Handler handler) {
        // Only the request code tells the handler a first download (msgWhatDownloadImage) from a
        // retry (msgWhatDownloadDrawWhichFailed). The files land in the same directory either way.
        downloadDrawings(context, areas, isSurvey, Constants.msgWhatDownloadImage, handler);
    }

    /**
     * Downloads again the drawings of areas whose local drawing is missing (274).
     */
    public static void downloadDrawWhichFailed(Context context, List<AreaDifference> areas, List<IDMappingEntity> mappings, boolean isSurvey, Handler handler) {
        downloadDrawings(context, areas, isSurvey, Constants.msgWhatDownloadDrawWhichFailed, handler);
    }

    private static void downloadDrawings(Context context, List<AreaDifference> areas, boolean isSurvey, int requestCode, Handler handler) {
        // Every drawing is saved under a "drawing" folder of the app's root path.
        String directory = FileUtil.getRootPath(context) + File.separator + "drawing";
        for (AreaDifference area : areas) {
            // A fresh callback map is made per area and returned with the reply. It carries the
            // "area" and "isSurvey" keys that addAreaToLocalByMap reads back.
            Map<String, Object> cbParams = new HashMap<>();
            cbParams.put("area", area);
            cbParams.put("isSurvey", isSurvey);
            CompareNetworkUtil.downloadDrawing(context, area.projectId, area.id, area.imageId, directory, "drawing", isSurvey, requestCode, handler, cbParams);
        }
    }

    /**
     * A downloaded drawing: the area's local drawing gets the file, or, for an area the server
     * added, a new local area is stored with its id mapping.
     */
    public static void addAreaToLocalByMap(Map<String, Object> imageMap) {
        // Besides the callback keys, the map must hold the saved file's path and the area's server
        // id.
        String path = (String) imageMap.get("path");
        String areaId = (String) imageMap.get("areaId");
        // An area that is already mapped and has a stored drawing only gets the new file path. No
        // second row or mapping is made.
        Long localId = StorageUtil.getLocalIdByServerId(areaId, "idTypeImage");
        if (localId != null && StorageUtil.getDrawById(localId) != null) {
            StorageUtil.updateDrawImgSrc(localId, path);
            return;
        }
        AreaDifference area = (AreaDifference) imageMap.get("area");
        boolean isSurvey = (boolean) imageMap.get("isSurvey");
        List<IDMappingEntity> mappings = StorageUtil.getIDMapingList();
        // Project and group ids are resolved through a fresh read of the stored mappings, so this
        // pass's project and group rows must already be saved.
        Long projectId = CompareDataUtil.getLocalIdWithList(mappings, area.projectId, EngineeringUtil.getProjectTypeByIsSurvey(isSurvey));
        Long groupId = CompareDataUtil.getLocalIdWithList(mappings, area.groupId, "idTypeGroup");
        // The new id comes from nextLocalId, so it is later than any id handed out before in this
        // process.
        localId = nextLocalId();
        StorageUtil.addDraw(localId, area.areaName, path, null, projectId, groupId, area.isChecked, isSurvey);
        // The server's image id and note are written after the row exists, and the mapping is
        // written last.
        StorageUtil.updateDrawImgId(localId, area.imageId);
        StorageUtil.updateDrawNote(localId, area.note);
        // Mapping the area under the image type lets later lookups with that type, such as drawId
        // in addPoint, find it once the mappings are read again.
        StorageUtil.addIDMapping(localId, areaId, "idTypeImage");
    }

    /**
     * Downloads the note images (273) of AP points and of requirement points' "other" option that
     * are not stored here yet.
     */
    public static void downloadNoteImages(Context context, List<ApPointDifference> apPoints, List<RequirementPointDifference> requirementPoints,
                                          Handler handler, boolean isSurvey) {
        // For AP points, every image id is checked. For requirement points, only the ids of the
        // option that getCustomOption returns are checked.
        for (ApPointDifference point : apPoints) {
            downloadMissingNoteImages(context, point.projectId, point.imageIds, handler);
        }
        for (RequirementPointDifference point : requirementPoints) {
            RequirementOption option = CompareDataUtil.getCustomOption(point.requirementOptions);
            // A requirement point with no such option downloads nothing.
            if (option != null) {
                downloadMissingNoteImages(context, point.projectId, option.getImageIds(), handler);
            }
        }
    }

    private static void downloadMissingNoteImages(Context context, String projectId, List<String> imageIds, Handler handler) {
        if (imageIds == null) {
            return;
        }
        for (String imageId : imageIds) {
            Long localId = StorageUtil.getLocalIdByServerId(imageId, "idTypeImage");
            // An image is fetched when its id has no mapping or the mapped note image is missing
            // from storage. An image already stored is skipped.
            if (localId == null || StorageUtil.getNoteImage(localId) == null) {
                CompareNetworkUtil.downloadNoteImage(context, projectId, imageId, handler);
            }
        }
    }

    //----------------------- from the server: projects, groups -----------------------

    public static void createAllServerProjectToLocal(List<ProjectDifference> projects, boolean isSurvey) {
        // Nothing is written for an empty list.
        if (projects.isEmpty()) {
            return;
        }
        List<ProjectEntity> entities = new ArrayList<>();
        List<IDMappingEntity> mappings = new ArrayList<>();
        for (ProjectDifference project : projects) {
            // Each project gets its own local id, and the same value is passed twice to
            // IDMappingEntity.
            long localId = nextLocalId();
            entities.add(new ProjectEntity(localId, project.projectName, "", "", project.updateTime));
            // The mapping type comes from isSurvey, and every later lookup of this project
            // (addGroupByList, addPoint, editProjectsByList) uses the same choice.
            mappings.add(new IDMappingEntity(localId, localId, project.id, EngineeringUtil.getProjectTypeByIsSurvey(isSurvey)));
        }
        // Projects and mappings are written as two batches, after all ids are made.
        StorageUtil.addProjectsByList(entities);
        StorageUtil.addIDMappingByList(mappings);
    }

    /**
     * Parents are stored before their children, so a child added in the same pass finds its
     * parent's new local id.
     */
    public static void addGroupByList(List<GroupDifference> groups, List<IDMappingEntity> mappings, boolean isSurvey) {
        // Nothing is written for an empty list.
        if (groups.isEmpty()) {
            return;
        }
        List<GroupDifference> byLevel = new ArrayList<>(groups);
        // Sorting by level, with null counted as 0, puts parents first as long as a child's level
        // is higher than its parent's. Example: levels [2, null, 1] sort to [null, 1, 2].
        // List.sort is stable, so groups of equal level keep their input order.
        byLevel.sort((g1, g2) -> Integer.compare(g1.level == null ? 0 : g1.level, g2.level == null ? 0 : g2.level));
        Map<String, Long> addedIds = new HashMap<>();
        List<GroupEntity> entities = new ArrayList<>();
        List<IDMappingEntity> newMappings = new ArrayList<>();
        for (GroupDifference group : byLevel) {
            long localId = nextLocalId();
            // A parent added earlier in this call exists only in addedIds, not in mappings, so
            // addedIds is checked first. Example: group "a" at level 1 gets local id 1000, and its
            // child "b" at level 2 then finds parent 1000 in addedIds.
            Long parentId = addedIds.containsKey(group.parentId) ? addedIds.get(group.parentId)
                    : CompareDataUtil.getLocalIdWithList(mappings, group.parentId, "idTypeGroup");
            Long projectId = CompareDataUtil.getLocalIdWithList(mappings, group.projectId, EngineeringUtil.getProjectTypeByIsSurvey(isSurvey));
            entities.add(new GroupEntity(localId, parentId, projectId, group.groupName, null, group.level, isSurvey, group.updateTime));
            newMappings.add(new IDMappingEntity(localId, localId, group.id, "idTypeGroup"));
            addedIds.put(group.id, localId);
        }
        // Rows and mappings are saved together after the loop, so during the loop the new ids
        // exist only in addedIds.
        StorageUtil.addGroupByList(entities);
        StorageUtil.addIDMappingByList(newMappings);
    }

    //----------------------- from the server: points -----------------------

    public static void addApPointsByList(List<ApPointDifference> points, List<IDMappingEntity> mappings, boolean isSurvey) {
        // Each point is stored as type "ap", and then its AP columns are filled.
        addPoints(points, mappings, "ap", isSurvey, CompareInnerUtil::setApPoint);
    }

    /**
     * An AP point of the attenuation test names its test points. When they arrive in the same pass
     * (after the AP points), the AP point's list is translated again once they are stored.
     */
    public static void addAttenuationPointsByList(List<AttenuationPointDifference> points, List<IDMappingEntity> mappings, boolean isAp, boolean isSurvey) {
        // A set keeps each AP point once, however many of its test points arrive.
        Set<Long> apPoints = new HashSet<>();
        for (AttenuationPointDifference point : points) {
            // isAp picks the stored point type. The attenuation columns are set right after the
            // row is added.
            setAttenuationPoint(addPoint(point, mappings, isAp ? "attenuationAp" : "attenuationTest", isSurvey), point);
            // Only test points name an AP point to revisit.
            if (!isAp && point.apPoint != null) {
                // The AP point's local id is read from storage, where addPoint wrote its mapping
                // when the AP point was stored.
                apPoints.add(CompareDataUtil.getLocalIdByServerId(point.apPoint, "idTypePoint"));
            }
        }
        for (Long apPoint : apPoints) {
            PointEntity entity = StorageUtil.getPointById(apPoint);
            // AP points that are not stored here, or that have no test point list, are left alone.
            if (entity != null && entity.getAttenuationTestPointListJson() != null) {
                StorageUtil.updatePointAttenuationTestPointListJson(apPoint, GsonUtil.bean2Json(
                        localPointIds(GsonUtil.json2List(entity.getAttenuationTestPointListJson(), String[].class))));
            }
        }
    }

    public static void addInterferencePointsByList(List<InterferencePointDifference> points, List<IDMappingEntity> mappings, boolean isSurvey) {
        addPoints(points, mappings, "interference", isSurvey, CompareInnerUtil::setInterferencePoint);
    }

    public static void addRequirementPointsByList(List<RequirementPointDifference> points, List<IDMappingEntity> mappings, boolean isSurvey) {
        addPoints(points, mappings, "requirement", isSurvey, CompareInnerUtil::setRequirementPoint);
    }

    public static void addCheckPointsByList(List<CheckPointDifference> points, List<IDMappingEntity> mappings, boolean isSurvey) {
        addPoints(points, mappings, "check", isSurvey, CompareInnerUtil::setCheckPoint);
    }

    /**
     * Each point is stored first, and then setColumns fills the type-specific columns of the
     * returned local id.
     */
    private static <T extends BasePointDifference> void addPoints(List<T> points, List<IDMappingEntity> mappings, String type, boolean isSurvey,
                                                                  BiConsumer<Long, T> setColumns) {
        for (T point : points) {
            setColumns.accept(addPoint(point, mappings, type, isSurvey), point);
        }
    }

    /**
     * Stores the point in its local project and drawing and maps its new local id to the server's.
     */
    private static Long addPoint(BasePointDifference point, List<IDMappingEntity> mappings, String type, boolean isSurvey) {
        // Project and drawing are looked up in the given mappings, so that list must include this
        // pass's new projects and drawings.
        Long projectId = CompareDataUtil.getLocalIdWithList(mappings, point.projectId, EngineeringUtil.getProjectTypeByIsSurvey(isSurvey));
        Long drawId = CompareDataUtil.getLocalIdWithList(mappings, point.drawId, "idTypeImage");
        // addPoint takes its id from the clock: wait for a millisecond no earlier row has used.
        nextLocalId();
        // StorageUtil.addPoint picks the row id itself, and the index is stored as text.
        Long localId = StorageUtil.addPoint(projectId, drawId, TransformUtil.numberSafe2String(point.index), point.name, type, point.posX, point.posY, isSurvey);
        // lastLocalId is raised under the class lock, which is the same lock nextLocalId holds, so
        // the next id is later than this row's. Example: lastLocalId is 1000 and nextLocalId waits
        // until 1001. addPoint then stores 1001, or 1002 if the clock has moved, and lastLocalId
        // becomes that value.
        synchronized (CompareInnerUtil.class) {
            lastLocalId = Math.max(lastLocalId, localId);
        }
        // The point mapping goes to storage at once, so getLocalIdByServerId can find this point
        // later in the same pass.
        StorageUtil.addIDMapping(localId, point.id, "idTypePoint");
        return localId;
    }

    //----------------------- from the server: edits -----------------------

    public static void editProjectsByList(List<ProjectDifference> projects, List<IDMappingEntity> mappings, boolean isSurvey) {
        for (ProjectDifference project : projects) {
            // Only the project name is taken from the server. A project with no local row is
            // skipped.
            Long localId = CompareDataUtil.getLocalIdWithList(mappings, project.id, EngineeringUtil.getProjectTypeByIsSurvey(isSurvey));
            if (StorageUtil.getProjectById(localId) != null) {
                StorageUtil.editProjectNameById(localId, project.projectName);
            }
        }
    }

    public static void editGroupsByList(List<GroupDifference> groups, List<IDMappingEntity> mappings) {
        for (GroupDifference group : groups) {
            Long localId = CompareDataUtil.getLocalIdWithList(mappings, group.id, "idTypeGroup");
            // A group that is not stored here is skipped.
            GroupEntity entity = StorageUtil.getGroupById(localId);
            if (entity == null) {
                continue;
            }
            StorageUtil.editGroupNameById(localId, group.groupName);
            // The group moves only when this parent is non-null and differs from the stored one,
            // or when the server gives a level that differs. Example: same parent, level 2 on the
            // server and 3 here, so the group moves. A null parent never triggers a move.
            Long parentId = CompareDataUtil.getLocalIdWithList(mappings, group.parentId, "idTypeGroup");
            if (parentId != null && (!parentId.equals(entity.getParentId()) || (group.level != null && !group.level.equals(entity.getLevel())))) {
                StorageUtil.moveGroupById(localId, parentId, group.level);
            }
        }
    }

    public static void editDrawsByList(List<AreaDifference> areas, List<IDMappingEntity> mappings) {
        for (AreaDifference area : areas) {
            Long localId = CompareDataUtil.getLocalIdWithList(mappings, area.id, "idTypeImage");
            // An area whose drawing is not stored here is skipped.
            if (StorageUtil.getDrawById(localId) == null) {
                continue;
            }
            // Name and note are overwritten with the server's values, and the group is set to
            // whatever the group mapping gives.
            StorageUtil.updateDrawName(localId, area.areaName);
            StorageUtil.updateDrawNote(localId, area.note);
            StorageUtil.updateDrawGroupId(localId, CompareDataUtil.getLocalIdWithList(mappings, area.groupId, "idTypeGroup"));
        }
    }

    public static void editApPointsByList(List<ApPointDifference> points, List<IDMappingEntity> mappings) {
        editPoints(points, mappings, CompareInnerUtil::setApPoint);
    }

    public static void editAttenuationPointsByList(List<AttenuationPointDifference> points, List<IDMappingEntity> mappings) {
        editPoints(points, mappings, CompareInnerUtil::setAttenuationPoint);
    }

    public static void editInterferPointsByList(List<InterferencePointDifference> points, List<IDMappingEntity> mappings) {
        editPoints(points, mappings, CompareInnerUtil::setInterferencePoint);
    }

    public static void editRequirementPointsByList(List<RequirementPointDifference> points, List<IDMappingEntity> mappings) {
        editPoints(points, mappings, CompareInnerUtil::setRequirementPoint);
    }

    public static void editCheckPointsByList(List<CheckPointDifference> points, List<IDMappingEntity> mappings) {
        editPoints(points, mappings, CompareInnerUtil::setCheckPoint);
    }

    private static <T extends BasePointDifference> void editPoints(List<T> points, List<IDMappingEntity> mappings, BiConsumer<Long, T> setColumns) {
        for (T point : points) {
            // editPoint returns null for a point that is not stored here, and then its columns are
            // left untouched.
            Long localId = editPoint(point, mappings);
            if (localId != null) {
                setColumns.accept(localId, point);
            }
        }
    }

    /**
     * Name and position of a point edited on the server; null when it is not stored here.
     */
    private static Long editPoint(BasePointDifference point, List<IDMappingEntity> mappings) {
        Long localId = CompareDataUtil.getLocalIdWithList(mappings, point.id, "idTypePoint");
        if (StorageUtil.getPointById(localId) == null) {
            return null;
        }
        // Only name and position are written for every point type; the rest comes from setColumns.
        StorageUtil.updatePointName(localId, point.name);
        StorageUtil.updatePointPosition(localId, point.posX, point.posY);
        return localId;
    }

    //----------------------- point columns -----------------------

    private static void setApPoint(Long localId, ApPointDifference point) {
        // Every column is overwritten. A null field from the server clears the column here, since
        // toJson keeps null.
        StorageUtil.updatePointApType(localId, point.apType);
        StorageUtil.updatePointApSpec(localId, point.apSpecStr);
        StorageUtil.updatePointProductInfoJson(localId, toJson(point.productInfo));
        StorageUtil.updatePointNote(localId, point.note);
        StorageUtil.updatePointImageIdListJson(localId, toJson(point.imageIds));
    }

    /**
     * The AP point and test points are named by local id here, by server id on the server.
     */
    private static void setAttenuationPoint(Long localId, AttenuationPointDifference point) {
        StorageUtil.updatePointAttenuationTestResultJson(localId, toJson(point.testResult));
        // Test point ids are translated to local ids before being stored as JSON. A null list
        // stays null.
        StorageUtil.updatePointAttenuationTestPointListJson(localId, point.testPoints == null ? null : GsonUtil.bean2Json(localPointIds(point.testPoints)));
        // The AP point's server id is stored as its local id in text form.
        StorageUtil.updatePointAttenuationApPoint(localId, point.apPoint == null ? null
                : TransformUtil.numberSafe2String(CompareDataUtil.getLocalIdByServerId(point.apPoint, "idTypePoint")));
    }

    private static void setInterferencePoint(Long localId, InterferencePointDifference point) {
        StorageUtil.updatePointInterferTimestamp(localId, point.ts);
        StorageUtil.updatePointInterferenceTestResultListJson(localId, toJson(point.testResults));
        StorageUtil.updatePointConnectedWifiJson(localId, toJson(point.connectedWifi));
    }

    private static void setRequirementPoint(Long localId, RequirementPointDifference point) {
        StorageUtil.updatePointRequirementOptionListJson(localId, toJson(point.requirementOptions));
    }

    private static void setCheckPoint(Long localId, CheckPointDifference point) {
        // The record is built from the server's separate test results and stored as one JSON
        // value.
        StorageUtil.updatePointTestRecord(localId, GsonUtil.bean2Json(toCheckResult(point)));
    }

    private static List<String> localPointIds(List<String> serverIds) {
        List<String> localIds = new ArrayList<>();
        for (String id : serverIds) {
            // Order is kept, so index i of the result matches index i of serverIds.
            localIds.add(TransformUtil.numberSafe2String(CompareDataUtil.getLocalIdByServerId(id, "idTypePoint")));
        }
        return localIds;
    }

    /**
     * The stored test record of a check point: the raw values that CompareDataUtil.getLocalLatestCheckPoints
     * turns back into the server's results. Without a config, the tests whose data is present are on.
     */
    private static AcceptanceCheckResult toCheckResult(CheckPointDifference point) {
        PingTestResult ping = point.pingTestResult;
        RssiTestResult rssi = point.rssiTestResult;
        InterferTestResult cci = point.cciTestResult;
        InterferTestResult aci = point.aciTestResult;
        WebConnTestResult web = point.webConnTestResult;
        ApConnTestResult apConn = point.apConnTestResult;
        InternetSpeedTestResult internet = point.internetSpeedTestResult;
        LanSpeedTestResult lan = point.lanSpeedTestResult;
        // Upload and download lists are split from the speeds only when a speeds list is present.
        // Otherwise both are null.
        boolean hasInternetSpeeds = internet != null && internet.getSpeeds() != null;
        boolean hasLanSpeeds = lan != null && lan.getSpeeds() != null;
        // The channel comes from cci, or from aci when cci is null, or is null when both are
        // missing.
        AcceptanceCheckResult result = new AcceptanceCheckResult(point.linkedSSID, point.linkedBSSID,
                cci != null ? cci.getChannel() : aci != null ? aci.getChannel() : null,
                point.ts == null ? null : point.ts.longValue(),
                ping == null ? null : ping.getAddr(), ping == null ? null : ping.getPingResults(),
                rssi == null ? null : rssi.getVals(),
                cci == null ? null : cci.getSignalCount(), cci == null ? null : TransformUtil.numberSafe2String(cci.getAvgRssi()),
                aci == null ? null : aci.getSignalCount(), aci == null ? null : TransformUtil.numberSafe2String(aci.getAvgRssi()),
                web == null ? null : web.getAddr(), web == null ? null : web.getLoadTimes(),
                apConn == null ? null : apConn.getApMac(), apConn == null ? null : apConn.getConnTimes(),
                hasInternetSpeeds ? CompareDataUtil.getUploadList(internet.getSpeeds()) : null,
                hasInternetSpeeds ? CompareDataUtil.getDownloadList(internet.getSpeeds()) : null,
                lan == null ? null : lan.getAddr(),
                hasLanSpeeds ? CompareDataUtil.getUploadList(lan.getSpeeds()) : null,
                hasLanSpeeds ? CompareDataUtil.getDownloadList(lan.getSpeeds()) : null,
                point.config);
        // A point without a config gets one built from the result itself.
        if (result.getConfig() == null) {
            result.setConfig(CompareDataUtil.createDefaultConfig(result));
        }
        // The whole ping result is also kept, besides the address and values already passed in.
        result.setPingTestResult(ping);
        return result;
    }

    //----------------------- ids -----------------------

    private static String serverProjectId(List<IDMappingEntity> mappings, String projectId, boolean isSurvey) {
        // projectId is a local id in text form. It is parsed to a Long and looked up for the
        // server id under the project type that isSurvey selects.
        return CompareDataUtil.getServerIdWithList(mappings, TransformUtil.stringSafe2Long(projectId), EngineeringUtil.getProjectTypeByIsSurvey(isSurvey));
    }

    /**
     * Reads the clock until it passes lastLocalId, then records and returns that reading. Example:
     * with lastLocalId at 5000 and the clock at 5000, the loop spins until 5001 and returns 5001.
     * If the clock reads earlier than lastLocalId, the loop spins until the clock catches up.
     */
    private static synchronized long nextLocalId() {
        long id = System.currentTimeMillis();
        while (id <= lastLocalId) {
            id = System.currentTimeMillis();
        }
        lastLocalId = id;
        return id;
    }

    /**
     * null maps to null rather than to JSON text, so an absent field stores no value.
     */
    private static String toJson(Object value) {
        return value == null ? null : GsonUtil.bean2Json(value);
    }
}
