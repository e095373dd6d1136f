/*
 * Turns a ping check into eight TwoHeadText rows in fixed order: address, package size, sent,
 * received, loss, loss rate, shortest and longest. Each row is labelled from the Context's string
 * resources.
 */
package com.jaltatia.engineering.entity.projectAcceptance.twoheadtext;

import android.content.Context;

import com.jaltatia.engineering.R;

import java.util.ArrayList;
import java.util.List;

public class PingCheckResult {
    private List<TwoHeadText> results;

    /**
     * Takes every value as an already formatted string and does no arithmetic, so the caller must
     * work out loss and lossRate. The parameter order matches the row order, and because all of
     * them are Strings, swapped arguments compile without error.
     */
    public PingCheckResult(Context context,String addr, String packageSize, String send,String receive,String loss, String lossRate,String shortest, String longest) {
        this.results = new ArrayList<>();
        results.add(new TwoHeadText(context.getString(R.string.engineering_check_ping_addr), addr));
        results.add(new TwoHeadText(context.getString(R.string.engineering_check_ping_package_size), packageSize));
        results.add(new TwoHeadText(context.getString(R.string.engineering_check_ping_send), send));
        results.add(new TwoHeadText(context.getString(R.string.engineering_check_ping_receive), receive));
        results.add(new TwoHeadText(context.getString(R.string.engineering_check_ping_loss), loss));
        results.add(new TwoHeadText(context.getString(R.string.engineering_check_ping_loss_rate), lossRate));
        results.add(new TwoHeadText(context.getString(R.string.engineering_check_ping_shortest), shortest));
        results.add(new TwoHeadText(context.getString(R.string.engineering_check_ping_longest), longest));
    }

    public List<TwoHeadText> getResults() {
        return results;
    }
}
