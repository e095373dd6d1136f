/*
 * Opens the back camera while the activity is resumed, passes each preview frame with its size to
 * the native spot detector, and hands the result to an overlay view stacked on the preview in one
 * FrameLayout. onResume must run before frames arrive, since it caches the preview size that both
 * detection and drawing scale by. onPause stops and releases the camera so it is free while the
 * activity is hidden.
 */
package com.jaltatia.wireless.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltatia.toollibs.ToolLibsJni;
import com.jaltatia.toollibs.entity.RectData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Infrared camera detection: each preview frame of the back camera goes to
 * ToolLibsJni.infraredDetect, and the spots it finds are outlined over the preview.
 */
public class CameraDetectActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Upper bound on spots the detector is asked to return for one frame.
     */
    private static final int RESULT_MAX = 10;

    private Camera mCamera;
    private SurfaceView mPreview;
    private SpotView mSpotView;
    /**
     * Preview size read once per onResume; every frame of that session has this size.
     */
    private int mFrameWidth;
    private int mFrameHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        mPreview = new SurfaceView(this);
        mSpotView = new SpotView(this);
        root.addView(mPreview);
        root.addView(mSpotView);
        setContentView(root);
        mPreview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera.open() gives the first back-facing camera, or null on a device without one, in
        // which case no preview or detection runs.
        mCamera = Camera.open();
        if (mCamera == null) {
            return;
        }
        Camera.Size size = mCamera.getParameters().getPreviewSize();
        mFrameWidth = size.width;
        mFrameHeight = size.height;
        // Set before startPreview so the first frame is already delivered here.
        mCamera.setPreviewCallback(this);
        try {
            // The surface may not exist yet on the first resume; surfaceCreated sets the display
            // again once it does.
            mCamera.setPreviewDisplay(mPreview.getHolder());
        } catch (IOException e) {
            e.printStackTrace();
        }
        mCamera.startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            // Cleared before release so no further frame reaches onPreviewFrame for a released
            // camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Preview callbacks run on the thread that opened the camera, here the main thread, so
        // detection time delays the UI.
        ArrayList<RectData> spots = ToolLibsJni.infraredDetect(data, mFrameWidth, mFrameHeight, RESULT_MAX);
        // A null result becomes an empty list, so the outlines of the previous frame are cleared
        // rather than kept.
        mSpotView.setSpots(spots == null ? new ArrayList<RectData>() : spots, mFrameWidth, mFrameHeight);
    }

    public List<RectData> getSpots() {
        // Returns the overlay's own list, the one from the latest frame, not a copy.
        return mSpotView.mSpots;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Null when no camera opened; the surface is then left without a preview.
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Outlines the spots of the last frame, scaled from frame pixels to the view.
     */
    private static class SpotView extends View {
        private final Paint mPaint = new Paint();
        private List<RectData> mSpots = new ArrayList<>();
        private int mFrameWidth;
        private int mFrameHeight;

        SpotView(Context context) {
            super(context);
            mPaint.setColor(Color.RED);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(4);
        }

        /**
         * postInvalidate is used because it may be called off the UI thread.
         */
        void setSpots(List<RectData> spots, int frameWidth, int frameHeight) {
            mSpots = spots;
            mFrameWidth = frameWidth;
            mFrameHeight = frameHeight;
            postInvalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Before the first frame the sizes are zero; drawing then would divide by zero.
            if (mFrameWidth <= 0 || mFrameHeight <= 0) {
                return;
            }
            // Width and height scale apart, as the preview stretches: a 640x480 frame in a
            // 1280x960 view gives sx = sy = 2, so spot (10, 20, 30, 40) is drawn at (20, 40, 60,
            // 80).
            float sx = (float) getWidth() / mFrameWidth;
            float sy = (float) getHeight() / mFrameHeight;
            for (RectData spot : mSpots) {
                canvas.drawRect(spot.getLeft() * sx, spot.getTop() * sy, spot.getRight() * sx, spot.getBottom() * sy, mPaint);
            }
        }
    }
}
