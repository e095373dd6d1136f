/*
 * Stand-in for ARCore (com.google.ar:core, not served here; needs a device): a translation and a
 * rotation quaternion (x, y, z, w).
 */
package com.google.ar.core;

public class Pose {
    public static final Pose IDENTITY = new Pose(new float[]{0, 0, 0}, new float[]{0, 0, 0, 1});

    private final float[] translation;
    private final float[] rotation;

    public Pose(float[] translation, float[] rotation) {
        this.translation = translation.clone();
        this.rotation = rotation.clone();
    }

    public float tx() {
        return translation[0];
    }

    public float ty() {
        return translation[1];
    }

    public float tz() {
        return translation[2];
    }

    public float[] getTranslation() {
        return translation.clone();
    }

    public float[] getRotationQuaternion() {
        return rotation.clone();
    }

    /** Rotates a vector by this pose's quaternion. */
    public float[] rotateVector(float[] v) {
        float qx = rotation[0], qy = rotation[1], qz = rotation[2], qw = rotation[3];
        // v' = v + 2w(q x v) + 2(q x (q x v))
        float cx = qy * v[2] - qz * v[1], cy = qz * v[0] - qx * v[2], cz = qx * v[1] - qy * v[0];
        float ccx = qy * cz - qz * cy, ccy = qz * cx - qx * cz, ccz = qx * cy - qy * cx;
        return new float[]{v[0] + 2 * (qw * cx + ccx), v[1] + 2 * (qw * cy + ccy), v[2] + 2 * (qw * cz + ccz)};
    }

    public Pose inverse() {
        float[] inv = new float[]{-rotation[0], -rotation[1], -rotation[2], rotation[3]};
        Pose r = new Pose(new float[]{0, 0, 0}, inv);
        float[] t = r.rotateVector(new float[]{-translation[0], -translation[1], -translation[2]});
        return new Pose(t, inv);
    }

    public float[] transformPoint(float[] p) {
        float[] r = rotateVector(p);
        return new float[]{r[0] + translation[0], r[1] + translation[1], r[2] + translation[2]};
    }
}
