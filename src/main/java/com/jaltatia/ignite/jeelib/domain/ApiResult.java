/*
 * Response envelope serialized by Jackson as error_code, msg, result and failList, with null ones
 * omitted. Shared constants built from Errors values are sealed by a static block that sets their
 * isFinal flag. After that, every setter on them throws, while instances made with new stay
 * mutable.
 */
package com.jaltatia.ignite.jeelib.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jaltatia.ignite.jeelib.common.Errors;

import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

public class ApiResult {

    /**
     * Shared across requests; since the static block seals it, code must build a new ApiResult
     * rather than change this one.
     */
    @JsonIgnore
    public final static ApiResult SUCCESS = new ApiResult(Errors.SUCCESS);

    @JsonIgnore
    public final static ApiResult INVALID_PARAMS = new ApiResult(Errors.INVALID_PARAMS);

    @JsonIgnore
    public final static ApiResult SYSTEM_INTERNAL_ERROR = new ApiResult(Errors.SYSTEM_INTERNAL_ERROR);

    @JsonIgnore
    public final static ApiResult ACCOUNT_UNAUTHORIZED_ERROR = new ApiResult(Errors.ACCOUNT_UNAUTHORIZED_ERROR);

    /**
     * Only the static block sets this; constructors never do, so only the constants declared in
     * this class are sealed.
     */
    private boolean isFinal = false;

    static {
        // Runs after the constant initializers because it follows them in the source; moved above
        // them it would read null fields and fail with a NullPointerException.
        Arrays.asList(ApiResult.class.getDeclaredFields()).stream().
                filter(field -> Modifier.isStatic(field.getModifiers()) && field.getType().equals(ApiResult.class)).
                forEach(field -> {
                            try {
                                ((ApiResult) field.get(null)).isFinal = true;
                            } catch (IllegalAccessException e) {
                                // If reflection fails, the stack trace is printed and that
                                // constant remains mutable.
                                e.printStackTrace();
                            }
                        }
                );
    }

    @JsonProperty("error_code")
    int errorCode;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    Object result;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("msg")
    String message;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    List<Object> failList;

    /**
     * Leaves errorCode at 0 and every other field null.
     */
    public ApiResult() {
    }

    public ApiResult(int errorCode) {
        this.errorCode = errorCode;
        this.result = null;
        this.message = null;
    }

    public ApiResult(int errorCode, Object result) {
        this.errorCode = errorCode;
        this.result = result;
        this.message = null;
    }

    public ApiResult(int errorCode, Object result, List<Object> failList) {
        this.errorCode = errorCode;
        this.result = result;
        this.failList = failList;
    }

    public ApiResult(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
        this.result = null;
    }

    public ApiResult(int errorCode, List<Object> failList) {
        this.errorCode = errorCode;
        this.failList = failList;
    }

    /**
     * Copies code and message from the Errors value; result and failList stay null and are omitted
     * from the JSON.
     */
    public ApiResult(Errors errors) {
        this.errorCode = errors.getErrorCode();
        this.message = errors.getMessage();
    }

    public ApiResult(Errors errors, Object result) {
        this.errorCode = errors.getErrorCode();
        this.result = result;
        this.message = errors.getMessage();
    }

    @JsonIgnore
    public boolean isSuccess() {
        // Success is decided by the code alone, so a message or failList does not affect it.
        return this.errorCode == Errors.SUCCESS.getErrorCode();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        // Sealed constants reject every change, so a shared response cannot be altered for all
        // later callers.
        if (isFinal) throw new RuntimeException("Cannot change final variate of ApiResult.");
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        if (isFinal) throw new RuntimeException("Cannot change final variate of ApiResult.");
        this.message = message;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        if (isFinal) throw new RuntimeException("Cannot change final variate of ApiResult.");
        this.result = result;
    }

    public List<Object> getFailList() {
        return failList;
    }

    public void setFailList(List<Object> failList) {
        if (isFinal) throw new RuntimeException("Cannot change final variate of ApiResult.");
        this.failList = failList;
    }
}
