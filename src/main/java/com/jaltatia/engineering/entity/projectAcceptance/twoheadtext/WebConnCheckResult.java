/*
 * Builds two TwoHeadText rows for a web connection check, address then time, with each label taken
 * from the Context's string resources.
 */
package com.jaltatia.engineering.entity.projectAcceptance.twoheadtext;

import android.content.Context;

import com.jaltatia.engineering.R;

import java.util.ArrayList;
import java.util.List;

public class WebConnCheckResult {
    private List<TwoHeadText> results;

    /**
     * No list is accepted, so time is a single value the caller has already formatted.
     */
    public WebConnCheckResult(Context context,String addr, String time) {
        this.results = new ArrayList<>();
        results.add(new TwoHeadText(context.getString(R.string.engineering_check_webconn_addr), addr));
        results.add(new TwoHeadText(context.getString(R.string.engineering_check_webconn_time), time));
    }

    public List<TwoHeadText> getResults() {
        return results;
    }
}
