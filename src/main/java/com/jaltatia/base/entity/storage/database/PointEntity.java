/*
 * Carries one point record as a mutable bean of 28 nullable fields: a Long key, Long drawId and
 * projectId, an Integer index, Float x and y positions, a Boolean flag, two more Integer fields
 * and 19 String fields, most grouped by the prefixes ap, interference and attenuation. Nothing
 * here validates or parses the values. They enter through the all-argument constructor or the
 * setters and come back unchanged from the getters. Every field is a wrapper type, so an unset
 * value is null rather than 0 or false, and callers that unbox must check for null first.
 */
package com.jaltatia.base.entity.storage.database;

/**
 * Description:工程点位数据库实体类
 */

public class PointEntity {
    /**
     * A wrapper Long, so a record that has not yet received a key can carry null here.
     */
    private Long id;
    /**
     * drawId and projectId are plain Long values. This class keeps no link to other objects and
     * checks nothing about them.
     */
    private Long drawId;
    /**
     * An Integer, not an int, so getIndex can return null.
     */
    private Integer index;
    /**
     * posX and posY are boxed Floats. Arithmetic such as getPosX() + 1 unboxes and throws
     * NullPointerException when the value was never set.
     */
    private Float posX;
    private Float posY;
    /**
     * type, name and testRecord are free-form Strings; no set of allowed values is enforced here.
     */
    private String type;
    private String name;
    private String testRecord;
    private Long projectId;
    /**
     * Boolean rather than boolean, so it has three states: true, false and null. Code such as if
     * (p.getIsSurvey()) throws NullPointerException when it is null.
     */
    private Boolean isSurvey;
    /**
     * lastUpdate and interferenceTs are Integers whose range is not checked here.
     */
    private Integer lastUpdate;
    /**
     * apType and apSpec are plain Strings set independently of apProductInfoJson, and nothing
     * keeps them consistent with it.
     */
    private String apType;
    private String apSpec;
    /**
     * Fields ending in Json are stored as raw Strings. This class neither parses nor checks them,
     * so callers serialize before setting and parse after getting.
     */
    private String apProductInfoJson;
    private String apNote;
    /**
     * Keeps a whole list as a single String, so changing one entry means reading, editing and
     * writing back the entire value.
     */
    private String apImageIdListJson;
    private Integer interferenceTs;
    private String interferenceTestResultListJson;
    private String interferenceConnectedWifiJson;
    /**
     * The five fields ending in ShotViewPath are Strings set and read independently. Nothing ties
     * them to each other or checks that a file exists.
     */
    private String interferenceCciShotViewPath;
    private String interferenceAciShotViewPath;
    private String interferenceUnConn2GShotViewPath;
    private String interferenceUnConn5GB12ShotViewPath;
    private String interferenceUnConn5GB4ShotViewPath;
    /**
     * Stored as one String, like the other Json fields.
     */
    private String requirementOptionListJson;
    private String attenuationTestResultJson;
    private String attenuationTestPointListJson;
    /**
     * A String, like the two attenuation Json fields before it.
     */
    private String attenuationApPoint;

    /**
     * Assigns all 28 arguments positionally. Many neighbouring parameters share the String type,
     * so passing two of them in swapped order still compiles and silently stores values in the
     * wrong fields.
     */
    public PointEntity(Long id, Long drawId, Integer index, Float posX, Float posY, String type, String name, String testRecord, Long projectId, Boolean isSurvey, Integer lastUpdate, String apType, String apSpec, String apProductInfoJson, String apNote, String apImageIdListJson, Integer interferenceTs, String interferenceTestResultListJson, String interferenceConnectedWifiJson, String interferenceCciShotViewPath, String interferenceAciShotViewPath, String interferenceUnConn2GShotViewPath, String interferenceUnConn5GB12ShotViewPath, String interferenceUnConn5GB4ShotViewPath, String requirementOptionListJson, String attenuationTestResultJson, String attenuationTestPointListJson, String attenuationApPoint) {
        this.id = id;
        this.drawId = drawId;
        this.index = index;
        this.posX = posX;
        this.posY = posY;
        this.type = type;
        this.name = name;
        this.testRecord = testRecord;
        this.projectId = projectId;
        this.isSurvey = isSurvey;
        this.lastUpdate = lastUpdate;
        this.apType = apType;
        this.apSpec = apSpec;
        this.apProductInfoJson = apProductInfoJson;
        this.apNote = apNote;
        this.apImageIdListJson = apImageIdListJson;
        this.interferenceTs = interferenceTs;
        this.interferenceTestResultListJson = interferenceTestResultListJson;
        this.interferenceConnectedWifiJson = interferenceConnectedWifiJson;
        this.interferenceCciShotViewPath = interferenceCciShotViewPath;
        this.interferenceAciShotViewPath = interferenceAciShotViewPath;
        this.interferenceUnConn2GShotViewPath = interferenceUnConn2GShotViewPath;
        this.interferenceUnConn5GB12ShotViewPath = interferenceUnConn5GB12ShotViewPath;
        this.interferenceUnConn5GB4ShotViewPath = interferenceUnConn5GB4ShotViewPath;
        this.requirementOptionListJson = requirementOptionListJson;
        this.attenuationTestResultJson = attenuationTestResultJson;
        this.attenuationTestPointListJson = attenuationTestPointListJson;
        this.attenuationApPoint = attenuationApPoint;
    }

    /**
     * Leaves all 28 fields null until setters fill them.
     */
    public PointEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDrawId() {
        return drawId;
    }

    public void setDrawId(Long drawId) {
        this.drawId = drawId;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public Float getPosX() {
        return posX;
    }

    public void setPosX(Float posX) {
        this.posX = posX;
    }

    public Float getPosY() {
        return posY;
    }

    public void setPosY(Float posY) {
        this.posY = posY;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTestRecord() {
        return testRecord;
    }

    public void setTestRecord(String testRecord) {
        this.testRecord = testRecord;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    /**
     * Returns null when neither the constructor, setIsSurvey nor setSurvey supplied a value.
     */
    public Boolean getIsSurvey() {
        return isSurvey;
    }

    /**
     * Whichever of setIsSurvey or setSurvey runs last decides the stored value.
     */
    public void setIsSurvey(Boolean isSurvey) {
        this.isSurvey = isSurvey;
    }

    public Integer getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Integer lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getApType() {
        return apType;
    }

    public void setApType(String apType) {
        this.apType = apType;
    }

    public String getApSpec() {
        return apSpec;
    }

    public void setApSpec(String apSpec) {
        this.apSpec = apSpec;
    }

    public String getApProductInfoJson() {
        return apProductInfoJson;
    }

    public void setApProductInfoJson(String apProductInfoJson) {
        this.apProductInfoJson = apProductInfoJson;
    }

    public String getApNote() {
        return apNote;
    }

    public void setApNote(String apNote) {
        this.apNote = apNote;
    }

    public String getApImageIdListJson() {
        return apImageIdListJson;
    }

    public void setApImageIdListJson(String apImageIdListJson) {
        this.apImageIdListJson = apImageIdListJson;
    }

    public Integer getInterferenceTs() {
        return interferenceTs;
    }

    public void setInterferenceTs(Integer interferenceTs) {
        this.interferenceTs = interferenceTs;
    }

    public String getInterferenceTestResultListJson() {
        return interferenceTestResultListJson;
    }

    public void setInterferenceTestResultListJson(String interferenceTestResultListJson) {
        this.interferenceTestResultListJson = interferenceTestResultListJson;
    }

    public String getInterferenceConnectedWifiJson() {
        return interferenceConnectedWifiJson;
    }

    public void setInterferenceConnectedWifiJson(String interferenceConnectedWifiJson) {
        this.interferenceConnectedWifiJson = interferenceConnectedWifiJson;
    }

    public String getInterferenceCciShotViewPath() {
        return interferenceCciShotViewPath;
    }

    public void setInterferenceCciShotViewPath(String interferenceCciShotViewPath) {
        this.interferenceCciShotViewPath = interferenceCciShotViewPath;
    }

    public String getInterferenceAciShotViewPath() {
        return interferenceAciShotViewPath;
    }

    public void setInterferenceAciShotViewPath(String interferenceAciShotViewPath) {
        this.interferenceAciShotViewPath = interferenceAciShotViewPath;
    }

    public String getInterferenceUnConn2GShotViewPath() {
        return interferenceUnConn2GShotViewPath;
    }

    public void setInterferenceUnConn2GShotViewPath(String interferenceUnConn2GShotViewPath) {
        this.interferenceUnConn2GShotViewPath = interferenceUnConn2GShotViewPath;
    }

    public String getInterferenceUnConn5GB12ShotViewPath() {
        return interferenceUnConn5GB12ShotViewPath;
    }

    public void setInterferenceUnConn5GB12ShotViewPath(String interferenceUnConn5GB12ShotViewPath) {
        this.interferenceUnConn5GB12ShotViewPath = interferenceUnConn5GB12ShotViewPath;
    }

    public String getInterferenceUnConn5GB4ShotViewPath() {
        return interferenceUnConn5GB4ShotViewPath;
    }

    public void setInterferenceUnConn5GB4ShotViewPath(String interferenceUnConn5GB4ShotViewPath) {
        this.interferenceUnConn5GB4ShotViewPath = interferenceUnConn5GB4ShotViewPath;
    }

    public String getRequirementOptionListJson() {
        return requirementOptionListJson;
    }

    public void setRequirementOptionListJson(String requirementOptionListJson) {
        this.requirementOptionListJson = requirementOptionListJson;
    }

    public String getAttenuationTestResultJson() {
        return attenuationTestResultJson;
    }

    public void setAttenuationTestResultJson(String attenuationTestResultJson) {
        this.attenuationTestResultJson = attenuationTestResultJson;
    }

    public String getAttenuationTestPointListJson() {
        return attenuationTestPointListJson;
    }

    public void setAttenuationTestPointListJson(String attenuationTestPointListJson) {
        this.attenuationTestPointListJson = attenuationTestPointListJson;
    }

    public String getAttenuationApPoint() {
        return attenuationApPoint;
    }

    public void setAttenuationApPoint(String attenuationApPoint) {
        this.attenuationApPoint = attenuationApPoint;
    }

    /**
     * Same field as setIsSurvey: the survey flag.
     */
    public void setSurvey(Boolean isSurvey) {
        // Passing null returns the flag to the unset state, which getIsSurvey then reports as
        // null.
        this.isSurvey = isSurvey;
    }
}
