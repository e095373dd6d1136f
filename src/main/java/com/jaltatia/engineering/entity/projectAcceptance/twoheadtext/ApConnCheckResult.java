/*
 * Builds two TwoHeadText rows for an AP connection check, MAC then time. Each row pairs a string
 * resolved from the Context's resources with the caller's preformatted value.
 */
package com.jaltatia.engineering.entity.projectAcceptance.twoheadtext;

import android.content.Context;

import com.jaltatia.engineering.R;

import java.util.ArrayList;
import java.util.List;

public class ApConnCheckResult {
    private List<TwoHeadText> results;

    public ApConnCheckResult(Context context,String mac, String time) {
        this.results = new ArrayList<>();
        results.add(new TwoHeadText(context.getString(R.string.engineering_check_apconn_mac), mac));
        results.add(new TwoHeadText(context.getString(R.string.engineering_check_apconn_time), time));
    }

    public List<TwoHeadText> getResults() {
        return results;
    }
}
