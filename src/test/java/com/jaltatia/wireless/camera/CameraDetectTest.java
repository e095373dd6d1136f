/*
 * Opens the infrared camera page through the React Native module call, then feeds its camera
 * preview by hand and checks which bright patches the page reports. The test first confirms the
 * module call starts CameraDetectActivity, then builds that activity from the very Intent that was
 * sent. It reads the activity's private camera by reflection and hands it two frames: one evenly
 * dark, and one into which spot has painted bright rectangles.
 */
package com.jaltatia.wireless.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;

import com.facebook.react.bridge.ReactApplicationContext;
import com.jaltatia.tool.rncore.JsSide;
import com.jaltatia.toollibs.entity.RectData;
import com.jaltatia.wireless.Device;
import com.jaltatia.wireless.home.MainActivity;
import com.jaltatia.wireless.rncore.WirelessModule;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * The infrared camera page as JavaScript opens it (WirelessModule.gotoInfraredCameraDetectPage): the
 * camera's preview frames go through the native infraredDetect (libToolLibs' stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraDetectTest {

    @AfterClass
    public static void forgetTheBridge() throws Exception {
        Device.forgetNativeBridge();
    }

    @Test
    public void marksTheBrightSpotsOfAFrameAndNoneInADarkOne() throws Exception {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactApplicationContext context = JsSide.context();
        // Gives the React context a resumed host activity; the Intent the module sends is then
        // read back from that activity's shadow.
        context.onHostResume(host);
        JsSide.call(new WirelessModule(context), "gotoInfraredCameraDetectPage", "[]");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CameraDetectActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<CameraDetectActivity> page = Robolectric.buildActivity(CameraDetectActivity.class, started).setup();
        Field field = CameraDetectActivity.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(page.get());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // For a w x h preview the frame holds w*h luma bytes plus half as many chroma bytes, e.g.
        // 640 x 480 gives 307200 + 153600 = 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Luma 16 is black in video-range YUV, so the whole frame is evenly dark and must yield no
        // spots.
        Arrays.fill(frame, (byte) 16);

        shadowOf(camera).invokePreviewCallback(frame);
        assertEquals(0, page.get().getSpots().size());

        spot(frame, size.width, 10, 20, 3, 3);
        spot(frame, size.width, 100, 50, 6, 4);
        // Only the 3 x 3 and 6 x 4 patches are expected back, as {left, top, right, bottom}: (10,
        // 20) plus 3 x 3 gives {10, 20, 13, 23}. The single 1 x 1 pixel is not reported.
        spot(frame, size.width, 200, 60, 1, 1);
        shadowOf(camera).invokePreviewCallback(frame);
        List<RectData> spots = page.get().getSpots();
        assertEquals("[RectData{100, 50, 106, 54}, RectData{10, 20, 13, 23}]", spots.toString());
        page.pause().stop().destroy();
    }

    /** A w x h patch of full brightness at (x, y) in the frame's luma plane. */
    private static void spot(byte[] frame, int width, int x, int y, int w, int h) {
        for (int row = y; row < y + h; row++) {
            // Row r of the luma plane starts at r * width, so the patch in that row is bytes
            // [r*width + x, r*width + x + w). With width 640, row 20 of the first spot covers
            // bytes 12810 to 12812.
            Arrays.fill(frame, row * width + x, row * width + x + w, (byte) 255);
        }
    }
}
