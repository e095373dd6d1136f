/*
 * Stand-in for Sceneform (com.google.ar.sceneform, not served here): the scene camera, which follows
 * the ARCore camera's pose while it tracks; screen points by a plain pinhole projection (vertical
 * field of view 90 degrees).
 */
package com.google.ar.sceneform;

import com.google.ar.core.Pose;
import com.google.ar.sceneform.math.Vector3;

public class Camera extends Node {
    private final ArSceneView view;
    private Pose pose = Pose.IDENTITY;

    Camera(ArSceneView view) {
        this.view = view;
    }

    void updateTrackedPose(Pose pose) {
        this.pose = pose;
        setWorldPosition(new Vector3(pose.tx(), pose.ty(), pose.tz()));
    }

    @Override
    public Vector3 getForward() {
        float[] f = pose.rotateVector(new float[]{0, 0, -1});
        return new Vector3(f[0], f[1], f[2]);
    }

    public Vector3 worldToScreenPoint(Vector3 point) {
        float[] p = pose.inverse().transformPoint(new float[]{point.x, point.y, point.z});
        float w = view.getWidth(), h = view.getHeight();
        if (p[2] >= 0) {
            // Behind the camera: off screen.
            return new Vector3(-1, -1, 0);
        }
        float f = h / 2f;
        return new Vector3(w / 2f + f * p[0] / -p[2], h / 2f - f * p[1] / -p[2], 0);
    }
}
