/*
 * Receives the outcome of an interference test: onTestFinish with the summary data, onTestError on
 * failure, and onInterferenceInfo with a list of entries.
 */
package com.jaltatia.componentService.tool.interfaces.wireless.speed;

import com.jaltatia.componentService.entity.InterferenceData;
import com.jaltatia.componentService.entity.InterferenceInfo;

import java.util.List;

/**
 * Results of an interference test.
 */
public interface InterferenceTestListener {

    void onTestFinish(InterferenceData data);

    void onTestError();

    void onInterferenceInfo(List<InterferenceInfo> interferenceInfo);
}
