/*
 * Key names under which values are stored in SharedPreferences. Writing and reading a value must
 * use the same constant, since the key string is the only link between them.
 */
package com.jaltatia.base.constant;

/**
 * SharedPreferences 的键
 */
public class SharePreferenceKeys {
    public static final String HOT_TOOLS = "hot_tools";
    public static final String ROAMING_PARAMS = "roaming_params";
    public static final String SPEED_TEST_OPERATOR = "speed_test_operator";
    public static final String UUID = "uuid";
    public static final String appVersionInfo = "appVersionInfo";
    public static final String isFirstShowUpdateAppInfo = "isFirstShowUpdateAppInfo";
    public static final String ACCEPTANCE_CONFIG = "acceptance_config";
}
