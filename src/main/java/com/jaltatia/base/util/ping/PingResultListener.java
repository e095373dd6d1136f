/*
 * Callback pair for a ping series: one call per result, then all results.
 */
package com.jaltatia.base.util.ping;

import com.jaltatia.base.entity.ping.PingResult;

public interface PingResultListener {
    void onFinished(PingResult[] pingResults);

    void onResult(PingResult pingResult);
}
