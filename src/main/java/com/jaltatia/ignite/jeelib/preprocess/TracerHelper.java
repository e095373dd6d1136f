package com.jaltatia.ignite.jeelib.preprocess;

import org.slf4j.MDC;

/**
 * Carries the request id in the logging context (MDC key "request-id"), so log patterns can show
 * it with %X{request-id}.
 */
public class TracerHelper {

    public static void setRequestId(String requestId) {
        MDC.put("request-id", requestId);
    }
}
