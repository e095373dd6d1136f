/*
 * Serializable pair of an error code and message, set in the constructor but kept in public,
 * mutable fields.
 */
package com.jaltatia.base.entity.share;

import java.io.Serializable;

public class ShareData implements Serializable {
    public ShareData(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
    public int errorCode;
    public String errorMsg;
}
