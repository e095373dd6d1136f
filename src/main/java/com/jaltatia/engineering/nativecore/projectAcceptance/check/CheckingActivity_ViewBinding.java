/*
 * Wires a CheckingActivity to its layout by resolving its header, title bars, state and check
 * areas, SSID, BSSID and test-time rows, progress image, scroll view and eight result cards into
 * the activity's fields. The right title button is both stored in a field and given a debounced
 * listener that calls reCheck. The left title button only gets a listener that calls
 * cancelAcceptanceCheck. unbind nulls every field and detaches both listeners. The target
 * reference doubles as the bound flag, so unbind may run only once.
 */
package com.jaltatia.engineering.nativecore.projectAcceptance.check;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;
import com.jaltatia.engineering.widget.EngineeringCheckResultCard;
import com.jaltatia.engineering.widget.EngineeringCustomTitleView;
import com.jaltatia.engineering.widget.TwoHeadTextLayout;

public class CheckingActivity_ViewBinding implements Unbinder {
    private CheckingActivity target;

    /**
     * Views that carry click listeners, kept so unbind can detach them.
     */
    private View view2131427461;
    private View view2131427464;

    @UiThread
    public CheckingActivity_ViewBinding(CheckingActivity target) {
        // Uses the decor view as the root, so lookups cover the entire activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CheckingActivity_ViewBinding(final CheckingActivity target, View source) {
        this.target = target;

        View view;
        target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
        target.checkingToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_checking, "field 'checkingToolbar'", EngineeringCustomTitleView.class);
        target.checkedToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_checked, "field 'checkedToolbar'", EngineeringCustomTitleView.class);
        // This id serves both a field and a method, so it is fetched once untyped. It is then cast
        // for the field, while the untyped reference receives the listener.
        view = Utils.findRequiredView(source, R.id.btn_titleView_right, "field 'btnTiTleViewRight' and method 'reCheck'");
        // castView throws if the view is not an AppCompatImageButton, naming btnTiTleViewRight in
        // the message.
        target.btnTiTleViewRight = Utils.castView(view, R.id.btn_titleView_right, "field 'btnTiTleViewRight'", AppCompatImageButton.class);
        view2131427461 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reCheck();
            }
        });
        // titleBg and stateBg are plain View fields, so findRequiredView's result is assigned
        // without a type check.
        target.titleBg = Utils.findRequiredView(source, R.id.title_bg, "field 'titleBg'");
        target.stateBg = Utils.findRequiredView(source, R.id.state_bg, "field 'stateBg'");
        // The state header and the check header are separate RelativeLayouts, both bound here so
        // the activity can switch between them.
        target.rlStateTopView = Utils.findRequiredViewAsType(source, R.id.rl_state_top_view, "field 'rlStateTopView'", RelativeLayout.class);
        target.tvCheckResult = Utils.findRequiredViewAsType(source, R.id.tv_check_result, "field 'tvCheckResult'", TextView.class);
        target.thlSSID = Utils.findRequiredViewAsType(source, R.id.thl_ssid, "field 'thlSSID'", TwoHeadTextLayout.class);
        target.thlBSSID = Utils.findRequiredViewAsType(source, R.id.thl_bssid, "field 'thlBSSID'", TwoHeadTextLayout.class);
        target.thlTestTime = Utils.findRequiredViewAsType(source, R.id.thl_test_time, "field 'thlTestTime'", TwoHeadTextLayout.class);
        target.rlCheckTopView = Utils.findRequiredViewAsType(source, R.id.rl_check_top_view, "field 'rlCheckTopView'", RelativeLayout.class);
        target.ivChecking = Utils.findRequiredViewAsType(source, R.id.iv_checking, "field 'ivChecking'", ImageView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        target.cardRssi = Utils.findRequiredViewAsType(source, R.id.card_rssi, "field 'cardRssi'", EngineeringCheckResultCard.class);
        target.cardPing = Utils.findRequiredViewAsType(source, R.id.card_ping, "field 'cardPing'", EngineeringCheckResultCard.class);
        // The same-frequency card comes from the card_same id.
        target.cardSameInterference = Utils.findRequiredViewAsType(source, R.id.card_same, "field 'cardSameInterference'", EngineeringCheckResultCard.class);
        // The neighbor-interference card is bound from the card_not_same id.
        target.cardNeighborInterference = Utils.findRequiredViewAsType(source, R.id.card_not_same, "field 'cardNeighborInterference'", EngineeringCheckResultCard.class);
        target.cardWebConnection = Utils.findRequiredViewAsType(source, R.id.card_webconnection, "field 'cardWebConnection'", EngineeringCheckResultCard.class);
        target.cardApConnection = Utils.findRequiredViewAsType(source, R.id.card_apconnection, "field 'cardApConnection'", EngineeringCheckResultCard.class);
        // Internet speed uses the card_webspeed id and LAN speed uses card_localspeed, so layout
        // id names and field names differ here.
        target.cardInternetSpeed = Utils.findRequiredViewAsType(source, R.id.card_webspeed, "field 'cardInternetSpeed'", EngineeringCheckResultCard.class);
        target.cardLanSpeed = Utils.findRequiredViewAsType(source, R.id.card_localspeed, "field 'cardLanSpeed'", EngineeringCheckResultCard.class);
        // The left title button is only wired to a method and is not stored on the activity.
        view = Utils.findRequiredView(source, R.id.btn_titleView_left, "method 'cancelAcceptanceCheck'");
        view2131427464 = view;
        // Debounced, so rapid taps call cancelAcceptanceCheck once until the listener re-enables
        // itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancelAcceptanceCheck();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckingActivity target = this.target;
        // Guards against a repeated unbind, which would otherwise hit the already-nulled listener
        // views below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rlParent = null;
        target.checkingToolbar = null;
        target.checkedToolbar = null;
        // Clearing the field does not remove the reCheck listener; the stored view reference below
        // does that.
        target.btnTiTleViewRight = null;
        target.titleBg = null;
        target.stateBg = null;
        target.rlStateTopView = null;
        target.tvCheckResult = null;
        target.thlSSID = null;
        target.thlBSSID = null;
        target.thlTestTime = null;
        target.rlCheckTopView = null;
        target.ivChecking = null;
        target.scrollView = null;
        target.cardRssi = null;
        target.cardPing = null;
        target.cardSameInterference = null;
        target.cardNeighborInterference = null;
        target.cardWebConnection = null;
        target.cardApConnection = null;
        target.cardInternetSpeed = null;
        target.cardLanSpeed = null;

        // Removing both listeners releases the anonymous classes that hold the activity.
        view2131427461.setOnClickListener(null);
        view2131427461 = null;
        view2131427464.setOnClickListener(null);
        view2131427464 = null;
    }
}
