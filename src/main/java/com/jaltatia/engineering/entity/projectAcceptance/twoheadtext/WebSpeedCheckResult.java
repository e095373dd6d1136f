/*
 * Builds two TwoHeadText rows, average upload then average download. It uses the same labels as
 * LocalSpeedCheckResult but has no address row.
 */
package com.jaltatia.engineering.entity.projectAcceptance.twoheadtext;

import android.content.Context;

import com.jaltatia.engineering.R;

import java.util.ArrayList;
import java.util.List;

public class WebSpeedCheckResult {
    private List<TwoHeadText> results;

    public WebSpeedCheckResult(Context context,String upSpeed, String downSpeed) {
        this.results = new ArrayList<>();
        results.add(new TwoHeadText(context.getString(R.string.engineering_check_avg_up_speed), upSpeed));
        results.add(new TwoHeadText(context.getString(R.string.engineering_check_avg_down_speed), downSpeed));
    }

    /**
     * Returns the internal list, so rows a caller adds stay in this object.
     */
    public List<TwoHeadText> getResults() {
        return results;
    }
}
