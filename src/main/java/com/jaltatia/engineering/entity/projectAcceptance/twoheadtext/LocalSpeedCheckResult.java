/*
 * Builds three TwoHeadText rows for the local speed check: address, average upload and average
 * download. Each row is labelled from the Context's string resources and holds the caller's
 * string.
 */
package com.jaltatia.engineering.entity.projectAcceptance.twoheadtext;

import android.content.Context;

import com.jaltatia.engineering.R;

import java.util.ArrayList;
import java.util.List;

public class LocalSpeedCheckResult {
    private List<TwoHeadText> results;

    public LocalSpeedCheckResult(Context context,String addr,String upSpeed,String downSpeed) {
        this.results = new ArrayList<>();
        results.add(new TwoHeadText(context.getString(R.string.engineering_check_localspeed_addr), addr));
        // These two labels are shared with WebSpeedCheckResult.
        results.add(new TwoHeadText(context.getString(R.string.engineering_check_avg_up_speed), upSpeed));
        results.add(new TwoHeadText(context.getString(R.string.engineering_check_avg_down_speed), downSpeed));
    }

    public List<TwoHeadText> getResults() {
        return results;
    }
}
