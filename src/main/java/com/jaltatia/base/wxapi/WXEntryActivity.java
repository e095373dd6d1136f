/*
 * Adds nothing to the imported WXCallbackActivity, so every behavior is inherited unchanged.
 */
package com.jaltatia.base.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
