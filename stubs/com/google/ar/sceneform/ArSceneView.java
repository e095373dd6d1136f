/*
 * Stand-in for Sceneform's ArSceneView (com.google.ar.sceneform, not served here; it renders the camera
 * image with Filament). A plain SurfaceView that draws nothing: while resumed it takes one frame from
 * its Session every 16 ms on the main thread, moves the scene camera to the frame's camera pose while
 * tracking, and calls the scene's update listeners.
 */
package com.google.ar.sceneform;

import android.content.Context;
import android.util.AttributeSet;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import com.google.ar.core.Frame;
import com.google.ar.core.Session;
import com.google.ar.core.TrackingState;

public class ArSceneView extends SurfaceView {
    private static final long FRAME_MILLIS = 16;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = () -> doFrame(SystemClock.elapsedRealtimeNanos());
    private final Scene scene = new Scene(this);
    private Session session;
    private Frame arFrame;
    private boolean resumed;
    private long lastFrameNanos;

    public ArSceneView(Context context) {
        super(context);
    }

    public ArSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupSession(Session session) {
        this.session = session;
    }

    @Nullable
    public Session getSession() {
        return session;
    }

    @Nullable
    public Frame getArFrame() {
        return arFrame;
    }

    public Scene getScene() {
        return scene;
    }

    public void resume() {
        if (!resumed) {
            resumed = true;
            handler.postDelayed(frame, FRAME_MILLIS);
        }
    }

    public void pause() {
        resumed = false;
        handler.removeCallbacks(frame);
    }

    public void destroy() {
        pause();
        if (session != null) {
            session.close();
        }
    }

    private void doFrame(long frameTimeNanos) {
        if (!resumed) {
            return;
        }
        handler.postDelayed(frame, FRAME_MILLIS);
        if (session == null) {
            return;
        }
        arFrame = session.update();
        if (arFrame.getCamera().getTrackingState() == TrackingState.TRACKING) {
            scene.getCamera().updateTrackedPose(arFrame.getCamera().getPose());
        }
        long delta = lastFrameNanos == 0 ? 0 : frameTimeNanos - lastFrameNanos;
        lastFrameNanos = frameTimeNanos;
        scene.dispatchUpdate(new FrameTime(frameTimeNanos, delta));
    }
}
