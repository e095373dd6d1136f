/*
 * Checks StorageUtil's rules for naming drawings inside a group, for ordering a project's drawings
 * by their last test, and for merging per-project module create times. The database is closed
 * between steps, so each assertion reads from a freshly opened database.
 */
package com.jaltatia.base.util.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jaltatia.base.entity.storage.database.DrawEntity;
import com.jaltatia.base.util.storage.database.BaseDatabaseUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The engineering survey's storage rules, called as its screens call StorageUtil.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageUtilTest {

    @Before
    @After
    public void reopen() {
        // Runs before and after each test, so every test starts and ends with the database closed.
        new BaseDatabaseUtil().closeDataBase();
    }

    @Test
    public void drawsWithATakenNameGetTheNextFreeNumberAndSortByLastCheck() throws Exception {
        Long project = 7L;
        Long group = 70L;
        // A null id leaves the choice of id to addDraw; the 2 ms sleeps keep the adds at least a
        // millisecond apart.
        Long first = StorageUtil.addDraw(null, "Floor", "/img/a.png", null, project, group, false, true);
        Thread.sleep(2);
        Long second = StorageUtil.addDraw(null, "Floor", "/img/b.png", null, project, group, false, true);
        Thread.sleep(2);
        Long third = StorageUtil.addDraw(null, "Floor", "/img/c.png", null, project, group, false, true);
        // The same name in another group is free.
        StorageUtil.addDraw(100L, "Floor", "/img/d.png", null, project, 71L, false, true);
        reopen();
        assertEquals("Floor", StorageUtil.getDrawById(first).getDrawName());
        // Later drawings with a name already used in group 70 get (1), then (2).
        assertEquals("Floor(1)", StorageUtil.getDrawById(second).getDrawName());
        assertEquals("Floor(2)", StorageUtil.getDrawById(third).getDrawName());
        assertEquals("Floor", StorageUtil.getDrawById(100L).getDrawName());

        // A check point on the second draw makes it the most recently tested.
        Long point = StorageUtil.addPoint(project, second, "1", "P1", "check", 1f, 2f, false);
        reopen();
        List<DrawEntity> draws = StorageUtil.getSurveyDrawsByProjectId(project);
        // All four drawings of the project are returned, including the one in group 71.
        assertEquals(4, draws.size());
        assertEquals(second, draws.get(0).getId());
        // The drawing's last test time equals the new point's id, so point ids are times as well.
        assertEquals(point, draws.get(0).getLastTestTime());
    }

    @Test
    public void moduleCreateTimesMergeIntoStoredRows() throws Exception {
        Map<String, Integer> survey = new HashMap<>();
        survey.put("p1", 100);
        survey.put("p2", 200);
        StorageUtil.setModulesCreateTime(survey, true);
        // New rows take the time in ms as their id: a second call in the same ms would reuse them.
        Thread.sleep(2);
        Map<String, Integer> check = new HashMap<>();
        check.put("p1", 150);
        // A value of -1 for p2 is expected to read back as 0.
        check.put("p2", -1);
        check.put("p3", 300);
        StorageUtil.setModulesCreateTime(check, false);
        reopen();

        assertEquals(Long.valueOf(100), StorageUtil.getSurveyModuleCreateTimeByProject("p1"));
        assertEquals(Long.valueOf(150), StorageUtil.getCheckModuleCreateTimeByProject("p1"));
        // According to the assertions, a check time of -1 is stored as 0, p3 (first seen in the
        // check call) gets a survey time of 0, and p4 (never set) gives null.
        assertEquals(Long.valueOf(0), StorageUtil.getCheckModuleCreateTimeByProject("p2"));
        assertEquals(Long.valueOf(0), StorageUtil.getSurveyModuleCreateTimeByProject("p3"));
        assertEquals(Long.valueOf(300), StorageUtil.getCheckModuleCreateTimeByProject("p3"));
        assertNull(StorageUtil.getCheckModuleCreateTimeByProject("p4"));
    }
}
