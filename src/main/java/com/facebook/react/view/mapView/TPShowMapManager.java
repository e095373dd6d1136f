/*
 * Registers TPShowMapView with React Native under REACT_CLASS, which is used both in the
 * @ReactModule annotation and by getName. Each prop setter forwards the JS value to the view, and
 * map props are first converted with toHashMap into plain Java maps.
 */
package com.facebook.react.view.mapView;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * Manages instances of {@link TPShowMapView}
 */
@ReactModule(name = TPShowMapManager.REACT_CLASS)
public class TPShowMapManager extends SimpleViewManager<TPShowMapView> {

    public static final String REACT_CLASS = "AndroidShowMapView";

    @NonNull
    @Override
    protected TPShowMapView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new TPShowMapView(reactContext);
    }

    @ReactProp(name = "type")
    public void setType(TPShowMapView map, String showType) {
        map.setType(showType);
    }

    @ReactProp(name = "data")
    public void setData(TPShowMapView map, String data) {
        map.setData(data);
    }

    @ReactProp(name = "points")
    public void setPoints(TPShowMapView map, ReadableMap points) {
        // The map is dereferenced without a check, so a null value from JS throws a
        // NullPointerException here.
        map.setPointTypes(points.toHashMap());
    }

    @ReactProp(name = "roamPath")
    public void setRoamPath(TPShowMapView map, ReadableMap roamPath) {
        // Like points, roamPath has to be a non-null map before its conversion.
        map.setRoamPath(roamPath.toHashMap());
    }

    @ReactProp(name = "photoPointId")
    public void setPhotoPoint(TPShowMapView map, String photoPointId) {
    }

    @ReactProp(name = "displayPointId")
    public void setDisplayPointId(TPShowMapView map, String displayPointId) {
        map.setDisplayPointId(displayPointId);
    }

    @ReactProp(name = "isThumbnail")
    public void setIsThumbnail(TPShowMapView map, Boolean isThumbnail) {
        // The boxed Boolean can be null and is passed to the view unchanged.
        map.setIsThumbnail(isThumbnail);
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

}
