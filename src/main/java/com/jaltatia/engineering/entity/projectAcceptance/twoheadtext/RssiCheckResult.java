/*
 * Builds three TwoHeadText rows for an RSSI check, in the order maximum, minimum and average. Each
 * localized label is paired with the matching string argument.
 */
package com.jaltatia.engineering.entity.projectAcceptance.twoheadtext;

import android.content.Context;

import com.jaltatia.engineering.R;

import java.util.ArrayList;
import java.util.List;

public class RssiCheckResult {
    private List<TwoHeadText> results;

    /**
     * Values are not compared or computed here, so the caller supplies max, min and avg already
     * formatted.
     */
    public RssiCheckResult(Context context,String max, String min, String avg) {
        this.results = new ArrayList<>();
        results.add(new TwoHeadText(context.getString(R.string.engineering_check_rssi_max), max));
        results.add(new TwoHeadText(context.getString(R.string.engineering_check_rssi_min), min));
        results.add(new TwoHeadText(context.getString(R.string.engineering_check_rssi_avg), avg));
    }

    public List<TwoHeadText> getResults() {
        return results;
    }
}
