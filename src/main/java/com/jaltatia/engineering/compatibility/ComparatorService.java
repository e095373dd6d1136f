/*
 * Runs a two-way sync between the device database and the server, in survey or check mode as
 * chosen by the "syncType" extra. A start fetches all server project content and flattens it into
 * one CompareData. It then loads the matching local data and runs one comparator per entity type;
 * each comparator splits its differences into a list to apply locally and a list to push to the
 * server. Once every comparator has reported, server-side changes are written to the database
 * while local changes are pushed in a fixed chain: projects, groups, area drawings, areas, note
 * drawings, then points. Each network reply arrives through MyHandler and bumps a named
 * CompareCounter, and reaching a counter's limit starts the next step; most failed requests, and
 * the last step, end the run through stopService.
 */
package com.jaltatia.engineering.compatibility;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.jaltatia.base.entity.ResponseForMap;
import com.jaltatia.base.entity.ResponseForObj;
import com.jaltatia.base.entity.storage.database.IDMappingEntity;
import com.jaltatia.base.home.TPLog;
import com.jaltatia.base.util.GsonUtil;
import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.engineering.compatibility.base.BaseComparator;
import com.jaltatia.engineering.compatibility.base.BasePointDifference;
import com.jaltatia.engineering.compatibility.base.CompareCounter;
import com.jaltatia.engineering.compatibility.base.CompareData;
import com.jaltatia.engineering.compatibility.batchEntity.AreaCreator;
import com.jaltatia.engineering.compatibility.batchEntity.AreaUpdater;
import com.jaltatia.engineering.compatibility.batchEntity.GroupCreator;
import com.jaltatia.engineering.compatibility.batchEntity.GroupUpdater;
import com.jaltatia.engineering.compatibility.batchEntity.PointEditer;
import com.jaltatia.engineering.compatibility.batchEntity.ProjectContent;
import com.jaltatia.engineering.compatibility.batchEntity.ProjectEditer;
import com.jaltatia.engineering.compatibility.comparator.ApPointComparator;
import com.jaltatia.engineering.compatibility.comparator.AreaComparator;
import com.jaltatia.engineering.compatibility.comparator.AttenuationPointComparator;
import com.jaltatia.engineering.compatibility.comparator.CheckPointComparator;
import com.jaltatia.engineering.compatibility.comparator.GroupComparator;
import com.jaltatia.engineering.compatibility.comparator.InterferencePointComparator;
import com.jaltatia.engineering.compatibility.comparator.ProjectComparator;
import com.jaltatia.engineering.compatibility.comparator.RequirementPointComparator;
import com.jaltatia.engineering.compatibility.difference.ApPointDifference;
import com.jaltatia.engineering.compatibility.difference.AreaDifference;
import com.jaltatia.engineering.compatibility.difference.AttenuationPointDifference;
import com.jaltatia.engineering.compatibility.difference.CheckPointDifference;
import com.jaltatia.engineering.compatibility.difference.GroupDifference;
import com.jaltatia.engineering.compatibility.difference.InterferencePointDifference;
import com.jaltatia.engineering.compatibility.difference.ProjectDifference;
import com.jaltatia.engineering.compatibility.difference.RequirementPointDifference;
import com.jaltatia.engineering.constants.Constants;
import com.jaltatia.engineering.entity.AreaInfo;
import com.jaltatia.engineering.entity.GroupInfo;
import com.jaltatia.engineering.entity.ProjectInfo;
import com.jaltatia.engineering.util.CompareDataUtil;
import com.jaltatia.engineering.util.CompareInnerUtil;
import com.jaltatia.engineering.util.CompareNetworkUtil;
import com.jaltatia.engineering.util.EngineeringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All run state lives in instance fields that initData clears on each start intent, and
 * stopService ends the service once per run; the steps are chained by counter limits, not by
 * direct calls, wherever a step waits for network replies.
 */
public class ComparatorService extends Service {

    /**
     * Receives every network reply as a Message whose what value selects the step. Successful
     * batch replies record new server ID mappings and count toward a named counter, while most
     * failed replies end the run.
     */
    private static class MyHandler extends Handler {

        /**
         * Held weakly so a pending message does not keep a destroyed service alive.
         */
        private WeakReference<ComparatorService> mServiceReference;

        MyHandler(ComparatorService service) {
            mServiceReference = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the service has already been collected, the message is dropped at the check below
            // and nothing further happens.
            ComparatorService service = mServiceReference.get();
            if (service == null){
                return;
            }
            // The type of msg.obj depends on the case: a ResponseForMap, a ResponseForObj, or a
            // Map<String,Object> with keys such as isSuccess, response, areaId, imageId and path.
            switch (msg.what){
                //同步入口转化，获取服务器全部方案内容
                case Constants.msgWhatGetProjectsContent:
                    ResponseForMap responseForMap = (ResponseForMap) msg.obj;
                    // Error code "0" marks success here and in every other response check of this
                    // handler.
                    if (responseForMap.getError_code().equals("0")){
                        service. projectInfos.clear();
                        // The "contentList" value is a raw List, so it is written back to JSON and
                        // parsed again to get typed ProjectContent objects. Clearing first keeps
                        // only the projects of this reply.
                        String contentStr = GsonUtil.bean2Json((List) responseForMap.getResult().get("contentList"));
                        service. projectInfos.addAll(GsonUtil.json2List(contentStr,ProjectContent[].class));
                        service. setProjectContent();
                    } else {
                        // A failed fetch ends the run before any comparison, so neither side is
                        // changed.
                        service. stopService();
                    }
                    break;
                //删除服务器区域和区域分组的结果
                case Constants.msgWhatDeleteGroupsAndAreas:
                    ResponseForObj response = (ResponseForObj) msg.obj;
                    // Area and group deletions are sent without a counter, so success needs no
                    // action; a failure records its own name on the counter and ends the run.
                    if (!response.getError_code().equals("0")){
                        service. compareCounter.add("DeleteGroupsAndAreas");
                        service. stopService();
                    }
                    break;
                //下载区域图纸的结果
                case Constants.msgWhatDownloadImage:
                    Map<String, Object> imageMap = (Map<String, Object>) msg.obj;
                    // The downloaded drawing lets the area row be inserted locally and the view is
                    // refreshed with false. Each success counts toward counterNameDownloadDrawing,
                    // whose limit is the number of areas added on the server; a failure adds a
                    // different name that no onAtLimit case handles, so it does not count toward
                    // that limit.
                    if ((boolean)imageMap.get("isSuccess")){
                        CompareInnerUtil.addAreaToLocalByMap(imageMap);
                        CompareInnerUtil.sendBroadCastToRefreshView(service,false);
                        service. compareCounter.add("counterNameDownloadDrawing");
                    } else {
                        service. compareCounter.add("DownLoadImage");
                    }
                    break;


                //方案同步上传服务器
                case Constants.msgWhatCreateProjectsByList:
                    ResponseForMap projectResponse = (ResponseForMap) msg.obj;
                    if (projectResponse.getError_code().equals("0")){
                        // projectIdMap links the newly created projects to their server IDs. It is
                        // stored under the project type for the mode (survey when updateType is
                        // syncTypeSurvey, check otherwise), so later steps that reload
                        // idMappingList can resolve the parent project's server ID.
                        Map<String,String> projectIdMap = (Map<String, String>) projectResponse.getResult().get("projectIdMap");
                        String type = EngineeringUtil.getProjectTypeByIsSurvey("syncTypeSurvey".equals(service.updateType));
                        CompareDataUtil.addIdMappingByMap(projectIdMap, type);
                        // Creation and update replies share this counter, which
                        // syncProjectByDifference sets to 2 only when both batches were sent.
                        service. compareCounter.add( "counterNameSyncProject");
                    } else {
                        service. stopService();
                    }
                    break;
                //更新服务器方案的结果
                case Constants.msgWhatUpdateProjectsByList:
                    // Reply to project update. It counts toward the same counter as creation.
                    ResponseForMap updateProjectsResponse = (ResponseForMap) msg.obj;
                    if (updateProjectsResponse.getError_code().equals("0")){
                        service. compareCounter.add( "counterNameSyncProject");
                    } else {
                        service. stopService();
                    }
                    break;
                case Constants.msgWhatDeleteProjectByList:
                    // Runs once the project deletion request is answered, whatever its result, so
                    // the project push continues even if the deletion failed.
                    service. syncProjectByDifference();
                    break;
                case Constants.msgWhatCreateGroupsByList:
                    ResponseForMap createGroupsResponse = (ResponseForMap) msg.obj;
                    if (createGroupsResponse.getError_code().equals("0")){
                        // groupBatchResult carries idMap, new group to server ID, stored with type
                        // idTypeGroup, and resultMap, the per-item results that handleGroupError
                        // checks against the current mappings.
                        Map<String , Object> resultList = ( Map<String , Object>) createGroupsResponse.getResult().get("groupBatchResult");
                        CompareDataUtil.addIdMappingByMap((Map<String, String>) resultList.get("idMap"), "idTypeGroup");
                        Map<String , String> errorList = (Map<String , String> ) resultList.get("resultMap");
                        CompareInnerUtil.handleGroupError(errorList, service. idMappingList);
                        service. compareCounter.add( "counterNameSyncGroups");
                    } else {
                        service. stopService();
                    }
                    break;
                case Constants.msgWhatUpdateGroupsByList:
                    ResponseForMap updateGroupsResponse = (ResponseForMap) msg.obj;
                    if (updateGroupsResponse.getError_code().equals("0")){
                        // Update replies bring no new IDs, so only resultMap is handled before
                        // counting toward counterNameSyncGroups.
                        Map<String , Object> resultList = ( Map<String , Object>) updateGroupsResponse.getResult().get("groupBatchResult");
                        Map<String , String> errorList = (Map<String , String> ) resultList.get("resultMap");
                        CompareInnerUtil.handleGroupError(errorList, service. idMappingList);
                        service. compareCounter.add( "counterNameSyncGroups");
                    } else {
                        service. stopService();
                    }
                    break;
                case Constants.msgWhatCreateAreasByList:
                    ResponseForMap createAreasResponse = (ResponseForMap) msg.obj;
                    if (createAreasResponse.getError_code().equals("0")){
                        // Same shape as the group reply under areaBatchResult; new area IDs are
                        // stored with type idTypeImage.
                        Map<String , Object> resultList = ( Map<String , Object>) createAreasResponse.getResult().get("areaBatchResult");
                        CompareDataUtil.addIdMappingByMap((Map<String, String>) resultList.get("idMap"), "idTypeImage");
                        Map<String , String> errorList = (Map<String , String> ) resultList.get("resultMap");
                        CompareInnerUtil.handleAreaError(errorList, service. idMappingList);
                        service. compareCounter.add( "counterNameSyncAreas");
                    } else {
                        service. stopService();
                    }
                    break;
                case Constants.msgWhatUpdateAreasByList:
                    ResponseForMap updateAreasResponse = (ResponseForMap) msg.obj;
                    if (updateAreasResponse.getError_code().equals("0")){
                        // Area updates bring no new IDs; only the per-item results are checked
                        // before counting toward counterNameSyncAreas.
                        Map<String , Object> resultList = ( Map<String , Object>) updateAreasResponse.getResult().get("areaBatchResult");
                        Map<String , String> errorList = (Map<String , String> ) resultList.get("resultMap");
                        CompareInnerUtil.handleAreaError(errorList, service. idMappingList);
                        service. compareCounter.add( "counterNameSyncAreas");
                    } else {
                        service. stopService();
                    }
                    break;
                case Constants.msgWhatCreatePointsByList:
                    ResponseForMap createPointsResponse = (ResponseForMap) msg.obj;
                    if (createPointsResponse.getError_code().equals("0")){
                        // Same shape under pointBatchResult; new point IDs are stored with type
                        // idTypePoint.
                        Map<String , Object> resultList = ( Map<String , Object>) createPointsResponse.getResult().get("pointBatchResult");
                        CompareDataUtil.addIdMappingByMap((Map<String, String>) resultList.get("idMap"), "idTypePoint");
                        Map<String , String> errorList = (Map<String , String> ) resultList.get("resultMap");
                        CompareInnerUtil.handlePointError(errorList, service. idMappingList);
                        service. compareCounter.add( "counterNameSyncPoints");
                    } else {
                        service. stopService();
                    }
                    break;
                case Constants.msgWhatUpdatePointsByList:
                    ResponseForMap updatePointsResponse = (ResponseForMap) msg.obj;
                    if (updatePointsResponse.getError_code().equals("0")){
                        // Point updates bring no new IDs; the per-item results are checked and the
                        // reply counts toward counterNameSyncPoints, the last step.
                        Map<String , Object> resultList = ( Map<String , Object>) updatePointsResponse.getResult().get("pointBatchResult");
                        Map<String , String> errorList = (Map<String , String> ) resultList.get("resultMap");
                        CompareInnerUtil.handlePointError(errorList, service. idMappingList);
                        service. compareCounter.add( "counterNameSyncPoints");
                    } else {
                        service. stopService();
                    }
                    break;
                //上传区域图纸的结果
                case Constants.msgWhatUploadImage:
                    Map<String, Object> ulImageMap = (Map<String, Object>) msg.obj;
                    // The map holds the server reply under response and the area's local ID as a
                    // string under areaId; a null response is handled as a failure.
                    ResponseForMap uploadResponse = (ResponseForMap) ulImageMap.get("response");
                    String areaUlId = (String) ulImageMap.get("areaId");
                    if (uploadResponse != null && uploadResponse.getError_code().equals("0")){
                        // The returned server image ID is stored on the local drawing and copied
                        // into the matching addAreaDifference entry, which syncServerAreas later
                        // turns into area creators; this is why area creation waits for
                        // counterNameUploadDrawing to reach its limit.
                        String imageId = String.valueOf(uploadResponse.getResult().get("id"));
                        StorageUtil.updateDrawImgId(TransformUtil.stringSafe2Long(areaUlId), imageId);
                        service. updateImageIdToTargetDifference(areaUlId, imageId);
                        service. compareCounter.add("counterNameUploadDrawing");
                    } else {
                        // A failed drawing upload ends the run, so no area from this batch is
                        // created without its image.
                        service. compareCounter.add("UploadImage");
                        service. stopService();
                    }
                    break;
                //上传画图图片的结果
                case Constants.msgWhatUploadNoteImage:
                    Map<String, Object> ulNoteImageMap = (Map<String, Object>) msg.obj;
                    ResponseForMap uploadNoteResponse = (ResponseForMap) ulNoteImageMap.get("response");
                    String ulNoteAreaId = (String) ulNoteImageMap.get("areaId");
                    // Each success counts toward counterNameUploadNoteDrawing, whose limit is the
                    // count set in uploadNoteAndRequirementDrawings; a failure ends the run before
                    // points are pushed.
                    if (uploadNoteResponse != null && uploadNoteResponse.getError_code().equals("0")){
                        String imageId = String.valueOf(uploadNoteResponse.getResult().get("id"));
                        // Maps the local ID given under areaId to the server image ID, with type
                        // idTypeImage, so the point editors built later can resolve it.
                        StorageUtil.addIDMapping(TransformUtil.stringSafe2Long(ulNoteAreaId), imageId, "idTypeImage");
                        service. compareCounter.add("counterNameUploadNoteDrawing");
                    } else {
                        service. compareCounter.add("UploadNoteImage");
                        service. stopService();
                    }
                    break;
                //下载画图图片的结果
                case Constants.msgWhatDownloadNoteImage:
                    Map<String, Object> noteImageMap = (Map<String, Object>) msg.obj;;
                    // Note image downloads set no counter, so they are not awaited by any step. A
                    // success stores the file as a new local note image and maps its new local ID
                    // to the server's imageId.
                    if ((boolean)noteImageMap.get("isSuccess")){
                        String newImageId = (String) noteImageMap.get("imageId");
                        String noteImagePath = (String) noteImageMap.get("path");
                        long localNoteImageId = StorageUtil.addNoteImage(noteImagePath);
                        StorageUtil.addIDMapping(localNoteImageId,newImageId,"idTypeImage");
                    } else {
                        service. compareCounter.add("requestDownLoadNoteImage");
                    }
                    break;
                //重新下载上次失败的区域图纸的结果
                case Constants.msgWhatDownloadDrawWhichFailed:
                    Map<String, Object> retryImageMap = (Map<String, Object>) msg.obj;;
                    // Retried drawings are neither counted nor awaited; a failed retry is ignored
                    // and the area keeps its empty drawing.
                    if ((boolean)retryImageMap.get("isSuccess")){
                        CompareInnerUtil.addAreaToLocalByMap(retryImageMap);
                        CompareInnerUtil.sendBroadCastToRefreshView(service,false);
                    }
                    break;
            }
        }
    }

    /**
     * Server projects parsed from the last content reply; setProjectContent flattens them into
     * serverLatestData and reads their create times.
     */
    private List<ProjectContent> projectInfos = new ArrayList<>();

    /**
     * Differences to apply to the local database, split off with the true flag in compareDatas.
     * They are read by the types addServer, editServer, editDrawServer and deleteServer.
     */
    private List<ProjectDifference> projectLocalResultList = new ArrayList<>();
    private List<GroupDifference> groupLocalResultList = new ArrayList<>();
    private List<AreaDifference> areaLocalResultList = new ArrayList<>();
    private List<ApPointDifference> apLocalResultList = new ArrayList<>();
    private List<AttenuationPointDifference> attenuationApLocalResultList = new ArrayList<>();
    /**
     * AP attenuation and test attenuation points share one difference type but have separate
     * comparators and lists; they are told apart only by which list they are in and by the true or
     * false flag passed when adding them.
     */
    private List<AttenuationPointDifference> attenuationTestLocalResultList = new ArrayList<>();
    private List<InterferencePointDifference> interferenceLocalResultList = new ArrayList<>();
    private List<RequirementPointDifference> requirementLocalResultList = new ArrayList<>();
    private List<CheckPointDifference> checkLocalResultList = new ArrayList<>();

    /**
     * Differences to push to the server, split off with the false flag in compareDatas. They are
     * read by the types addLocal, editLocal, editDrawLocal and deleteLocal.
     */
    private List<ProjectDifference> projectServerResultList = new ArrayList<>();
    private List<GroupDifference> groupServerResultList = new ArrayList<>();
    private List<AreaDifference> areaServerResultList = new ArrayList<>();
    private List<ApPointDifference> apServerResultList = new ArrayList<>();
    private List<AttenuationPointDifference> attenuationApServerResultList = new ArrayList<>();
    private List<AttenuationPointDifference> attenuationTestServerResultList = new ArrayList<>();
    private List<InterferencePointDifference> interferenceServerResultList = new ArrayList<>();
    private List<RequirementPointDifference> requirementServerResultList = new ArrayList<>();
    private List<CheckPointDifference> checkServerResultList = new ArrayList<>();

    //待生成云存储图片的区域集合
    private List<AreaDifference> addAreaDifference = new ArrayList<>();

    //id映射列表
    private List<IDMappingEntity> idMappingList = new ArrayList<>();

    //区分工程模式测量模式
    private String updateType;
    /**
     * Guards stopService so the final broadcast and stopSelf happen once per run; onStartCommand
     * sets it back to true.
     */
    private Boolean serviceRuning = true;
    /**
     * Recreated empty by initData; setProjectContent appends each server project's items to its
     * lists.
     */
    private CompareData serverLatestData;
    /**
     * Filled by mergeLocalLatestData from the database with the mode's entity types only.
     */
    private CompareData localLatestData;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * service; the network utilities receive this handler and their replies arrive as the cases of
     * MyHandler.
     */
    private MyHandler mHandler = new MyHandler(ComparatorService.this);
    /**
     * Recreated each run in initData. A step sets a named limit with setCounter, replies call add
     * with that name, and reaching the limit calls onAtLimit with it.
     */
    private CompareCounter compareCounter;

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder whose getBinder gives direct access to this service
        // instance.
        return new ComparatorServiceBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base implementation returns START_STICKY on current platform levels, so after the
        // process is killed the system may restart the service with a null intent; such a restart
        // begins no run.
        if (intent != null){
            serviceRuning = true;
            // syncType picks the mode; every isSurvey check below is true only for syncTypeSurvey,
            // so any other value is handled as check mode.
            updateType = intent.getStringExtra("syncType");
            // initData must run before the fetch, because the reply handler writes into the
            // freshly cleared lists and calls the new counter.
            initData();
            mergeServerLatestData();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 初始化服务数据
     */
    private void initData() {
        // New CompareData objects drop the previous run's server and local snapshots; the
        // difference lists and mappings are cleared in place instead.
        serverLatestData = new CompareData();
        localLatestData = new CompareData();
        projectInfos.clear();
        projectLocalResultList.clear();
        groupLocalResultList.clear();
        areaLocalResultList.clear();
        apLocalResultList.clear();
        attenuationApLocalResultList.clear();
        attenuationTestLocalResultList.clear();
        interferenceLocalResultList.clear();
        requirementLocalResultList.clear();
        checkLocalResultList.clear();
        projectServerResultList.clear();
        groupServerResultList.clear();
        areaServerResultList.clear();
        apServerResultList.clear();
        attenuationApServerResultList.clear();
        attenuationTestServerResultList.clear();
        interferenceServerResultList.clear();
        requirementServerResultList.clear();
        checkServerResultList.clear();
        idMappingList.clear();

        // The listener chains the push steps: when a counter reaches its limit, the step after it
        // starts. The order is compare, project push, group push, drawing upload, area push, note
        // drawing upload, point push, then stop; counterNameDownloadDrawing runs the local point
        // insertion beside that chain.
        compareCounter = new CompareCounter(new CompareCounter.OnAtLimitListener() {
            @Override
            public void onAtLimit(String counterName) {
                switch (counterName) {
                    case "counterNameCompareData":
                        syncDataByDifferences();
                        break;
                    case "counterNameSyncProject":
                        syncServerGroupsByDifference();
                        break;
                    case "counterNameSyncGroups":
                        uploadDrawings();
                        break;
                    case "counterNameDownloadDrawing":
                        // Points from the server are added only after the new areas' drawings have
                        // downloaded and the areas were inserted locally; note images and earlier
                        // failed drawings are then fetched without being awaited.
                        addServerPointsToLocal();
                        downloadNoteImageEditedAtServer();
                        downloadDrawWhichFailedLastTime();
                        break;
                    case "counterNameUploadDrawing":
                        syncServerAreas();
                        break;
                    case "counterNameSyncAreas":
                        uploadNoteAndRequirementDrawings();
                        break;
                    case "counterNameUploadNoteDrawing":
                        syncServerPoints();
                        break;
                    case "counterNameSyncPoints":
                        stopService();
                        break;
                }
            }

            @Override
            public void onRequestFaild() {
                // Whatever CompareCounter reports through this callback ends the run through
                // stopService.
                stopService();
            }
        });
    }

    /**
     *合并获取服务器最新数据
     */
    private void mergeServerLatestData() {
        // The fetch starts only for the two known sync types; the boolean tells the request to
        // fetch survey projects when true and check projects otherwise.
        if ("syncTypeSurvey".equals(updateType)
                || "syncTypeCheck".equals(updateType))
            CompareNetworkUtil.getAllProjectContent(this, mHandler, "syncTypeSurvey".equals(updateType));
    }

    /**
     * 解析服务器最新数据
     */
    private void setProjectContent() {
        // An empty server list still loads local data and compares, so data that exists only on
        // the device is pushed to the server.
        if (projectInfos != null && !projectInfos.isEmpty()) {
            // ProjectInfo is built without a create time, so create times are saved from the raw
            // ProjectContent list before flattening.
            getModulesCreateTime();
            for (ProjectContent projectContent : projectInfos) {
                // Getting each list and setting it back on every pass appends this project's items
                // after those of the earlier projects; with 2 projects of 3 groups each,
                // groupInfos ends with 6 entries.
                List<ProjectInfo> projectInfoList = serverLatestData.getProjectInfos();
                List<GroupInfo> groupInfoList = serverLatestData.getGroupInfos();
                List<AreaInfo> areaInfoList = serverLatestData.getAreaInfos();
                List apPointInfoList = serverLatestData.getApPointInfos();
                List attenuationApPointInfoList = serverLatestData.getAttenuationApPointInfos();
                List attenuationTestPointInfoList = serverLatestData.getAttenuationTestPointInfos();
                List interferencePointInfoList = serverLatestData.getInterferencePointInfos();
                List requirementPointInfoList = serverLatestData.getRequirementPointInfos();
                List checkPointInfoList = serverLatestData.getCheckPointInfos();

                ProjectInfo projectInfo =  new ProjectInfo(projectContent.getProjectId(),projectContent.getProjectName(),projectContent.getUpdateTime());
                projectInfoList.add(projectInfo);
                // Each group, area and point is tagged with its project's ID, which later lets
                // pushed differences be grouped by server project.
                groupInfoList.addAll(CompareDataUtil.setGroupInfoProjectId(projectContent.getGroupList(),projectContent.getProjectId()));
                areaInfoList.addAll(CompareDataUtil.setAreaInfoProjectId(projectContent.getAreaList(),projectContent.getProjectId()));
                apPointInfoList.addAll(CompareDataUtil.setPointInfoProjectId(projectContent.getApPointList(),projectContent.getProjectId()));
                attenuationApPointInfoList.addAll(CompareDataUtil.setPointInfoProjectId(projectContent.getAttenuationApPointList(),projectContent.getProjectId()));
                attenuationTestPointInfoList.addAll(CompareDataUtil.setPointInfoProjectId(projectContent.getAttenuationTestPointList(),projectContent.getProjectId()));
                interferencePointInfoList.addAll(CompareDataUtil.setPointInfoProjectId(projectContent.getInterferencePointList(),projectContent.getProjectId()));
                requirementPointInfoList.addAll(CompareDataUtil.setPointInfoProjectId(projectContent.getRequirementPointList(),projectContent.getProjectId()));
                // Check points alone are converted from server form to local form before tagging.
                checkPointInfoList.addAll(CompareDataUtil.setPointInfoProjectId(CompareDataUtil.serverPointsToLocalPoints(projectContent.getCheckPointList()),projectContent.getProjectId()));

                serverLatestData.setProjectInfos(projectInfoList);
                serverLatestData.setGroupInfos(groupInfoList);
                serverLatestData.setAreaInfos(areaInfoList);
                serverLatestData.setApPointInfos(apPointInfoList);
                serverLatestData.setAttenuationApPointInfos(attenuationApPointInfoList);
                serverLatestData.setAttenuationTestPointInfos(attenuationTestPointInfoList);
                serverLatestData.setInterferencePointInfos(interferencePointInfoList);
                serverLatestData.setRequirementPointInfos(requirementPointInfoList);
                serverLatestData.setCheckPointInfos(checkPointInfoList);
            }
            mergeLocalLatestData();
            compare();
        } else {
            mergeLocalLatestData();
            compare();
        }
    }

    /**
     * 获取模块的创建时间
     */
    private void getModulesCreateTime() {
        // With no projects, nothing is stored. With several projects sharing an ID, HashMap keeps
        // the last create time, and the map is saved with the survey flag.
        if (projectInfos.isEmpty()){
            return;
        }
        Map<String,Integer> modulesCreateTime = new HashMap<>();
        for (ProjectContent project : projectInfos){
            modulesCreateTime.put(project.getProjectId(), project.getCreateTime());
        }
        StorageUtil.setModulesCreateTime(modulesCreateTime, "syncTypeSurvey".equals(updateType));
    }


    /**
     * 获取本地数据
     */
    private void mergeLocalLatestData() {
        // The stored ID mappings link local IDs to server IDs; every loader below uses them, and
        // the comparators later receive this same list.
        idMappingList = StorageUtil.getIDMapingList();
        localLatestData.setProjectInfos(CompareDataUtil.getLocalLatestProjects(idMappingList, "syncTypeSurvey".equals(updateType)));
        localLatestData.setGroupInfos(CompareDataUtil.getLocalLatestGroups(idMappingList, "syncTypeSurvey".equals(updateType)));
        localLatestData.setAreaInfos(CompareDataUtil.getLocalLatestAreas(idMappingList, "syncTypeSurvey".equals(updateType)));
        boolean isSurvey = "syncTypeSurvey".equals(updateType);
        // Survey mode loads five point types and check mode loads only check points, matching the
        // comparators built in compareDatas.
        if (isSurvey){
            localLatestData.setApPointInfos(CompareDataUtil.getLocalLatestApPoints(idMappingList, isSurvey));
            localLatestData.setAttenuationApPointInfos(CompareDataUtil.getLocalLatestAttenutionApPoints(idMappingList, isSurvey));
            localLatestData.setAttenuationTestPointInfos(CompareDataUtil.getLocalLatestAttenuationTestPoints(idMappingList, isSurvey));
            localLatestData.setInterferencePointInfos(CompareDataUtil.getLocalLatestInterferencePoints(idMappingList, isSurvey));
            localLatestData.setRequirementPointInfos(CompareDataUtil.getLocalLatestRequirementPoints(idMappingList, isSurvey));
        } else {
            localLatestData.setCheckPointInfos(CompareDataUtil.getLocalLatestCheckPoints(idMappingList, isSurvey));
        }

    }

    /**
     * 比较两者数据
     */
    private void compare() {
        boolean isSurvey ="syncTypeSurvey".equals(updateType);
        // The limit must equal the number of comparators compareDatas builds: 3 shared ones plus 5
        // survey point comparators gives 8, or plus 1 check point comparator gives 4. If a
        // comparator is added or removed without changing this number, syncDataByDifferences is
        // never started.
        compareCounter.setCounter("counterNameCompareData",isSurvey ? 8 : 4);
        // Each comparator reports once through its callback, and the last report reaches the limit
        // and starts syncDataByDifferences.
        CompareInnerUtil.startAllComparatorInThread(new ArrayList<>(compareDatas(serverLatestData, localLatestData)));
    }

    /**
     * Each comparator gets server and local lists sorted the same way plus the ID mappings. Its
     * callback keeps only differences of its own type, splits them with the true flag (apply
     * locally) and the false flag (push to server), and counts one toward counterNameCompareData.
     */
    private List<BaseComparator> compareDatas(CompareData serverLatestData, CompareData localLatestData) {
        List<BaseComparator> allComparators = new ArrayList<>();
        // Only the project comparator takes the survey flag.
        allComparators.add(new ProjectComparator(CompareDataUtil.sortProjectList(serverLatestData.getProjectInfos()), CompareDataUtil.sortProjectList(localLatestData.getProjectInfos())
                , idMappingList, differences -> {
            List<ProjectDifference> difference = CompareDataUtil.getTargetTypeDifferenceList(differences, ProjectDifference.class);
            projectLocalResultList.addAll(CompareDataUtil.getDifferenceListByType(difference, true));
            projectServerResultList.addAll(CompareDataUtil.getDifferenceListByType(difference, false));
            compareCounter.add("counterNameCompareData");
        }, "syncTypeSurvey".equals(updateType)
        ));
        allComparators.add(new GroupComparator(CompareDataUtil.sortGroupList(serverLatestData.getGroupInfos()), CompareDataUtil.sortGroupList(localLatestData.getGroupInfos())
                , idMappingList, differences -> {
            List<GroupDifference> difference = CompareDataUtil.getTargetTypeDifferenceList(differences, GroupDifference.class);
            groupLocalResultList.addAll(CompareDataUtil.getDifferenceListByType(difference, true));
            groupServerResultList.addAll(CompareDataUtil.getDifferenceListByType(difference, false));
            compareCounter.add("counterNameCompareData");
        }
        ));
        allComparators.add(new AreaComparator(CompareDataUtil.sortAreaList(serverLatestData.getAreaInfos()), CompareDataUtil.sortAreaList(localLatestData.getAreaInfos())
                , idMappingList, differences -> {
            List<AreaDifference> difference = CompareDataUtil.getTargetTypeDifferenceList(differences, AreaDifference.class);
            areaLocalResultList.addAll(CompareDataUtil.getDifferenceListByType(difference, true));
            areaServerResultList.addAll(CompareDataUtil.getDifferenceListByType(difference, false));
            compareCounter.add("counterNameCompareData");
        }
        ));

        if ("syncTypeSurvey".equals(updateType)) {
            allComparators.add(new ApPointComparator(CompareDataUtil.sortPointList(serverLatestData.getApPointInfos()), CompareDataUtil.sortPointList(localLatestData.getApPointInfos())
                    , idMappingList, differences -> {
                List<ApPointDifference> difference = CompareDataUtil.getTargetTypeDifferenceList(differences, ApPointDifference.class);
                apLocalResultList.addAll(CompareDataUtil.getDifferenceListByType(difference, true));
                apServerResultList.addAll(CompareDataUtil.getDifferenceListByType(difference, false));
                compareCounter.add("counterNameCompareData");
            }
            ));
            // Two AttenuationPointComparator instances compare AP attenuation and test attenuation
            // points separately, each filling its own pair of lists.
            allComparators.add(new AttenuationPointComparator(CompareDataUtil.sortPointList(serverLatestData.getAttenuationApPointInfos()), CompareDataUtil.sortPointList(localLatestData.getAttenuationApPointInfos())
                    , idMappingList, differences -> {
                List<AttenuationPointDifference> difference = CompareDataUtil.getTargetTypeDifferenceList(differences, AttenuationPointDifference.class);
                attenuationApLocalResultList.addAll(CompareDataUtil.getDifferenceListByType(difference, true));
                attenuationApServerResultList.addAll(CompareDataUtil.getDifferenceListByType(difference, false));
                compareCounter.add("counterNameCompareData");
            }
            ));
            allComparators.add(new AttenuationPointComparator(CompareDataUtil.sortPointList(serverLatestData.getAttenuationTestPointInfos()), CompareDataUtil.sortPointList(localLatestData.getAttenuationTestPointInfos())
                    , idMappingList, differences -> {
                List<AttenuationPointDifference> difference = CompareDataUtil.getTargetTypeDifferenceList(differences, AttenuationPointDifference.class);
                attenuationTestLocalResultList.addAll(CompareDataUtil.getDifferenceListByType(difference, true));
                attenuationTestServerResultList.addAll(CompareDataUtil.getDifferenceListByType(difference, false));
                compareCounter.add("counterNameCompareData");
            }
            ));
            allComparators.add(new InterferencePointComparator(CompareDataUtil.sortPointList(serverLatestData.getInterferencePointInfos()), CompareDataUtil.sortPointList(localLatestData.getInterferencePointInfos())
                    , idMappingList, differences -> {
                List<InterferencePointDifference> difference = CompareDataUtil.getTargetTypeDifferenceList(differences, InterferencePointDifference.class);
                interferenceLocalResultList.addAll(CompareDataUtil.getDifferenceListByType(difference, true));
                interferenceServerResultList.addAll(CompareDataUtil.getDifferenceListByType(difference, false));
                compareCounter.add("counterNameCompareData");
            }
            ));
            allComparators.add(new RequirementPointComparator(CompareDataUtil.sortPointList(serverLatestData.getRequirementPointInfos()), CompareDataUtil.sortPointList(localLatestData.getRequirementPointInfos())
                    , idMappingList, differences -> {
                List<RequirementPointDifference> difference = CompareDataUtil.getTargetTypeDifferenceList(differences, RequirementPointDifference.class);
                requirementLocalResultList.addAll(CompareDataUtil.getDifferenceListByType(difference, true));
                requirementServerResultList.addAll(CompareDataUtil.getDifferenceListByType(difference, false));
                compareCounter.add("counterNameCompareData");
            }
            ));
        } else {
            allComparators.add(new CheckPointComparator(CompareDataUtil.sortPointList(serverLatestData.getCheckPointInfos()), CompareDataUtil.sortPointList(localLatestData.getCheckPointInfos())
                    , idMappingList, differences -> {
                List<CheckPointDifference> difference = CompareDataUtil.getTargetTypeDifferenceList(differences, CheckPointDifference.class);
                checkLocalResultList.addAll(CompareDataUtil.getDifferenceListByType(difference, true));
                checkServerResultList.addAll(CompareDataUtil.getDifferenceListByType(difference, false));
                compareCounter.add("counterNameCompareData");
            }
            ));
        }
        return allComparators;
    }

    /**
     * 上传、同步服务器本地内容
     */
    private void syncDataByDifferences(){
        // Server-side changes are applied to the database first: deletions, then edits, then
        // additions. updateDeletedProjects then starts the push chain; the drawing downloads
        // started by additions reply through the handler, so they do not hold up the push.
        deleteServerDeletedToLocal();
        editServerEditedToLocal();
        addServerAddedToLocal();
        updateDeletedProjects();
    }

    private void deleteServerDeletedToLocal() {
        // Projects, groups and areas deleted on the server are removed locally in every mode;
        // point types follow by mode.
        List<ProjectDifference> deletedProjects = CompareDataUtil.getDifferenceListByType(projectLocalResultList, "deleteServer");
        List<GroupDifference> deletedGroups = CompareDataUtil.getDifferenceListByType(groupLocalResultList, "deleteServer");
        List<AreaDifference> deletedAreas = CompareDataUtil.getDifferenceListByType(areaLocalResultList, "deleteServer");
        CompareDataUtil.deleteDatabaseItemByList(deletedProjects);
        CompareDataUtil.deleteDatabaseItemByList(deletedGroups);
        CompareDataUtil.deleteDatabaseItemByList(deletedAreas);
        if ("syncTypeSurvey".equals(updateType)){
            List<ApPointDifference> deletedApPoints = CompareDataUtil.getDifferenceListByType(apLocalResultList, "deleteServer");
            List<AttenuationPointDifference> deletedAttenuationApPoints = CompareDataUtil.getDifferenceListByType(attenuationApLocalResultList, "deleteServer");
            List<AttenuationPointDifference> deletedAttenuationTestPoints = CompareDataUtil.getDifferenceListByType(attenuationTestLocalResultList, "deleteServer");
            List<InterferencePointDifference> deletedInterferencePoints = CompareDataUtil.getDifferenceListByType(interferenceLocalResultList, "deleteServer");
            List<RequirementPointDifference> deletedRequirementPoints = CompareDataUtil.getDifferenceListByType(requirementLocalResultList, "deleteServer");
            CompareDataUtil.deleteDatabaseItemByList(deletedApPoints);
            CompareDataUtil.deleteDatabaseItemByList(deletedAttenuationApPoints);
            CompareDataUtil.deleteDatabaseItemByList(deletedAttenuationTestPoints);
            CompareDataUtil.deleteDatabaseItemByList(deletedInterferencePoints);
            CompareDataUtil.deleteDatabaseItemByList(deletedRequirementPoints);
        } else if ("syncTypeCheck".equals(updateType)){
            List<CheckPointDifference> deletedCheckPoints = CompareDataUtil.getDifferenceListByType(checkLocalResultList, "deleteServer");
            CompareDataUtil.deleteDatabaseItemByList(deletedCheckPoints);
        }
    }

    private void addServerAddedToLocal(){
        List<ProjectDifference> addProjects = CompareDataUtil.getDifferenceListByType(projectLocalResultList, "addServer");
        List<GroupDifference> addGroups = CompareDataUtil.getDifferenceListByType(groupLocalResultList, "addServer");
        List<AreaDifference> addAreas = CompareDataUtil.getDifferenceListByType(areaLocalResultList, "addServer");

        // Projects are created first and the mappings reloaded, so the new groups can find their
        // parent projects through the fresh mappings.
        CompareInnerUtil.createAllServerProjectToLocal(addProjects,"syncTypeSurvey".equals(updateType));
        idMappingList = StorageUtil.getIDMapingList();
        CompareInnerUtil.addGroupByList(addGroups, idMappingList,"syncTypeSurvey".equals(updateType));
        // Each new area needs its drawing downloaded. The counter limit is the area count, e.g. 3
        // new areas need 3 successful download replies before points are added; with no new areas
        // the point steps run at once.
        int countTemp = addAreas.size();
        if (countTemp > 0){
            compareCounter.setCounter("counterNameDownloadDrawing",countTemp);
            idMappingList = StorageUtil.getIDMapingList();
            CompareInnerUtil.downloadImageByDifference(this ,addAreas, idMappingList, "syncTypeSurvey".equals(updateType), mHandler); //addServerPointsToLocal() 在图纸下载完成后再同步
        } else {
            addServerPointsToLocal();
            downloadNoteImageEditedAtServer();
            downloadDrawWhichFailedLastTime();
        }

    }

    private void downloadDrawWhichFailedLastTime() {
        // Areas whose difference has drawEmpty set, from either the local or the server list, are
        // downloaded again; the replies go to msgWhatDownloadDrawWhichFailed and are not counted.
        List<AreaDifference> areasFailedDraw = new ArrayList<>();
        for (AreaDifference area : areaLocalResultList){
            if (area.drawEmpty){
                areasFailedDraw.add(area);
            }
        }
        for (AreaDifference area : areaServerResultList){
            if (area.drawEmpty){
                areasFailedDraw.add(area);
            }
        }
        CompareInnerUtil.downloadDrawWhichFailed(this ,areasFailedDraw, idMappingList,
                "syncTypeSurvey".equals(updateType), mHandler);
    }

    private void downloadNoteImageEditedAtServer(){
        // Note images are needed for AP and requirement points added on the server or whose
        // drawing changed there. In check mode these lists are empty, because those comparators
        // run only in survey mode.
        List<ApPointDifference> editedApPoints = CompareDataUtil.getDifferenceListByType(apLocalResultList, "addServer");
        editedApPoints.addAll(CompareDataUtil.getDifferenceListByType(apLocalResultList, "editDrawServer"));
        List<RequirementPointDifference> editedRequirementPoint = CompareDataUtil.getDifferenceListByType(requirementLocalResultList, "addServer");
        editedRequirementPoint.addAll(CompareDataUtil.getDifferenceListByType(requirementLocalResultList, "editDrawServer"));
        TPLog.i("Engineering_editApPoint: ", GsonUtil.bean2Json(editedApPoints));
        // Requests are sent only for a positive count; their replies are not counted, so no step
        // waits for them.
        int count = CompareDataUtil.getDownloadNoteImageCount(editedApPoints,editedRequirementPoint);
        if (count > 0) {
            CompareInnerUtil.downloadNoteImages(this, editedApPoints, editedRequirementPoint, mHandler, "syncTypeSurvey".equals(updateType));
        }
    }

    private void addServerPointsToLocal() {
        // Mappings are reloaded so the points can resolve the projects, groups and areas added
        // earlier in this run.
        idMappingList = StorageUtil.getIDMapingList();
        boolean isSurvey = "syncTypeSurvey".equals(updateType);
        if (isSurvey){
            List<ApPointDifference> addApPoints = CompareDataUtil.getDifferenceListByType(apLocalResultList, "addServer");
            List<AttenuationPointDifference> addAttenuationApPoints = CompareDataUtil.getDifferenceListByType(attenuationApLocalResultList, "addServer");
            List<AttenuationPointDifference> addAttenuationTestPoints = CompareDataUtil.getDifferenceListByType(attenuationTestLocalResultList, "addServer");
            List<InterferencePointDifference> addInterferencePoints = CompareDataUtil.getDifferenceListByType(interferenceLocalResultList, "addServer");
            List<RequirementPointDifference> addRequirementPoints = CompareDataUtil.getDifferenceListByType(requirementLocalResultList, "addServer");
            CompareInnerUtil.addApPointsByList(addApPoints, idMappingList,isSurvey);
            // The boolean after the mappings marks AP attenuation (true) versus test attenuation
            // (false) points.
            CompareInnerUtil.addAttenuationPointsByList(addAttenuationApPoints, idMappingList,true,isSurvey);
            CompareInnerUtil.addAttenuationPointsByList(addAttenuationTestPoints, idMappingList,false,isSurvey);
            CompareInnerUtil.addInterferencePointsByList(addInterferencePoints, idMappingList,isSurvey);
            CompareInnerUtil.addRequirementPointsByList(addRequirementPoints, idMappingList,isSurvey);
        } else {
            List<CheckPointDifference> addCheckPoints = CompareDataUtil.getDifferenceListByType(checkLocalResultList, "addServer");
            CompareInnerUtil.addCheckPointsByList(addCheckPoints, idMappingList,isSurvey);
        }
    }

    private void editServerEditedToLocal() {
        // Mappings are reloaded before edits so each edited item can find its local row. For AP
        // and requirement points, drawing edits (editDrawServer) are applied together with plain
        // edits.
        idMappingList = StorageUtil.getIDMapingList();
        boolean isSurvey = "syncTypeSurvey".equals(updateType);
        List<ProjectDifference> editProjects = CompareDataUtil.getDifferenceListByType(projectLocalResultList, "editServer");
        List<GroupDifference> editGroups = CompareDataUtil.getDifferenceListByType(groupLocalResultList, "editServer");
        List<AreaDifference> editAreas = CompareDataUtil.getDifferenceListByType(areaLocalResultList, "editServer");
        CompareInnerUtil.editProjectsByList(editProjects, idMappingList,isSurvey);
        CompareInnerUtil.editGroupsByList(editGroups, idMappingList);
        CompareInnerUtil.editDrawsByList(editAreas, idMappingList);
        if (isSurvey){
            List<ApPointDifference> editApPoints = CompareDataUtil.getDifferenceListByType(apLocalResultList, "editServer");
            editApPoints.addAll(CompareDataUtil.getDifferenceListByType(apLocalResultList, "editDrawServer"));
            List<AttenuationPointDifference> editAttenuationApPoints = CompareDataUtil.getDifferenceListByType(attenuationApLocalResultList, "editServer");
            List<AttenuationPointDifference> editAttenuationTestPoints = CompareDataUtil.getDifferenceListByType(attenuationTestLocalResultList, "editServer");
            List<InterferencePointDifference> editInterferencePoints = CompareDataUtil.getDifferenceListByType(interferenceLocalResultList, "editServer");
            List<RequirementPointDifference> editRequirementPoints = CompareDataUtil.getDifferenceListByType(requirementLocalResultList, "editServer");
            editRequirementPoints.addAll(CompareDataUtil.getDifferenceListByType(requirementLocalResultList, "editDrawServer"));
            CompareInnerUtil.editApPointsByList(editApPoints, idMappingList);
            CompareInnerUtil.editAttenuationPointsByList(editAttenuationApPoints, idMappingList);
            CompareInnerUtil.editAttenuationPointsByList(editAttenuationTestPoints, idMappingList);
            CompareInnerUtil.editInterferPointsByList(editInterferencePoints, idMappingList);
            CompareInnerUtil.editRequirementPointsByList(editRequirementPoints, idMappingList);
        } else {
            List<CheckPointDifference> editCheckPoints = CompareDataUtil.getDifferenceListByType(checkLocalResultList, "editServer");
            CompareInnerUtil.editCheckPointsByList(editCheckPoints, idMappingList);
        }
    }

    /**
     * 同步方案差异
     */
    private void syncProjectByDifference(){
        idMappingList = StorageUtil.getIDMapingList();
        // Creators cover projects made locally and updaters those edited locally; with neither,
        // the chain goes straight to groups.
        List<ProjectEditer> project = CompareDataUtil.getProjectCreatorsByList(projectServerResultList, idMappingList, "syncTypeSurvey".equals(updateType));
        List<ProjectEditer> editProject = CompareDataUtil.getProjectUpdatersByList(projectServerResultList, idMappingList, "syncTypeSurvey".equals(updateType));
        if (project.isEmpty() && editProject.isEmpty()){
            syncServerGroupsByDifference();
        } else {
            // The limit is 1, or 2 when both lists have items, matching the one reply each batch
            // counts in the handler; e.g. 2 new and 1 edited project give a limit of 2. Both
            // requests are issued even when one list is empty.
            int counter = 1;
            if (!project.isEmpty() && !editProject.isEmpty()){
                counter = 2;
            }
            compareCounter.setCounter("counterNameSyncProject",counter);
            CompareNetworkUtil.createProjectsByList(this, project, mHandler);
            CompareNetworkUtil.updateProjectsByList(this, editProject, mHandler);
        }

    }

    /**
     * 同步区域组差异
     */
    private void syncServerGroupsByDifference(){
        idMappingList = StorageUtil.getIDMapingList();
        // Deleted areas and groups are sent first and are not counted; only a failed reply stops
        // the run.
        updateDeletedGroupsAndAreas(); //先同步被删除的组和区域
        List<GroupCreator> groups = CompareDataUtil.getGroupCreatorsByList(groupServerResultList, idMappingList,"syncTypeSurvey".equals(updateType));
        List<GroupUpdater> editGroups = CompareDataUtil.getGroupUpdatersByList(groupServerResultList, idMappingList,"syncTypeSurvey".equals(updateType));
        // With nothing to create or update, the chain moves on to the drawing uploads; otherwise
        // counterNameSyncGroups reaching its limit does the same.
        if (groups.isEmpty() && editGroups.isEmpty()){
            uploadDrawings();
        } else {
            int counter = 1;
            if (!groups.isEmpty() && !editGroups.isEmpty()){
                counter = 2;
            }
            compareCounter.setCounter("counterNameSyncGroups",counter);
            CompareNetworkUtil.createGroupsByList(this, groups, mHandler,"syncTypeSurvey".equals(updateType));
            CompareNetworkUtil.updateGroupsByList(this, editGroups, mHandler,"syncTypeSurvey".equals(updateType));
        }
    }

    /**
     * 上传图纸
     */
    private void uploadDrawings() {
        idMappingList = StorageUtil.getIDMapingList();
        // addAreaDifference is rebuilt from areas added locally. Their drawings must be uploaded
        // before the areas are created, because the area creators read the imageId that
        // updateImageIdToTargetDifference fills in.
        addAreaDifference.clear();
        List<AreaDifference> addDrawings =CompareDataUtil.getDifferenceListByType(areaServerResultList, "addLocal");
        addAreaDifference.addAll(addDrawings);
        if (addAreaDifference.isEmpty()){
            syncServerAreas();
        } else {
            // One reply per area, e.g. 4 new areas give a limit of 4 before syncServerAreas runs.
            compareCounter.setCounter("counterNameUploadDrawing",addAreaDifference.size());
            CompareInnerUtil.uploadDrawingsByAddedList(this,addDrawings,"syncTypeSurvey".equals(updateType),mHandler); //syncServerAreas() 在图纸全部上传回调后再执行
        }
    }

    /**
     * 同步区域差异
     */
    private void syncServerAreas() {
        if (areaServerResultList == null){
            return;
        }
        // Creators come from addAreaDifference, whose entries now hold the uploaded image IDs;
        // updaters come from every pushed area difference. The idMappingList reloaded in
        // uploadDrawings is used as it is.
        List<AreaCreator> areas = CompareDataUtil.getAreaCreatorsByList(addAreaDifference, idMappingList,"syncTypeSurvey".equals(updateType));
        List<AreaUpdater> editAreas = CompareDataUtil.getAreaUpdatersByList(areaServerResultList, idMappingList,"syncTypeSurvey".equals(updateType));
        if (areas.isEmpty() && editAreas.isEmpty()){
            uploadNoteAndRequirementDrawings();
        } else {
            int counter = 1;
            if (!areas.isEmpty() && !editAreas.isEmpty()){
                counter = 2;
            }
            compareCounter.setCounter("counterNameSyncAreas",counter);
            CompareNetworkUtil.createAreasByList(this, areas, mHandler,"syncTypeSurvey".equals(updateType));
            CompareNetworkUtil.updateAreasByList(this, editAreas, mHandler,"syncTypeSurvey".equals(updateType));
        }
    }

    /**
     * 有些方案在本地已被删除,应告知服务端
     */
    private void updateDeletedProjects() {
        // Projects deleted on the device are sent to the server by server ID. Each local ID string
        // is parsed to a long and looked up in the mappings for the mode's project type, e.g. id
        // "15" gives 15 and then its mapped server ID. The reply continues with
        // syncProjectByDifference whatever its result.
        List<ProjectDifference> deletedProjects = CompareDataUtil.getDifferenceListByType(projectServerResultList, "deleteLocal");
        if (deletedProjects.isEmpty()){
            syncProjectByDifference();
        } else {
            List<String> needDeletedProjects = new ArrayList<>();
            for (ProjectDifference project : deletedProjects){
                needDeletedProjects.add(CompareDataUtil.getServerIdWithList(idMappingList,
                        TransformUtil.stringSafe2Long(project.id), EngineeringUtil.getProjectTypeByIsSurvey("syncTypeSurvey".equals(updateType))));
            }
            CompareNetworkUtil.deleteProjectsByList(this, needDeletedProjects, "syncTypeSurvey".equals(updateType), mHandler);
        }
    }

    /**
     * 当区域或者区域分组被删除了，应在服务器中删除区域或者区域分组
     */
    private void updateDeletedGroupsAndAreas() {
        // Both maps are keyed by server project ID. One request is sent per project for its areas
        // and a separate one for its groups, e.g. a project with 2 deleted areas and 1 deleted
        // group gets two requests.
        Map<String,List<AreaDifference>> areas = CompareDataUtil.getProjectDifferenceMap(areaServerResultList); //键为服务端方案id
        Map<String,List<GroupDifference>> groups = CompareDataUtil.getProjectDifferenceMap(groupServerResultList); //键为服务端方案id
        //按方案划分的被删除区域和区域分组
        Map<String,List<String>> deletedAreas = CompareDataUtil.getDeletedByProject(areas);
        Map<String,List<String>> deletedGroups = CompareDataUtil.getDeletedByProject(groups);
        if (!deletedAreas.isEmpty()){
           Set<String> keys = deletedAreas.keySet();
           for (String key : keys){
               CompareNetworkUtil.deleteAreasAndGroups(this,key,deletedAreas.get(key),new ArrayList<>(), "syncTypeSurvey".equals(updateType), mHandler);
           }
        }
        if (!deletedGroups.isEmpty()){
            Set<String> keys = deletedGroups.keySet();
            for (String key : keys){
                CompareNetworkUtil.deleteAreasAndGroups(this,key,new ArrayList<>(),deletedGroups.get(key), "syncTypeSurvey".equals(updateType), mHandler);
            }
        }
    }

    /**
     * 上传画图图片和需求集图纸
     */
    private void uploadNoteAndRequirementDrawings() {
        // Points added locally or whose drawing changed locally need their note images uploaded
        // before the points are pushed.
        List<ApPointDifference> drawingServerApPoints = CompareDataUtil.getDifferenceListByType(apServerResultList, "editDrawLocal");
        drawingServerApPoints.addAll(CompareDataUtil.getDifferenceListByType(apServerResultList, "addLocal"));
        List<RequirementPointDifference> drawingServerRequirementPoints = CompareDataUtil.getDifferenceListByType(requirementServerResultList, "editDrawLocal");
        drawingServerRequirementPoints.addAll(CompareDataUtil.getDifferenceListByType(requirementServerResultList, "addLocal"));
        // The count from getUpdateDrawsCount becomes the counterNameUploadNoteDrawing limit, one
        // reply each; a count of 0 goes straight to the point push.
        int count = CompareDataUtil.getUpdateDrawsCount(drawingServerApPoints,drawingServerRequirementPoints);
        if (count > 0) {
            compareCounter.setCounter("counterNameUploadNoteDrawing", count);
            CompareInnerUtil.uploadNoteImageByLists(this, drawingServerApPoints, drawingServerRequirementPoints, mHandler, "syncTypeSurvey".equals(updateType));
        } else {
            syncServerPoints();
        }
    }

    /**
     * 同步点位
     */
    private void syncServerPoints() {
        // Points deleted on the device are gathered per area by mode and sent without a counter.
        // Creation and update then follow, and counterNameSyncPoints reaching its limit, or having
        // nothing to push, ends the run.
        Map<String,List<BasePointDifference>> pointDeleteMap = "syncTypeSurvey".equals(updateType)
                ? CompareDataUtil.getSurveyPointListOfAreaByUpdateType(apServerResultList,attenuationApServerResultList,
                attenuationTestServerResultList,interferenceServerResultList,requirementServerResultList, "deleteLocal")
                : CompareDataUtil.getCheckPointListOfAreaByUpdateType(checkServerResultList, "deleteLocal");
        CompareInnerUtil.deletePointsByMap(this, mHandler, pointDeleteMap, "syncTypeSurvey".equals(updateType));
        // getPointCreators reloads idMappingList and getPointUpdaters uses that list as left, so
        // these two calls must stay in this order.
        List<PointEditer> addPoints = getPointCreators();
        List<PointEditer> editPoints = getPointUpdaters();
        // With nothing to add or edit the run ends here; the deletions sent above are not awaited.
        if (addPoints.isEmpty() && editPoints.isEmpty()) {
            stopService();
        } else {
            // The limit is 1, or 2 when both lists have items, matching one counted reply per
            // batch.
            int counter = 1;
            if (!addPoints.isEmpty() && !editPoints.isEmpty()){
                counter = 2;
            }
            compareCounter.setCounter("counterNameSyncPoints",counter);
            CompareNetworkUtil.createPointsByList(this, addPoints, mHandler, "syncTypeSurvey".equals(updateType));
            CompareNetworkUtil.updatePointsByList(this, editPoints, mHandler, "syncTypeSurvey".equals(updateType));
        }
    }

    private List<PointEditer> getPointCreators(){
        // Mappings are reloaded so IDs stored by earlier steps, such as the note image uploads,
        // are included in the point editors.
        idMappingList = StorageUtil.getIDMapingList();
        List<PointEditer> pointEditers = new ArrayList<>();
        if ("syncTypeSurvey".equals(updateType)) {
            List<ApPointDifference> addApPoints = CompareDataUtil.getDifferenceListByType(apServerResultList, "addLocal");
            List<AttenuationPointDifference> addAttenuationApPoints = CompareDataUtil.getDifferenceListByType(attenuationApServerResultList, "addLocal");
            List<AttenuationPointDifference> addAttenuationTestPoints = CompareDataUtil.getDifferenceListByType(attenuationTestServerResultList, "addLocal");
            List<InterferencePointDifference> addInterferencePoints = CompareDataUtil.getDifferenceListByType(interferenceServerResultList, "addLocal");
            List<RequirementPointDifference> addRequirementPoints = CompareDataUtil.getDifferenceListByType(requirementServerResultList, "addLocal");
            pointEditers.addAll(CompareDataUtil.getSurveyPointEditersByList(idMappingList, addApPoints, addAttenuationApPoints, addAttenuationTestPoints,
                    addInterferencePoints, addRequirementPoints,"syncTypeSurvey".equals(updateType)));
        } else {
            List<CheckPointDifference> addPoints = CompareDataUtil.getDifferenceListByType(checkServerResultList, "addLocal");
            pointEditers.addAll(CompareDataUtil.getCheckPointEditersByList(idMappingList, addPoints,"syncTypeSurvey".equals(updateType)));
        }
        return pointEditers;
    }

    /**
     * Uses idMappingList as reloaded by getPointCreators. Drawing edits (editDrawLocal) are sent
     * together with plain edits for AP and requirement points.
     */
    private List<PointEditer> getPointUpdaters(){
        List<PointEditer> pointEditers = new ArrayList<>();
        if ("syncTypeSurvey".equals(updateType)) {
            List<ApPointDifference> editApPoints = CompareDataUtil.getDifferenceListByType(apServerResultList, "editLocal");
            editApPoints.addAll(CompareDataUtil.getDifferenceListByType(apServerResultList, "editDrawLocal"));
            List<AttenuationPointDifference> editAttenuationApPoints = CompareDataUtil.getDifferenceListByType(attenuationApServerResultList, "editLocal");
            List<AttenuationPointDifference> editAttenuationTestPoints = CompareDataUtil.getDifferenceListByType(attenuationTestServerResultList, "editLocal");
            List<InterferencePointDifference> editInterferencePoints = CompareDataUtil.getDifferenceListByType(interferenceServerResultList, "editLocal");
            List<RequirementPointDifference> editRequirementPoints = CompareDataUtil.getDifferenceListByType(requirementServerResultList, "editLocal");
            editRequirementPoints.addAll(CompareDataUtil.getDifferenceListByType(requirementServerResultList, "editDrawLocal"));
            pointEditers.addAll(CompareDataUtil.getSurveyPointEditersByList(idMappingList, editApPoints, editAttenuationApPoints, editAttenuationTestPoints,
                    editInterferencePoints, editRequirementPoints,"syncTypeSurvey".equals(updateType)));
        } else {
            List<CheckPointDifference> editPoints = CompareDataUtil.getDifferenceListByType(checkServerResultList, "editLocal");
            pointEditers.addAll(CompareDataUtil.getCheckPointEditersByList(idMappingList, editPoints,"syncTypeSurvey".equals(updateType)));
        }
        return pointEditers;
    }

    /**
     * 当上传区域图片成功后，更新上传数据集中该区域的imageId
     * @param areaId 区域id
     * @param imageId 返回的imageId
     */
    private void updateImageIdToTargetDifference(String areaId, String imageId) {
        // Every entry whose id equals the area ID string gets the image ID; with no match the list
        // is left unchanged.
        if (addAreaDifference.isEmpty()){
            return;
        }
        for (AreaDifference item : addAreaDifference){
            if (item.id.equals(areaId)){
                item.imageId = imageId;
            }
        }
    }

    /**
     *只允许执行一次
     */
    private void stopService(){
        // Only the first call acts: it broadcasts a refresh with true, then calls stopSelf. Calls
        // from later failing replies do nothing until the next start intent resets the flag.
        if (serviceRuning) {
            serviceRuning = false;
            CompareInnerUtil.sendBroadCastToRefreshView(this, true);
            ComparatorService.this.stopSelf();
        }
    }

    /**
     * Lets a bound client reach this service instance directly through getBinder.
     */
    public class ComparatorServiceBinder extends Binder {
        public ComparatorService getBinder(){
            return ComparatorService.this;
        }
    }
}
