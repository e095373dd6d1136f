/*
 * Runs the interference scan while a waiting text types itself out, then forwards the results.
 * onCreate registers a receiver for Wi-Fi state and scan-result broadcasts, starts a scan, and
 * starts a chain of threads that reveals the text one character every 200 ms. Two flags meet on
 * the UI thread: the receiver sets hasReturn when results arrive, and the animation's last step
 * sets animFinished. jump() runs when the animation ends after results came, or when the first
 * results arrive after it ended with Wi-Fi enabled. The stop flag, set by the confirm dialog, by
 * Wi-Fi turning off or by onDestroy, blocks jump().
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.interferenceTest.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaltatia.base.home.BaseActivity;
import com.jaltatia.base.util.DialogUtil;
import com.jaltatia.base.util.ToastUtil;
import com.jaltatia.base.util.wifi.WifiUtil;
import com.jaltatia.componentService.entity.MyScanResult;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;
import com.jaltatia.engineering.entity.EngineeringSurveyPointInfo;
import com.jaltatia.engineering.entity.SerializableListEntity;

import java.util.ArrayList;
import java.util.List;

import static android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION;

public class InterferLoadingActivity extends BaseActivity {

    @BindView(R2.id.tv_waiting)
    TextView tvWaiting;
    @BindView(R2.id.btn_titleView_left)
    ImageView btnBack;

    private Unbinder unbinder;

    /**
     * Becomes true after any scan-results broadcast, and the animation's final step reads it to
     * decide whether to jump.
     */
    private boolean hasReturn = false;//未返回结果

    /**
     * Set on the UI thread when the animation has shown the full text.
     */
    private boolean animFinished = false;

    /**
     * Only a value of 1 lets the receiver trigger jump(); later broadcasts just refresh
     * myScanResults.
     */
    private int scanTimes = 0;//统计当前检测WiFi的次数

    private AlertDialog stopTestMakeSureDialog;//确认停止测试的对话框

    /**
     * Every exit path sets this, and jump() checks it, so a late animation step or broadcast does
     * not open the next screen.
     */
    private boolean stop = false;

    private TextViewAnimUtil textViewAnimUtil;//文本动态加载类

    /**
     * Refilled from the latest scan-results broadcast.
     */
    private ArrayList<MyScanResult> myScanResults = new ArrayList<>();

    /**
     * Read from the intent extra engineeringSurveyPointInfo and passed on unchanged to the next
     * screen.
     */
    EngineeringSurveyPointInfo pointInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineeringsurvey_interference_testing);

        unbinder = ButterKnife.bind(this);

        registerBroadcastReceiver();
        // The receiver is registered first, so the results broadcast for this scan can reach it.
        WifiUtil.startWifiScanWithoutCheck(); //开始扫描

        //获取传递的点信息
        pointInfo = (EngineeringSurveyPointInfo) getIntent().getSerializableExtra("engineeringSurveyPointInfo");

        String text = getResources().getString(R.string.engineering_please_waiting);
        // At 200 ms per step, a 10-character text takes 11 steps, from "" to the full text, so
        // about 2.2 s pass before animFinished is set.
        textViewAnimUtil = new TextViewAnimUtil(tvWaiting, text, 200);
        btnBack.setOnClickListener(v ->
            showStopTestMakeSureDialog()
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stop = true;
        // Interrupting the thread currently held in the field wakes a sleeping step into its catch
        // block, which starts no further step.
        textViewAnimUtil.thread.interrupt();//终止线程
        unbinder.unbind();
        // Pairs with the registration in onCreate.
        unregisterReceiver(mReceiver);//注销 广播
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {    //监听 回退键
        // The back key asks for confirmation instead of leaving; returning true consumes the
        // event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showStopTestMakeSureDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //弹出终止测试对话框
    private void showStopTestMakeSureDialog(){
        // A new dialog is built only when none is showing, so repeated back presses do not stack
        // dialogs.
        if (stopTestMakeSureDialog == null || !stopTestMakeSureDialog.isShowing()) {
            stopTestMakeSureDialog = DialogUtil.initNormalDeleteDialog(this, -1, getString(R.string.engineering_backDuringTestingInfoText), R.string.base_ok)
                .create();
            stopTestMakeSureDialog.show();
            stopTestMakeSureDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF3B30"));
            stopTestMakeSureDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF000000"));
            // Setting the button's own click listener after show() bypasses the dialog's automatic
            // dismiss, so the handler dismisses it itself and sets stop before finishing.
            stopTestMakeSureDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
                stop = true;
                stopTestMakeSureDialog.dismiss();
                textViewAnimUtil.thread.interrupt();//终止线程
                finish();
            });
        }
    }

    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // 检测Wi-Fi状态
        intentFilter.addAction(WIFI_STATE_CHANGED_ACTION);
        // 获取扫描结果
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Wraps myScanResults for the bundle and chooses the target screen by the connectivity
     * reported at this moment, then finishes so this screen leaves the back stack.
     */
    private void jump(){
        if (!stop) {
            SerializableListEntity results = new SerializableListEntity(myScanResults, null);
            Bundle bundle = new Bundle();
            bundle.putSerializable("engineeringSurveyPointInfo", pointInfo);
            bundle.putSerializable("scanResults", results);
            if(WifiUtil.isWifiConnectivity()){
                startActivity(InterferConnActivity.class,bundle);
            }else{
                startActivity(InterferUnConnActivity.class,bundle);
            }
            finish();
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered without a handler, so onReceive runs on the main thread, the same thread
            // where animFinished is set.
            String action = intent.getAction();
            if (action.equals(WIFI_STATE_CHANGED_ACTION)) {
                // Wi-Fi disabled or disabling aborts the test: stop blocks any jump, the animation
                // thread is interrupted, and the screen closes with a toast.
                if (WifiUtil.getWifiState() == WifiManager.WIFI_STATE_DISABLED || WifiUtil.getWifiState() == WifiManager.WIFI_STATE_DISABLING) {
                    stop = true;
                    textViewAnimUtil.thread.interrupt();//终止线程
                    ToastUtil.showShortToast("WiFi关闭状态，测试终止");
                    finish();
                }
            } else if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                List<ScanResult> results = WifiUtil.getScanResults();
                // The list is rebuilt on each broadcast, so jump() forwards only the latest scan;
                // null entries are skipped.
                myScanResults.clear();
                if(!results.isEmpty()){
                    for (ScanResult scanResult : results) {
                        if (scanResult != null) {
                            // ScanResult has channelWidth only from API 23, so older devices
                            // record 0.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                                myScanResults.add(new MyScanResult(scanResult.BSSID,scanResult.SSID,scanResult.capabilities,scanResult.channelWidth,scanResult.frequency,scanResult.level));
                            }else {
                                myScanResults.add(new MyScanResult(scanResult.BSSID,scanResult.SSID,scanResult.capabilities,0,scanResult.frequency,scanResult.level));
                            }
                        }
                    }
                }
                WifiInfo wifiInfo = WifiUtil.getWifiInfo();
                // If the connected network's SSID is not in the scan, it is appended from WifiInfo
                // with empty capabilities and width 0, but only while connectivity is reported.
                if(wifiInfo != null && !hasLinkedWifiContains(results, wifiInfo)){
                    if(WifiUtil.isWifiConnectivity()){
                        // getSSID() returns a UTF-8 name wrapped in double quotes. Dropping the
                        // surrounding quotes, when present, turns "\"Office\"" into "Office".
                        String ssid = stripQuotes(wifiInfo.getSSID());
                        myScanResults.add(new MyScanResult(wifiInfo.getBSSID(),ssid,"",0,wifiInfo.getFrequency(),wifiInfo.getRssi()));
                    }
                }
                hasReturn = true;
                scanTimes++;//扫描次数加一
                if (animFinished&&scanTimes==1) {//线程动画到最后并且第一次Wi-Fi扫描结果返回时并且处于打开状态成功，文本动态加载线程未终止，则跳转页面
                    if(WifiUtil.getWifiState() == WifiManager.WIFI_STATE_ENABLED){
                        jump();
                    }
                }
            }
        }
    };

    //文本动态加载
    private class TextViewAnimUtil{

        /**
         * Only the first step reads this field; each later step gets its index as a parameter.
         */
        int startIndex = 0;
        private TextView textView;
        private String str;
        /**
         * Each step replaces this with its own new thread, so interrupt() reaches the step now
         * running.
         */
        private Thread thread;
        private long time;
        private int length;
        private int nextIndex;

        /**
         * The animation starts at once; length bounds the chain, which runs length + 1 steps.
         */
        private TextViewAnimUtil(TextView textView, String str, long time){
            this.textView=textView;
            this.str=str;
            this.time=time;
            length=str.length();
            startTv(startIndex);
        }

        private void startTv(final int startIndex){
            // Each step shows a prefix, sleeps, then starts the next step on a fresh thread, so
            // one character appears per interval.
            thread = new Thread(() -> {
                try {
                    // startIndex runs from 0 to length inclusive. For "Wait" the steps show "", "W", "Wa",
                    // "Wai", "Wait".
                    String substring = str.substring(0, startIndex);
                    // setText is posted because views may only be changed on the UI thread.
                    textView.post(() ->
                       textView.setText(substring)
                    );
                    Thread.sleep(time);
                    nextIndex=startIndex+1;
                    // When nextIndex equals length, one more step still runs to show the full text. The
                    // chain ends after that step.
                    if(nextIndex <= length){
                        startTv(nextIndex);
                    }else{
                        // The flag and the jump check are posted to the UI thread, where the
                        // receiver also runs, so animFinished and hasReturn are read and written
                        // on one thread.
                        textView.post(() -> {
                            animFinished = true;
                            if(hasReturn){//动画结束且Wi-Fi扫描结果已返回时跳转页面
                                jump();
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            });
            thread.start();
        }
    }

    //比较扫描列表有无已连接WIFI
    private boolean hasLinkedWifiContains(List<ScanResult> results, WifiInfo wifiInfo){
        // Matches by SSID only, after stripping quotes from the connected SSID. An empty list
        // gives false, so the connected network gets appended.
        if(!results.isEmpty()){
            String ssid = stripQuotes(wifiInfo.getSSID());
            for (ScanResult scanResult : results) {
                if (scanResult != null) {
                    if(scanResult.SSID.equals(ssid)){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static String stripQuotes(String ssid){
        // A null value or a lone quote passes through unchanged, since the length must be at least
        // 2; "\"a\"" becomes "a".
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
