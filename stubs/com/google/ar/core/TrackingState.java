/*
 * Stand-in for ARCore (com.google.ar:core, not served here; needs a device): see Session.
 */
package com.google.ar.core;

public enum TrackingState {
    TRACKING, PAUSED, STOPPED
}
