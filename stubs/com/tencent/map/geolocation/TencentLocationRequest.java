/*
 * Stand-in for the Tencent location SDK's TencentLocationRequest (not served): with the address.
 */
package com.tencent.map.geolocation;

public final class TencentLocationRequest {
    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }
}
