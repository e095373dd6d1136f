/*
 * A bottom card view for survey points on a floor plan. It shows a point's name, a status or type
 * icon, the linked Wi-Fi SSID with its band, and test results, plus two action buttons. XML
 * attributes read in the constructor choose which rows start visible. One setter per point kind
 * (requirement, attenuation AP point, attenuation test point, interference point, AP point) then
 * rewrites the shared views, and the attenuation and interference setters record in `tested`
 * whether the point has results. Swipes, clicks and long presses are forwarded to two optional
 * listeners. The card is treated as expanded while its layout height is above zero, and each
 * setter re-measures it in that case.
 */
package com.jaltatia.engineering.widget.bottomDialog;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaltatia.base.util.ToastUtil;
import com.jaltatia.base.util.wifi.WifiUtil;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.InterferenceTestResult;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;
import com.jaltatia.engineering.entity.ApPointInfo;
import com.jaltatia.engineering.entity.AttenuationPointInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.AttenuationTestResult;
import com.jaltatia.engineering.entity.ConnectedWifi;
import com.jaltatia.engineering.entity.InterferencePointInfo;
import com.jaltatia.engineering.nativecore.engineeringSurvey.interferenceTest.view.ParamsSettingActivity;
import com.jaltatia.engineering.util.InnerUtil;

import java.util.List;

public class EngineeringSurveyBottomCard extends LinearLayout {
    /**
     * Minimum upward travel, in the same pixel units as MotionEvent.getY(), before a finger lift
     * counts as a slide up in dispatchTouchEvent.
     */
    private final static int FLING_MIN_DISTANCE = 20;
    private Context mContext;
    /**
     * These three flags are filled from styleable attributes in getConfig and read only by
     * initView during construction.
     */
    private boolean isAp = false;
    private boolean isTest = false;
    private boolean hasSettingBtn = false;

    @BindView(R2.id.btn_left)
    Button btnLeft;
    @BindView(R2.id.btn_right)
    Button btnRight;
    @BindView(R2.id.iv_set_params)
    ImageView ivSetParams;
    @BindView(R2.id.img_point_status)
    ImageView imgPointStatus;
    @BindView(R2.id.tv_point_name)
    TextView tvPointName;
    @BindView(R2.id.tv_linked_ssid)
    TextView tvLinkedSsid;
    @BindView(R2.id.tv_test_frequency)
    TextView tvTestFrequency;
    @BindView(R2.id.pg_attenuation_res)
    ProgressBar pgAttenuationRes;
    @BindView(R2.id.pg_test_res)
    ProgressBar pgTestRes;
    @BindView(R2.id.tv_attenuation_res)
    TextView tvAttenuationRes;
    @BindView(R2.id.tv_test_res)
    TextView tvTestRes;
    @BindView(R2.id.rl_attenuation_level)
    RelativeLayout rlAttenuationLevel;
    @BindView(R2.id.rl_test_res)
    RelativeLayout rlTestRes;
    @BindView(R2.id.rl_linked_ssid_ap)
    RelativeLayout rlLinkedSsidAp;
    /**
     * Set only by the attenuation and interference setters, and read by jump2WifiTool to block
     * SSID changes on tested points. The requirement and AP setters leave it at whatever it last
     * held.
     */
    private boolean tested = false;
    /**
     * Both listeners may stay null; every forwarding call checks for null first.
     */
    public OnSlideUpListener onSlideUpListener;
    public OnBottomCardActionListener onBottomCardActionListener;

    public void setOnSlideUpListener(OnSlideUpListener onSlideUpListener) {
        this.onSlideUpListener = onSlideUpListener;
    }

    public void setOnBottomCardActionListener(OnBottomCardActionListener onBottomCardActionListener) {
        this.onBottomCardActionListener = onBottomCardActionListener;
    }


    public EngineeringSurveyBottomCard(Context context) {
        this(context, null);
    }

    public EngineeringSurveyBottomCard(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public void updatePointName(String name) {
        tvPointName.setText(name);

    }

    /**
     * Order matters here: the layout must be inflated and bound before getConfig and initView
     * touch the views, and the flags must be read before initView uses them. The finally block
     * recycles the TypedArray even if reading an attribute throws.
     */
    public EngineeringSurveyBottomCard(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        mContext = context;
        // Inflating with this as root attaches the layout's views as children and returns this, so
        // ButterKnife binds the annotated fields from the card itself.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.engineering_survey_bottom_card, this));
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.EngineeringSurveyBottomCard);
        try {
            getConfig(a);
        } finally {
            a.recycle();
        }
        initView(context);
        initEvent();
    }

    /**
     * Hides the SSID row. The left button is INVISIBLE rather than GONE when unchecked, so the
     * right button keeps its position.
     */
    public void setRequirementPointCardView(String pointName, boolean isCheck) {
        rlLinkedSsidAp.setVisibility(GONE);
        tvPointName.setText(pointName);
        imgPointStatus.setImageResource(isCheck ? R.drawable.testpoint_on_s : R.drawable.testpoint_off_s);
        btnLeft.setText(R.string.engineering_checkRequirement);
        btnLeft.setVisibility(isCheck ? VISIBLE : INVISIBLE);
        btnRight.setText(isCheck ? R.string.engineering_editRequirement : R.string.engineering_addRequirement);
        //如果卡片是展开状态，则重设卡片高度
        if (getLayoutParams().height > 0) {
            autoChangeHeight();
        }
    }

    /**
     * The buttons and result rows are reset before the null check, so a null point leaves the card
     * reset but still showing the previous name and icon.
     */
    public void setAttenuationApPointCardView(Context context, AttenuationPointInfo attenuationPointInfo) {
        btnLeft.setVisibility(VISIBLE);
        btnLeft.setText(R.string.engineering_addTestPoint);
        btnRight.setText(R.string.engineering_startTest);
        rlTestRes.setVisibility(GONE);
        rlAttenuationLevel.setVisibility(GONE);
        if (attenuationPointInfo == null) {
            return;
        }
        // This local shadows the field and is copied into it a few lines below.
        boolean tested = attenuationPointInfo.getTestResult() != null;
        tvPointName.setText(attenuationPointInfo.getName());
        imgPointStatus.setImageResource(tested ? R.drawable.appoint_on_s : R.drawable.appoint_off_s);

        //默认暂无连接
        tvLinkedSsid.setText(R.string.engineering_disConnected);
        tvLinkedSsid.setTextColor(Color.parseColor("#FF494D"));

        rlTestRes.setVisibility(tested ? VISIBLE : GONE);
        this.tested = tested;
        if (tested) {
            btnRight.setText(R.string.engineering_reTest2);
            AttenuationTestResult testResult = attenuationPointInfo.getTestResult();
            tvLinkedSsid.setText(testResult.getSsid());
            tvLinkedSsid.setTextColor(Color.parseColor("#cc000000"));
            Integer rssi = testResult.getRssi();
            String frequency = testResult.getBand().equals("2g") ? "2.4G" : "5G";
            // When the result has no RSSI, the band, bar and dBm texts keep whatever the previous
            // point left in them.
            if (rssi != null) {
                tvTestFrequency.setText(context.getString(R.string.engineering_frequencyText, frequency));
                // Maps RSSI linearly from -100 dBm to 0 and from -10 dBm to 100. For example, -55
                // gives 100 - round(45 / 90 * 100) = 50, and -70 gives 100 - round(66.7) = 33.
                int progress = 100 - Math.round((-10 - rssi) / 90.0f * 100);
                pgTestRes.setProgress(progress);
                tvTestRes.setText(context.getString(R.string.engineering_showdBm, rssi));
            }
        } else if (WifiUtil.isWifiAvailable()) {
            //未测试的显示当前连接顶点信息
            WifiInfo wifiInfo = WifiUtil.getWifiInfo();
            String ssid = bareSsid(wifiInfo);
            if (!TextUtils.isEmpty(ssid)) {
                tvLinkedSsid.setText(ssid);
                tvLinkedSsid.setTextColor(Color.parseColor("#cc000000"));
                String frequency = WifiUtil.is2g(wifiInfo.getFrequency()) ? "2.4G" : "5G";
                tvTestFrequency.setText(context.getString(R.string.engineering_frequencyText, frequency));
            }
        }
        //如果卡片是展开状态，则重设卡片高度
        if (getLayoutParams().height > 0) {
            autoChangeHeight();
        }

    }

    /**
     * Works like the AP-point setter, but also shows the attenuation of this point relative to the
     * AP point's own result, passed in as mainPointInfo.
     */
    public void setAttenuationTestPointCardView(Context context, AttenuationTestResult mainPointInfo, AttenuationPointInfo attenuationTestPointInfo) {
        btnLeft.setVisibility(VISIBLE);
        btnLeft.setText(R.string.engineering_addTestPointContinue);
        btnRight.setText(R.string.engineering_startTest);
        rlTestRes.setVisibility(GONE);
        rlAttenuationLevel.setVisibility(GONE);
        if (attenuationTestPointInfo == null) {
            return;
        }
        boolean tested = attenuationTestPointInfo.getTestResult() != null;
        tvPointName.setText(attenuationTestPointInfo.getName());
        imgPointStatus.setImageResource(tested ? R.drawable.appoint_on_s : R.drawable.appoint_off_s);

        //默认暂无连接
        tvLinkedSsid.setText(R.string.engineering_disConnected);
        tvLinkedSsid.setTextColor(Color.parseColor("#FF494D"));

        this.tested = tested;
        if (tested) {
            btnRight.setText(R.string.engineering_reTest2);
            rlTestRes.setVisibility(VISIBLE);
            rlAttenuationLevel.setVisibility(VISIBLE);
            AttenuationTestResult testResult = attenuationTestPointInfo.getTestResult();
            tvLinkedSsid.setText(testResult.getSsid());
            tvLinkedSsid.setTextColor(Color.parseColor("#cc000000"));
            Integer rssi = testResult.getRssi();
            String frequency = testResult.getBand().equals("2g") ? "2.4G" : "5G";
            if (rssi != null) {
                tvTestFrequency.setText(context.getString(R.string.engineering_frequencyText, frequency));
                int progress = 100 - Math.round((-10 - rssi) / 90.0f * 100);
                pgTestRes.setProgress(progress);
                tvTestRes.setText(context.getString(R.string.engineering_showdBm, rssi));
                if (mainPointInfo != null) {
                    // Both operands are ints, so the subtraction runs before the string
                    // concatenation. An AP point at -40 and this point at -65 gives "25dB".
                    String levelStr = mainPointInfo.getRssi() - rssi + "dB";
                    tvAttenuationRes.setText(levelStr);
                    pgAttenuationRes.setVisibility(VISIBLE);
                    // The bar never goes below zero. An AP point at -60 with this point at -50
                    // shows the text "-10dB" with a progress of 0.
                    progress = mainPointInfo.getRssi() >= rssi ? mainPointInfo.getRssi() - rssi : 0;
                    pgAttenuationRes.setProgress(progress);
                } else {
                    // Without an AP result there is nothing to compare against, so a message
                    // replaces the number and the bar is removed.
                    tvAttenuationRes.setText(R.string.engineering_apPointNoTest);
                    pgAttenuationRes.setVisibility(GONE);
                }
            }
        } else if (WifiUtil.isWifiAvailable()) {
            //未测试的显示当前连接顶点信息
            WifiInfo wifiInfo = WifiUtil.getWifiInfo();
            String ssid = bareSsid(wifiInfo);
            if (!TextUtils.isEmpty(ssid)) {
                tvLinkedSsid.setText(ssid);
                tvLinkedSsid.setTextColor(Color.parseColor("#cc000000"));
                String frequency = WifiUtil.is2g(wifiInfo.getFrequency()) ? "2.4G" : "5G";
                tvTestFrequency.setText(context.getString(R.string.engineering_frequencyText, frequency));
            }
        }
        //如果卡片是展开状态，则重设卡片高度
        if (getLayoutParams().height > 0) {
            autoChangeHeight();
        }
    }

    /**
     * A point counts as tested if its result list holds at least one non-null entry. Tested points
     * show the SSID stored with the point, and untested ones show the live connection. The left
     * button appears only for tested points.
     */
    public void setInterferencePointCardView(InterferencePointInfo interferencePointInfo) {
        if (interferencePointInfo == null) {
            return;
        }
        ConnectedWifi connectedWifi = interferencePointInfo.getConnectedWifi();
        boolean tested = !isTestResultEmpty(interferencePointInfo.getTestResults());
        tvPointName.setText(interferencePointInfo.getName());
        imgPointStatus.setImageResource(tested ? R.drawable.testpoint_on_s : R.drawable.testpoint_off_s);

        //默认暂无连接
        tvLinkedSsid.setText(R.string.engineering_disConnected);
        tvLinkedSsid.setTextColor(Color.parseColor("#FF494D"));

        this.tested = tested;
        if (tested) {
            btnLeft.setVisibility(VISIBLE);
            btnLeft.setText(getResources().getString(R.string.engineering_showTestResult));
            if (connectedWifi != null) {
                tvLinkedSsid.setText(connectedWifi.getSsid());
                tvLinkedSsid.setTextColor(Color.parseColor("#cc000000"));
            }
        } else {
            btnLeft.setVisibility(INVISIBLE);
            if (WifiUtil.isWifiConnectivity()) {
                //未测试的显示当前wifi连接信息
                WifiInfo wifiInfo = WifiUtil.getWifiInfo();
                // A missing or unquoted (placeholder) SSID shows the base_empty placeholder.
                String ssid = bareSsid(wifiInfo);
                tvLinkedSsid.setText(TextUtils.isEmpty(ssid) ? mContext.getString(R.string.base_empty) : ssid);
                tvLinkedSsid.setTextColor(Color.parseColor("#cc000000"));
            }
        }

        btnRight.setText(tested ? R.string.engineering_reTest2 : R.string.engineering_startTest);
        // The parameter button is visible only when the has_setting attribute was set. It is
        // enabled only while Wi-Fi connectivity is reported.
        if (ivSetParams.getVisibility() == VISIBLE) {
            ivSetParams.setEnabled(WifiUtil.isWifiConnectivity());
        }
        //如果卡片是展开状态，则重设卡片高度
        if (getLayoutParams().height > 0) {
            autoChangeHeight();
        }
    }

    /**
     * Returns true for a null list, an empty list, or a list whose entries are all null.
     */
    private boolean isTestResultEmpty(List<InterferenceTestResult> interferenceTestResults) {
        if (interferenceTestResults == null) {
            return true;
        }
        for (InterferenceTestResult interferenceTestResult : interferenceTestResults) {
            if (interferenceTestResult != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the SSID without its surrounding quotes, or null if it is missing or not quoted.
     */
    private static String bareSsid(WifiInfo wifiInfo) {
        String ssid = wifiInfo == null ? null : wifiInfo.getSSID();
        // The length check keeps a lone quote character from reaching substring(1, 0), which would
        // throw. For example, "\"Lab\"" becomes "Lab".
        if (ssid == null || ssid.length() < 2 || !ssid.startsWith("\"") || !ssid.endsWith("\"")) {
            return null;
        }
        return ssid.substring(1, ssid.length() - 1);
    }

    /**
     * noteEmpty is true only when the spec, the note and the image ids are all null or empty. Any
     * one of them present turns the buttons into show note and edit note.
     */
    public void setApPointCardView(ApPointInfo entitiesBean) {
        if (entitiesBean == null) {
            return;
        }
        boolean noteEmpty = (entitiesBean.getApSpec() == null || entitiesBean.getApSpec().isEmpty())
                && (entitiesBean.getNote() == null || entitiesBean.getNote().isEmpty())
                && (entitiesBean.getImageIds() == null || entitiesBean.getImageIds().isEmpty());
        tvPointName.setText(entitiesBean.getName());

        switch (entitiesBean.getApType()) {
            case "CEILINGMOUNTAP":
                //AP点位类型：吸顶AP
                imgPointStatus.setImageResource(R.drawable.appoint_top_s);
                break;
            case "WALLJACKAP":
                //AP点位类型：墙壁AP
                imgPointStatus.setImageResource(R.drawable.appoint_panel_s);
                break;
            case "OUTDOORAP":
                //AP点位类型：室外AP
                imgPointStatus.setImageResource(R.drawable.appoint_outdoor_s);
                break;
            case "OTHERAP":
                //AP点位类型：其他
                imgPointStatus.setImageResource(R.drawable.appoint_others_s);
                break;
            // Unrecognised type strings fall back to the ceiling-mount icon.
            default:
                imgPointStatus.setImageResource(R.drawable.appoint_top_s);
                break;
        }
        if (!noteEmpty) {
            btnLeft.setVisibility(VISIBLE);
            btnLeft.setText(getResources().getString(R.string.engineering_showNote));
        } else {
            btnLeft.setVisibility(INVISIBLE);
        }
        btnRight.setText(!noteEmpty ? R.string.engineering_editNote : R.string.engineering_addNote);
        //如果卡片是展开状态，则重设卡片高度
        if (getLayoutParams().height > 0) {
            autoChangeHeight();
        }
    }

    /**
     * Re-reads the live Wi-Fi state whatever the value of `tested`. It shows the placeholder when
     * connected without a readable SSID, and red disconnected text otherwise.
     */
    public void refreshLinkedSSID() {
        if (WifiUtil.isWifiConnectivity()) {
            //显示当前wifi连接信息
            WifiInfo wifiInfo = WifiUtil.getWifiInfo();
            String ssid = bareSsid(wifiInfo);
            tvLinkedSsid.setText(TextUtils.isEmpty(ssid) ? mContext.getString(R.string.base_empty) : ssid);
            tvLinkedSsid.setTextColor(Color.parseColor("#cc000000"));
        } else {
            tvLinkedSsid.setText(R.string.engineering_disConnected);
            tvLinkedSsid.setTextColor(Color.parseColor("#FF494D"));
        }
    }


    /**
     * Y position of the last ACTION_DOWN, relative to this view.
     */
    private float mPosY = 0;

    /**
     * 上滑弹起卡片
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only watches the gesture and always passes the event on to super, so buttons inside the
        // card still get their touches. For example, a press at y=120 released at y=90 gives an
        // offset of -30, whose magnitude of 30 exceeds 20, so OnSlideUp fires. A release at y=110
        // moves only 10 and does not fire.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPosY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                //当手指移动的过程中,Y方向上的偏移量小于0，说明是向上滑动,大于0则是向下滑动
                float offsetY = event.getY() - mPosY;
                //当移动的偏离量大于设定的偏离量我们就执行上移动作
                if (offsetY < 0 && Math.abs(event.getY() - mPosY) > FLING_MIN_DISTANCE && onSlideUpListener != null) {
                    onSlideUpListener.OnSlideUp();
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Rename, delete, left and right clicks only forward to onBottomCardActionListener, and they
     * do nothing when no listener is set.
     */
    @OnClick(R2.id.iv_set_rename)
    public void renamePoint() {
        if (onBottomCardActionListener != null) {
            onBottomCardActionListener.OnRenamePoint();
        }
    }

    @OnClick(R2.id.iv_set_delete)
    public void deletePoint() {
        if (onBottomCardActionListener != null) {
            onBottomCardActionListener.OnDeletePoint();
        }
    }

    /**
     * Opens ParamsSettingActivity from the card's context with the extra isTool set to false.
     */
    @OnClick(R2.id.iv_set_params)
    public void jump2ParamsSetting() {
        Intent intent = new Intent(mContext, ParamsSettingActivity.class);
        intent.putExtra("isTool", false);
        mContext.startActivity(intent);
    }

    @OnClick(R2.id.btn_left)
    public void onLeftBtnClick() {
        if (onBottomCardActionListener != null) {
            onBottomCardActionListener.OnBottomCardLeftBtnClick();
        }
    }

    @OnClick(R2.id.btn_right)
    public void onRightBtnClick() {
        if (onBottomCardActionListener != null) {
            onBottomCardActionListener.OnBottomCardRightBtnClick();
        }
    }

    /**
     * For an untested point, a tap on the SSID row opens the system Wi-Fi settings. For a tested
     * point, it shows a toast instead, because the stored result belongs to the recorded SSID.
     */
    @OnClick(R2.id.rl_linked_ssid_ap)
    public void jump2WifiTool() {
        if (!tested) {
            mContext.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } else {
            ToastUtil.showShortToast(mContext.getString(R.string.engineering_testedPointCannotChangeSSID));
        }

    }

    /**
     * All three attributes default to false when absent from the XML.
     */
    private void getConfig(TypedArray a) {
        isAp = a.getBoolean(R.styleable.EngineeringSurveyBottomCard_is_ap, false);
        isTest = a.getBoolean(R.styleable.EngineeringSurveyBottomCard_is_test, false);
        hasSettingBtn = a.getBoolean(R.styleable.EngineeringSurveyBottomCard_has_setting, false);
    }

    /**
     * 初始化卡片内容
     */
    public void initView(Context context) {
        setTransitionName(context.getString(R.string.engineering_shareView));
        if (isTest) {
            btnLeft.setText(context.getString(R.string.engineering_addTestPoint));
            btnRight.setText(context.getString(R.string.engineering_startTest));
            rlLinkedSsidAp.setVisibility(VISIBLE);
        } else if (isAp) {
            rlLinkedSsidAp.setVisibility(GONE);
        }
        if (hasSettingBtn) {
            ivSetParams.setVisibility(VISIBLE);
        }
    }

    /**
     * The long-click callback returns false, so the long press is reported as not handled by this
     * listener.
     */
    private void initEvent() {
        tvPointName.setOnLongClickListener(v -> {
            if (onBottomCardActionListener != null) {
                onBottomCardActionListener.OnPointNameLongClick();
            }
            return false;
        });
    }

    /**
     * A height spec of 0 is UNSPECIFIED mode with size 0, so the measured height is the content's
     * natural height within the given width. That height and a start value of 0 are handed to
     * InnerUtil.viewAnimateShorter.
     */
    public void showCard() {
        measure(MeasureSpec.makeMeasureSpec(InnerUtil.getLayoutWidth(mContext, 0), MeasureSpec.AT_MOST), 0);
        InnerUtil.viewAnimateShorter(this, 0, getMeasuredHeight());
    }

    /**
     * Passes the current layout height as the start value and 0 as the end value to the same
     * helper used by showCard.
     */
    public void hideCard() {
        InnerUtil.viewAnimateShorter(this, getLayoutParams().height, 0);
    }

    /**
     * Fired from dispatchTouchEvent once per qualifying upward release.
     */
    public interface OnSlideUpListener {
        void OnSlideUp();
    }

    /**
     * Receives the rename, delete, left and right button clicks, and long presses on the point
     * name.
     */
    public interface OnBottomCardActionListener {
        void OnRenamePoint();

        void OnDeletePoint();

        void OnBottomCardLeftBtnClick();

        void OnBottomCardRightBtnClick();

        void OnPointNameLongClick();
    }


    /**
     * Measures the card the same way showCard does, then writes the result straight into the
     * existing layout params object. The setters call this only while the height is above zero, so
     * a collapsed card stays collapsed.
     */
    public void autoChangeHeight() {
        measure(MeasureSpec.makeMeasureSpec(InnerUtil.getLayoutWidth(mContext, 0), MeasureSpec.AT_MOST), 0);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = getMeasuredHeight();
    }

}
