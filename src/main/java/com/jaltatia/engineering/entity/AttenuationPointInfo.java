/*
 * Describes one attenuation point. BasePointInfo keeps identity, position, sort and color, and
 * this class adds an AttenuationTestResult, a list of test point strings and one apPoint string.
 * It only stores values.
 */
package com.jaltatia.engineering.entity;

import com.jaltatia.base.lib.report.engineeringSurvey.bean.AttenuationTestResult;

import java.util.List;

/*
 *      Description: 衰减点类
 *
 */
public class AttenuationPointInfo extends BasePointInfo{
    private AttenuationTestResult testResult;
    /**
     * The field keeps the caller's list by reference, so later edits to that list show here.
     */
    private List<String> testPoints;
    private String apPoint;

    /**
     * As with the other point types, sort and color come last in the argument list but go to super
     * right after y.
     */
    public AttenuationPointInfo(String uuid, String name, String groupID, String areaID, Float x, Float y, AttenuationTestResult testResult, List<String> testPoints, String apPoint, Integer sort, Integer color) {
        super(uuid, name, groupID, areaID, x, y, sort, color);
        this.testResult = testResult;
        this.testPoints = testPoints;
        this.apPoint = apPoint;
    }

    public AttenuationTestResult getTestResult() {
        return testResult;
    }

    public void setTestResult(AttenuationTestResult testResult) {
        this.testResult = testResult;
    }

    public List<String> getTestPoints() {
        return testPoints;
    }

    public void setTestPoints(List<String> testPoints) {
        this.testPoints = testPoints;
    }

    public String getApPoint() {
        return apPoint;
    }

    public void setApPoint(String apPoint) {
        this.apPoint = apPoint;
    }

}
