/*
 * Bundles the inputs for an asynchronous speed-test task: a download command string, a duration, a
 * thread count and a listener callback. Values come either from the four-argument constructor or
 * from the empty constructor followed by setters, and are read back through the getters.
 */
package com.jaltatia.wireless.entity.speed;

import com.jaltatia.componentService.tool.interfaces.wireless.speed.OnSpeedTestListener;

import java.io.Serializable;

/**
 * @ClassName LanSpeedTaskParams
 * @Description 测速异步任务参数实体类。
 */
public class LanSpeedTaskParams implements Serializable {

    private String downloadCommand;
    private int duration;
    private int threadNum;
    /**
     * The listener is held by reference, so the getter returns the same object that was passed in.
     */
    private OnSpeedTestListener listener;

    /**
     * Leaves the string and the listener null and both ints zero until the setters run.
     */
    public LanSpeedTaskParams() {
    }

    public LanSpeedTaskParams(String downloadCommand, int duration, int threadNum, OnSpeedTestListener listener) {
        this.downloadCommand = downloadCommand;
        this.duration = duration;
        this.threadNum = threadNum;
        this.listener = listener;
    }

    public String getDownloadCommand() {
        return downloadCommand;
    }

    public void setDownloadCommand(String downloadCommand) {
        this.downloadCommand = downloadCommand;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getThreadNum() {
        return threadNum;
    }

    public void setThreadNum(int threadNum) {
        this.threadNum = threadNum;
    }

    public OnSpeedTestListener getListener() {
        return listener;
    }

    public void setListener(OnSpeedTestListener listener) {
        this.listener = listener;
    }
}
