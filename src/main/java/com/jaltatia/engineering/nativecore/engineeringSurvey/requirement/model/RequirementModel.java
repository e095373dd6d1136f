/*
 * Keeps the survey's area points and the requirement options edited on one page, and maps option
 * keys to radio-button ids and to display text. Point data comes in through
 * initRequirementPointInfoArray; getPointArray and getPointInfoArray then build drawable points
 * and summaries from it. A point counts as normal when any of its options has ticks, a note or
 * images. The requirementType passed to the constructor chooses the lookup tables and the option
 * type that getOption and updateRequirementOptionArray match on. Page edits gather in
 * requirementOptionArray, one entry per type.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.requirement.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.jaltatia.base.util.GsonUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.entity.EngineeringSurveyPointInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.RequirementOption;
import com.jaltatia.engineering.entity.RequirementPointInfo;
import com.jaltatia.engineering.home.ModelManager;
import com.jaltatia.engineering.util.InnerUtil;
import com.jaltatia.engineering.widget.engineeringArea.EngineeringSurveyPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 记录制定区域点位数据管理类
 */
public class RequirementModel implements ModelManager.IRequirementModel {
    /* 区域点数据之点位 */
    private List<EngineeringSurveyPoint> pointArray = new ArrayList<>();
    /* 区域点数据 */
    private List<RequirementPointInfo> requirementPointInfoArray = new ArrayList<>();
    /* 此页面操作的需求信息数据 */
    private List<RequirementOption> requirementOptionArray = new ArrayList<>();
    /* areaType|installType|maxUser|power|other */
    private String requirementType;

    /* ID HashTable */
    public static final Map<String, Integer> areaTypeTickOptionIdMap = new HashMap<>();
    /**
     * Reverse of areaTypeTickOptionIdMap, turning a checked radio id back into its option key. All
     * four groups map "other" to the same R.id.rb_other, so that id turns back into "other" in
     * every group.
     */
    public static final SparseArray<String> areaTypeIdTickOptionSparseArray;

    static {
        /* areaType */
        areaTypeTickOptionIdMap.put("office", R.id.rb_office);
        areaTypeTickOptionIdMap.put("dormitory", R.id.rb_dormitory);
        areaTypeTickOptionIdMap.put("hall", R.id.rb_hall);
        areaTypeTickOptionIdMap.put("corridor", R.id.rb_corridor);
        areaTypeTickOptionIdMap.put("other", R.id.rb_other);
        areaTypeIdTickOptionSparseArray = new SparseArray<>();
        areaTypeIdTickOptionSparseArray.put(R.id.rb_office, "office");
        areaTypeIdTickOptionSparseArray.put(R.id.rb_dormitory, "dormitory");
        areaTypeIdTickOptionSparseArray.put(R.id.rb_hall, "hall");
        areaTypeIdTickOptionSparseArray.put(R.id.rb_corridor, "corridor");
        areaTypeIdTickOptionSparseArray.put(R.id.rb_other, "other");
    }

    /**
     * installType pair, built the same way as the areaType pair; both directions must be edited
     * together to stay in step.
     */
    private static final Map<String, Integer> installTypeTickOptionIdMap;
    private static final SparseArray<String> installTypeIdTickOptionSparseArray;

    static {
        /* installType */
        installTypeTickOptionIdMap = new HashMap<>();
        installTypeTickOptionIdMap.put("ceiling", R.id.rb_ceiling);
        installTypeTickOptionIdMap.put("hanging", R.id.rb_hanging);
        installTypeTickOptionIdMap.put("panel", R.id.rb_panel);
        installTypeTickOptionIdMap.put("boom", R.id.rb_boom);
        installTypeTickOptionIdMap.put("other", R.id.rb_other);
        installTypeIdTickOptionSparseArray = new SparseArray<>();
        installTypeIdTickOptionSparseArray.put(R.id.rb_ceiling, "ceiling");
        installTypeIdTickOptionSparseArray.put(R.id.rb_hanging, "hanging");
        installTypeIdTickOptionSparseArray.put(R.id.rb_panel, "panel");
        installTypeIdTickOptionSparseArray.put(R.id.rb_boom, "boom");
        installTypeIdTickOptionSparseArray.put(R.id.rb_other, "other");
    }

    /**
     * maxUser keys are upper bounds kept as strings, so "50" is shown as "小于50" through
     * requirementShowTextMap.
     */
    private static final Map<String, Integer> maxUserTickOptionIdMap;
    private static final SparseArray<String> maxUserIdTickOptionSparseArray;

    static {
        /* maxUser */
        maxUserTickOptionIdMap = new HashMap<>();
        maxUserTickOptionIdMap.put("50", R.id.rb_less50);
        maxUserTickOptionIdMap.put("100", R.id.rb_less100);
        maxUserTickOptionIdMap.put("150", R.id.rb_less150);
        maxUserTickOptionIdMap.put("200", R.id.rb_less200);
        maxUserTickOptionIdMap.put("other", R.id.rb_other);
        maxUserIdTickOptionSparseArray = new SparseArray<>();
        maxUserIdTickOptionSparseArray.put(R.id.rb_less50, "50");
        maxUserIdTickOptionSparseArray.put(R.id.rb_less100, "100");
        maxUserIdTickOptionSparseArray.put(R.id.rb_less150, "150");
        maxUserIdTickOptionSparseArray.put(R.id.rb_less200, "200");
        maxUserIdTickOptionSparseArray.put(R.id.rb_other, "other");
    }

    /**
     * power pair, with three choices in place of the five in the other groups.
     */
    private static final Map<String, Integer> powerTickOptionIdMap;
    private static final SparseArray<String> powerIdTickOptionSparseArray;

    static {
        /* power */
        powerTickOptionIdMap = new HashMap<>();
        powerTickOptionIdMap.put("POE", R.id.rb_poe);
        powerTickOptionIdMap.put("ACAdapter", R.id.rb_ac_adapter);
        powerTickOptionIdMap.put("other", R.id.rb_other);
        powerIdTickOptionSparseArray = new SparseArray<>();
        powerIdTickOptionSparseArray.put(R.id.rb_poe, "POE");
        powerIdTickOptionSparseArray.put(R.id.rb_ac_adapter, "ACAdapter");
        powerIdTickOptionSparseArray.put(R.id.rb_other, "other");
    }

    /**
     * Display text for the option keys of all four groups in one map. "other" has no entry because
     * getShowRequirement shows the option's own note for it.
     */
    private static final Map<String, String> requirementShowTextMap;

    static {
        /* 设置显示文字 */
        requirementShowTextMap = new HashMap<>();
        /* areaType */
        requirementShowTextMap.put("office", "办公室");
        requirementShowTextMap.put("dormitory", "宿舍");
        requirementShowTextMap.put("hall", "大厅");
        requirementShowTextMap.put("corridor", "楼道");
        /* installType */
        requirementShowTextMap.put("ceiling", "吸顶安装");
        requirementShowTextMap.put("hanging", "壁挂安装");
        requirementShowTextMap.put("panel", "面板86盒安装");
        requirementShowTextMap.put("boom", "抱杆安装");
        /* maxUser */
        requirementShowTextMap.put("50", "小于50");
        requirementShowTextMap.put("100", "小于100");
        requirementShowTextMap.put("150", "小于150");
        requirementShowTextMap.put("200", "小于200");
        /* power */
        requirementShowTextMap.put("POE", "POE网线供电");
        requirementShowTextMap.put("ACAdapter", "交流适配器供电");
    }

    /**
     * Kept apart from requirementShowTextMap because "office" is both an areaType key and an
     * application key, and the two need different text.
     */
    private static final Map<String, String> applicationRequirementShowTextMap;

    static {
        /* 适用业务 */
        applicationRequirementShowTextMap = new HashMap<>();
        applicationRequirementShowTextMap.put("telecoms", "通讯");
        applicationRequirementShowTextMap.put("office", "办公");
        applicationRequirementShowTextMap.put("game", "游戏");
        applicationRequirementShowTextMap.put("video", "视频");
    }

    /**
     * Leaves requirementType null, and the switch and equals calls on it then throw, so pages that
     * use the tick tables or option matching need the typed constructor.
     */
    public RequirementModel() {
    }

    public RequirementModel(String requirementType) {
        this.requirementType = requirementType;
    }

    @Override
    public List<EngineeringSurveyPoint> getPointArray(Context context) {
        // pointArray is rebuilt on every call and the same list object is returned, so a list
        // returned earlier also shows the new contents.
        initPointArray(context);
        return pointArray;
    }

    @Override
    public List<EngineeringSurveyPointInfo> getPointInfoArray() {
        // Builds a new list on each call and needs no Context. It takes the same id, index, name
        // and normal flag as initPointArray but leaves out the icon and the geometry.
        List<EngineeringSurveyPointInfo> pointInfoArray = new ArrayList<>();
        for (RequirementPointInfo requirementPointInfo : requirementPointInfoArray) {
            String requirementPointInfoName = requirementPointInfo.getName();
            boolean requirementPointInfoNormal = !isRequirementEmpty(requirementPointInfo.getRequirementOptions());
            EngineeringSurveyPointInfo pointInfo = new EngineeringSurveyPointInfo(requirementPointInfo.getId(), InnerUtil.getPointIndex("区域点", requirementPointInfoName),
                    "requirement", requirementPointInfoName, requirementPointInfoNormal);
            pointInfoArray.add(pointInfo);
        }
        return pointInfoArray;
    }

    @Override
    public List<RequirementOption> getRequirementOptionArray() {
        return requirementOptionArray;
    }

    @Override
    public RequirementPointInfo getRequirementPointInfo(String id) {
        // An empty id gives null, the same as an id that is not found.
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        for (RequirementPointInfo requirementPointInfo : requirementPointInfoArray) {
            if (id.equals(requirementPointInfo.getId())) {
                return requirementPointInfo;
            }
        }
        return null;
    }

    @Override
    public void setRequirementPointInfo(String id, List<RequirementOption> requirementOptionArray) {
        if (TextUtils.isEmpty(id)) {
            return;
        }

        for (RequirementPointInfo requirementPointInfo : requirementPointInfoArray) {
            if (id.equals(requirementPointInfo.getId())) {
                requirementPointInfo.setRequirementOptions(requirementOptionArray);
            }
        }
    }

    @Override
    public List<RequirementOption> getRequirementOptionArray(String id) {
        // Null means either that no point matched or that the matched point's options were all
        // empty. The loop keeps scanning after an empty match, so a later point with the same id
        // and content can still be returned.
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        for (RequirementPointInfo requirementPointInfo : requirementPointInfoArray) {
            if (id.equals(requirementPointInfo.getId())) {
                List<RequirementOption> requirementOptionArray = requirementPointInfo.getRequirementOptions();
                if (!isRequirementEmpty(requirementOptionArray)) {
                    return requirementOptionArray;
                }
            }
        }
        return null;
    }

    @Override
    public void initRequirementPointInfoArray(Object pointInfoArray) {
        String pointInfoString = GsonUtil.bean2Json(pointInfoArray);
        requirementPointInfoArray = GsonUtil.json2List(pointInfoString, RequirementPointInfo[].class);
    }

    @Override
    public Map<String, Integer> getTickOptionIdMap() {
        Map<String, Integer> tickOptionIdMap;

        // A null type throws here. Types not listed, such as "other" or "application", get a new
        // empty map, so every lookup misses.
        switch (requirementType) {
            case "areaType": {
                tickOptionIdMap = areaTypeTickOptionIdMap;
                break;
            }
            case "installType": {
                tickOptionIdMap = installTypeTickOptionIdMap;
                break;
            }
            case "maxUser": {
                tickOptionIdMap = maxUserTickOptionIdMap;
                break;
            }
            case "power": {
                tickOptionIdMap = powerTickOptionIdMap;
                break;
            }
            default: {
                tickOptionIdMap = new HashMap<>();
            }
        }
        return tickOptionIdMap;
    }

    @Override
    public SparseArray<String> getIdTickOptionSparseArray() {
        SparseArray<String> idTickOptionSparseArray;

        // Same dispatch as getTickOptionIdMap, returning the id-to-key direction.
        switch (requirementType) {
            case "areaType": {
                idTickOptionSparseArray = areaTypeIdTickOptionSparseArray;
                break;
            }
            case "installType": {
                idTickOptionSparseArray = installTypeIdTickOptionSparseArray;
                break;
            }
            case "maxUser": {
                idTickOptionSparseArray = maxUserIdTickOptionSparseArray;
                break;
            }
            case "power": {
                idTickOptionSparseArray = powerIdTickOptionSparseArray;
                break;
            }
            default: {
                idTickOptionSparseArray = new SparseArray<>();
            }
        }
        return idTickOptionSparseArray;
    }

    @Override
    public boolean isRequirementEmpty() {
        // Checks the options gathered on this page, not any single point's saved options.
        return isRequirementEmpty(requirementOptionArray);
    }

    @Override
    public boolean isCustomRequirementEmpty() {
        // Only options of type "other" count. One of them with a non-empty note or at least one
        // image makes the custom requirement non-empty.
        for (RequirementOption option : requirementOptionArray) {
            if ("other".equals(option.getType())) {
                if (!(TextUtils.isEmpty(option.getNote()) && !(option.getImageIds() != null && !option.getImageIds().isEmpty()))) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public RequirementOption getOption(List<RequirementOption> tempOptionArray) {
        // Returns the first option whose type equals this model's requirementType, or null when
        // there is no list or no match.
        if (tempOptionArray == null) {
            return null;
        }

        for (RequirementOption tempOption : tempOptionArray) {
            if (requirementType.equals(tempOption.getType())) {
                return tempOption;
            }
        }

        return null;
    }

    @Override
    public String getShowRequirement(RequirementOption option) {
        if (option == null) {
            return "";
        }

        // Uses the option's own type, not the model's field of the same name, so this works for
        // any group.
        String requirementType = option.getType();
        if ("other".equals(requirementType)) {
            // A custom option is shown as its free-text note, taken as stored.
            return option.getNote();
        }

        String requirement = option.getTickOptions();
        if (TextUtils.isEmpty(requirement)) {
            return "";
        }

        String showRequirement = "";
        // Application ticks are comma-separated. For example, "telecoms,other,video" with
        // optionNote " VR " becomes "通讯 VR 视频" after the trailing space is trimmed.
        if ("application".equals(requirementType)) {
            String[] applicationArray = requirement.split(",");
            for (String application : applicationArray) {
                if (!application.equals("other")) {
                    showRequirement = showRequirement + applicationRequirementShowTextMap.get(application) + " ";
                } else {
                    showRequirement = showRequirement + option.getOptionNote().trim() + " ";
                }
            }
            showRequirement = showRequirement.trim();
        } else {
            // Other groups hold one key. "other" shows the trimmed optionNote, and a key missing
            // from the map gives null.
            if (requirement.equals("other")) {
                showRequirement = option.getOptionNote().trim();
            } else {
                showRequirement = requirementShowTextMap.get(requirement);
            }
        }
        return showRequirement;
    }

    /**
     * 更新需求信息，更新前清除已存在的同类型数据
     */
    @Override
    public void updateRequirementOptionArray(RequirementOption option) {
        // A null option leaves the list as it is.
        if (option == null) {
            return;
        }

        RequirementOption existOption = null;
        // Matches on the model's requirementType, not on the new option's type, so the new option
        // replaces the entry for this page's type. Only the first match is removed, which keeps
        // one entry per type when every add goes through here.
        for (RequirementOption tempOption : requirementOptionArray) {
            if (requirementType.equals(tempOption.getType())) {
                existOption = tempOption;
                break;
            }
        }
        if (existOption != null) {
            requirementOptionArray.remove(existOption);
        }
        requirementOptionArray.add(option);
    }

    private void initPointArray(Context context) {
        // Clearing first stops points from piling up when the array is asked for again.
        pointArray.clear();
        for (RequirementPointInfo requirementPointInfo : requirementPointInfoArray) {
            EngineeringSurveyPoint point = new EngineeringSurveyPoint(context);
            point.init(20, 24, 4);
            String requirementPointInfoName = requirementPointInfo.getName();
            // The point's size comes from measuring its name label, after init has set the point
            // up.
            float width = point.getCalculateWidth(requirementPointInfoName);
            float height = point.getCalculateHeight();
            boolean requirementPointInfoNormal = !isRequirementEmpty(requirementPointInfo.getRequirementOptions());
            // Filled points get the "on" icon and empty points the "off" icon, using the same test
            // as getPointInfoArray.
            int pointIconId = requirementPointInfoNormal ? R.drawable.testpoint_on_m : R.drawable.testpoint_off_m;
            // The boxed posX and posY are unboxed with floatValue, so every record needs both
            // coordinates.
            EngineeringSurveyPointInfo pointInfo = new EngineeringSurveyPointInfo(requirementPointInfo.getId(), InnerUtil.getPointIndex("区域点", requirementPointInfoName),
                    "requirement", requirementPointInfoName, requirementPointInfoNormal, pointIconId,
                    width, height, requirementPointInfo.getPosX().floatValue(), requirementPointInfo.getPosY().floatValue());
            // Each point carries its full info object as its tag, so it can be read back from the
            // view.
            point.setTag(pointInfo);
            pointArray.add(point);
        }
    }

    private boolean isRequirementEmpty(List<RequirementOption> requirementOptionArray) {
        // A null list counts as empty, and null entries in it are skipped.
        if (requirementOptionArray == null) {
            return true;
        } else {
            for (RequirementOption option : requirementOptionArray) {
                if (option == null) {
                    continue;
                }

                // An option is filled when its tick options or note are non-empty, or it has
                // images. For example, empty ticks and an empty note with one image id count as
                // filled, so the method returns false.
                if (!(TextUtils.isEmpty(option.getTickOptions()) && TextUtils.isEmpty(option.getNote())) || (option.getImageIds() != null && !option.getImageIds().isEmpty())) {
                    return false;
                }
            }
        }
        return true;
    }
}
