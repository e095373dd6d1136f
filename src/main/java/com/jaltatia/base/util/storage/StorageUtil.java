/*
 * Gathers the app's local storage calls behind one set of static methods, forwarding each to a
 * database helper for records, custom commands, image cache paths, drawings, points, projects,
 * groups, plans and devices, products and cases, ID mappings and AR points and images, or to
 * SharePreferenceUtil and FileUtil. Most methods pass their arguments straight through and return
 * the helper's result unchanged. The drawing and AR image deletes work in two steps: they first
 * read stored file paths, delete those files, and only then remove the database rows, so the rows
 * must still exist when the paths are read. Holds no state of its own; only saveNoteImageBitmap
 * runs off the caller's thread, reporting through a listener.
 */
package com.jaltatia.base.util.storage;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.jaltatia.base.constant.StorageConstants;
import com.jaltatia.base.entity.storage.StorageCaseMessage;
import com.jaltatia.base.entity.storage.StorageCommandMessage;
import com.jaltatia.base.entity.storage.StorageImageMessage;
import com.jaltatia.base.entity.storage.StorageProductMessage;
import com.jaltatia.base.entity.storage.StorageRecordMessage;
import com.jaltatia.base.entity.storage.database.ARPointEntity;
import com.jaltatia.base.entity.storage.database.DeviceEntity;
import com.jaltatia.base.entity.storage.database.DrawEntity;
import com.jaltatia.base.entity.storage.database.GroupEntity;
import com.jaltatia.base.entity.storage.database.IDMappingEntity;
import com.jaltatia.base.entity.storage.database.PlanEntity;
import com.jaltatia.base.entity.storage.database.PointEntity;
import com.jaltatia.base.entity.storage.database.ProjectEntity;
import com.jaltatia.base.home.BaseApplication;
import com.jaltatia.base.util.storage.database.CompModuleUtil;
import com.jaltatia.base.util.storage.database.CustomCommandUtil;
import com.jaltatia.base.util.storage.database.EngiARUtil;
import com.jaltatia.base.util.storage.database.EngiDrawUtil;
import com.jaltatia.base.util.storage.database.EngiGroupUtil;
import com.jaltatia.base.util.storage.database.EngiPointUtil;
import com.jaltatia.base.util.storage.database.EngiProjectUtil;
import com.jaltatia.base.util.storage.database.ImageCacheUtil;
import com.jaltatia.base.util.storage.database.PlanListUtil;
import com.jaltatia.base.util.storage.database.ProductAndCaseUtil;
import com.jaltatia.base.util.storage.database.RecordUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Has no fields and cannot hold state; every method is static, and only deleteDrawFilesByEntities
 * is private.
 */
public class StorageUtil {

    /**
     * The returned long comes straight from RecordUtil.saveRecord; updateTargetRecord,
     * getTargetRecord and deleteTargetRecord all address a record by a Long id.
     */
    public static long saveRecord(String type, String subType, String content, String remark) {
        return RecordUtil.saveRecord(type, subType, content, remark);
    }

    /**
     * Unlike saveRecord, the caller supplies the id here and nothing is returned.
     */
    public static void saveTargetIdRecord(Long id, String type, String subType, String content, String remark) {
        RecordUtil.saveTargetIdRecord(id, type, subType, content, remark);
    }

    public static void updateTargetRecord(Long recordId, String newContent) {
        RecordUtil.updateTargetRecord(recordId, newContent);
    }

    public static String getTargetRecord(Long recordId) {
        return RecordUtil.getTargetRecord(recordId);
    }

    /**
     * Filters on the three values type, subType and remark; deleteRecordByType and
     * deleteARCheckRecordByType take the same three values.
     */
    public static List<StorageRecordMessage> getRecordByType(String type, String subType, String remark) {
        return RecordUtil.getRecordByType(type, subType, remark);
    }

    public static void deleteTargetRecord(Long recordId) {
        RecordUtil.deleteRecord(recordId);
    }

    public static void deleteRecordByType(String type, String subType, String remark) {
        RecordUtil.deleteRecordByType(type, subType, remark);
    }

    /**
     * Returns CustomCommandUtil's boolean unchanged; no id comes back, so callers get ids for edit
     * or delete from getAllcommands.
     */
    public static boolean addCustomCommand(String commandKey, String commandVal) {
        return CustomCommandUtil.addCustomCommand(commandKey, commandVal);
    }

    public static boolean editCustomCommand(Long id, String commandKey, String commandVal) {
        return CustomCommandUtil.editCustomCommand(id, commandKey, commandVal);
    }

    public static List<StorageCommandMessage> getAllcommands() {
        return CustomCommandUtil.getAllCommands();
    }

    public static void deleteTargetCommand(Long id) {
        CustomCommandUtil.deleteCustomCommand(id);
    }

    /**
     * Cache paths are stored and looked up by a string key, but deleteTargetImageCachePath and
     * deleteOverdueImageCachePaths remove entries by Long id.
     */
    public static void saveImageCachePath(String imageCachePath, String key) {
        ImageCacheUtil.saveImageCachePath(imageCachePath, key);
    }

    public static String getTargetImageCachePath(String key) {
        return ImageCacheUtil.getTargetImageCachePath(key);
    }

    public static List<StorageImageMessage> getAllImageCachePath() {
        return ImageCacheUtil.getAllImageCachePath();
    }

    /**
     * All ids in the array go to ImageCacheUtil in one call.
     */
    public static void deleteOverdueImageCachePaths(Long[] overdueCacheIdArray) {
        ImageCacheUtil.deleteOverdueImageCachePaths(overdueCacheIdArray);
    }

    public static void deleteTargetImageCachePath(Long id) {
        ImageCacheUtil.deleteTargetImageCachePath(id);
    }

    /**
     * The caller passes the id, and the Long that EngiDrawUtil returns is handed back as is.
     */
    public static Long addDraw(Long id, String drawName, String imgSrc, String shotView, Long projectId, Long groupId, Boolean checked, Boolean isSurvey) {
        return EngiDrawUtil.addDraw(id, drawName, imgSrc, shotView, projectId, groupId, checked, isSurvey);
    }

    /**
     * The record is read before the delete because its imgSrc names the image file to remove. Once
     * EngiDrawUtil deletes the row, that path can no longer be read here. A lookup that returns
     * null is skipped by deleteDrawFilesByEntities.
     */
    public static void deleteSelectedDraw(Long drawId) {
        // Holds exactly one entry, which may be null if no drawing has that id.
        List<DrawEntity> deleteDraws = new ArrayList<DrawEntity>() {
        };
        deleteDraws.add(EngiDrawUtil.getSelectedDraw(drawId));
        deleteDrawFilesByEntities(deleteDraws);
        EngiDrawUtil.deleteSelectedDraw(drawId);
    }

    /**
     * A null or empty list does nothing: no file is touched and EngiDrawUtil is not called. For
     * ids [4, 7] this makes two single lookups, one file pass over both records, then one batch
     * row delete.
     */
    public static void deleteDrawsByList(List<Long> drawIdList) {
        if (drawIdList != null && !drawIdList.isEmpty()) {
            List<DrawEntity> deleteDraws = new ArrayList<DrawEntity>();
            for (Long drawId : drawIdList) {
                deleteDraws.add(EngiDrawUtil.getSelectedDraw(drawId));
            }
            deleteDrawFilesByEntities(deleteDraws);
            EngiDrawUtil.deleteDrawsByList(drawIdList);
        }
    }

    /**
     * The list from EngiDrawUtil is passed directly to the file pass. The same helper is then
     * asked to delete the rows by project.
     */
    public static void deleteDrawsByProjectId(Long projectId) {
        List<DrawEntity> deleteDraws = EngiDrawUtil.getDrawsByProjectId(projectId);
        deleteDrawFilesByEntities(deleteDraws);
        EngiDrawUtil.deleteDrawByProject(projectId);
    }

    /**
     * The helper's list is copied before the files are deleted. The order matches the other
     * drawing deletes: files first, then rows.
     */
    public static void deleteAllSurveyDrawings() {
        List<DrawEntity> deleteDraws = new ArrayList<DrawEntity>(EngiDrawUtil.getAllSurveyDraws());
        deleteDrawFilesByEntities(deleteDraws);
        EngiDrawUtil.deleteAllSurveyDrawings();
    }

    /**
     * Mirrors deleteAllSurveyDrawings for the check drawings.
     */
    public static void deleteAllCheckDrawings() {
        List<DrawEntity> deleteDraws = new ArrayList<DrawEntity>(EngiDrawUtil.getAllCheckDraws());
        deleteDrawFilesByEntities(deleteDraws);
        EngiDrawUtil.deleteAllCheckDrawings();
    }

    /**
     * This and the update methods after it change one stored value of a single drawing, picked by
     * id. In this class only deleteDrawFilesByEntities removes drawing files; these setters only
     * forward.
     */
    public static void updateDrawProjectId(Long drawId, Long projectId) {
        EngiDrawUtil.updateDrawProjectId(drawId, projectId);
    }

    public static void updateDrawImgId(Long drawId, String imgId) {
        EngiDrawUtil.updateDrawImgId(drawId, imgId);
    }

    public static void updateDrawImgSrc(Long drawId, String imgSrc) {
        EngiDrawUtil.updateDrawImgSrc(drawId, imgSrc);
    }

    public static void updateDrawDescription(Long id, String description) {
        EngiDrawUtil.updateDrawDescription(id, description);
    }

    public static void updateDrawName(Long id, String name) {
        EngiDrawUtil.updateDrawName(id, name);
    }

    public static void updateDrawNote(Long id, String note) {
        EngiDrawUtil.updateDrawNote(id, note);
    }

    public static void updateDrawGroupId(Long id, Long groupId) {
        EngiDrawUtil.updateDrawGroupId(id, groupId);
    }

    public static void updateDrawShotView(Long id, String shotView) {
        EngiDrawUtil.updateDrawShotView(id, shotView);
    }

    /**
     * Kept separate from updateDrawGroupId and sent to its own EngiDrawUtil method.
     */
    public static void updateCheckDrawGroupId(Long id, Long groupId) {
        EngiDrawUtil.updateCheckDrawGroupId(id, groupId);
    }

    public static void updateDrawIsSurvey(Long id, boolean isSurvey) {
        EngiDrawUtil.updateDrawIsSurvey(id, isSurvey);
    }

    public static DrawEntity getDrawById(Long id) {
        return EngiDrawUtil.getDrawById(id);
    }

    public static List<DrawEntity> getDrawsByProjectId(Long projectId) {
        return EngiDrawUtil.getDrawsByProjectId(projectId);
    }

    /**
     * Survey and check drawings of a project come from two separate queries; getDrawsByProjectId
     * is the third, unfiltered by this class.
     */
    public static List<DrawEntity> getSurveyDrawsByProjectId(Long projectId) {
        return EngiDrawUtil.getSurveyDrawsByProjectId(projectId);
    }

    public static List<DrawEntity> getCheckDrawsByProjectId(Long projectId) {
        return EngiDrawUtil.getCheckDrawsByProjectId(projectId);
    }

    public static List<DrawEntity> getAllSurveyDraws() {
        return EngiDrawUtil.getAllSurveyDraws();
    }

    public static List<DrawEntity> getAllCheckDraws() {
        return EngiDrawUtil.getAllCheckDraws();
    }

    /**
     * index is a String here, while savePointById takes it as an Integer; x and y are Float
     * coordinates.
     */
    public static Long addPoint(Long projectId, Long drawId, String index, String name, String type, Float x, Float y, Boolean isSurvey) {
        return EngiPointUtil.addPoint(projectId, drawId, index, name, type, x, y, isSurvey);
    }

    public static void savePointById(Long id, Long drawId, Integer index, String type) {
        EngiPointUtil.savePointById(id, drawId, index, type);
    }

    /**
     * Point deletes only forward to EngiPointUtil. Unlike the drawing deletes, no file cleanup is
     * done in this class for points.
     */
    public static void deleteSelectedPoint(Long pointId) {
        EngiPointUtil.deleteSelectedPoint(pointId);
    }

    public static void deletePointsByList(List<Long> pointIdList) {
        EngiPointUtil.deletePointsByList(pointIdList);
    }

    /**
     * Matches on the same string value that updatePointAttenuationApPoint stores.
     */
    public static void deletePointsByAttenuationApPoint(String attenuationApPoint) {
        EngiPointUtil.deletePointsByAttenuationApPoint(attenuationApPoint);
    }

    public static void deletePointByGroup(Long groupId) {
        EngiPointUtil.deletePointByGroup(groupId);
    }

    public static void deleteAllPoint() {
        EngiPointUtil.deleteAllPoint();
    }

    public static void updatePointName(Long id, String name) {
        EngiPointUtil.updatePointName(id, name);
    }

    /**
     * Overwrites the stored position with the absolute coordinates given.
     */
    public static void updatePointPosition(Long id, Float absX, Float absY) {
        EngiPointUtil.updatePointPosition(id, absX, absY);
    }

    /**
     * Many point fields below are stored as JSON strings and passed through unchanged. This class
     * neither builds nor checks them, so each caller owns the format.
     */
    public static void updatePointTestRecord(Long id, String testRecordJson) {
        EngiPointUtil.updatePointTestRecord(id, testRecordJson);
    }

    public static void updatePointApType(Long id, String apTypeJson) {
        EngiPointUtil.updatePointApType(id, apTypeJson);
    }

    public static void updatePointApSpec(Long id, String apSpecJson) {
        EngiPointUtil.updatePointApSpec(id, apSpecJson);
    }

    public static void updatePointProductInfoJson(Long id, String productInfoJson) {
        EngiPointUtil.updatePointProductInfoJson(id, productInfoJson);
    }

    public static void updatePointNote(Long id, String note) {
        EngiPointUtil.updatePointNote(id, note);
    }

    public static void updatePointImageIdListJson(Long id, String imageIdListJson) {
        EngiPointUtil.updatePointImageIdListJson(id, imageIdListJson);
    }

    /**
     * Takes an Integer timestamp, whereas updatePointCheckTimestamp takes a Long.
     */
    public static void updatePointInterferTimestamp(Long id, Integer timestamp) {
        EngiPointUtil.updatePointInterferTimestamp(id, timestamp);
    }

    public static void updatePointInterferenceTestResultListJson(Long id, String interferenceTestResultListJson) {
        EngiPointUtil.updatePointInterferenceTestResultListJson(id, interferenceTestResultListJson);
    }

    public static void updatePointConnectedWifiJson(Long id, String connectedWifiJson) {
        EngiPointUtil.updatePointConnectedWifiJson(id, connectedWifiJson);
    }

    /**
     * Stores two view paths in one call; the unconnected variant below stores three.
     */
    public static void updatePointInterferenceConnShotViewPath(Long id, String thirtyDegreeViewPath, String sixtyDegreeViewPath) {
        EngiPointUtil.updatePointInterferenceConnShotViewPath(id, thirtyDegreeViewPath, sixtyDegreeViewPath);
    }

    public static void updatePointInterferenceUnConnShotViewPath(Long id, String connDegreeViewPath, String unConnDegreeViewPathOne, String unConnDegreeViewPathTwo) {
        EngiPointUtil.updatePointInterferenceUnConnShotViewPath(id, connDegreeViewPath, unConnDegreeViewPathOne, unConnDegreeViewPathTwo);
    }

    public static void updatePointRequirementOptionListJson(Long id, String requirementOptionListJson) {
        EngiPointUtil.updatePointRequirementOptionListJson(id, requirementOptionListJson);
    }

    public static void updatePointAttenuationTestResultJson(Long id, String attenuationTestResultJson) {
        EngiPointUtil.updatePointAttenuationTestResultJson(id, attenuationTestResultJson);
    }

    public static void updatePointAttenuationTestPointListJson(Long id, String attenuationTestPointListJson) {
        EngiPointUtil.updatePointAttenuationTestPointListJson(id, attenuationTestPointListJson);
    }

    public static void updatePointAttenuationApPoint(Long id, String attenuationApPoint) {
        EngiPointUtil.updatePointAttenuationApPoint(id, attenuationApPoint);
    }

    public static void updatePointCheckTimestamp(Long id, Long checkTimestamp) {
        EngiPointUtil.updatePointCheckTimestamp(id, checkTimestamp);
    }

    public static void updatePointProjectId(Long id, Long projectId) {
        EngiPointUtil.updatePointProjectId(id, projectId);
    }

    public static PointEntity getPointById(Long pointId) {
        return EngiPointUtil.getPointById(pointId);
    }

    public static List<PointEntity> getPointsByType(String pointType) {
        return EngiPointUtil.getPointsByType(pointType);
    }

    public static List<PointEntity> getPointsByProjectId(Long projectId) {
        return EngiPointUtil.getPointsByProjectId(projectId);
    }

    public static List<PointEntity> getSurveyPointByProjectId(Long projectId) {
        return EngiPointUtil.getSurveyPointByProjectId(projectId);
    }

    public static List<PointEntity> getPointsByDrawId(Long drawId) {
        return EngiPointUtil.getPointsByDrawId(drawId);
    }

    public static List<PointEntity> getPointsByDrawIdAndType(Long drawId, String pointType) {
        return EngiPointUtil.getPointsByDrawIdAndType(drawId, pointType);
    }

    /**
     * Check points of one project that are not tied to a drawing; getAllNoDrawCheckPoints returns
     * the same kind across all projects.
     */
    public static List<PointEntity> getNoDrawCheckPointsByProjectId(Long projectId) {
        return EngiPointUtil.getNoDrawCheckPointsByProjectId(projectId);
    }

    public static List<PointEntity> getAllNoDrawCheckPoints() {
        return EngiPointUtil.getAllNoDrawCheckPoints();
    }

    /**
     * getAllOldPoints forwards to EngiPointUtil.getAllOldPoint, a differently named method.
     */
    public static List<PointEntity> getAllOldPoints() {
        return EngiPointUtil.getAllOldPoint();
    }

    public static List<DrawEntity> getAllOldDraws() {
        return EngiDrawUtil.getAllOldDraws();
    }

    public static void deleteAllOldPoints() {
        EngiPointUtil.deleteAllOldPoint();
    }

    /**
     * Unlike the other drawing deletes, this does not go through deleteDrawFilesByEntities, so
     * this class removes no image files for these drawings.
     */
    public static void deleteAllOldDraws() {
        EngiDrawUtil.deleteAllOldDraws();
    }

    /**
     * Writes a drawing under a caller-given id, with the shot view passed as a JSON string.
     */
    public static void saveDrawById(Long id, String name, String imgId, String imgSrc, String shotViewJson, Long projectId, Long groupId) {
        EngiDrawUtil.saveDrawById(id, name, imgId, imgSrc, shotViewJson,projectId, groupId);
    }

    public static void saveProjectById(Long id, String name) {
        EngiProjectUtil.saveProjectById(id, name);
    }

    /**
     * Plans and custom devices both live in PlanListUtil; each add returns the new Long id used by
     * the matching edit and delete.
     */
    public static Long addPlan(String name, String data, String remark, String mode) {
        return PlanListUtil.addPlan(name, data, remark, mode);
    }

    public static void editPlan(Long id, String name, String data, String remark, String mode) {
        PlanListUtil.editPlan(id, name, data, remark, mode);
    }

    public static void deletePlan(Long id) {
        PlanListUtil.deletePlan(id);
    }

    public static List<PlanEntity> getPlanList() {
        return PlanListUtil.getPlanList();
    }

    /**
     * Height and width are Integer values stored as given.
     */
    public static Long addCustomDevice(String name, String vendor, Integer height, Integer width) {
        return PlanListUtil.addCustomDevice(name, vendor, height, width);
    }

    public static void editCustomDevice(Long id, String name, String vendor, Integer height, Integer width) {
        PlanListUtil.editCustomDevice(id, name, vendor, height, width);
    }

    public static void deleteCustomDevice(Long id) {
        PlanListUtil.deleteCustomDevice(id);
    }

    public static List<DeviceEntity> getCustomDeviceList() {
        return PlanListUtil.getCustomDeviceList();
    }

    /**
     * drawList and groupList are strings; editProjectDrawListById and editProjectGroupListById
     * later replace each one whole.
     */
    public static Long addEngineeringProject(String name, String drawList, String groupList) {
        return EngiProjectUtil.addProject(name, drawList,groupList);
    }

    public static void addProjectsByList(List<ProjectEntity> projects) {
        EngiProjectUtil.addProjectByList(projects);
    }

    public static void editProjectNameById(Long projectId, String newName) {
        EngiProjectUtil.editProjectNameById(projectId, newName);
    }

    public static void editProjectDrawListById(Long projectId, String drawsJson) {
        EngiProjectUtil.editProjectDrawListById(projectId, drawsJson);
    }

    public static void editProjectGroupListById(Long projectId, String groupsJson) {
        EngiProjectUtil.editProjectGroupListById(projectId, groupsJson);
    }

    public static ProjectEntity getProjectById(Long projectId) {
        return EngiProjectUtil.getProjectById(projectId);
    }

    public static List<ProjectEntity> getAllProjectList() {
        return EngiProjectUtil.getAllProjectEntity();
    }

    /**
     * Project deletes here only call EngiProjectUtil; this class does not call the drawing, group
     * or point deletes from them.
     */
    public static void deleteProjectById(Long projectId) {
        EngiProjectUtil.deleteProjectById(projectId);
    }

    public static void deleteProjectByList(List<Long> projectIdList) {
        EngiProjectUtil.deleteProjectByList(projectIdList);
    }

    public static void deleteAllProject() {
        EngiProjectUtil.deleteAllProject();
    }

    /**
     * The level is set by the caller, and moveGroupById takes the new level explicitly, so the
     * caller keeps parent and level consistent.
     */
    public static Long addGroup(Long projectId, Long parentId, String groupName, Integer level, boolean isSurvey) {
        return EngiGroupUtil.addGroup(projectId, parentId,  groupName, level, isSurvey);
    }

    public static void addGroupByList(List<GroupEntity> groups) {
        EngiGroupUtil.addGroupsByList(groups);
    }

    public static void editGroupNameById(Long id, String newName) {
        EngiGroupUtil.editGroupNameById(id, newName);
    }

    public static void moveGroupById(Long id, Long newParentId, Integer newLevel) {
        EngiGroupUtil.moveGroupById(id, newParentId, newLevel);
    }

    public static GroupEntity getGroupById(Long groupId) {
        return EngiGroupUtil.getGroupById(groupId);
    }

    /**
     * Takes an isCheck flag, where the other group queries take isSurvey.
     */
    public static GroupEntity getRootGroupByProjectId(Long projectId, boolean isCheck) {
        return EngiGroupUtil.getRootGroupByProjectId(projectId, isCheck);
    }

    public static List<GroupEntity> getGroupsByProject(Long projectId, boolean isSurvey) {
        return EngiGroupUtil.getGroupsByProject(projectId, isSurvey);
    }

    /**
     * Passes true for survey groups; getAllCheckGroups passes false for the same query.
     */
    public static List<GroupEntity> getAllSurveyGroups() {
        return EngiGroupUtil.getGroupsByType(true);
    }

    public static List<GroupEntity> getAllCheckGroups() {
        return EngiGroupUtil.getGroupsByType(false);
    }

    public static void deleteGroupById(Long id) {
        EngiGroupUtil.deleteGroupById(id);
    }

    public static void deleteGroupsByList(List<Long> idList) {
        EngiGroupUtil.deleteGroupsByList(idList);
    }

    public static void deleteGroupsByProjectId(Long projectId) {
        EngiGroupUtil.deleteGroupsByProjectId(projectId);
    }

    /**
     * Products and cases use Integer ids, unlike the Long ids elsewhere, and their bulk deletes
     * take lists of those ids.
     */
    public static void addProduct(Integer productType, String productName, String productDescription, String productIamge) {
        ProductAndCaseUtil.addProduct(productType, productName, productDescription, productIamge);
    }

    public static void deleteSelectedProducts(List<Integer> productIds) {
        ProductAndCaseUtil.deleteSelectedProducts(productIds);
    }

    public static List<StorageProductMessage> getAllProducts() {
        return ProductAndCaseUtil.getAllProducts();
    }

    /**
     * The case id is supplied by the caller together with the product id it belongs to.
     */
    public static void addCase(Integer productId, Integer caseId, String caseName, String category, String caseDescription, String caseImage) {
        ProductAndCaseUtil.addCase(productId, caseId, caseName, category, caseDescription, caseImage);
    }

    public static void deleteSelectedCases(List<Integer> caseIds) {
        ProductAndCaseUtil.deleteSelectedCases(caseIds);
    }

    public static List<StorageCaseMessage> getAllCases() {
        return ProductAndCaseUtil.getAllCases();
    }

    /**
     * Maps a local Long id to a server String id under a mapping type. Lookups in either direction
     * must pass the same type string used when adding.
     */
    public static void addIDMapping(Long localId, String serverId, String mappingType) {
        CompModuleUtil.addIDMapping(localId, serverId, mappingType);
    }

    public static void addIDMappingByList(List<IDMappingEntity> IDMappings) {
        CompModuleUtil.addIDMappingByList(IDMappings);
    }

    public static Long getLocalIdByServerId(String serverId, String type) {
        return CompModuleUtil.getLocalIdByServerId(serverId, type);
    }

    public static String getServerIdByLocalId(Long localId, String type) {
        return CompModuleUtil.getServerIdByLocalId(localId, type);
    }

    public static List<IDMappingEntity> getIDMapingList() {
        return CompModuleUtil.getIDMappingList();
    }

    /**
     * Returns a Long id for the stored path; getNoteImage turns that id back into the path string.
     */
    public static Long addNoteImage(String imageLocalPath) {
        return CompModuleUtil.addNoteImage(imageLocalPath);
    }

    public static String getNoteImage(Long id) {
        return CompModuleUtil.getNoteImageById(id);
    }

    public static void deleteNoteImageById(Long id) {
        CompModuleUtil.deleteNoteImageById(id);
    }

    /**
     * The map has String keys and Integer values, while the two getters below take a String
     * project id and return Long.
     */
    public static void setModulesCreateTime(Map<String, Integer> createTimeMap, boolean isSurvey) {
        CompModuleUtil.setModulesCreateTime(createTimeMap, isSurvey);
    }

    public static Long getSurveyModuleCreateTimeByProject(String projectId) {
        return CompModuleUtil.getSurveyModuleCreateTimeByProject(projectId);
    }

    public static Long getCheckModuleCreateTimeByProject(String projectId) {
        return CompModuleUtil.getCheckModuleCreateTimeByProject(projectId);
    }

    /**
     * One project id serves three roles: the AR point project, the image project and the record
     * id. Points go first, then image files and their rows, then the record.
     */
    public static void deleteARCheckTargetRecord(long projectId) {
        deleteARPointByProjectId(projectId);
        deleteImagesByProject(projectId);
        deleteTargetRecord(projectId);
    }

    /**
     * Clears every AR image and AR point regardless of the filter values; only the record delete
     * is limited by type, subType and remark.
     */
    public static void deleteARCheckRecordByType(String type, String subType, String remark) {
        deleteAllARImages();
        deleteAllARPoint();
        deleteRecordByType(type, subType, remark);
    }

    /**
     * Returns the id as a primitive long. getARPointById and deleteARPointByProjectId also take
     * primitive longs, so null cannot be passed to them.
     */
    public static long saveARPoint(ARPointEntity point) {
        return EngiARUtil.saveARPoint(point);
    }

    public static ARPointEntity getARPointById(long id) {
        return EngiARUtil.getPointById(id);
    }

    public static void updateTargetARPointName(Long id, String name) {
        EngiARUtil.updateTargetARPointName(id, name);
    }

    /**
     * Updates the point using the entity passed in, while updateTargetARPointName changes only the
     * name of the point with that id.
     */
    public static void updateTargetARPoint(ARPointEntity point) {
        EngiARUtil.updateARPoint(point);
    }

    public static List<ARPointEntity> getARPointsByProjectId(long projectId) {
        return EngiARUtil.getPointByProjectId(projectId);
    }

    public static void deleteARPointByProjectId(long projectId) {
        EngiARUtil.deletePointByProjectId(projectId);
    }

    public static void deleteAllARPoint() {
        EngiARUtil.deleteAllARPoints();
    }

    /**
     * Returns at once; the file write and database insert run on a new thread. Both listener
     * callbacks also run on that thread, not the caller's, and the listener must be non-null.
     */
    public static void saveNoteImageBitmap(Long projectId, Long fileId, Bitmap bitmap, final OnSaveImageListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The file name is the current time in milliseconds plus ".png"; for a clock value
                // of 123456789 the file is "123456789.png".
                String imageName = System.currentTimeMillis() + ".png";
                String imagePath = FileUtil.writeBitmapToImageFile(bitmap, StorageConstants.AR_NOTEIMAGE_STORAGE_PATH, imageName);
                // A null path from FileUtil means the write failed, so no database row is created.
                if(imagePath == null){
                    listener.onFailure("save bitmap to image file failed");
                }else {
                    // fileId is passed back beside the new id so the caller can match the result
                    // to its request.
                    Long newId = EngiARUtil.saveNoteImage(projectId, fileId, imagePath);
                    listener.onSucceed(newId, fileId);
                }
            }
        }
        ).start();
    }

    public static String getImagePathById(Long id) {
        return EngiARUtil.getImagePathById(id);
    }

    public static List<String> getImagePathListByPointId(Long pointId) {
        return EngiARUtil.getImagePathListByPointId(pointId);
    }

    /**
     * The path is read before the row is deleted, because the row is the only source of the file
     * location. The file goes first, then the row.
     */
    public static void deleteImageById(Long id) {
        String imagePath = EngiARUtil.getImagePathById(id);
        File imageFile = new File(imagePath);
        FileUtil.deleteFile(imageFile, false);
        EngiARUtil.deleteImagePathById(id);
    }

    /**
     * Row deletion runs only when at least one path was found. A null or empty list leaves the
     * project's image rows untouched.
     */
    public static void deleteImagesByProject(Long projectId) {
        List<String> imagesList = EngiARUtil.getImagePathsListByProjectId(projectId);
        if (imagesList != null && !imagesList.isEmpty()) {
            for (String imagePath : imagesList) {
                File imageFile = new File(imagePath);
                FileUtil.deleteFile(imageFile, false);
            }
            EngiARUtil.deleteImagePathsByProjectId(projectId);
        }
    }

    /**
     * Unlike deleteImagesByProject, the row delete runs even when the path list is null or empty.
     */
    public static void deleteAllARImages() {
        List<String> imagePathsList = EngiARUtil.getAllImagePathsList();
        if (imagePathsList != null && !imagePathsList.isEmpty()) {
            for (String path : imagePathsList) {
                File file = new File(path);
                FileUtil.deleteFile(file, false);
            }
        }
        EngiARUtil.deleteAllImagePath();
    }

    /**
     * The two-argument overloads use the SharePreferenceUtil instance's default store, while the
     * fileName overloads name the store explicitly.
     */
    public static void setSPString(String name, String val) {
        SharePreferenceUtil.getInstance().setString(name, val);
    }

    public static void setSPString(String fileName, String key, String value) {
        SharePreferenceUtil.getInstance().setString(fileName, key, value);
    }

    public static String getSPString(String name) {
        return SharePreferenceUtil.getInstance().getString(name);
    }

    public static void setSPBoolean(String name, boolean val) {
        SharePreferenceUtil.getInstance().setBoolean(name, val);
    }

    public static boolean getSPBoolean(String name) {
        return SharePreferenceUtil.getInstance().getBoolean(name);
    }

    /**
     * Calls SharePreferenceUtil.setBoolean statically rather than through getInstance, as
     * getSPBoolean with a file name does.
     */
    public static void setSPBoolean(String fileName, String key, boolean value) {
        SharePreferenceUtil.setBoolean(fileName, key, value);
    }

    public static boolean getSPBoolean(String fileName, String key) {
        return SharePreferenceUtil.getBoolean(fileName, key);
    }

    public static void setSPInt(String name, int val) {
        SharePreferenceUtil.getInstance().setInt(name, val);
    }

    public static int getSPInt(String name) {
        return SharePreferenceUtil.getInstance().getInt(name);
    }

    public static void setSPLong(String name, long val) {
        SharePreferenceUtil.getInstance().setLong(name, val);
    }

    public static long getSPLong(String name) {
        return SharePreferenceUtil.getInstance().getLong(name);
    }

    /**
     * The stored value is returned typed as classType, with T inferred from the Class argument.
     */
    public static <T>T getSPObject(String name, Class<T> classType) {
        return SharePreferenceUtil.getInstance().getObject(name,classType);
    }

    public static <T>T getSPObject(String fileName, String key, Class<T> classType) {
        return SharePreferenceUtil.getInstance().getObject(fileName,key,classType);
    }

    public static void deleteSp(String module) {
        SharePreferenceUtil.getInstance().deleteSp(module);
    }

    /**
     * The file is always macSearchResult.txt under FileUtil's root path for the app context. Any
     * existing copy is deleted and the file created again before writing, so each call starts from
     * a fresh file. The boolean is FileUtil.writeString's result for the UTF-8 write.
     */
    public static boolean saveMacSearchResult(String content) {
        String filePath = FileUtil.getRootPath(BaseApplication.getAppContext()) + File.separator + "macSearchResult.txt";
        if (new File(filePath).exists()) {
            FileUtil.deleteFile(new File(filePath), false);
        }
        FileUtil.createFileIfNotExist(FileUtil.getRootPath(BaseApplication.getAppContext()), "macSearchResult.txt");
        return FileUtil.writeString(filePath, content, "utf-8");
    }

    /**
     * Reads the same path and charset that saveMacSearchResult writes.
     */
    public static String getMacSearchResult() {
        return FileUtil.readString(FileUtil.getRootPath(BaseApplication.getAppContext()) + File.separator + "macSearchResult.txt", "utf-8");
    }

    /**
     * Shared by every public drawing delete. It expects a non-null list but accepts null entries,
     * since lookups by id can miss.
     */
    private static void deleteDrawFilesByEntities(List<DrawEntity> draws) {
        for (DrawEntity draw : draws) {
            // TextUtils.isEmpty covers both null and "", so a drawing with no image path is
            // skipped rather than turned into a File.
            if (draw != null && !TextUtils.isEmpty(draw.getImgSrc())) {
                File file = new File(draw.getImgSrc());
                // Files already gone are skipped; a missing file does not stop the loop over the
                // other drawings.
                if (file.exists()) {
                    FileUtil.deleteFile(file, false);
                }
            }
        }
    }
}
