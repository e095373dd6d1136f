/*
 * Sends project, group, area and point changes to the server in batches, and fetches project
 * content and drawing images back. Each method builds a TDCPRequest from an endpoint string
 * resource and a parameter map, then hands it to OkHttpUtil together with the caller's Handler and
 * a message code for that operation. A flag picks the engineering or the acceptance endpoint for
 * the same operation. Each method begins with a guard that returns without sending anything when
 * the context or required input is null or a list is empty, so the Handler gets nothing from that
 * call.
 */
package com.jaltatia.engineering.util;

import android.content.Context;
import android.os.Handler;

import com.jaltatia.base.component.progress.IRefreshProgress;
import com.jaltatia.base.entity.TDCPRequest;
import com.jaltatia.base.util.network.OkHttpUtil;
import com.jaltatia.base.util.storage.FileUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.compatibility.batchEntity.AreaCreator;
import com.jaltatia.engineering.compatibility.batchEntity.AreaUpdater;
import com.jaltatia.engineering.compatibility.batchEntity.GroupCreator;
import com.jaltatia.engineering.compatibility.batchEntity.GroupUpdater;
import com.jaltatia.engineering.compatibility.batchEntity.PointEditer;
import com.jaltatia.engineering.compatibility.batchEntity.ProjectEditer;
import com.jaltatia.engineering.constants.Constants;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is used to upload the local updated data to the cloud server
 * and download data from cloud server to local
 */
public class CompareNetworkUtil {

    /**
     * Fetches project content in one request with start 0 and limit 1000. isEngineeringModule
     * picks which module's endpoint is asked.
     */
    public static void getAllProjectContent(Context context, Handler handler, boolean isEngineeringModule) {
        if (context == null) {
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("start", 0);
        paramsMap.put("limit", 1000);
        TDCPRequest tdcpRequest = new TDCPRequest(
                context.getString(
                        isEngineeringModule
                                ? R.string.BASE_URL_GET_ALL_ENGINEERING_PROJECT_CONTENT
                                : R.string.BASE_URL_GET_ALL_ACCEPTANCE_PROJECT_CONTENT),
                paramsMap);
        // The map post type is used here and by every batch call; only the two delete-by-ids
        // methods further down use the object type.
        new OkHttpUtil(context, tdcpRequest).sendNmsPost(
                OkHttpUtil.sendPostTypeMap,
                context.getString(R.string.BASE_URL_BASE),
                handler,
                Constants.msgWhatGetProjectsContent,
                null
        );
    }

    /**
     * Posts the whole list under creatorList in a single request.
     */
    public static void createProjectsByList(Context context, List<ProjectEditer> list, Handler handler) {
        if (context == null || list == null || list.isEmpty()) {
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("creatorList",  list);
        TDCPRequest tdcpRequest = new TDCPRequest(
                context.getString(R.string.BASE_URL_CREATE_PROJECTS_BY_LIST),
                paramsMap);
        new OkHttpUtil(context, tdcpRequest).sendNmsPost(
                OkHttpUtil.sendPostTypeMap,
                context.getString(R.string.BASE_URL_BASE),
                handler,
                Constants.msgWhatCreateProjectsByList,
                null
        );
    }

    /**
     * Same request shape as createProjectsByList, sent to the update endpoint with the list under
     * updaterList.
     */
    public static void updateProjectsByList(Context context, List<ProjectEditer> list, Handler handler) {
        if (context == null || list == null || list.isEmpty()) {
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("updaterList",  list);
        TDCPRequest tdcpRequest = new TDCPRequest(
                context.getString(R.string.BASE_URL_UPDATE_PROJECTS_BY_LIST),
                paramsMap);
        new OkHttpUtil(context, tdcpRequest).sendNmsPost(
                OkHttpUtil.sendPostTypeMap,
                context.getString(R.string.BASE_URL_BASE),
                handler,
                Constants.msgWhatUpdateProjectsByList,
                null
        );
    }

    /**
     * One delete endpoint serves both modules, and moduleType tells them apart: "survey" for
     * engineering and "check" for acceptance.
     */
    public static void deleteProjectsByList(Context context, List<String> list, boolean isEngineeringModule, Handler handler) {
        if (context == null || list == null || list.isEmpty()) {
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("projectList",  list);
        paramsMap.put("moduleType", isEngineeringModule ? "survey" : "check");
        TDCPRequest tdcpRequest = new TDCPRequest(
                context.getString(R.string.BASE_URL_DELETE_MODULES_BY_LIST),
                paramsMap);
        new OkHttpUtil(context, tdcpRequest).sendNmsPost(
                OkHttpUtil.sendPostTypeMap,
                context.getString(R.string.BASE_URL_BASE),
                handler,
                Constants.msgWhatDeleteProjectByList,
                null
        );
    }

    /**
     * Group, area and point batches share one pattern: creatorList or updaterList carries the
     * whole list, and isEngineering chooses between the ES and AC endpoint resources.
     */
    public static void createGroupsByList(Context context, List<GroupCreator> list, Handler handler, boolean isEngineering) {
        if (context == null || list == null || list.isEmpty()) {
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("creatorList",  list);
        TDCPRequest tdcpRequest = new TDCPRequest(
                isEngineering
                    ? context.getString(R.string.BASE_URL_ES_CREATE_GROUPS_BY_LIST)
                    : context.getString(R.string.BASE_URL_AC_CREATE_GROUPS_BY_LIST),
                paramsMap);
        new OkHttpUtil(context, tdcpRequest).sendNmsPost(
                OkHttpUtil.sendPostTypeMap,
                context.getString(R.string.BASE_URL_BASE),
                handler,
                Constants.msgWhatCreateGroupsByList,
                null
        );
    }

    /**
     * Update counterpart of createGroupsByList, sending the list under updaterList.
     */
    public static void updateGroupsByList(Context context, List<GroupUpdater> list, Handler handler, boolean isEngineering) {
        if (context == null || list == null || list.isEmpty()) {
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("updaterList",  list);
        TDCPRequest tdcpRequest = new TDCPRequest(
                isEngineering
                        ? context.getString(R.string.BASE_URL_ES_UPDATE_GROUPS_BY_LIST)
                        : context.getString(R.string.BASE_URL_AC_UPDATE_GROUPS_BY_LIST),
                paramsMap);
        new OkHttpUtil(context, tdcpRequest).sendNmsPost(
                OkHttpUtil.sendPostTypeMap,
                context.getString(R.string.BASE_URL_BASE),
                handler,
                Constants.msgWhatUpdateGroupsByList,
                null
        );
    }

    /**
     * Creates areas in one request, with each item an AreaCreator in creatorList.
     */
    public static void createAreasByList(Context context, List<AreaCreator> list, Handler handler, boolean isEngineering) {
        if (context == null || list == null || list.isEmpty()) {
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("creatorList",  list);
        TDCPRequest tdcpRequest = new TDCPRequest(
                isEngineering
                        ? context.getString(R.string.BASE_URL_ES_CREATE_AREAS_BY_LIST)
                        : context.getString(R.string.BASE_URL_AC_CREATE_AREAS_BY_LIST),
                paramsMap);
        new OkHttpUtil(context, tdcpRequest).sendNmsPost(
                OkHttpUtil.sendPostTypeMap,
                context.getString(R.string.BASE_URL_BASE),
                handler,
                Constants.msgWhatCreateAreasByList,
                null
        );
    }

    /**
     * Update counterpart of createAreasByList, sending AreaUpdater items under updaterList.
     */
    public static void updateAreasByList(Context context, List<AreaUpdater> list, Handler handler, boolean isEngineering) {
        if (context == null || list == null || list.isEmpty()) {
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("updaterList",  list);
        TDCPRequest tdcpRequest = new TDCPRequest(
                isEngineering
                        ? context.getString(R.string.BASE_URL_ES_UPDATE_AREAS_BY_LIST)
                        : context.getString(R.string.BASE_URL_AC_UPDATE_AREAS_BY_LIST),
                paramsMap);
        new OkHttpUtil(context, tdcpRequest).sendNmsPost(
                OkHttpUtil.sendPostTypeMap,
                context.getString(R.string.BASE_URL_BASE),
                handler,
                Constants.msgWhatUpdateAreasByList,
                null
        );
    }

    /**
     * Point creation uses PointEditer items, the same type that updatePointsByList sends.
     */
    public static void createPointsByList(Context context, List<PointEditer> list, Handler handler, boolean isEngineering) {
        if (context == null || list == null || list.isEmpty()) {
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("creatorList",  list);
        TDCPRequest tdcpRequest = new TDCPRequest(
                isEngineering
                        ? context.getString(R.string.BASE_URL_ES_CREATE_POINTS_BY_LIST)
                        : context.getString(R.string.BASE_URL_AC_CREATE_POINTS_BY_LIST),
                paramsMap);
        new OkHttpUtil(context, tdcpRequest).sendNmsPost(
                OkHttpUtil.sendPostTypeMap,
                context.getString(R.string.BASE_URL_BASE),
                handler,
                Constants.msgWhatCreatePointsByList,
                null
        );
    }

    /**
     * Update counterpart of createPointsByList.
     */
    public static void updatePointsByList(Context context, List<PointEditer> list, Handler handler, boolean isEngineering) {
        if (context == null || list == null || list.isEmpty()) {
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("updaterList",  list);
        TDCPRequest tdcpRequest = new TDCPRequest(
                isEngineering
                        ? context.getString(R.string.BASE_URL_ES_UPDATE_POINTS_BY_LIST)
                        : context.getString(R.string.BASE_URL_AC_UPDATE_POINTS_BY_LIST),
                paramsMap);
        new OkHttpUtil(context, tdcpRequest).sendNmsPost(
                OkHttpUtil.sendPostTypeMap,
                context.getString(R.string.BASE_URL_BASE),
                handler,
                Constants.msgWhatUpdatePointsByList,
                null
        );
    }

    /**
     * The request is skipped only when both id lists are null or empty. Otherwise both keys are
     * sent, so one of them may carry null or an empty list.
     */
    public static void deleteAreasAndGroups(Context context, String projectId, List<String> areaIds, List<String> groupIds, boolean deleteInEngineering, Handler handler) {
        if (context == null || ((areaIds == null || areaIds.isEmpty()) && (groupIds == null || groupIds.isEmpty()))) {
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("projectId", projectId);
        paramsMap.put("areaIds",  areaIds);
        paramsMap.put("groupIds",  groupIds);
        // The acceptance endpoint is used unless deleteInEngineering replaces it.
        String url = context.getString(R.string.BASE_URL_AC_DELETE_AREAS_OR_GROUPS);
        if (deleteInEngineering) {
            url = context.getString(R.string.BASE_URL_ES_DELETE_AREAS_OR_GROUPS);
        }
        TDCPRequest tdcpRequest = new TDCPRequest(
                url,
                paramsMap);
        new OkHttpUtil(context, tdcpRequest).sendNmsPost(
                OkHttpUtil.sendPostTypeObj,
                context.getString(R.string.BASE_URL_BASE),
                handler,
                Constants.msgWhatDeleteGroupsAndAreas,
                null
        );
    }

    /**
     * Unlike the other deletes, the endpoint path comes from the base module's resources, and the
     * address is BASE_URL_TUMS filled with a module name instead of BASE_URL_BASE.
     */
    static void deletePoints(Context context, String projectId, String areaId, List<String> pointsIdList, boolean deleteInEngineering, Handler handler) {
        if (context == null || pointsIdList == null || pointsIdList.isEmpty()) {
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("projectId", projectId);
        paramsMap.put("areaId",  areaId);
        paramsMap.put("pointIds",  pointsIdList);
        TDCPRequest tdcpRequest = new TDCPRequest(
                context.getString(com.jaltatia.base.R.string.BASE_URL_DELETE_POINT),
                paramsMap);
        // The format argument is "acceptanceCheck" by default and "engineeringSurvey" when
        // deleteInEngineering is set.
        String url = context.getString(com.jaltatia.base.R.string.BASE_URL_TUMS, "acceptanceCheck");
        if (deleteInEngineering) {
            url = context.getString(com.jaltatia.base.R.string.BASE_URL_TUMS, "engineeringSurvey");
        }
        new OkHttpUtil(context, tdcpRequest).sendNmsPost(
                OkHttpUtil.sendPostTypeObj,
                url,
                handler,
                Constants.msgWhatDeletePoints,
                null
        );
    }

    /**
     * Uploads one drawing image, and every id and modelType must be non-null or nothing is sent.
     * requestCode is passed through as the message code, so the caller chooses it instead of a
     * Constants value.
     */
    static void uploadDrawing(Context context, String projectId, String areaId, String drawingId, String modelType, IRefreshProgress progress, boolean uploadInEngineering, int requestCode, Handler handler) {
        if (context == null || projectId == null || areaId == null || drawingId == null || modelType == null) {
            return;
        }
        String url = context.getString(com.jaltatia.base.R.string.BASE_URL_AC_UPLOAD_IMAGE);
        if (uploadInEngineering) {
            url = context.getString(com.jaltatia.base.R.string.BASE_URL_ES_UPLOAD_IMAGE);
        }
        // projectId and imageType go into the request itself, while areaId travels in the separate
        // map given to uploadImg.
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("projectId", projectId);
        requestMap.put("imageType", modelType);
        TDCPRequest tdcpRequest = new TDCPRequest(
                url,
                requestMap);

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("areaId", areaId);
        // url is used twice: as the request path and, appended to BASE_URL_BASE, as the full
        // upload address.
        new OkHttpUtil(context, tdcpRequest).uploadImg(
                OkHttpUtil.sendPostTypeMap,
                context.getString(com.jaltatia.base.R.string.BASE_URL_BASE) + url,
                requestCode,
                handler,
                projectId,
                drawingId,
                paramsMap,
                progress
        );
    }

    /**
     * cbParams must not be null: it is filled in place with the local path, areaId, imageId and
     * fileName and then passed on to downLoadImg, so a null map throws NullPointerException at the
     * first put.
     */
    static void downloadDrawing(Context context, String projectId, String areaId, String drawingId, String directoryPath, String modelType, boolean downloadInEngineering, int requestCode, Handler handler, Map<String, Object> cbParams) {
        if (context == null || projectId == null || areaId == null || drawingId == null || directoryPath == null || modelType == null) {
            return;
        }
        String url = context.getString(R.string.BASE_URL_AC_DOWNLOAD_IMAGE);
        if (downloadInEngineering) {
            url = context.getString(R.string.BASE_URL_ES_DOWNLOAD_IMAGE);
        }
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("projectId", projectId);
        requestMap.put("imageType", modelType);
        requestMap.put("imageId", drawingId);
        TDCPRequest tdcpRequest = new TDCPRequest(
                url,
                requestMap);


        // Files are named after the drawing id; for example, drawingId d1 becomes d1.png inside
        // directoryPath.
        String fileName = drawingId + ".png";
        cbParams.put("path", directoryPath + File.separator + fileName);
        cbParams.put("areaId", areaId);
        cbParams.put("imageId", drawingId);
        cbParams.put("fileName", fileName);
        // The target directory is created before the download starts.
        FileUtil.createDir(directoryPath);
        new OkHttpUtil(context, tdcpRequest).downLoadImg(requestCode,
                handler,
                context.getString(R.string.BASE_URL_BASE),
                directoryPath,
                cbParams
        );
    }

    /**
     * Downloads a note image into the noteImage folder under the app's root path. It always uses
     * the engineering download endpoint with imageType "noteImage", and unlike downloadDrawing it
     * builds its own callback map and uses a fixed message code.
     */
    static void downloadNoteImage(Context context, String projectId, String drawingId, Handler handler) {
        if (context == null || projectId == null || drawingId == null) {
            return;
        }
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("projectId", projectId);
        requestParams.put("imageType", "noteImage");
        requestParams.put("imageId", drawingId);

        String downloadDir = FileUtil.getRootPath(context) + File.separator + "noteImage";
        String fileName = drawingId + ".png";
        Map<String, Object> cbParams = new HashMap<>();
        cbParams.put("path", downloadDir + File.separator + fileName);
        cbParams.put("imageId", drawingId);
        cbParams.put("fileName", fileName);
        FileUtil.createDir(downloadDir);
        TDCPRequest tdcpRequest = new TDCPRequest(context.getString(R.string.BASE_URL_ES_DOWNLOAD_IMAGE), requestParams);
        new OkHttpUtil(context, tdcpRequest).downLoadImg(
                Constants.msgWhatDownloadNoteImage,
                handler,
                context.getString(R.string.BASE_URL_BASE),
                downloadDir,
                cbParams
        );
    }
}
