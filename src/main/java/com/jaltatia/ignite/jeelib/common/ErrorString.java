/*
 * Holds precomputed JSON error bodies for six Errors constants, each built once when the class
 * loads.
 */
package com.jaltatia.ignite.jeelib.common;

public final class ErrorString {

    public static final String SYSTEM_INTERNAL_ERROR = generate(Errors.SYSTEM_INTERNAL_ERROR),
            METHOD_NOT_FOUND = generate(Errors.METHOD_NOT_FOUND),
            INVALID_PARAMS = generate(Errors.INVALID_PARAMS),
            ACCOUNT_UNAUTHORIZED_ERROR = generate(Errors.ACCOUNT_UNAUTHORIZED_ERROR),
            ACCOUNT_NO_PERMISSION_ERROR = generate(Errors.ACCOUNT_NO_PERMISSION_ERROR),
            ACCOUNT_TIMEOUT_ERROR = generate(Errors.ACCOUNT_TIMEOUT_ERROR);

    private static String generate(Errors e) {
        // An Errors value with code 5 and message bad would give {"error_code":5,"msg":"bad"}.
        return String.format("{\"error_code\":%d,\"msg\":\"%s\"}", e.getErrorCode(), e.getMessage());
    }
}
