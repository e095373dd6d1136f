/*
 * Exposes TPImageView to React Native: createViewInstance builds one view per component, and each
 * @ReactProp setter passes the JS value straight to the matching view setter, which stores it and
 * requests a redraw. getName returns TP_CLASS, the name JS uses to find this manager.
 */
package com.facebook.react.view.image;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * Manages instances of {@link TPImageView}
 */
@ReactModule(name = "RCTImageView")
public class TPImageManager extends SimpleViewManager<TPImageView> {

    public static final String TP_CLASS = "TPImageView";

    @Override
    @NonNull
    public TPImageView createViewInstance(@NonNull ThemedReactContext context) {
        return new TPImageView(context);
    }

    @ReactProp(name = "setSource")
    public void setSource(TPImageView view, @Nullable ReadableArray array) {
        // The view reads only the first entry's "uri", and it ignores a null or empty array.
        view.setSource(array);
    }

    @ReactProp(name = "central")
    public void setCentral(TPImageView view, @Nullable ReadableMap central) {
        view.setCentral(central);
    }

    @ReactProp(name = "angle")
    public void setAngle(TPImageView view, double angle) {
        // JS numbers arrive as doubles and are truncated toward zero, so 45.9 becomes 45 degrees.
        view.setAngle((int) angle);
    }

    @ReactProp(name = "maskColor")
    public void setColor(TPImageView view, @Nullable String color) {
        view.setColor(color);
    }

    @ReactProp(name = "type")
    public void setType(TPImageView view, @Nullable String type) {
        view.setType(type);
    }

    @Override
    public String getName() {
        return TP_CLASS;
    }

}
