/*
 * Stand-in for ARCore (com.google.ar:core, not served here; needs a device): the device camera as one
 * frame saw it (see Session).
 */
package com.google.ar.core;

public class Camera {
    private final Pose pose;
    private final TrackingState trackingState;
    private final TrackingFailureReason trackingFailureReason;

    Camera(Pose pose, TrackingState trackingState, TrackingFailureReason trackingFailureReason) {
        this.pose = pose;
        this.trackingState = trackingState;
        this.trackingFailureReason = trackingFailureReason;
    }

    public Pose getPose() {
        return pose;
    }

    public Pose getDisplayOrientedPose() {
        return pose;
    }

    public TrackingState getTrackingState() {
        return trackingState;
    }

    public TrackingFailureReason getTrackingFailureReason() {
        return trackingFailureReason;
    }
}
