/*
 * Stand-in for ARCore (com.google.ar:core, not served here; it needs a device with a camera and
 * Google's AR service). A plain session with no camera behind it: each update() reports the camera
 * pose, tracking state and floor-plane state that the run last gave it through setCameraPose,
 * setTrackingState and setPlaneTrackingState (on a device, ARCore works them out from the camera).
 */
package com.google.ar.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class Session {
    private final Plane plane = new Plane();
    private final List<Anchor> anchors = new ArrayList<>();
    private Pose cameraPose = Pose.IDENTITY;
    private TrackingState trackingState = TrackingState.PAUSED;
    private TrackingFailureReason trackingFailureReason = TrackingFailureReason.NONE;
    private boolean closed;

    public Session(Context context) {
    }

    public synchronized Frame update() {
        if (closed) {
            throw new IllegalStateException("session closed");
        }
        return new Frame(new Camera(cameraPose, trackingState, trackingFailureReason), System.nanoTime());
    }

    public synchronized Anchor createAnchor(Pose pose) {
        Anchor anchor = new Anchor(pose);
        anchors.add(anchor);
        return anchor;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends Trackable> Collection<T> getAllTrackables(Class<T> filterType) {
        if (filterType.isAssignableFrom(Plane.class)) {
            return (Collection<T>) Collections.singletonList(plane);
        }
        return Collections.emptyList();
    }

    public synchronized Collection<Anchor> getAllAnchors() {
        return new ArrayList<>(anchors);
    }

    public void resume() {
    }

    public void pause() {
    }

    public void close() {
        closed = true;
    }

    /** What the run reports: the camera pose of the next frames. */
    public synchronized void setCameraPose(Pose pose) {
        cameraPose = pose;
    }

    /** What the run reports: the camera's tracking state, and why it is not tracking (NONE while it is). */
    public synchronized void setTrackingState(TrackingState state, TrackingFailureReason reason) {
        trackingState = state;
        trackingFailureReason = reason;
    }

    /** What the run reports: whether the floor plane is found and tracked. */
    public synchronized void setPlaneTrackingState(TrackingState state) {
        plane.trackingState = state;
    }
}
