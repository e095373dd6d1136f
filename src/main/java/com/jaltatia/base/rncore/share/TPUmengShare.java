package com.jaltatia.base.rncore.share;

import com.jaltatia.base.home.BaseApplication;
import com.umeng.socialize.UMShareAPI;

/**
 * Starts UMeng's share service once, on first use: ShareModule checks it before each share.
 */
public class TPUmengShare {

    private static final TPUmengShare INSTANCE = new TPUmengShare();

    private UMShareAPI mShareAPI;

    private TPUmengShare() {
    }

    public static TPUmengShare getInstance() {
        return INSTANCE;
    }

    public synchronized void checkIfInitComplete() {
        if (mShareAPI == null) {
            mShareAPI = UMShareAPI.get(BaseApplication.getAppContext());
        }
    }
}
