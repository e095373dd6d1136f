/*
 * Builds an AP and one test point that list each other's ids, lays them out with
 * AreaLayoutTest.showDrawing and finds the single Connection child between them. Each later step
 * checks the point infos' connectingIds and the line that was drawn. assertLine catches the line's
 * drawLine call with a Canvas subclass and compares its two ends with both points' connect points,
 * in either order. The drawing is laid out again after a point is added so the new view gets a
 * position.
 */
package com.jaltatia.engineering.widget.engineeringArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

import com.jaltatia.engineering.R;
import com.jaltatia.engineering.entity.EngineeringSurveyPointInfo;
import com.jaltatia.engineering.widget.AreaLayoutTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The attenuation survey's drawing: an AP point with its test points, each test point joined to its
 * AP by a line; points are placed, selected, dragged (the line follows), renamed and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineeringSurveyAreaLayoutTest {

    /**
     * Must be set before point() is called, since point() builds its views on it.
     */
    private Activity activity;

    @Test
    public void drawsTheLinesFromApToTestPointsAndKeepsThemOnMoveAndDelete() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EngineeringSurveyAreaLayout area = new EngineeringSurveyAreaLayout(activity);
        List<String> moved = new ArrayList<>();
        area.setOnAreaActionListener(new EngineeringSurveyAreaLayout.OnAreaActionListener() {
            public void onBackgroundClick() { }
            public void onPointClick(EngineeringSurveyPointInfo pointData) { }
            public void onPointMoved(String id, float x, float y) { moved.add(id); }
            public void onPointLongClick(EngineeringSurveyPointInfo pointData) { }
        });

        // The connection lists are mutable ArrayLists because deleting a point removes its id from
        // its partner's list, which a fixed-size Arrays.asList would refuse.
        EngineeringSurveyPoint ap = point("1", "1", "attenuationAp", "AP 1", true, 0.5f, 0.5f, new ArrayList<>(Arrays.asList("2")));
        EngineeringSurveyPoint test = point("2", "1-1", "attenuationTest", "Test 1", true, 0.2f, 0.2f, new ArrayList<>(Arrays.asList("1")));
        area.init(Arrays.asList(ap, test));
        AreaLayoutTest.showDrawing(area);

        // One AP and one test point give exactly one line; onlyLine fails if it finds a second.
        Connection line = onlyLine(area);
        // With both points marked tested, the line is drawn in this fixed colour.
        assertEquals(Color.parseColor("#5ACC69"), line.paint.getColor());
        assertLine(line, ap.getConnectPoint(), test.getConnectPoint());

        // A second test point added in the middle is joined to the AP, in both point infos.
        EngineeringSurveyPoint added = new EngineeringSurveyPoint(activity);
        added.init(20, 24, 4);
        // getNextPointIndex for test points under AP "1" gives "1-2": the AP's index, then one
        // more than its single test point.
        EngineeringSurveyPointInfo addedInfo = new EngineeringSurveyPointInfo("3", area.getNextPointIndex("attenuationTest", "1"),
                "attenuationTest", "Test 2", false, R.drawable.testpoint_off_s, added.getCalculateWidth("Test 2"), added.getCalculateHeight(), 0, 0);
        assertEquals("1-2", addedInfo.getIndex());
        // Adding in the middle under AP "1" fills connectingIds on both sides, as the next two
        // checks show.
        area.addPointInMiddle(added, addedInfo, "1");
        assertEquals(Arrays.asList("1"), addedInfo.getConnectingIds());
        assertTrue(info(ap).getConnectingIds().contains("3"));
        assertEquals(2, area.getPointNum("attenuationTest"));
        AreaLayoutTest.showDrawing(area);

        // The selected test point is dragged; its line follows it to the AP.
        area.scaleSelectedPoint("2");
        assertTrue(info(test).isSelected());
        assertFalse(info(ap).isSelected());
        AreaLayoutTest.drag(test, 100, 100);
        // 0.2 of 1000 px is 200; moving 100 px gives 300, or 0.3.
        assertEquals(0.3f, info(test).getPostX(), 0.003f);
        // Only the dragged test point is reported; the AP did not move.
        assertEquals(Arrays.asList("2"), moved);
        // The same Connection object is drawn again to the new ends, so the line follows and is
        // not replaced.
        assertLine(line, ap.getConnectPoint(), test.getConnectPoint());

        area.renamePoint("2", "Corner");
        assertEquals("Corner", info(test).getName());
        assertEquals("Corner", test.tvName.getText().toString());

        // Deleting a test point takes its line and its id off the AP.
        area.deletePoint("2");
        assertNull(area.getPointMap().get("2"));
        assertNull(line.getParent());
        assertFalse(info(ap).getConnectingIds().contains("2"));
        // Deleting the AP takes its remaining test points and their lines.
        area.deletePoint("1");
        assertTrue(area.getPointMap().isEmpty());
        for (int i = 1; i < area.getChildCount(); i++) {
            assertFalse(area.getChildAt(i) instanceof Connection);
        }
        assertEquals(1, area.getChildCount());
    }

    /**
     * Every point is built the same way, with its width and height from its own measurement so the
     * view and its info agree.
     */
    private EngineeringSurveyPoint point(String id, String index, String type, String name, boolean tested,
                                         float x, float y, List<String> connections) {
        EngineeringSurveyPoint view = new EngineeringSurveyPoint(activity);
        view.init(22, 21, 4);
        view.setTag(new EngineeringSurveyPointInfo(id, index, type, name, tested, R.drawable.appoint_on_s,
                view.getCalculateWidth(name), view.getCalculateHeight(), x, y, connections));
        return view;
    }

    private static EngineeringSurveyPointInfo info(View point) {
        return (EngineeringSurveyPointInfo) point.getTag();
    }

    /**
     * Returns null when there is no line; assertNull fails as soon as a second one is found.
     */
    private static Connection onlyLine(EngineeringSurveyAreaLayout area) {
        Connection found = null;
        for (int i = 0; i < area.getChildCount(); i++) {
            if (area.getChildAt(i) instanceof Connection) {
                assertNull(found);
                found = (Connection) area.getChildAt(i);
            }
        }
        return found;
    }

    /**
     * The anonymous Canvas keeps the last drawLine's ends; PointF equality compares the floats
     * exactly, and contains lets the ends come in either order.
     */
    private static void assertLine(Connection line, PointF one, PointF other) {
        float[] drawn = new float[4];
        line.draw(new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                drawn[0] = startX;
                drawn[1] = startY;
                drawn[2] = stopX;
                drawn[3] = stopY;
            }
        });
        List<PointF> ends = Arrays.asList(new PointF(drawn[0], drawn[1]), new PointF(drawn[2], drawn[3]));
        assertTrue(ends + " " + one, ends.contains(one));
        assertTrue(ends + " " + other, ends.contains(other));
    }
}
