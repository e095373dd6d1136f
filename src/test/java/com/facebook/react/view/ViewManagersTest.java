/*
 * Runs the app's React Native view managers under Robolectric: each view is built by its manager
 * from JavaScript-style props, laid out at an exact size, drawn into a bitmap-backed canvas whose
 * recorded calls are asserted, and tapped with synthetic touches. Events sent to JavaScript are
 * read back from JsSide.events, which setUp clears before each test. The map tests first save AR
 * points to storage under a project id that the view's data prop names, and the database is closed
 * after each test.
 */
package com.facebook.react.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.touch.JSResponderHandler;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.view.image.TPImageView;
import com.facebook.react.view.mapView.TPShowMapView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jaltatia.base.R;
import com.jaltatia.base.entity.storage.database.ARPointEntity;
import com.jaltatia.base.rncore.EventEmitter;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.base.util.storage.database.BaseDatabaseUtil;
import com.jaltatia.tool.rncore.JsSide;
import com.jaltatia.tool.rncore.TPReactPackage;
import com.jaltatia.wireless.Device;
import com.jaltatia.wireless.home.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * The app's view managers as React Native uses them: found in TPReactPackage by name, a view made and
 * its props set from JavaScript values, then drawn and touched.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewManagersTest {

    private ReactApplicationContext context;
    private ThemedReactContext themed;

    @AfterClass
    public static void forgetTheBridge() throws Exception {
        // Runs once after all tests of this class.
        Device.forgetNativeBridge();
    }

    @Before
    public void setUp() {
        context = JsSide.context();
        // The view context wraps the bridge context with a started MainActivity, which the views
        // need as their host.
        themed = new ThemedReactContext(context, Robolectric.buildActivity(MainActivity.class).setup().get());
        // Events the views emit go through this context, so they land in JsSide.events.
        EventEmitter.setReactContext(context);
        // Cleared so event() only sees what the current test sent.
        JsSide.events.clear();
    }

    @After
    public void closeStorage() {
        // Closes the database that saveARPoint writes to, after each test.
        new BaseDatabaseUtil().closeDataBase();
    }

    @Test
    public void imageViewTurnsItselfOrMasksAroundItsCentre() {
        // Props as JavaScript sends them: the source is a resource name, the centre is given as
        // fractions of the view.
        TPImageView view = (TPImageView) create("TPImageView", JavaOnlyMap.of(
                "setSource", JavaOnlyArray.of(JavaOnlyMap.of("uri", "cut_roam")),
                "central", JavaOnlyMap.of("x", 0.25, "y", -1.0), "angle", 90.7, "maskColor", "#80FF0000", "type", "self"));
        // The uri "cut_roam" resolves to the drawable of that name.
        assertEquals(R.drawable.cut_roam, shadowOf(view.getDrawable()).getCreatedFromResId());
        draw(view, 200, 100);
        // At 200x100 the pivot x is 0.25 x 200 = 50; the negative y yields the middle of the
        // height, 50; the angle 90.7 is expected as 90.0.
        assertEquals("50.0 50.0 90.0", view.getPivotX() + " " + view.getPivotY() + " " + view.getRotation());

        // An upper-case type is still expected to switch the view to its mask mode.
        manager("TPImageView").updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("type", "MASK")));
        ShadowLegacyCanvas canvas = draw(view, 200, 100);
        // One path filled with the mask colour, alpha 0x80 included.
        assertEquals(1, canvas.getPathPaintHistoryCount());
        assertEquals(0x80FF0000, canvas.getDrawnPathPaint(0).getColor());
    }

    @Test
    public void mapViewDrawsAnArProjectsPathByTypeAndATapOnAPointTellsJavaScript() throws Exception {
        // Six points along y = 0 at x 0 to 5: rssi and speed fall in three tiers, points 0 to 2
        // use 2.4G on aa:aa, 3 to 5 use 5G on bb:bb, point 2 has a photo and point 4 a ping
        // result.
        long[] ids = new long[6];
        String[] bands = {"2.4G", "2.4G", "2.4G", "5G", "5G", "5G"};
        int[] rssi = {-50, -50, -70, -70, -85, -85};
        int[] speed = {300, 300, 150, 150, 20, 20};
        for (int i = 0; i < 6; i++) {
            ARPointEntity point = new ARPointEntity();
            point.setProjectId(42L);
            point.setName("P" + i);
            point.setPosX((float) i);
            point.setPosY(0f);
            point.setRssi(rssi[i]);
            point.setLinkSpeed(speed[i]);
            point.setSignalBand(bands[i]);
            point.setBssId(i < 3 ? "aa:aa" : "bb:bb");
            point.setIsTakePhoto(i == 2);
            point.setPingTestJson(i == 4 ? "{}" : null);
            // Storage ids, used later to check the click event.
            ids[i] = StorageUtil.saveARPoint(point);
        }
        JavaOnlyMap shown = JavaOnlyMap.of("photoPoint", true, "pingPoint", true, "interferencePoint", true,
                "frequencyPoint", true, "roamPoint", true, "speedPoint", true);
        // data is the project id as a string, matching 42L; only aa:aa's roam path is on.
        TPShowMapView view = (TPShowMapView) create("AndroidShowMapView", JavaOnlyMap.of("data", "42", "type", "rssi",
                "points", shown, "roamPath", JavaOnlyMap.of("aa:aa", true, "bb:bb", false)));
        // Each BSSID is given its index in point order, aa:aa first.
        assertEquals(json("{\"aa:aa\":0,\"bb:bb\":1}"), event("ARCheckBssIdIndexMapEvent"));

        ShadowLegacyCanvas canvas = draw(view, 1000, 1600);
        // Three path paints, one per rssi tier present: -50, -70 and -85.
        assertEquals("[#24B353, #FF9F00, #FF4D5B]", pathColours(canvas));
        String drawn = canvas.getDescription();
        for (String icon : new String[]{"path_arrow_white_normal", "cut_frequency", "cut_roam", "operation_photo_m", "operation_ping_m"}) {
            // Splitting with limit -1 keeps trailing parts, so the part count minus one is how
            // often the icon was drawn: each exactly once.
            assertEquals(icon, 1, drawn.split("drawable/" + icon, -1).length - 1);
        }
        String[] types = {"linkSpeed", "signalBand", "bssid"};
        String[] colours = {"[#21A34C, #FEBF00, #FF4D5B]", "[#00CCCC, #0088FF]", "[#1E88E5, #E53935]"};
        for (int t = 0; t < types.length; t++) {
            manager("AndroidShowMapView").updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("type", types[t])));
            // Each type recolours the path: three speed tiers, two bands, two BSSIDs.
            assertEquals(types[t], colours[t], pathColours(draw(view, 1000, 1600)));
        }

        // The points are fitted to 900 px across from (50, 100): the photo point is at (410, 100), its
        // icon above it.
        tap(view, 410, 90);
        // Points span x 0 to 5, so 900 / 5 = 180 px per unit and point 2 sits at 50 + 360 = 410;
        // the tap hits its icon and names it with the point before it.
        assertEquals(json("{\"beforePoint\":" + ids[1] + ",\"currentPoint\":" + ids[2] + "}"), event("ARCheckClickPointEvent"));
        tap(view, 700, 900);
        // A tap away from every point reports null.
        assertEquals(json("null"), event("ARCheckClickPointEvent"));
    }

    // Guards the first fit of points that all share one position: the scale stays finite, so the draw ends
    // (drawn off the main thread with a deadline, as Robolectric's @Test(timeout) cannot stop a busy loop).
    @Test
    public void mapViewDrawsAProjectWhosePointsShareOnePosition() throws Exception {
        // Two points at (1, 1), so the span to fit is zero in both directions.
        for (int i = 0; i < 2; i++) {
            ARPointEntity point = new ARPointEntity();
            point.setProjectId(43L);
            point.setPosX(1f);
            point.setPosY(1f);
            StorageUtil.saveARPoint(point);
        }
        JavaOnlyMap shown = JavaOnlyMap.of("photoPoint", false, "pingPoint", false, "interferencePoint", false,
                "frequencyPoint", false, "roamPoint", false, "speedPoint", false);
        View view = create("AndroidShowMapView", JavaOnlyMap.of("data", "43", "type", "rssi", "points", shown,
                "roamPath", JavaOnlyMap.of()));
        // get throws TimeoutException if the draw has not finished within 60 s, failing the test.
        ShadowLegacyCanvas canvas = CompletableFuture.supplyAsync(() -> draw(view, 1000, 1600)).get(60, TimeUnit.SECONDS);
        // One path is still drawn for the two points.
        assertEquals(1, canvas.getPathPaintHistoryCount());
    }

    private static JsonNode json(String text) throws Exception {
        // Parsed to JsonNode so comparison ignores spacing and key order.
        return new ObjectMapper().readTree(text);
    }

    /** What JavaScript received last as this event. */
    private static JsonNode event(String name) throws Exception {
        // Fails with an index error if nothing was sent yet.
        String last = JsSide.events.get(JsSide.events.size() - 1);
        // Entries read as the event name, a space, then its JSON body.
        assertTrue(last, last.startsWith(name + " "));
        return json(last.substring(name.length() + 1));
    }

    private ViewManager manager(String name) {
        // A new package per lookup, so every call gets new manager instances.
        for (ViewManager manager : new TPReactPackage().createViewManagers(context)) {
            if (manager.getName().equals(name)) {
                return manager;
            }
        }
        throw new AssertionError("no view manager " + name);
    }

    private View create(String name, JavaOnlyMap props) {
        // Tag 1 for every view; the initial props are applied while the view is created.
        return manager(name).createView(1, themed, new ReactStylesDiffMap(props), null, new JSResponderHandler());
    }

    private static ShadowLegacyCanvas draw(View view, int width, int height) {
        // EXACTLY specs make the view take precisely width by height, which the pixel positions in
        // the tests assume.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Canvas canvas = new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // Robolectric's shadow of the canvas records the draw calls made on it.
        return Shadow.extract(canvas);
    }

    private static String pathColours(ShadowLegacyCanvas canvas) {
        List<String> colours = new ArrayList<>();
        for (int i = 0; i < canvas.getPathPaintHistoryCount(); i++) {
            // Alpha is masked off so colours print as six hex digits: 0x80FF0000 prints as
            // #FF0000.
            colours.add(String.format("#%06X", canvas.getDrawnPathPaint(i).getColor() & 0xFFFFFF));
        }
        return colours.toString();
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down then up at the same spot 50 ms apart, read by the view as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
