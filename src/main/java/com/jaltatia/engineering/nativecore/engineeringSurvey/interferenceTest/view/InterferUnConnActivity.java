/*
 * Shows and saves interference results for the unconnected case. initData reads the point info and
 * scan list from the intent and sorts the scans into a 2g list and two 5g lists. initView gives
 * each list to a FragmentTesting page in a tabbed pager. The toolbar's right text starts saving:
 * it builds one InterferenceTestResult per scan and finds each page's chart container. A
 * background task then screenshots and stores the three charts, and always stores the result JSON
 * and the timestamp before opening InterferDistributionActivity.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.interferenceTest.view;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.luoxudong.app.threadpool.ThreadTaskObject;
import com.jaltatia.base.adapter.AdapterViewPager;
import com.jaltatia.base.constant.Constants;
import com.jaltatia.base.home.BaseActivity;
import com.jaltatia.base.home.TPLog;
import com.jaltatia.base.util.GsonUtil;
import com.jaltatia.base.util.PictureUtil;
import com.jaltatia.base.util.ToastUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.base.util.wifi.WifiUtil;
import com.jaltatia.base.widget.titleView.CustomTitleView;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.InterferenceTestResult;
import com.jaltatia.componentService.entity.MyScanResult;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;
import com.jaltatia.engineering.entity.ChartWifiInfo;
import com.jaltatia.engineering.entity.EngineeringSurveyPointInfo;
import com.jaltatia.engineering.entity.SerializableListEntity;
import com.jaltatia.engineering.util.InnerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterferUnConnActivity extends BaseActivity {
    private static String TAG = "InterferUnConnActivity";

    @BindView(R2.id.toolbar)
    CustomTitleView toolbar;
    @BindView(R2.id.show_chart_tab)
    TabLayout tabShowChart;
    @BindView(R2.id.show_chart_viewpager)
    ViewPager vpShowChart;

    private Unbinder unbinder;

    private EngineeringSurveyPointInfo mPointInfo;

    /**
     * initData replaces this with the list from the intent.
     */
    private List<MyScanResult> scanResultList = new ArrayList<>();//扫描到的Wi-Fi列表
    private List<ChartWifiInfo> wifiInfo_2g = new ArrayList<>();//2g信号
    private List<ChartWifiInfo> wifiInfo_5gb1b2 = new ArrayList<>();//5gb1b2信号
    private List<ChartWifiInfo> wifiInfo_5gb4 = new ArrayList<>();//5gb4信号

    private ToastUtil toastUtil = ToastUtil.getInstance();

    private Map<String, String> resultImages = new HashMap<>();

    /**
     * Rebuilt on each save click and stored as JSON after the screenshots.
     */
    List<InterferenceTestResult> resultList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineeringsurvey_interfertesting);

        unbinder = ButterKnife.bind(this);

        initData();
        initView();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    private void initData(){
        //获取传递的信息
        mPointInfo = (EngineeringSurveyPointInfo) getIntent().getSerializableExtra("engineeringSurveyPointInfo");
        // scanResults holds the SerializableListEntity that the loading screen put in its bundle;
        // its MyScanResult list is used directly.
        SerializableListEntity scanResultsList = (SerializableListEntity) getIntent().getSerializableExtra("scanResults");
        scanResultList = scanResultsList.getMyScanResults();
        if(scanResultList.size() > 0){
            for (MyScanResult myScanResult : scanResultList) {
                if (WifiUtil.is2g(myScanResult.frequency)) {//判断2g，5g信号并添加到集合
                    wifiInfo_2g.add(new ChartWifiInfo(myScanResult));
                } else {
                    // Entries that are not 2g split at 5320 MHz: 5180 goes to the b1b2 list, while
                    // 5500 and 5745 go to the b4 list.
                    if (myScanResult.frequency <= 5320) {//区分5g频段1,2与频段4
                        wifiInfo_5gb1b2.add(new ChartWifiInfo(myScanResult));
                    } else {
                        wifiInfo_5gb4.add(new ChartWifiInfo(myScanResult));
                    }
                }
            }
        }
    }

    /**
     * After start(), the capture, the file writes and the storage update run on a
     * ThreadTaskObject's thread.
     */
    private void saveInterferView(final RelativeLayout chartContent2G, final RelativeLayout chartContent5Gb1b2, final RelativeLayout chartContent5Gb4){
        new ThreadTaskObject() {
            @Override
            public void run() {
                try{
                    Bitmap bitmap_2g = PictureUtil.interferViewShot(InterferUnConnActivity.this, chartContent2G);
                    Bitmap bitmap_5gb1b2 = PictureUtil.interferViewShot(InterferUnConnActivity.this, chartContent5Gb1b2);
                    Bitmap bitmap_5gb4 = PictureUtil.interferViewShot(InterferUnConnActivity.this, chartContent5Gb4);

                    // Each bitmap is written to its own file, and the paths are then stored
                    // against the point id in the order 2g, 5gb1b2, 5gb4.
                    File file_2g = PictureUtil.saveImageAndGetFile(InterferUnConnActivity.this,bitmap_2g);
                    File file_5gb1b2 = PictureUtil.saveImageAndGetFile(InterferUnConnActivity.this,bitmap_5gb1b2);
                    File file_5gb4 = PictureUtil.saveImageAndGetFile(InterferUnConnActivity.this,bitmap_5gb4);

                    //保存picturePath到本地
                    StorageUtil.updatePointInterferenceUnConnShotViewPath(Long.valueOf(mPointInfo.getId()), file_2g.getPath(), file_5gb1b2.getPath(), file_5gb4.getPath());
                }
                catch (Exception e){
                     // Any failure in capture or saving is only logged; the finally block still
                     // stores the results and leaves, whether or not the images were saved.
                     TPLog.e(TAG, e.getMessage());
                }
                finally {
                     //JUMP
                    saveInterferenceTestResultAndJumpBack();
                }
            }
        }.start();
    }

    private void initView() {
        // Each band's list is wrapped so it can be passed as a fragment argument.
        SerializableListEntity infoSerializable2g = new SerializableListEntity(wifiInfo_2g);
        SerializableListEntity infoSerializable5gb1b2 = new SerializableListEntity(wifiInfo_5gb1b2);
        SerializableListEntity infoSerializable5gb4 = new SerializableListEntity(wifiInfo_5gb4);

        AdapterViewPager viewPagerAdapter = new AdapterViewPager(getSupportFragmentManager());
        viewPagerAdapter.addFragment(FragmentTesting.newInstance(infoSerializable2g, getString(R.string.engineering_signal_2g)),getString(R.string.engineering_signal_2g));
        viewPagerAdapter.addFragment(FragmentTesting.newInstance(infoSerializable5gb1b2, getString(R.string.engineering_signal_5gb12)),getString(R.string.engineering_signal_5gb12));
        viewPagerAdapter.addFragment(FragmentTesting.newInstance(infoSerializable5gb4, getString(R.string.engineering_signal_5gb4)),getString(R.string.engineering_signal_5gb4));
        // With two pages kept alive on each side, all three fragments exist with their views, and
        // the save handler relies on this when it calls getView().
        vpShowChart.setOffscreenPageLimit(2);//预加载
        vpShowChart.setAdapter(viewPagerAdapter);
        tabShowChart.setupWithViewPager(vpShowChart);

        // The title is the point's name from the intent.
        toolbar.setTitle(mPointInfo.getName());
        toolbar.setToolbarOperateListener(new CustomTitleView.ToolbarOperateListener() {
            @Override
            public void onLeftIconClicked() {
               finish();
            }

            @Override
            public void onLeftTextClicked() {

            }

            @Override
            public void onRightTextClicked() {
                toastUtil.showLoading("正在上传");
                // 20 is used for every entry below API 23. From API 23, each entry gets
                // InnerUtil's value for its channelWidth.
                int bandWidth = 20;
                resultList.clear();
                if(scanResultList.size()>0){
                    for(MyScanResult scanResult:scanResultList){
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            bandWidth = InnerUtil.getBandWidth(scanResult.channelWidth);
                        }
                        // The channel comes from the 2G or 5G frequency map, chosen by the same
                        // is2g test that initData uses.
                        if(WifiUtil.is2g(scanResult.frequency)){
                            resultList.add(new InterferenceTestResult(scanResult.SSID,scanResult.level, Constants.MAP_2G.get(scanResult.frequency),bandWidth));
                        }else{
                            resultList.add(new InterferenceTestResult(scanResult.SSID,scanResult.level, Constants.MAP_5G.get(scanResult.frequency),bandWidth));
                        }
                    }
                }
                // Positions 0, 1 and 2 match the order in which the 2g, 5gb1b2 and 5gb4 pages were
                // added.
                Fragment fragment2g = (Fragment) vpShowChart.getAdapter().instantiateItem(vpShowChart, 0);
                Fragment fragment5gb1b2 = (Fragment) vpShowChart.getAdapter().instantiateItem(vpShowChart, 1);
                Fragment fragment5gb4 = (Fragment) vpShowChart.getAdapter().instantiateItem(vpShowChart, 2);

                // Each page's layout has its own rl_chart_content, which is the area captured as
                // that band's image.
                RelativeLayout chartContent2g = fragment2g.getView().findViewById(R.id.rl_chart_content);
                RelativeLayout chartContent5gb1b2 = fragment5gb1b2.getView().findViewById(R.id.rl_chart_content);
                RelativeLayout chartContent5gb4 = fragment5gb4.getView().findViewById(R.id.rl_chart_content);

                resultImages.clear();
                saveInterferView(chartContent2g, chartContent5gb1b2, chartContent5gb4);
            }

            @Override
            public void onRightIconClicked() {

            }
        });
    }

    /**
     * Called from the worker thread's finally block. It keys the results and the time by the point
     * id, then opens the distribution screen; 12,345 ms becomes 12 before the value is narrowed to
     * int.
     */
    private void saveInterferenceTestResultAndJumpBack() {
        //保存检测结果到本地
        StorageUtil.updatePointInterferenceTestResultListJson(Long.valueOf(mPointInfo.getId()), GsonUtil.bean2Json(resultList));
        // The test's time is stored in whole seconds, as the connected test stores it.
        StorageUtil.updatePointInterferTimestamp(Long.valueOf(mPointInfo.getId()), Long.valueOf(System.currentTimeMillis() / 1000).intValue());
        startActivityAndSingleClearTop(InterferDistributionActivity.class);
    }
}
