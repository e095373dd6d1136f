/*
 * Stand-in for Sceneform's ArSceneView (com.google.ar.sceneform, not served here; it renders the camera
 * image with Filament). A plain SurfaceView that draws nothing: while resumed it takes one frame from
 * its Session on each Choreographer frame, moves the scene camera to the frame's camera pose while
 * tracking, and calls the scene's update listeners.
 */
package com.google.ar.sceneform;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import com.google.ar.core.Frame;
import com.google.ar.core.Session;
import com.google.ar.core.TrackingState;

public class ArSceneView extends SurfaceView implements Choreographer.FrameCallback {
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
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    public void pause() {
        resumed = false;
        Choreographer.getInstance().removeFrameCallback(this);
    }

    public void destroy() {
        pause();
        if (session != null) {
            session.close();
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!resumed) {
            return;
        }
        Choreographer.getInstance().postFrameCallback(this);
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
