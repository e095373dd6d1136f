/*
 * Card that shows one area point's index and name, plus either the connected Wi-Fi SSID or a
 * not-connected panel. Its buttons hand start-test, Wi-Fi selection, rename and delete actions to
 * a PointInfoCardListener. setContentView fills the card from the point's tag and expands the card
 * if its height is zero. setCardVisible animates the height between zero and the measured content
 * height. The actions icon opens a rename/delete popup above the card, and a long press on the
 * name shows the full name in a popup. Each listener call is skipped while no listener is set.
 */
package com.jaltatia.engineering.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.jaltatia.base.util.DensityUtil;
import com.jaltatia.base.util.wifi.WifiUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.entity.projectAcceptance.AreaPointInfo;
import com.jaltatia.engineering.util.PopupWindowUtil;

public class EngineeringAcceptancePointInfoCard extends LinearLayout {
    @BindView(R.id.tv_point_index)
    TextView tvPointIndex;
    @BindView(R.id.tv_point_name)
    TextView tvPointName;
    @BindView(R.id.rl_connected)
    RelativeLayout rlConnected;
    @BindView(R.id.tv_ssid)
    TextView tvSsid;
    @BindView(R.id.ll_no_connected)
    LinearLayout llNoConnected;
    private Context mContext;
    public PointInfoCardListener pointInfoCardListener;

    public void sePointInfoCardListener(PointInfoCardListener pointInfoCardListener) {
        this.pointInfoCardListener = pointInfoCardListener;
    }

    public EngineeringAcceptancePointInfoCard(Context context) {
        this(context, null);
    }

    public EngineeringAcceptancePointInfoCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EngineeringAcceptancePointInfoCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The same value is passed as both the default style attribute and the default style
        // resource.
        super(context, attrs, defStyleAttr, defStyleAttr);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.engineering_widget_acceptance_point_info_card, this);
        ButterKnife.bind(this,view);
    }

    public void setContentView(AreaPoint areaPoint){
        // A null point leaves the card unchanged.
        if (areaPoint == null){
            return;
        }
        // Wi-Fi state is read on every call, so calling again refreshes which panel is visible and
        // the SSID text.
        boolean wifiAvailable = WifiUtil.isWifiAvailable();
        rlConnected.setVisibility(wifiAvailable?VISIBLE:GONE);
        llNoConnected.setVisibility(wifiAvailable?GONE:VISIBLE);
        tvSsid.setText(wifiAvailable?WifiUtil.getSsid():"");
        // The point's tag is cast to AreaPointInfo. A null tag keeps the previous index and name
        // text.
        AreaPointInfo pointInfo = (AreaPointInfo) areaPoint.getTag();
        if (pointInfo != null) {
            tvPointIndex.setText(pointInfo.getIndex());
            tvPointName.setText(pointInfo.getName());
        }
        // A layout height of zero marks a collapsed card, so only that case triggers the expand
        // animation. An open card is just refreshed in place. Layout params must already exist.
        int height = getLayoutParams().height;
        if (height == 0) setCardVisible(true);
    }

    @OnClick(R.id.btn_start_test)
    public void startTest(){
        if (pointInfoCardListener != null) {
            pointInfoCardListener.OnStartTest();
        }
    }

    @OnClick({R.id.btn_connect,R.id.rl_ssid})
    public void toSelectWifi(){
        if (pointInfoCardListener != null) {
            pointInfoCardListener.OnSelectWifi();
        }
    }

    @OnClick(R.id.img_actions)
    public void showActionPopWindow() {
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.engineering_entity_draw_option,  null, false);
        RelativeLayout rlReName = popupView.findViewById(R.id.rl_reName);
        RelativeLayout rlDelete = popupView.findViewById(R.id.rl_delete);

        // The popup is 160 by 96 dp and focusable. When it is dismissed, the card's alpha is reset
        // to fully opaque.
        PopupWindow popupWindow = new PopupWindow(popupView, DensityUtil.dp2px(160),  DensityUtil.dp2px(96), true);
        popupWindow.setElevation(16);
        popupWindow.setOnDismissListener(() -> {
            setAlpha(1.0f);
        });
        popupWindow.setOutsideTouchable(true);

        popupView.measure(0, 0);
        // The popup's left edge sits 172 dp from the screen's right edge, and its top sits 92 dp
        // above the card's top on screen. For example, a 1080 px screen at density 3 gives x =
        // 1080 - 516 = 564.
        int yOffset =  DensityUtil.dp2px(92);
        int x = DensityUtil.getScreenWidth() - DensityUtil.dp2px(172);

        int[] location = new int[2];
        getLocationOnScreen(location);
        int y = location[1] - yOffset;

        popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, x,  y);

        // Each option dismisses the popup first and then notifies the listener.
        rlReName.setOnClickListener(v -> {
            popupWindow.dismiss();
            if (pointInfoCardListener != null){
                pointInfoCardListener.OnRenamePoint();
            }
        });

        rlDelete.setOnClickListener(v -> {
            popupWindow.dismiss();
            if (pointInfoCardListener != null){
                pointInfoCardListener.OnDeletePoint();
            }
        });
    }

    @OnLongClick(R.id.tv_point_name)
    public void showDetailPointName(){
        View showView= LayoutInflater.from(mContext).inflate(R.layout.engineering_widget_point_total_name,  null, false);
        TextView textView= showView.findViewById(R.id.tv_show_text);
        // The text is copied from the name view at the moment of the press.
        textView.setText(tvPointName.getText());
        PopupWindow popupWindow= PopupWindowUtil.init(this, showView);
        // The content is measured to learn its height. The popup is then placed at the card's left
        // edge, with its bottom 4 dp above the card's top on screen.
        showView.measure(PopupWindowUtil.getContentViewWidth(mContext), 0);
        int y = showView.getMeasuredHeight();
        int[] location = new int[2];
        getLocationOnScreen(location);
        popupWindow.showAtLocation(this, Gravity.NO_GRAVITY,location[0],  location[1]-y-DensityUtil.dp2px(4));
    }

    public void setCardVisible(boolean open) {
        // Measuring with an unspecified height makes getMeasuredHeight report the content's full
        // height. Opening animates from 0 to that height, and closing animates from the current
        // layout height to 0. For example, content measuring 300 px opens as 0 to 300.
        measure(DensityUtil.getScreenWidth(), 0);
        int height = open ? 0 : getLayoutParams().height;
        int targetValue = open ? getMeasuredHeight() : 0;
        scaleHeight(this, height, targetValue);
    }

    private void scaleHeight(View view, int start, int end) {
        ValueAnimator mAnimator = ValueAnimator.ofInt(start, end);
        // Each frame of the 50 ms animation writes the height into the existing layout params and
        // requests a new layout.
        mAnimator.setDuration(50);
        mAnimator.addUpdateListener(animation -> {
            view.getLayoutParams().height = (int) mAnimator.getAnimatedValue();
            view.requestLayout();
        });

        mAnimator.start();
    }

    public interface PointInfoCardListener{
        void OnStartTest();
        void OnSelectWifi();
        void OnRenamePoint();
        void OnDeletePoint();
    }
}
