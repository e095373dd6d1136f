package com.jaltatia.base.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;

import com.jaltatia.base.component.proxy.ClickProxy;
import com.jaltatia.base.eventbus.EventBusUtil;
import com.jaltatia.base.util.network.NetBroadcastReceiver;

/**
 * The native screens' base: starting other screens, the EventBus and network-change registration
 * that a screen asks for, and guards against repeated taps.
 */
public class BaseActivity extends AppCompatActivity implements NetBroadcastReceiver.NetEvent {

    /**
     * A second tap on the same view within this time counts as a double click.
     */
    private static final long MIN_CLICK_INTERVAL_MS = 1000;

    private long lastClickTime = -1;
    private View lastClickView;
    private NetBroadcastReceiver netBroadcastReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isRegisterEventBus()) {
            EventBusUtil.register(this);
        }
        if (isRegisterNetBroadcastReceiver()) {
            netBroadcastReceiver = new NetBroadcastReceiver(this);
            NetBroadcastReceiver.registerReceiver(this, netBroadcastReceiver);
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The screen's onCreate has set its click listeners by now; each clickable view's listener
        // is wrapped so that repeated taps are dropped.
        View[] clickableViews = getClickableViews();
        if (clickableViews != null) {
            for (View view : clickableViews) {
                if (view != null) {
                    ClickProxy.setFilter(view);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
        if (netBroadcastReceiver != null) {
            NetBroadcastReceiver.unregisterReceiver(this, netBroadcastReceiver);
            netBroadcastReceiver = null;
        }
    }

    /**
     * Whether this screen receives EventBus events (its @Subscribe methods) while it exists.
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * Whether this screen is told of network changes ({@link #onNetStatue}) while it exists.
     */
    protected boolean isRegisterNetBroadcastReceiver() {
        return true;
    }

    /**
     * The views whose clicks are guarded against repeated taps.
     */
    protected View[] getClickableViews() {
        return null;
    }

    @Override
    public void onNetStatue(NetBroadcastReceiver.NetStatue netStatue) {
        updateViewOnNetChange(netStatue == NetBroadcastReceiver.NetStatue.Wifi);
    }

    /**
     * Called on each network change with whether the device is on Wi-Fi now.
     */
    protected void updateViewOnNetChange(boolean isConnectWifi) {
    }

    /**
     * True when the same view (or no view) was tapped less than a second before.
     */
    public boolean isDoubleClick(View view) {
        long now = SystemClock.elapsedRealtime();
        boolean isDouble = lastClickTime >= 0 && view == lastClickView && now - lastClickTime < MIN_CLICK_INTERVAL_MS;
        lastClickView = view;
        lastClickTime = now;
        return isDouble;
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        startActivity(newIntent(cls, bundle));
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        startActivityForResult(newIntent(cls, bundle), requestCode);
    }

    /**
     * Starts the screen with a transition from the given view.
     */
    public void startActivityWithView(Class<?> cls, Bundle bundle, View view) {
        startActivity(newIntent(cls, bundle), transitionFrom(view));
    }

    public void startActivityWithViewForResult(Class<?> cls, int requestCode, Bundle bundle, View view) {
        startActivityForResult(newIntent(cls, bundle), requestCode, transitionFrom(view));
    }

    /**
     * Starts the screen, closing the screens above it when it is already open.
     */
    public void startActivityAndClearTop(Class<?> cls) {
        startActivityAndClearTop(cls, null);
    }

    public void startActivityAndClearTop(Class<?> cls, Bundle bundle) {
        Intent intent = newIntent(cls, bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Returns to the screen when it is already open (it gets the intent in onNewIntent), closing
     * the screens above it.
     */
    public void startActivityAndSingleClearTop(Class<?> cls) {
        startActivityAndSingleClearTop(cls, null);
    }

    public void startActivityAndSingleClearTop(Class<?> cls, Bundle bundle) {
        Intent intent = newIntent(cls, bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private Intent newIntent(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * A shared-element transition when the view has a transition name, else a scale-up from it.
     */
    private Bundle transitionFrom(View view) {
        if (view == null) {
            return null;
        }
        String transitionName = ViewCompat.getTransitionName(view);
        ActivityOptionsCompat options = transitionName != null
                ? ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, transitionName)
                : ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
        return options.toBundle();
    }
}
