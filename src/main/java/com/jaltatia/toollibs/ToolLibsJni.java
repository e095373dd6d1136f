/*
 * Declares native entry points in the ToolLibs library. A discovery session is started to get a
 * long handle, that handle is passed to the execute, result and stop calls, and a separate call
 * runs detection over a raw frame buffer.
 */
package com.jaltatia.toollibs;

import com.jaltatia.toollibs.entity.DiscoverData;
import com.jaltatia.toollibs.entity.OriginalDiscoverData;
import com.jaltatia.toollibs.entity.RectData;

import java.util.ArrayList;

public class ToolLibsJni {
    static {
        // The library loads in the static initializer, so the first use of this class fails with
        // UnsatisfiedLinkError if it cannot be found.
        System.loadLibrary("ToolLibs");
    }

    public static int DISCOVER_GET_DATA = 1;
    public static int DISCOVER_GET_DEVICE = 0;

    /**
     * The returned long is the handle that discoverExecute, discoverGetData, discoverGetDevice and
     * discoverStop all take.
     */
    public static native long discoverStart(String strAppDataPath, int nDiscoverType);
    public static native int discoverStop(long hDiscover);

    public static native int discoverExecute(long hDiscover);
    public static native ArrayList<OriginalDiscoverData> discoverGetData(long hDiscover);
    public static native ArrayList<DiscoverData> discoverGetDevice(long hDiscover);

    /**
     * nResultMax is passed to the native side together with the frame's width and height, and the
     * result comes back as a list of RectData.
     */
    public static native ArrayList<RectData> infraredDetect(byte[] frameData, int nWidth, int nHeight, int nResultMax);
}
