/*
 * Shows one acceptance point on a laid-out AreaLayout and works it through clicks and touch
 * sequences, checking the point's view, its AreaPointInfo tag and the listener's calls after each
 * step. The listener records into heard: plain strings for background clicks and moves, and the
 * info object itself for point clicks. showDrawing and drag are public and static because the
 * survey layout's test reuses them.
 */
package com.jaltatia.engineering.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;
import com.jaltatia.base.util.DensityUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.entity.projectAcceptance.AreaPointInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An acceptance drawing (1000 x 500 px) shown in a 1000 x 1000 px AreaLayout, so the image fills
 * the rows 250..750: points are placed on it, selected, dragged, renamed and deleted as the
 * acceptance area screen does it.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaLayoutTest {

    /**
     * Takes both strings and AreaPointInfo objects, in the order the listener fires.
     */
    private final List<Object> heard = new ArrayList<>();

    @Test
    public void placesSelectsDragsRenamesAndDeletesPoints() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AreaLayout area = new AreaLayout(activity);
        area.setOnAreaActionListener(new AreaLayout.OnAreaActionListener() {
            public void onBackgroundClick() { heard.add("background"); }
            public void onPointClick(AreaPointInfo point) { heard.add(point); }
            public void onPointLongClick(AreaPointInfo point) { }
            public void onPointMoved(String id, float x, float y) { heard.add(id + " " + x + " " + y); }
        });

        AreaPoint point = new AreaPoint(activity);
        // The 31 given here is the icon height in dp that the placement check adds back to the
        // point's top.
        point.init(26, 31, 0);
        // Point "7" with index "1", placed at fractions 0.2 and 0.4 of the image; its width and
        // height come from the point view's own measurement, so the info and the view agree.
        AreaPointInfo info = new AreaPointInfo("7", "1", "Room", 0.2f, 0.4f,
                point.getCalculatePointWidth("Room"), point.getCalculatePointHeight(), R.drawable.point_new);
        point.setTag(info);
        // init registers points by id and counts indexes on from the highest one: index "1" makes
        // the next index 2.
        area.init(Collections.singletonList(point));
        assertSame(point, area.getPointMap().get("7"));
        assertEquals("1", point.getIndex());
        assertEquals(2, area.getNextPointIndex());

        // Worked placement: the 1000 x 500 image is 1000 px wide in the layout, so x = 0.2 * 1000
        // = 200, and y = 250 + 0.4 * 500 = 450, which the icon's bottom must meet within one pixel
        // of dp rounding.
        showDrawing(area);
        // Centred on 20% of the width; the icon's bottom on 40% of the image's height.
        assertEquals((int) (200 - info.getWidth() / 2), point.getLeft());
        assertEquals(450, point.getTop() + DensityUtil.dp2px(31), 1);

        // performClick reaches onPointClick with the point's tag, which is why the very same info
        // object is expected.
        point.performClick();
        assertSame(info, heard.remove(heard.size() - 1));

        // Only a selected point moves, drawn 1.5 times as large.
        drag(point, 100, 50);
        // The unselected point stays where it was.
        assertEquals(0.2f, info.getPostX(), 0.0001f);
        area.scaleSelectedPoint("7");
        assertTrue(info.isSelected());
        // Compared with the info's width, which is unchanged, so the 1.5 factor applies only to
        // the view.
        assertEquals(info.getWidth() * 1.5f, point.getWidth(), 1);
        drag(point, 100, 50);
        // Worked move: 200 + 100 = 300, or 0.3 of 1000 px; 450 + 50 = 500, and (500 - 250) / 500 =
        // 0.5; the tolerances absorb pixel rounding.
        assertEquals(0.3f, info.getPostX(), 0.002f);
        assertEquals(0.5f, info.getPostY(), 0.004f);
        // The move is reported with the id and the same floats stored in the info, built as the
        // listener builds its string.
        assertTrue(heard.contains("7 " + info.getPostX() + " " + info.getPostY()));

        // Dragging below the drawing keeps the icon on its lower edge.
        drag(point, 0, 900);
        // 450 + 900 is far below row 750, yet postY stops at 1, the image's lower edge.
        assertEquals(1f, info.getPostY(), 0.004f);

        area.renamePoint("7", "Meeting room");
        assertEquals("Meeting room", point.tvName.getText().toString());
        assertEquals("Meeting room", info.getName());
        // Renaming also recomputes the stored width for the longer label.
        assertEquals(point.getCalculatePointWidth("Meeting room"), info.getWidth(), 0);

        area.deletePoint("7");
        assertNull(area.getPointMap().get("7"));
        assertNull(point.getParent());
        assertEquals(0, area.getPointNum());
        // No step fired a background click, since every touch landed on the point.
        assertFalse(heard.contains("background"));
    }

    /**
     * Child 0 is taken to be the PhotoView; an exact 1000 x 1000 measure and layout then position
     * the points without a window.
     */
    public static void showDrawing(android.view.ViewGroup area) {
        PhotoView drawing = (PhotoView) area.getChildAt(0);
        drawing.setImageDrawable(new BitmapDrawable(area.getResources(), Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888)));
        area.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        area.layout(0, 0, 1000, 1000);
    }

    /**
     * Sends DOWN, MOVE and UP straight to the point, 5 px inside its top-left corner and 10 ms
     * apart, with positions taken from where the point sits in the layout.
     */
    public static void drag(View point, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = point.getLeft() + 5, y = point.getTop() + 5;
        point.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        point.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        point.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }
}
