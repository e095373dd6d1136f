/*
 * Holds a key, a secret and a callback URL that only the constructors set. The two-argument
 * constructor stores an empty string for the callback rather than null.
 */
package com.jaltatia.base.entity.share;

public class UMKeySecretBean {
    /**
     * Package-private, so other classes in this package can read or change these fields directly,
     * bypassing the getters.
     */
    String mKey;
    String mSecret;
    String mCallbackUrl;

    public UMKeySecretBean(String key, String secret) {
        mSecret = secret;
        mKey = key;
        mCallbackUrl = "";
    }

    public UMKeySecretBean(String key, String secret,String callbackUrl) {
        mSecret = secret;
        mKey = key;
        mCallbackUrl = callbackUrl;
    }


    public String getKey() {
        return mKey;
    }

    public String getSecret() {
        return mSecret;
    }

    public String getCallbackUrl() {
        return mCallbackUrl;
    }
}
