/*
 * Holds the running state of pinging one address: packet counters, total and average time, loss
 * rate, delay lists, the address's IP information, and flags for timeouts and whether refreshing
 * has stopped. Fields are public and are also reached through setters and getters, so outside code
 * writes results in. keepListLength is a helper for appending to a list under a size cap. An
 * OnGetHost2IP callback can be registered to receive a resolved IP string, and stopPingTest drops
 * it.
 */
package com.jaltatia.engineering.nativecore.arCheck.pingTest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 主要功能：1.用来存储每次Ping的结果。2.来控制当前这个地址是否正在刷新。
 */
public class MultiPing {
    public String address;           //Ping的地址
    public int totalTime;            //ping的总时长
    public int sendPackageNumber;    //发送的包数量
    public int receivePackageNumber; //接收到的包数量
    public BigDecimal lossRate;      //丢包率
    public int avgTime;              //平均时延
    public List<Integer> allTimeList = new LinkedList<>(); //每次ping的时延集合
    public ArrayList<Integer> xValue = new ArrayList<>();
    public ArrayList<Integer> yValue = new ArrayList<>();
    public List<Integer> positions = new LinkedList<>(); //每次ping的第几次
    public Integer position;        //ping的轮次
    IpInfo info;                    //存放当前ip的归属地信息及运营商
    public boolean isOverTime;      //判断当前是否有ping超时现象
    public boolean refreshStop;    //判断当前这个地址是否正在刷新

    public OnGetHost2IP mHost2IPListener;

    public static class IpInfo {
        public String ip = null;
        public String location = null;
        public String telecomCarrier = null;
        public boolean infoFlag = false;     //判断是否该记录已经记录过
    }

    /**
     * Leaves every field at its Java default, so info, lossRate and position are null, and
     * getIPInformation returns null until setInfo is called.
     */
    public MultiPing() {

    }

    public MultiPing(String address) {
        this.address = address;
        this.info = new IpInfo();
        this.totalTime = 0;
        this.sendPackageNumber = 0;
        this.receivePackageNumber = 0;
        this.lossRate = BigDecimal.valueOf(0);
        this.avgTime = 0;
        this.position = 0;
        this.isOverTime = false;
        this.refreshStop = false;
    }

    //停止ping的过程
    public void stopPingTest() {
        // Only clears the callback; counters, lists and refreshStop are left as they are.
        mHost2IPListener = null;
    }

    //追加新值，列表已满时先移除最旧的一项
    public void keepListLength(List<Integer> list, int maxSize, int newItem) {
        // With maxSize 3, the list [5, 7, 9] plus 4 becomes [7, 9, 4], dropping the oldest value
        // at index 0. Only one item is removed per call, so a list already longer than maxSize
        // keeps its length. With maxSize 0 and an empty list, remove(0) throws
        // IndexOutOfBoundsException.
        if (list.size() < maxSize) {
            list.add(newItem);
        } else {
            list.remove(0);
            list.add(newItem);
        }
    }

    /**
     * 回调方法
     */
    public interface OnGetHost2IP {
        void onGetHost2IP(String ip);
    }

    /**
     * Stores the callback that receives the resolved IP; a later call replaces it, and
     * stopPingTest sets it to null.
     */
    public void setOnItemClickListener(OnGetHost2IP listener) {
        mHost2IPListener = listener;
    }


    public void setInfo(IpInfo info) {
        this.info = info;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setSendPackageNumber(int sendPackageNumber) {
        this.sendPackageNumber = sendPackageNumber;
    }

    public void setReceivePackageNumber(int receivePackageNumber) {
        this.receivePackageNumber = receivePackageNumber;
    }

    public void setLossRate(BigDecimal lossRate) {
        this.lossRate = lossRate;
    }

    public void setAvgTime(int avgTime) {
        this.avgTime = avgTime;
    }

    /**
     * The list setters store the given reference, so the caller and this object then share and
     * mutate the same list.
     */
    public void setAllTimeList(List<Integer> allTimeList) {
        this.allTimeList = allTimeList;
    }

    public void setxValue(ArrayList<Integer> xValue) {
        this.xValue = xValue;
    }

    public void setyValue(ArrayList<Integer> yValue) {
        this.yValue = yValue;
    }

    public void setPositions(List<Integer> positions) {
        this.positions = positions;
    }

    public int getSendPackageNumber() {
        return sendPackageNumber;
    }

    public int getReceivePackageNumber() {
        return receivePackageNumber;
    }

    public BigDecimal getLossRate() {
        return lossRate;
    }

    public int getAvgTime() {
        return avgTime;
    }

    public List<Integer> getAllTimeList() {
        return allTimeList;
    }

    public List<Integer> getPositions() {
        return positions;
    }

    public String getAddress() {
        return address;
    }

    public ArrayList<Integer> getxValue() {
        return xValue;
    }

    public ArrayList<Integer> getyValue() {
        return yValue;
    }

    public IpInfo getIPInformation() {
        return info;
    }

    public boolean isRefreshStop() {
        return refreshStop;
    }

    public void setRefreshStop(boolean refreshStop) {
        this.refreshStop = refreshStop;
    }

}
