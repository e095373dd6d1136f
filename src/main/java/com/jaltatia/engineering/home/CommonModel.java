/*
 * Sends the point and image requests shared by the engineering survey and acceptance check
 * modules, as the implementation of ModelManager.ICommonModel. Each method reads the current
 * project from SharePreferenceUtil, and where needed the selected area and the module flag too,
 * and returns without a request if a needed value is missing. Otherwise it builds a TDCPRequest
 * from a string-resource path and a parameter map and hands it to a new OkHttpUtil. The flag,
 * "engineeringSurvey" or "acceptanceCheck", picks the service name put into BASE_URL_TUMS or the
 * upload and download path; some methods ignore it and always use engineeringSurvey.
 */
package com.jaltatia.engineering.home;

import android.content.Context;
import android.os.Handler;

import com.jaltatia.base.R;
import com.jaltatia.base.component.progress.IRefreshProgress;
import com.jaltatia.base.entity.TDCPRequest;
import com.jaltatia.base.entity.project.Project;
import com.jaltatia.base.util.network.OkHttpUtil;
import com.jaltatia.base.util.storage.SharePreferenceUtil;
import com.jaltatia.componentService.entity.DrawAndFolder;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Des:公用模型，工程勘测与验收检查公用的模块在此处定义
 */
public class CommonModel implements ModelManager.ICommonModel {

    //清点删除位置，来自工程勘测/验收检查
    public void deletePoint(Context context, List<String> pointIds, String requestTag, Map<String, Object> pathVariables) {
        // Project, area and module flag all come from stored preferences, so they must be saved
        // before this call; if any one is null the method returns and nothing is sent or reported
        // to the caller.
        Project project = SharePreferenceUtil.getTopProject(context);
        DrawAndFolder mAreaDrawAndFolder = SharePreferenceUtil.getAreaMes(context);
        String moduleType = SharePreferenceUtil.getModuleType(context);//工程勘测与验收检查标志
        if (project == null || mAreaDrawAndFolder == null || moduleType == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("projectId", project.getProjectId());
        params.put("areaId", mAreaDrawAndFolder.getId());
        params.put("pointIds", pointIds);
        TDCPRequest requestData = new TDCPRequest(context.getString(R.string.BASE_URL_DELETE_POINT), params);
        // Only the exact value "engineeringSurvey" picks the survey service; any other flag value
        // falls into the acceptance check branch.
        if (moduleType.equals("engineeringSurvey")) {//工程勘测
            new OkHttpUtil(context, requestData)
                    .sendNmsPost(OkHttpUtil.sendPostTypeObj, context.getString(R.string.BASE_URL_TUMS, "engineeringSurvey"), requestTag, pathVariables);
        } else {//验收检查
            new OkHttpUtil(context, requestData)
                    .sendNmsPost(OkHttpUtil.sendPostTypeObj, context.getString(R.string.BASE_URL_TUMS, "acceptanceCheck"), requestTag, pathVariables);
        }
    }

    //删除point的附加数据
    public void deletePointAdditionalData(Context context, String pointId, String requestTag, Map<String, Object> pathVariables) {
        // Unlike deletePoint, the module flag is not read, so this request always goes to the
        // engineeringSurvey service.
        Project project = SharePreferenceUtil.getTopProject(context);
        DrawAndFolder mAreaDrawAndFolder = SharePreferenceUtil.getAreaMes(context);
        if (project == null || mAreaDrawAndFolder == null ) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("projectId", project.getProjectId());
        params.put("areaId", mAreaDrawAndFolder.getId());
        // A single id is sent under "pointId", while deletePoint sends a list under "pointIds".
        params.put("pointId", pointId);
        TDCPRequest requestData = new TDCPRequest(context.getString(R.string.BASE_URL_DELETE_POINT_ADDITIONAL_DATA), params);
        new OkHttpUtil(context, requestData)
                .sendNmsPost(OkHttpUtil.sendPostTypeObj, context.getString(R.string.BASE_URL_TUMS, "engineeringSurvey"), requestTag, pathVariables);
    }

    //获取area下的点
    public void getPointsOfArea(Context context, String pointType, String requestTag) {
        Project project = SharePreferenceUtil.getTopProject(context);
        DrawAndFolder areaDrawAndFolder = SharePreferenceUtil.getAreaMes(context);
        String moduleType = SharePreferenceUtil.getModuleType(context);//工程勘测与验收检查标志
        if (project == null || areaDrawAndFolder == null || moduleType == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("projectId", project.getProjectId());
        params.put("areaId", areaDrawAndFolder.getId());
        params.put("pointType", pointType);
        TDCPRequest requestData = new TDCPRequest(context.getString(R.string.BASE_URL_GET_POINTS_OF_AREA), params);
        // If the flag is neither "engineeringSurvey" nor "acceptanceCheck", no branch matches and
        // no request is sent.
        if (moduleType.equals("engineeringSurvey")) {//工程勘测
            // Uses sendPostTypeList rather than the sendPostTypeObj of the delete calls, and
            // passes no path variables.
            new OkHttpUtil(context, requestData)
                    .sendNmsPost(OkHttpUtil.sendPostTypeList, context.getString(R.string.BASE_URL_TUMS, "engineeringSurvey"), requestTag, null);
        } else if (moduleType.equals("acceptanceCheck")) {//验收检查
            new OkHttpUtil(context, requestData)
                    .sendNmsPost(OkHttpUtil.sendPostTypeList, context.getString(R.string.BASE_URL_TUMS, "acceptanceCheck"), requestTag, null);
        }
    }
    //获取area下的点 来自工程勘测
    public void refreshPointsOfArea(Context context, String pointType, String requestTag) {
        // Builds the same request as getPointsOfArea, but the module flag is neither read nor
        // required, so it always asks the engineeringSurvey service.
        Project project = SharePreferenceUtil.getTopProject(context);
        DrawAndFolder areaDrawAndFolder = SharePreferenceUtil.getAreaMes(context);
        if (project == null || areaDrawAndFolder == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("projectId", project.getProjectId());
        params.put("areaId", areaDrawAndFolder.getId());
        params.put("pointType", pointType);
        TDCPRequest requestData = new TDCPRequest(context.getString(R.string.BASE_URL_GET_POINTS_OF_AREA), params);
        new OkHttpUtil(context, requestData)
                .sendNmsPost(OkHttpUtil.sendPostTypeList, context.getString(R.string.BASE_URL_TUMS, "engineeringSurvey"), requestTag, null);
    }

    //上传图像 来自工程勘测/验收检查
    public void uploadDrawAndImage(Context context, String path, String fileName, String imageType, int requestCode, Handler handler, IRefreshProgress iRefreshProgress) {
        String moduleType = SharePreferenceUtil.getModuleType(context);//工程勘测与验收检查标志
        String uploadPath = "";
        // The flag must not be null here, since a switch on a null String throws
        // NullPointerException; this switch runs before the project check. An unrecognised value
        // falls back to the engineering survey upload path.
        switch (moduleType) {
            case "engineeringSurvey"://工程勘测
                uploadPath = context.getString(R.string.BASE_URL_ES_UPLOAD_IMAGE);
                break;
            case "acceptanceCheck"://验收检查
                uploadPath = context.getString(R.string.BASE_URL_AC_UPLOAD_IMAGE);
                break;
            default:
                uploadPath = context.getString(R.string.BASE_URL_ES_UPLOAD_IMAGE);
                break;
        }
        Project project = SharePreferenceUtil.getTopProject(context);
        if (project == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("projectId", project.getProjectId());
        params.put("imageType", imageType);
        // uploadPath is both the request path inside TDCPRequest and, appended to BASE_URL_BASE,
        // the full URL given to uploadImg.
        TDCPRequest requestData = new TDCPRequest(uploadPath, params);
        Map<String, Object> headerMap = new HashMap<>();
        // The file name is sent as a "uuid" header, not in the parameter map.
        headerMap.put("uuid", fileName);
        // Progress goes to iRefreshProgress and the result to handler under requestCode; the
        // project id is also passed as a string.
        new OkHttpUtil(context, requestData)
                .uploadImg(OkHttpUtil.sendPostTypeMap, context.getString(R.string.BASE_URL_BASE) + uploadPath, requestCode, handler,
                        String.valueOf(project.getProjectId()), path, headerMap, iRefreshProgress);
    }

    //下载图像 来自工程勘测/验收检查
    public void downloadImage(Context context, String imageId, String areaId, String savePath, String imageType, int requestCode, Handler handler, Map<String, Object> pathVariables) {
        String moduleType = SharePreferenceUtil.getModuleType(context);//工程勘测与验收检查地址标志
        String downloadPath = "";
        // Same selection as in uploadDrawAndImage: a null flag throws, and an unknown flag falls
        // back to the engineering survey download path.
        switch (moduleType) {
            case "engineeringSurvey"://工程勘测
                downloadPath = context.getString(R.string.BASE_URL_ES_DOWNLOAD_IMAGE);
                break;
            case "acceptanceCheck"://验收检查
                downloadPath = context.getString(R.string.BASE_URL_AC_DOWNLOAD_IMAGE);
                break;
            default:
                downloadPath = context.getString(R.string.BASE_URL_ES_DOWNLOAD_IMAGE);
                break;
        }
        Project project = SharePreferenceUtil.getTopProject(context);
        if (project == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("projectId", project.getProjectId());
        params.put("imageType", imageType);
        params.put("imageId", imageId);
        TDCPRequest requestDate = new TDCPRequest(downloadPath, params);
        // A null map is replaced so the keys below can be added; a non-null map is the caller's
        // own and is written into, overwriting any "path", "areaId", "imageId" and "fileName"
        // entries.
        if (null == pathVariables) {
            pathVariables = new HashMap<>();
        }
        // The image is always saved as a PNG named after its id, e.g. imageId "a1" with savePath
        // "/data/img" gives "/data/img/a1.png" where the separator is "/".
        String fileName = imageId + ".png";
        pathVariables.put("path", savePath + File.separator + fileName);
        pathVariables.put("areaId", areaId);
        pathVariables.put("imageId", imageId);
        pathVariables.put("fileName", fileName);

        // Only BASE_URL_BASE is passed as the URL; the download path reaches OkHttpUtil inside
        // requestDate.
        new OkHttpUtil(context, requestDate).downLoadImg(requestCode, handler, context.getString(R.string.BASE_URL_BASE), savePath, pathVariables);
    }

    //下载图像 来自工程勘测
    public void downloadImage(Context context, String imageId, String imageType, String savePath, Map<String, Object> pathVariables) {
        // Needs no module flag, request code or handler, and passes pathVariables on unchanged, so
        // it may be null.
        Project project = SharePreferenceUtil.getTopProject(context);
        if (project == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("projectId", project.getProjectId());
        params.put("imageType", imageType);
        params.put("imageId", imageId);
        // Uses BASE_URL_DOWNLOAD_IMAGE and downLoadImage with sendPostTypeImage on the
        // engineeringSurvey service, not the flag-selected path and downLoadImg of the other
        // overload.
        TDCPRequest requestDate = new TDCPRequest(context.getString(R.string.BASE_URL_DOWNLOAD_IMAGE), params);
        new OkHttpUtil(context, requestDate).downLoadImage(OkHttpUtil.sendPostTypeImage, context.getString(R.string.BASE_URL_TUMS, "engineeringSurvey"), savePath, pathVariables);
    }

}
