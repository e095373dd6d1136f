/*
 * Groups model contracts as nested interfaces, so callers can depend on these types instead of on
 * implementations. ICommonModel is implemented by CommonModel, which sends the point and image
 * requests; the other interfaces declare reading and setting up point info, requirement options,
 * attenuation results and recommended APs. The interfaces hold no shared state and declare no call
 * order.
 */
package com.jaltatia.engineering.home;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.jaltatia.base.component.progress.IRefreshProgress;
import com.jaltatia.engineering.entity.AttenuationPointInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.AttenuationTestResult;
import com.jaltatia.engineering.entity.EngineeringSurveyPointInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.RequirementOption;
import com.jaltatia.engineering.entity.RequirementPointInfo;
import com.jaltatia.engineering.entity.SurveyRecommendAp;
import com.jaltatia.engineering.widget.engineeringArea.EngineeringSurveyPoint;

import java.util.List;
import java.util.Map;

/**
 * Des:模块化管理
 */
public class ModelManager {

    /**
     * Takes an AP list as a raw, untyped List but returns recommended APs typed as
     * SurveyRecommendAp; getApListByType takes a Context and a list of data type names.
     */
    public interface IAddNoteModel{
        void setApList(List list);

        List<SurveyRecommendAp> getRecommendAps();

        void getApListByType(Context context,List<String> dataTypeList);
    }

    /**
     * Exposes ticked options two ways: as a SparseArray of strings keyed by int and as a map from
     * String to Integer ids.
     */
    public interface IRequirementModel{
        void initRequirementPointInfoArray(Object data);
        String getShowRequirement(RequirementOption requirement);
        SparseArray<String> getIdTickOptionSparseArray();
        void updateRequirementOptionArray(RequirementOption option);
        void setRequirementPointInfo(String requirementPointInfo, List<RequirementOption> requirementOptionArray);
        boolean isRequirementEmpty();
        boolean isCustomRequirementEmpty();
        Map<String, Integer> getTickOptionIdMap();
        RequirementOption getOption(List<RequirementOption> requirementOptions);
        List<RequirementOption> getRequirementOptionArray();
        List<RequirementOption> getRequirementOptionArray(String type);
        List<EngineeringSurveyPointInfo> getPointInfoArray();
        RequirementPointInfo getRequirementPointInfo(String pointId);
        List<EngineeringSurveyPoint> getPointArray(Context context);
    }

    /**
     * Contract for attenuation test points. checkSSIDChange takes the AP's BSSID, band and SSID
     * and a test point id, all non-null, and reports the change as an int.
     */
    public interface IAttenuationModel{
        /**
         * The project id is a boxed Long, so a null can be passed; handling it is up to the
         * implementation.
         */
        void initPointInfos(Context context, Long projectId);
        List<EngineeringSurveyPointInfo> getPointInfoArray();
        List<EngineeringSurveyPoint> getPointArray(Context context);
        int checkSSIDChange(@NonNull String apBssid, @NonNull String band, @NonNull String apSsid, @NonNull String testPointId);
        AttenuationPointInfo getAttenuationPointInfo(String attenuationPointId);
        AttenuationTestResult getAttenuationApPointTestResult(String attenuationApPointId);
    }

    /**
     * Every method returns void, so results are not returned from these calls but delivered under
     * the request tag, or the request code and handler, given.
     */
    public interface ICommonModel{
        /**
         * 清点删除位置
         */
        void deletePoint(Context context, List<String> pointIds, String requestTag, Map<String, Object> pathVariables);
        /**
         * 删除点位的附加数据
         */
        void deletePointAdditionalData(Context context, String pointId, String requestTag, Map<String, Object> pathVariables);
        /**
         * 获取某个区域的点位
         */
        void getPointsOfArea(Context context, String pointType, String requestTag);
        /**
         * In CommonModel this always targets the engineering survey service, whatever the module
         * flag.
         */
        void refreshPointsOfArea(Context context, String pointType, String requestTag);
        /**
         * In CommonModel fileName is sent as the upload's "uuid" header and progress goes to
         * iRefreshProgress.
         */
        void uploadDrawAndImage(Context context, String path, String fileName, String imageType, int requestCode, Handler handler, IRefreshProgress iRefreshProgress);
        /**
         * 下载图片
         */
        void downloadImage(Context context, String imageId, String areaId, String savePath, String imageType, int requestCode, Handler handler, Map<String, Object> pathVariables);
        /**
         * The two downloadImage overloads order imageType and savePath differently, so string
         * arguments passed in the wrong order still compile.
         */
        void downloadImage(Context context, String imageId, String imageType, String savePath, Map<String, Object> pathVariables);
    }

}
