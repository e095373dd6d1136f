package com.jaltatia.base.entity.arCheck;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//Ping Test Record
public class PingRecord extends RecordBase implements Serializable {
    //Ping Address
    private String pingAddress;
    //Number of sent packets
    private int sendPackageNumber;
    //Number of received packets
    private int receivePackageNumber;
    //The rate of packet loss
    private float lossRate;
    //The average response time
    private int avgTime;
    //The response time of current record
    private List<Integer> timeList = new ArrayList<>();

    /**
     * The timeList argument replaces the empty list from the field initializer. A null argument
     * leaves getTimeList returning null, and the list is held by reference. The long id is boxed
     * when passed to RecordBase.
     */
    public PingRecord(String pingAddress, long id, String location, String SSID, int sendPackageNumber, int receivePackageNumber, float lossRate, int avgTime, List<Integer> timeList) {
        super(id, SSID, location);
        this.pingAddress = pingAddress;
        this.sendPackageNumber = sendPackageNumber;
        this.receivePackageNumber = receivePackageNumber;
        this.lossRate = lossRate;
        this.avgTime = avgTime;
        this.timeList = timeList;
    }

    public String getPingAddress() {
        return pingAddress;
    }

    public int getSendPackageNumber() {
        return sendPackageNumber;
    }

    public int getReceivePackageNumber() {
        return receivePackageNumber;
    }

    public float getLossRate() {
        return lossRate;
    }

    public int getAvgTime() {
        return avgTime;
    }

    public List<Integer> getTimeList() {
        return timeList;
    }
}
