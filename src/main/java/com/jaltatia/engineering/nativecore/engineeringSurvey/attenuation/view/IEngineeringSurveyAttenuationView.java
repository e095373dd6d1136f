/*
 * Defines the calls that code driving the attenuation screen can make on it: reporting errors,
 * drawing the survey area from a list of points, marking the selected point, adding, deleting,
 * renaming and clearing points, and handing back the activity. Points are referred to by string
 * ids, and deletion takes a list of ids.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.attenuation.view;

import com.jaltatia.engineering.widget.engineeringArea.EngineeringSurveyPoint;

import java.util.List;

public interface IEngineeringSurveyAttenuationView {


    /**
     * 显示错误，并且打印log
     */
    void logAndShowErrorToast(String msg);


    //==============Area相关==============

    /**
     * 初始化area view
     */
    void initAreaView(List<EngineeringSurveyPoint> points);

    /**
     * 更新areaView
     */
    void updateAreaView(List<EngineeringSurveyPoint> points);

    /**
     * 设置当前选中的点
     */
    void setSelectedPointId(String pointId);



    //==============Point相关=============

    /**
     * 在view中添加一个点
     */
    void addPointInView(EngineeringSurveyPoint point, String newPointName, String newPointId);

    /**
     * 从view中删除一个点
     */
    void deletePointInView(List<String> pointId);

    /**
     * 更新view中点的名字
     */
    void renamePointInView(String oldPointId, String newPointName);

    /**
     * 从view中清除所有的点
     */
    void clearPointsInView();



    /**
     * 获取页面context
     */
    EngineeringSurveyAttenuationActivity getContext();
}
