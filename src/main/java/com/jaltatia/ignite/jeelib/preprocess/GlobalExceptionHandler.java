/*
 * Turns any exception that escapes a controller into an ApiResult response body after logging it
 * with its stack trace. A request body that cannot be read becomes INVALID_PARAMS, and every other
 * exception becomes SYSTEM_INTERNAL_ERROR.
 */
package com.jaltatia.ignite.jeelib.preprocess;

import com.jaltatia.ignite.jeelib.domain.ApiResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * global exception handler
 */
@ControllerAdvice
public class GlobalExceptionHandler {

    private Logger logger = LoggerFactory.getLogger(GlobalExceptionHandler.class);

    @ExceptionHandler(Exception.class)
    @ResponseBody
    public ApiResult errorHandler(Exception ex) {
        logger.error("Global Exception Catch : ", ex);

        // Unreadable or malformed request bodies count as client input errors.
        if (ex instanceof HttpMessageNotReadableException) {
            return ApiResult.INVALID_PARAMS;
        }

        return ApiResult.SYSTEM_INTERNAL_ERROR;
    }
}
