/*
 * Builds the single row for an ACI check: a TwoHeadText pairing the localized ACI AP-number text
 * from the Context's resources with the apNum string as passed.
 */
package com.jaltatia.engineering.entity.projectAcceptance.twoheadtext;

import android.content.Context;

import com.jaltatia.engineering.R;

import java.util.ArrayList;
import java.util.List;

public class AciCheckResult {
    private List<TwoHeadText> results;

    public AciCheckResult(Context context,String apNum) {
        this.results = new ArrayList<>();
        results.add(new TwoHeadText(context.getString(R.string.engineering_check_aci_ap_num), apNum));
    }

    public List<TwoHeadText> getResults() {
        return results;
    }
}
