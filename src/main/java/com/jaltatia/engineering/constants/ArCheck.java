/*
 * Holds only static String constants, so it has no state and no call order. The GA block holds
 * event and parameter key texts, and the AR block holds two dialog tag texts.
 */
package com.jaltatia.engineering.constants;

/**
 * Adapt AR Check module constants in this call
 */
public class ArCheck {
    //GA
    public static final String HOME_PAGE = "HomePage";
    public static final String TEST_RECORD = "TestRecord";
    public static final String RESULT_PAGE = "ResultPage";
    /**
     * The values mix camelCase text such as "wifiName" with capitalised text such as "HomePage",
     * and string matching is exact, so a value must not be re-cased when it is used or changed.
     */
    public static final String WIFI_NAME = "wifiName";
    public static final String AVG_RSSI = "avgRssi";
    public static final String TEST_TIME = "testTime";
    public static final String TEST_LOCATION = "testLocation";
    public static final String SIGNAL_BRAND_CHANGED = "signalBrandChanged";
    public static final String ROAM_OCCUR = "roamOccur";
    public static final String AR_TEST = "arTest";
    public static final String TAG_PHOTO = "photo";
    public static final String POINT_ID = "pointId";
    public static final String ENGINEERING = "engineering";
    public static final String WEAK_SIGNAL = "weakSignal";

    //AR
    public static final String FINISH_TEST_DIALOG_TAG = "finishTest";
    public static final String CONTINUE_TEST_DIALOG_TAG = "continueTest";
}
