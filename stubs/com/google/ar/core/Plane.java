/*
 * Stand-in for ARCore (com.google.ar:core, not served here; needs a device): the one floor plane of a
 * run; its tracking state is what the run last gave the Session.
 */
package com.google.ar.core;

public class Plane implements Trackable {
    TrackingState trackingState = TrackingState.PAUSED;

    @Override
    public TrackingState getTrackingState() {
        return trackingState;
    }
}
