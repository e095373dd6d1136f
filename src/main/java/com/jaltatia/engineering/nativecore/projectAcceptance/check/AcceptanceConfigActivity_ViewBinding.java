/*
 * Connects an AcceptanceConfigActivity to its layout. The constructor looks up eight
 * EngineeringConfigLayout views by id and stores them in the activity's fields. It also attaches
 * debounced click listeners that call toBack and saveAcceptanceConfig on the activity. unbind
 * reverses this by clearing the fields and detaching both listeners, and it can succeed only once
 * per instance.
 */
package com.jaltatia.engineering.nativecore.projectAcceptance.check;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltatia.engineering.R;
import com.jaltatia.engineering.widget.EngineeringConfigLayout;

public class AcceptanceConfigActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields get filled. unbind sets this to null, which is how a second unbind
     * call is detected.
     */
    private AcceptanceConfigActivity target;

    /**
     * The two clickable views are kept so unbind can remove their listeners later.
     */
    private View view2131427576;
    private View view2131427612;

    @UiThread
    public AcceptanceConfigActivity_ViewBinding(AcceptanceConfigActivity target) {
        // The window's decor view becomes the search root, so every id is looked up in the
        // activity's whole view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AcceptanceConfigActivity_ViewBinding(final AcceptanceConfigActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not an
        // EngineeringConfigLayout, and the quoted text names the field in that error.
        target.clPing = Utils.findRequiredViewAsType(source, R.id.config_ping, "field 'clPing'", EngineeringConfigLayout.class);
        target.clRssi = Utils.findRequiredViewAsType(source, R.id.config_rssi, "field 'clRssi'", EngineeringConfigLayout.class);
        target.clSameFrequencyInterference = Utils.findRequiredViewAsType(source, R.id.config_same_frequency_interference, "field 'clSameFrequencyInterference'", EngineeringConfigLayout.class);
        target.clNeighborFrequencyInterference = Utils.findRequiredViewAsType(source, R.id.config_neighbor_frequency_interference, "field 'clNeighborFrequencyInterference'", EngineeringConfigLayout.class);
        target.clWebConnectivity = Utils.findRequiredViewAsType(source, R.id.config_web_connectivity, "field 'clWebConnectivity'", EngineeringConfigLayout.class);
        target.clApConnectivity = Utils.findRequiredViewAsType(source, R.id.config_ap_connectivity, "field 'clApConnectivity'", EngineeringConfigLayout.class);
        target.clInternetSpeed = Utils.findRequiredViewAsType(source, R.id.config_internet_speed, "field 'clInternetSpeed'", EngineeringConfigLayout.class);
        target.clLanSpeed = Utils.findRequiredViewAsType(source, R.id.config_lan_speed, "field 'clLanSpeed'", EngineeringConfigLayout.class);
        // The title's left button is only wired to a method; no activity field stores it.
        view = Utils.findRequiredView(source, R.id.btn_titleView_left, "method 'toBack'");
        view2131427576 = view;
        // ButterKnife's debouncing listener ignores repeat clicks until it re-enables itself on
        // the main thread, so a fast double tap runs toBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_titleView_right, "method 'saveAcceptanceConfig'");
        view2131427612 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveAcceptanceConfig();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AcceptanceConfigActivity target = this.target;
        // A second unbind fails here instead of touching listener views that were already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.clPing = null;
        target.clRssi = null;
        target.clSameFrequencyInterference = null;
        target.clNeighborFrequencyInterference = null;
        target.clWebConnectivity = null;
        target.clApConnectivity = null;
        target.clInternetSpeed = null;
        target.clLanSpeed = null;

        // Detaching the listeners drops their references to the activity, so the views no longer
        // keep it reachable.
        view2131427576.setOnClickListener(null);
        view2131427576 = null;
        view2131427612.setOnClickListener(null);
        view2131427612 = null;
    }
}
