/*
 * Stand-in for Sceneform (com.google.ar.sceneform, not served here): a node placed at an anchor.
 */
package com.google.ar.sceneform;

import com.google.ar.core.Anchor;
import com.google.ar.sceneform.math.Vector3;

public class AnchorNode extends Node {
    private final Anchor anchor;

    public AnchorNode(Anchor anchor) {
        this.anchor = anchor;
        setWorldPosition(new Vector3(anchor.getPose().tx(), anchor.getPose().ty(), anchor.getPose().tz()));
    }

    public Anchor getAnchor() {
        return anchor;
    }
}
