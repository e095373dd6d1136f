/*
 * Stand-in for Sceneform (com.google.ar.sceneform, not served here): a scene node with a parent,
 * children, a world position, a look direction and a renderable; nothing is drawn.
 */
package com.google.ar.sceneform;

import androidx.annotation.Nullable;

import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.Renderable;

public class Node extends NodeParent {
    private NodeParent parent;
    private Renderable renderable;
    private Vector3 worldPosition = new Vector3();
    private Vector3 lookDirection = new Vector3(0, 0, -1);

    /** The parent node; null when the node hangs from the scene itself or from nothing. */
    @Nullable
    public final Node getParent() {
        return parent instanceof Node ? (Node) parent : null;
    }

    @Nullable
    public final Scene getScene() {
        NodeParent p = parent;
        while (p instanceof Node) {
            p = ((Node) p).parent;
        }
        return p instanceof Scene ? (Scene) p : null;
    }

    public void setParent(@Nullable NodeParent newParent) {
        if (newParent == parent) {
            return;
        }
        if (parent != null) {
            parent.detach(this);
        }
        parent = newParent;
        if (newParent != null) {
            newParent.attach(this);
        }
    }

    public void setRenderable(@Nullable Renderable renderable) {
        this.renderable = renderable;
    }

    public Renderable getRenderable() {
        return renderable;
    }

    public Vector3 getWorldPosition() {
        return new Vector3(worldPosition);
    }

    public void setWorldPosition(Vector3 position) {
        worldPosition = new Vector3(position);
    }

    public void setLookDirection(Vector3 direction) {
        lookDirection = direction.normalized();
    }

    public Vector3 getForward() {
        return new Vector3(lookDirection);
    }
}
