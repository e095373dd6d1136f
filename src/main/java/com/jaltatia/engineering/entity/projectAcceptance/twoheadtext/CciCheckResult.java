/*
 * Mirrors AciCheckResult but uses the CCI AP-number resource: one TwoHeadText pairs that localized
 * text with apNum.
 */
package com.jaltatia.engineering.entity.projectAcceptance.twoheadtext;

import android.content.Context;

import com.jaltatia.engineering.R;

import java.util.ArrayList;
import java.util.List;

public class CciCheckResult {
    private List<TwoHeadText> results;

    public CciCheckResult(Context context,String apNum) {
        this.results = new ArrayList<>();
        results.add(new TwoHeadText(context.getString(R.string.engineering_check_cci_ap_num), apNum));
    }

    /**
     * Returns the list itself, not a copy.
     */
    public List<TwoHeadText> getResults() {
        return results;
    }
}
