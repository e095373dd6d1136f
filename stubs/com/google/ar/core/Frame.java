/*
 * Stand-in for ARCore (com.google.ar:core, not served here; needs a device): one camera frame.
 */
package com.google.ar.core;

public class Frame {
    private final Camera camera;
    private final long timestamp;

    Frame(Camera camera, long timestamp) {
        this.camera = camera;
        this.timestamp = timestamp;
    }

    public Camera getCamera() {
        return camera;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
