/*
 * Collects the results of an AR check. It keeps an ordered list of Sceneform positions,
 * integer-keyed maps of RSSI and link speed values, and boolean maps for band, BSSID, photo, net
 * speed, ping and interference. addMapData appends a position and widens a running X/Z bounding
 * box. clearData empties every collection in place and resets the box. getInstance lazily creates
 * one shared instance in the public static checkResult and reuses it until that field is set back
 * to null. Getters return the live collections, so callers fill the maps directly.
 */
package com.jaltatia.engineering.nativecore.arCheck.entity;

import com.google.ar.sceneform.math.Vector3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArCheckMapData implements Serializable {

    public static ArCheckMapData checkResult = null;

    private List<Vector3> location;
    private HashMap<Integer,Integer> rssiMap;
    private HashMap<Integer,Integer> linkSpeedMap;
    private HashMap<Integer, Boolean> signalBandMap;
    private HashMap<Integer, Boolean> bssIdMap;
    private HashMap<Integer, Boolean> photoMap;
    private HashMap<Integer, Boolean> netSpeedMap;
    private HashMap<Integer, Boolean> pingMap;
    private HashMap<Integer, Boolean> interferenceMap;
    /**
     * The bounds start at opposite extremes so the first added point sets both its max and min.
     * Until then each max is below its min, which marks an empty box.
     */
    private float maxX = -Float.MAX_VALUE;
    private float maxZ = -Float.MAX_VALUE;
    private float minX = Float.MAX_VALUE;
    private float minZ = Float.MAX_VALUE;
    public ArCheckMapData(){
        location = new ArrayList<>();
        rssiMap = new HashMap<>();
        linkSpeedMap = new HashMap<>();
        signalBandMap = new HashMap<>();
        bssIdMap = new HashMap<>();
        photoMap = new HashMap<>();
        interferenceMap = new HashMap<>();
        netSpeedMap = new HashMap<>();
        pingMap = new HashMap<>();
    }

    public static ArCheckMapData getInstance(){
        if( checkResult == null){
            checkResult = new ArCheckMapData();
        }
        return checkResult;
    }

    /**
     * Collections are cleared, not replaced, so references that callers got earlier from the
     * getters now see empty collections.
     */
    public void clearData(){
        location.clear();
        rssiMap.clear();
        linkSpeedMap.clear();
        pingMap.clear();
        signalBandMap.clear();
        bssIdMap.clear();
        photoMap.clear();
        interferenceMap.clear();
        netSpeedMap.clear();
        maxX = -Float.MAX_VALUE;
        maxZ = -Float.MAX_VALUE;
        minX = Float.MAX_VALUE;
        minZ = Float.MAX_VALUE;
    }

    /**
     * Only X and Z are tracked; Y is ignored. After adding (1, 0, 3) and then (-2, 0, 5), the
     * bounds are maxX 1, minX -2, maxZ 5 and minZ 3.
     */
    public void addMapData(Vector3 p){
        maxX = p.x > maxX ? p.x : maxX;
        maxZ = p.z > maxZ ? p.z : maxZ;
        minX = p.x < minX ? p.x : minX;
        minZ = p.z < minZ ? p.z : minZ;
        location.add(p);

    }
    public float getMaxX() {
        return maxX;
    }

    public float getMaxZ() {
        return maxZ;
    }

    public float getMinX() {
        return minX;
    }

    public float getMinZ() {
        return minZ;
    }

    public List<Vector3> getLocation() {
        return location;
    }

    /**
     * Bounds are updated only by addMapData, so a list passed in here does not change the min and
     * max values.
     */
    public void setLocation(List<Vector3> location) {
        this.location = location;
    }

    public HashMap<Integer, Integer> getRssiMap() {
        return rssiMap;
    }

    public void setRssiMap(HashMap<Integer, Integer> rssiMap) {
        this.rssiMap = rssiMap;
    }

    public HashMap<Integer, Integer> getLinkSpeedMap() {
        return linkSpeedMap;
    }

    public void setLinkSpeedMap(HashMap<Integer, Integer> linkSpeedMap) {
        this.linkSpeedMap = linkSpeedMap;
    }

    public HashMap<Integer, Boolean> getPingMap() {
        return pingMap;
    }

    public void setPingMap(HashMap<Integer, Boolean> pingMap) {
        this.pingMap = pingMap;
    }

    public HashMap<Integer, Boolean> getSignalBandMap() {
        return signalBandMap;
    }

    public void setSignalBandMap(HashMap<Integer, Boolean> signalBandMap) {
        this.signalBandMap = signalBandMap;
    }

    public HashMap<Integer, Boolean> getBssIdMap() {
        return bssIdMap;
    }

    public void setBssIdMap(HashMap<Integer, Boolean> bssIdMap) {
        this.bssIdMap = bssIdMap;
    }

    public HashMap<Integer, Boolean> getPhotoMap() {
        return photoMap;
    }

    public void setPhotoMap(HashMap<Integer, Boolean> photoMap) {
        this.photoMap = photoMap;
    }

    public HashMap<Integer, Boolean> getInterferenceMap() {
        return interferenceMap;
    }

    public void setInterferenceMap(HashMap<Integer, Boolean> interferenceMap) {
        this.interferenceMap = interferenceMap;
    }

    public HashMap<Integer, Boolean> getNetSpeedMap() {
        return netSpeedMap;
    }

    public void setNetSpeedMap(HashMap<Integer, Boolean> netSpeedMap) {
        this.netSpeedMap = netSpeedMap;
    }

    @Override
    public String toString() {
        return "ArCheckResult{" +
                "location=" + location +
                ", rssiMap=" + rssiMap +
                ", linkSpeedMap=" + linkSpeedMap +
                ", pingMap=" + pingMap +
                ", signalBandMap=" + signalBandMap +
                ", bssIdMap=" + bssIdMap +
                ", photoMap=" + photoMap +
                ", interferenceMap=" + interferenceMap +
                ", netSpeedMap=" + netSpeedMap +
                ", maxX=" + maxX +
                ", maxZ=" + maxZ +
                ", minX=" + minX +
                ", minZ=" + minZ +
                '}';
    }
}
