package com.jaltatia.toollibs.entity;

/**
 * One spot that infraredDetect found in a frame: its bounding box in frame pixels, set once by the
 * native side.
 */
public class RectData {
    public RectData(int nLeft, int nTop, int nRight, int nBottom) {
        mLeft = nLeft;
        mTop = nTop;
        mRight = nRight;
        mBottom = nBottom;
    }

    public int getLeft() {
        return mLeft;
    }

    public int getTop() {
        return mTop;
    }

    public int getRight() {
        return mRight;
    }

    public int getBottom() {
        return mBottom;
    }

    @Override
    public String toString() {
        return "RectData{" + mLeft + ", " + mTop + ", " + mRight + ", " + mBottom + "}";
    }

    private int mLeft;
    private int mTop;
    private int mRight;
    private int mBottom;
}
