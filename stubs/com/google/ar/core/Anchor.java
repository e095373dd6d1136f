/*
 * Stand-in for ARCore (com.google.ar:core, not served here; needs a device): a fixed pose in the world.
 */
package com.google.ar.core;

public class Anchor implements Trackable {
    private final Pose pose;
    private TrackingState trackingState = TrackingState.TRACKING;

    Anchor(Pose pose) {
        this.pose = pose;
    }

    public Pose getPose() {
        return pose;
    }

    @Override
    public TrackingState getTrackingState() {
        return trackingState;
    }

    public void detach() {
        trackingState = TrackingState.STOPPED;
    }
}
