/*
 * Loads the attenuation AP points and test points of one drawing from storage and keeps them as
 * AttenuationPointInfo lists. It also builds one EngineeringSurveyPoint view per point, tagged
 * with its display info. initPointInfos must run first, and it adds AP views before test views.
 * Lookups match local ids. A test point names its AP by server id, which is mapped to a local id
 * through CompareDataUtil before matching. checkSSIDChange compares freshly scanned network values
 * with the stored results of linked points.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.attenuation.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jaltatia.base.entity.storage.database.PointEntity;
import com.jaltatia.base.util.GsonUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.entity.AttenuationPointInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.AttenuationTestResult;
import com.jaltatia.engineering.entity.EngineeringSurveyPointInfo;
import com.jaltatia.engineering.home.ModelManager;
import com.jaltatia.engineering.util.CompareDataUtil;
import com.jaltatia.engineering.util.InnerUtil;
import com.jaltatia.engineering.widget.engineeringArea.EngineeringSurveyPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AttenuationModel implements ModelManager.IAttenuationModel {
    /**
     * Raw entities of both types from the most recent initPointInfos, AP entities first.
     */
    private List<PointEntity> pointList = new ArrayList<>();
    /**
     * One view per point, AP views first, each tagged with an EngineeringSurveyPointInfo.
     * getPointArray hands out this list itself and ignores its context argument.
     */
    private List<EngineeringSurveyPoint> pointArray = new ArrayList<>();
    /**
     * Local ids here are String.valueOf of the entity id. Each AP's test-point list holds local
     * ids of test points.
     */
    private List<AttenuationPointInfo> attenuationApPointInfoArray = new ArrayList<>();
    /**
     * Each test point's apPoint holds the server id of its AP, not a local id.
     */
    private List<AttenuationPointInfo> attenuationTestPointInfoArray = new ArrayList<>();

    @Override
    public List<EngineeringSurveyPoint> getPointArray(Context context) {
        return pointArray;
    }

    @Override
    public List<EngineeringSurveyPointInfo> getPointInfoArray() {
        // Builds a new list from the view tags and sorts only that list, so the order of
        // pointArray is left unchanged.
        List<EngineeringSurveyPointInfo> pointInfos = new ArrayList<>();
        for (EngineeringSurveyPoint pointView : pointArray) {
            EngineeringSurveyPointInfo pointInfo = (EngineeringSurveyPointInfo) pointView.getTag();
            pointInfos.add(pointInfo);
        }
        sortPointInfoArray(pointInfos);
        return pointInfos;
    }

    @Override
    public AttenuationPointInfo getAttenuationPointInfo(String pointId) {
        // A null or empty id returns null. The AP list is searched before the test list, so an AP
        // wins if both hold the same id.
        if(TextUtils.isEmpty(pointId)){
            return null;
        }
        for(AttenuationPointInfo info : attenuationApPointInfoArray){
            if(pointId.equals(info.getId())){
                return info;
            }
        }

        for(AttenuationPointInfo info : attenuationTestPointInfoArray){
            if(pointId.equals(info.getId())){
                return info;
            }
        }

        return null;
    }

    @Override
    public AttenuationTestResult getAttenuationApPointTestResult(String testPointId) {
        if(TextUtils.isEmpty(testPointId)){
            return null;
        }
        // Maps the test point's AP server id to a local id, so it can be compared with the AP
        // list's local ids. Only the first matching test point is used.
        String testResultPointId = null;
        for(AttenuationPointInfo info : attenuationTestPointInfoArray){
            if(testPointId.equals(info.getId())){
                testResultPointId = String.valueOf(CompareDataUtil.getLocalIdByServerId(info.getApPoint(), "idTypePoint"));
                break;
            }
        }
        if(!TextUtils.isEmpty(testResultPointId)){
            for(AttenuationPointInfo info : attenuationApPointInfoArray){
                if(testResultPointId.equals(info.getId())){
                    return info.getTestResult();
                }
            }
        }

        return null;
    }

    @Override
    public int checkSSIDChange(@NonNull String apBssid,@NonNull String band, @NonNull String apSsid, @NonNull String testPointId) {
        // Returns 2 if testPointId names a test point whose linked AP has a stored result that no
        // longer matches. Returns 1 if it names an AP one of whose test points has a non-matching
        // result. Otherwise returns 0. A stored result without a bssid counts as changed when band
        // or SSID differ; with a bssid, only the bssid is compared. Example: stored bssid empty,
        // band "2.4G", SSID "A"; scanned band "5G" with SSID "A" returns 2 or 1.
        for(AttenuationPointInfo info : attenuationTestPointInfoArray){
            if(!testPointId.equals(info.getId())){
                continue;
            }
            // The stored server AP id is mapped to a local id, as in getAttenuationApPointTestResult.
            String testResultPointId = TextUtils.isEmpty(info.getApPoint()) ? null
                    : String.valueOf(CompareDataUtil.getLocalIdByServerId(info.getApPoint(), "idTypePoint"));
            for(AttenuationPointInfo infoAp : attenuationApPointInfoArray){
                if(testResultPointId!=null && testResultPointId.equals(infoAp.getId())){

                    // 无bssid: 检查ssid是否改变
                    // 有bssid: 检查bssid是否改变
                    // 返回2 ssid已改变
                    AttenuationTestResult testResult = infoAp.getTestResult();
                    if(testResult!=null && ((TextUtils.isEmpty(testResult.getBssid()) && (!band.equals(testResult.getBand()) || !apSsid.equals(testResult.getSsid())))
                            || ((!TextUtils.isEmpty(testResult.getBssid())) && !testResult.getBssid().equals(apBssid)))){
                        return 2;
                    }
                }
            }
            // Stops after the first test point with this id, even when its AP is unmatched or
            // unchanged, and falls through to the AP check.
            break;
        }

        for(AttenuationPointInfo info : attenuationApPointInfoArray){
            if(!testPointId.equals(info.getId())){
                continue;
            }

            // Test-point ids are already local ids here, so they are compared directly with no
            // server-id mapping.
            List<String> testPoints = info.getTestPoints();
            if(testPoints!=null){
                for(String point : testPoints){
                    for(AttenuationPointInfo infoTest : attenuationTestPointInfoArray){
                        if(point.equals(infoTest.getId())){
                            // 无bssid: 检查ssid是否改变
                            // 有bssid: 检查bssid是否改变
                            // 返回1 ssid已改变
                            AttenuationTestResult testResult = infoTest.getTestResult();
                            if(testResult!=null && ((TextUtils.isEmpty(testResult.getBssid()) && (!band.equals(testResult.getBand()) || !apSsid.equals(testResult.getSsid())))
                                    || ((!TextUtils.isEmpty(testResult.getBssid())) && !testResult.getBssid().equals(apBssid)))){
                                return 1;
                            }
                        }
                    }
                }
            }
            break;
        }
        return 0;
    }

    private void addToPointArray(Context context, String type) {
        // The type string picks the source list, the label prefix, the on/off icons, the view init
        // parameters and how relations are built.
        boolean isApPoint = "attenuationAp".equals(type);
        List<AttenuationPointInfo> pointInfoArray = isApPoint ? attenuationApPointInfoArray : attenuationTestPointInfoArray;
        for (AttenuationPointInfo pointInfo : pointInfoArray) {
            EngineeringSurveyPoint pointView = new EngineeringSurveyPoint(context);
            String name = pointInfo.getName();
            // A point counts as tested exactly when it has a stored result. This picks the on or
            // off icon.
            boolean status = pointInfo.getTestResult() != null;
            // The sorter later reads this index's first character and the number after its first
            // '-'.
            String index = InnerUtil.getPointIndex(isApPoint ? "AP" : "测试点", name);
            int image;
            if(status) {
                image = isApPoint ? R.drawable.appoint_on_m : R.drawable.testpoint_on_m;
            } else {
                image = isApPoint ? R.drawable.appoint_off_m : R.drawable.testpoint_off_m;
            }
            List<String> relation = new ArrayList<>();
            // Relations come out in local-id form for both kinds: an AP lists its test-point ids,
            // and a test point lists its mapped AP id. An empty apPoint gives no relation.
            if(isApPoint) {
                pointView.init(22, 21, 4);
                if(pointInfo.getTestPoints()!=null){
                    relation.addAll(pointInfo.getTestPoints());
                }
            } else {
                pointView.init(20, 24, 4);
                if(!TextUtils.isEmpty(pointInfo.getApPoint())){
                    relation.add(String.valueOf(CompareDataUtil.getLocalIdByServerId(pointInfo.getApPoint(), "idTypePoint")));
                }
            }
            // Size is measured after init, because init supplies the parameters the measurement
            // uses.
            float width = pointView.getCalculateWidth(name);
            float height = pointView.getCalculateHeight();
            EngineeringSurveyPointInfo engineeringSurveyPointInfo = new EngineeringSurveyPointInfo(pointInfo.getId(), index, type, name, status, image, width, height, pointInfo.getPosX().floatValue(), pointInfo.getPosY().floatValue(), relation);
            pointView.setTag(engineeringSurveyPointInfo);
            pointArray.add(pointView);
        }
    }

    /** 删除所有测试点 */
    private void clearAttenuationTestPoint(){
        // Walks backward so that removing an entry does not shift the entries still to be visited.
        // Views without a tag are kept.
        for(int i=pointArray.size()-1; i>=0; i--){
            EngineeringSurveyPointInfo pointInfo = (EngineeringSurveyPointInfo) pointArray.get(i).getTag();
            if(pointInfo == null){
                continue;
            }
            if("attenuationTest".equals(pointInfo.getType())){
                EngineeringSurveyPoint view = pointArray.get(i);
                pointArray.remove(view);
            }
        }
    }

    private void sortPointInfoArray(List<EngineeringSurveyPointInfo> pointInfoArray){
        // Orders first by the index's first character, then AP before test when the characters are
        // equal, then by the number after '-'. Example: "A-2" and "A-10", both AP, compare 2
        // against 10, so "A-2" comes first. A lexical comparison would give the opposite order.
        // Any exception, such as an empty index or a non-numeric suffix, counts as equal.
        Collections.sort(pointInfoArray, (o1, o2) -> {
            try{
                String index1 = o1.getIndex();
                String index2 = o2.getIndex();

                if(index1.charAt(0) > index2.charAt(0)) return 1;
                if(index1.charAt(0) == index2.charAt(0)){
                    if(o1.getType().equals("attenuationAp") && o2.getType().equals("attenuationTest")) return -1;
                    if(o1.getType().equals("attenuationTest") && o2.getType().equals("attenuationAp")) return 1;
                }else{
                    return -1;
                }
                int num1 = Integer.valueOf(index1.substring(index1.indexOf('-') + 1));
                int num2 = Integer.valueOf(index2.substring(index2.indexOf('-') + 1));

                if(num1 > num2) return 1;
                if (num1 == num2) return 0;

                return -1;
            }catch (Exception e){
                return 0;
            }
        });
    }

    private void initAttenuationApPointInfoArray(Context context, List<PointEntity> pointEntities){
        attenuationApPointInfoArray.clear();
        for(PointEntity entity : pointEntities){
            // The result JSON and test-point JSON are parsed with GsonUtil. Ids are stored as
            // strings of the entity's numeric ids.
            AttenuationTestResult testResult = GsonUtil.json2Bean(entity.getAttenuationTestResultJson(), AttenuationTestResult.class);
            List<String> testPoints = GsonUtil.json2List(entity.getAttenuationTestPointListJson(), String[].class);

            AttenuationPointInfo pointInfo = new AttenuationPointInfo(String.valueOf(entity.getProjectId()), String.valueOf(entity.getId()),
                    entity.getName(), String.valueOf(entity.getDrawId()), entity.getPosX(), entity.getPosY(), testResult, testPoints,
                    entity.getAttenuationApPoint(), entity.getLastUpdate(), entity.getIndex());

            attenuationApPointInfoArray.add(pointInfo);
        }

        // Clears the whole view list, AP and test views alike. That is why APs must be initialised
        // before test points.
        pointArray.clear();
        addToPointArray(context, "attenuationAp");
    }

    private void initAttenuationTestPointInfoArray(Context context, List<PointEntity> pointEntities){
        attenuationTestPointInfoArray.clear();
        for(PointEntity entity : pointEntities){
            AttenuationTestResult testResult = GsonUtil.json2Bean(entity.getAttenuationTestResultJson(), AttenuationTestResult.class);
            List<String> testPoints = GsonUtil.json2List(entity.getAttenuationTestPointListJson(), String[].class);

            AttenuationPointInfo pointInfo = new AttenuationPointInfo(String.valueOf(entity.getProjectId()), String.valueOf(entity.getId()),
                    entity.getName(), String.valueOf(entity.getDrawId()), entity.getPosX(), entity.getPosY(), testResult, testPoints,
                    entity.getAttenuationApPoint(), entity.getLastUpdate(), entity.getIndex());

            attenuationTestPointInfoArray.add(pointInfo);
        }

        // Removes only the previous test views and keeps the AP views that were just built, then
        // appends the new test views after them.
        clearAttenuationTestPoint();
        addToPointArray(context, "attenuationTest");
    }

    @Override
    public void initPointInfos(Context context, Long drawId) {
        // Everything is reset first. The two init calls below must stay in this order, because the
        // AP init clears all views while the test init removes only test views.
        pointList.clear();
        attenuationApPointInfoArray.clear();
        attenuationTestPointInfoArray.clear();

        List<PointEntity> attenuationApPointEntities = StorageUtil.getPointsByDrawIdAndType(drawId, "attenuationAp");
        List<PointEntity> attenuationTestPointEntities = StorageUtil.getPointsByDrawIdAndType(drawId, "attenuationTest");
        pointList.addAll(attenuationApPointEntities);
        pointList.addAll(attenuationTestPointEntities);

        initAttenuationApPointInfoArray(context, attenuationApPointEntities);
        initAttenuationTestPointInfoArray(context, attenuationTestPointEntities);
    }
}
