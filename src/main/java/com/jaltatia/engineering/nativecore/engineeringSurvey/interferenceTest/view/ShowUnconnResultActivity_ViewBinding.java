/*
 * Connects ShowUnconnResultActivity to its layout. The constructor looks up each required view by
 * id, stores it in the activity's package-visible fields, and attaches debounced click listeners
 * that call the activity's handler methods. It keeps its own references to every clickable view,
 * so unbind can detach those listeners after nulling the activity's fields. Lookups start from the
 * window's decor view, so construction must follow setContentView, which the activity's onCreate
 * calls just before bind. unbind may run only once; a second call throws.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.interferenceTest.view;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.widget.SlideDownToolbar;

public class ShowUnconnResultActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null here means the bindings were already released.
     */
    private ShowUnconnResultActivity target;

    /**
     * These three are reused: they first hold the open-for-more links and are then reassigned to
     * the card headers, so the links are also kept in the openForMore fields below.
     */
    private View view2G;
    private View view5GB1B2;
    private View view5GB4;
    private View openForMore2GView;
    private View openForMore5GB1B2View;
    private View openForMore5GB4View;
    private View retestView;
    private View closeView;

    @UiThread
    public ShowUnconnResultActivity_ViewBinding(ShowUnconnResultActivity target) {
        // The decor view is the root, so every id must be found within the activity's window view
        // tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShowUnconnResultActivity_ViewBinding(ShowUnconnResultActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted text
        // names the field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", SlideDownToolbar.class);
        target.tvTestTime = Utils.findRequiredViewAsType(source, R.id.tv_test_time, "field 'tvTestTime'", TextView.class);
        target.ivDrap2G = Utils.findRequiredViewAsType(source, R.id.img_drap_2g, "field 'ivDrap2G'", ImageView.class);
        target.tvAvgRssi2G = Utils.findRequiredViewAsType(source, R.id.tv_avg_rssi_2g, "field 'tvAvgRssi2G'", TextView.class);
        target.lineChart2G = Utils.findRequiredViewAsType(source, R.id.linechart_2g, "field 'lineChart2G'", LineChart.class);
        target.gv2G = Utils.findRequiredViewAsType(source, R.id.gv_2g, "field 'gv2G'", GridView.class);
        // This view is both a field and a click target, so it is first found untyped and then
        // cast, and its description names both uses.
        view2G = Utils.findRequiredView(source, R.id.open_for_more_2g, "field 'openForMore2G' and method 'open2gGridView'");
        target.openForMore2G = Utils.castView(view2G, R.id.open_for_more_2g, "field 'openForMore2G'", TextView.class);
        // Kept here because view2G is overwritten with the 2G card header further down; without
        // this copy, unbind could not detach the link's listener.
        openForMore2GView = view2G;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a double tap does not toggle the grid twice.
        view2G.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.open2gGridView();
            }
        });
        target.ivDrap5GB1B2 = Utils.findRequiredViewAsType(source, R.id.img_drap_5gb1b2, "field 'ivDrap5GB1B2'", ImageView.class);
        target.tvAvgRssi5GB1B2 = Utils.findRequiredViewAsType(source, R.id.tv_avg_rssi_5gb1b2, "field 'tvAvgRssi5GB1B2'", TextView.class);
        target.lineChart5GB1B2 = Utils.findRequiredViewAsType(source, R.id.linechart_5gb1b2, "field 'lineChart5GB1B2'", LineChart.class);
        target.gv5GB1B2 = Utils.findRequiredViewAsType(source, R.id.gv_5gb1b2, "field 'gv5GB1B2'", GridView.class);
        view5GB1B2 = Utils.findRequiredView(source, R.id.open_for_more_5gb1b2, "field 'openForMore5GB1B2' and method 'open5gb1b2GridView'");
        target.openForMore5GB1B2 = Utils.castView(view5GB1B2, R.id.open_for_more_5gb1b2, "field 'openForMore5GB1B2'", TextView.class);
        openForMore5GB1B2View = view5GB1B2;
        view5GB1B2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.open5gb1b2GridView();
            }
        });
        target.ivDrap5GB4 = Utils.findRequiredViewAsType(source, R.id.img_drap_5gb4, "field 'ivDrap5GB4'", ImageView.class);
        target.tvAvgRssi5GB4 = Utils.findRequiredViewAsType(source, R.id.tv_avg_rssi_5gb4, "field 'tvAvgRssi5GB4'", TextView.class);
        target.lineChart5GB4 = Utils.findRequiredViewAsType(source, R.id.linechart_5gb4, "field 'lineChart5GB4'", LineChart.class);
        target.gv5GB4 = Utils.findRequiredViewAsType(source, R.id.gv_5gb4, "field 'gv5GB4'", GridView.class);
        view5GB4 = Utils.findRequiredView(source, R.id.open_for_more_5gb4, "field 'openforMore5GB4' and method 'open5gb4GridView'");
        target.openforMore5GB4 = Utils.castView(view5GB4, R.id.open_for_more_5gb4, "field 'openforMore5GB4'", TextView.class);
        openForMore5GB4View = view5GB4;
        view5GB4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.open5gb4GridView();
            }
        });
        target.content2G = Utils.findRequiredViewAsType(source, R.id.ll_content_2g, "field 'content2G'", LinearLayout.class);
        target.content5GB1B2 = Utils.findRequiredViewAsType(source, R.id.ll_content_5gb1b2, "field 'content5GB1B2'", LinearLayout.class);
        target.content5GB4 = Utils.findRequiredViewAsType(source, R.id.ll_content_5gb4, "field 'content5GB4'", LinearLayout.class);

        // The card headers have no field in the activity; only their click listeners are bound.
        view2G = Utils.findRequiredView(source, R.id.ll_card_2g, "method 'changeCard2GState'");
        view2G.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeCard2GState();
            }
        });
        view5GB1B2 = Utils.findRequiredView(source, R.id.ll_card_5gb1b2, "method 'changeCard5GB1B2State'");
        view5GB1B2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeCard5GB1B2State();
            }
        });
        view5GB4 = Utils.findRequiredView(source, R.id.ll_card_5gb4, "method 'changeCard5GB4State'");
        view5GB4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeCard5GB4State();
            }
        });
        // Retest and close are bound to the toolbar's edit text and close button ids.
        retestView = Utils.findRequiredView(source, R.id.tv_edit, "method 'retest'");
        retestView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retest();
            }
        });
        closeView = Utils.findRequiredView(source, R.id.btn_close, "method 'close'");
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowUnconnResultActivity target = this.target;
        // Rejects a second unbind, since the target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before anything else, so a repeated call fails at the check above.
        this.target = null;

        target.toolbar = null;
        target.tvTestTime = null;
        target.ivDrap2G = null;
        target.tvAvgRssi2G = null;
        target.lineChart2G = null;
        target.gv2G = null;
        target.openForMore2G = null;
        target.ivDrap5GB1B2 = null;
        target.tvAvgRssi5GB1B2 = null;
        target.lineChart5GB1B2 = null;
        target.gv5GB1B2 = null;
        target.openForMore5GB1B2 = null;
        target.ivDrap5GB4 = null;
        target.tvAvgRssi5GB4 = null;
        target.lineChart5GB4 = null;
        target.gv5GB4 = null;
        target.openforMore5GB4 = null;
        target.content2G = null;
        target.content5GB1B2 = null;
        target.content5GB4 = null;

        // Listeners are removed from every saved view, so no view keeps a handler that points at
        // the released activity.
        openForMore2GView.setOnClickListener(null);
        openForMore2GView = null;
        openForMore5GB1B2View.setOnClickListener(null);
        openForMore5GB1B2View = null;
        openForMore5GB4View.setOnClickListener(null);
        openForMore5GB4View = null;
        view2G.setOnClickListener(null);
        view2G = null;
        view5GB1B2.setOnClickListener(null);
        view5GB1B2 = null;
        view5GB4.setOnClickListener(null);
        view5GB4 = null;
        retestView.setOnClickListener(null);
        retestView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
