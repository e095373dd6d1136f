/*
 * Holds one discovered device's address, model, alias and numeric type, source and manufacturer
 * values. They are set once in the constructor and only read afterwards.
 */
package com.jaltatia.toollibs.entity;

public class DiscoverData {
    /**
     * Arguments are stored as given, with no null or range checks. There are no setters, so these
     * values stay fixed for the object's lifetime.
     */
    public DiscoverData(String strIP, String strMac, String strModel, String strAlias, int nDevType, int nDataFrom, int nManufacturer) {
        mIP = strIP;
        mMac = strMac;
        mModel= strModel;
        mAlias = strAlias;
        mDevType = nDevType;
        mDataFrom = nDataFrom;
        mManufacturer = nManufacturer;
    }

    public String getIP() {
        return mIP;
    }

    public String getMac() {
        return mMac;
    }

    public String getModel() {
        return mModel;
    }

    public String getAlias() {
        return mAlias;
    }

    public int getDevType() {
        return mDevType;
    }

    public int getDataFrom() {
        return mDataFrom;
    }

    public int getManufacturer() { return mManufacturer; }

    @Override
    public String toString() {
        // String fields print inside single quotes and int fields without them. A null string
        // prints as null.
        return "DiscoverData{" +
                "mIP='" + mIP + '\'' +
                ", mMac='" + mMac + '\'' +
                ", mModel='" + mModel + '\'' +
                ", mAlias='" + mAlias + '\'' +
                ", mDevType=" + mDevType +
                ", mDataFrom=" + mDataFrom +
                ", mManufacturer=" + mManufacturer +
                '}';
    }

    private String mIP;
    private String mMac;
    private String mModel;
    private String mAlias;
    private int mDevType;
    private int mDataFrom;
    private int mManufacturer;  // device manufacturer



}
