/*
 * Stand-in for the Tencent location SDK's TencentLocation (not served): a position and its address.
 */
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    /** The street address, or "" when none is known. */
    String getAddress();
}
