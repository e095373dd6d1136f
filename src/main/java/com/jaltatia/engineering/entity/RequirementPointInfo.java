/*
 * Extends the base point with requirement options and image ids, keeping the point's images in
 * step with its custom option. The constructor copies a non-empty image list onto the option found
 * by CompareDataUtil.getCustomOption, and getImageIds reads from that option when the point has no
 * list of its own.
 */
package com.jaltatia.engineering.entity;

import com.jaltatia.base.lib.report.engineeringSurvey.bean.RequirementOption;
import com.jaltatia.engineering.util.CompareDataUtil;

import java.util.List;

public class RequirementPointInfo extends BasePointInfo {
    private List<RequirementOption> requirementOptions;
    private List<String> imageIds;

    public RequirementPointInfo(String id, String projectId, String name, String type, Float x, Float y, List<RequirementOption> requirementOptions,
                                List<String> imageIds, Integer floor, Integer updateTime) {
        super(id, projectId, name, type, x, y, floor, updateTime);
        this.requirementOptions = requirementOptions;
        this.imageIds = imageIds;
        // imageIds 非空时同步到自定义选项
        setCustomOptions();
    }

    public List<RequirementOption> getRequirementOptions() {
        return requirementOptions;
    }

    public void setRequirementOptions(List<RequirementOption> requirementOptions) {
        this.requirementOptions = requirementOptions;
    }

    /**
     * Only a null field falls back to the custom option; an empty list is returned as it is.
     * Returns null when neither holds images.
     */
    public List<String> getImageIds() {
        if (imageIds != null) {
            return imageIds;
        }
        RequirementOption requirementOption = CompareDataUtil.getCustomOption(requirementOptions);
        if (requirementOption != null) {
            return requirementOption.getImageIds();
        }
        return null;
    }

    public void setImageIds(List<String> imageIds) {
        this.imageIds = imageIds;
    }

    /**
     * Does nothing for a null or empty list or when no custom option is found; only the
     * constructor runs this step, not setImageIds.
     */
    private void setCustomOptions() {
        if (imageIds != null && !imageIds.isEmpty()) {
            RequirementOption requirementOption = CompareDataUtil.getCustomOption(requirementOptions);
            if (requirementOption != null) {
                requirementOption.setImageIds(this.imageIds);
            }
        }
    }


}
