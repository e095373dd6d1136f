/*
 * Stand-in for Sceneform (com.google.ar.sceneform, not served here): something a node shows.
 */
package com.google.ar.sceneform.rendering;

public class Renderable {
    private boolean shadowCaster = true;
    private boolean shadowReceiver = true;

    public void setShadowCaster(boolean castsShadows) {
        shadowCaster = castsShadows;
    }

    public boolean isShadowCaster() {
        return shadowCaster;
    }

    public void setShadowReceiver(boolean receivesShadows) {
        shadowReceiver = receivesShadows;
    }

    public boolean isShadowReceiver() {
        return shadowReceiver;
    }
}
