/*
 * Static helpers that store, change, remove and list two kinds of rows through the greenDAO
 * session from getDaoSession(): plans, which hold a name, two image strings and a device list
 * string, and custom devices, which hold a name, description, price and count. Both kinds follow
 * the same pattern: an add takes its primary key from getRecentTime() and returns it, and the
 * matching edit and delete later take that key back.
 */
package com.jaltatia.base.util.storage.database;

import com.jaltatia.base.entity.storage.database.DeviceEntity;
import com.jaltatia.base.entity.storage.database.DeviceEntityDao;
import com.jaltatia.base.entity.storage.database.PlanEntity;
import com.jaltatia.base.entity.storage.database.PlanEntityDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class PlanListUtil extends BaseDatabaseUtil {
    /**
     * The returned key is the handle for editPlan and deletePlan; insertOrReplace overwrites any
     * stored plan whose id equals it instead of failing on a clash.
     */
    public static Long addPlan(String planName, String topoImg, String apDistributionImg, String deviceList)
    {
        Long televantTime = getRecentTime();
        PlanEntity newPlan = new PlanEntity(televantTime, planName, topoImg, apDistributionImg, deviceList);
        getDaoSession().insertOrReplace(newPlan);
        return televantTime;
    }

    /**
     * Precondition: planId must name a stored plan, because unique() yields null when nothing
     * matches and the setters are then called on that result. All four fields are overwritten, so
     * a caller passes the old value for any field it keeps.
     */
    public static void editPlan(Long planId, String planName, String topoImg, String apDistributionImg, String deviceList)
    {
        PlanEntity plan = getDaoSession().queryBuilder(PlanEntity.class)
                .where(PlanEntityDao.Properties.Id.eq(planId))
                .unique();
        plan.setPlanName(planName);
        plan.setTopoImg(topoImg);
        plan.setApDistributionImg(apDistributionImg);
        plan.setDeviceList(deviceList);
        getDaoSession().update(plan);
    }

    /**
     * An id with no row deletes nothing and raises no error; matched rows are removed by SQL
     * without being detached from the session's identity scope, so objects already loaded stay in
     * memory.
     */
    public static void deletePlan(Long planId)
    {
        QueryBuilder<PlanEntity> qb = getDaoSession().queryBuilder(PlanEntity.class);
        qb.where(PlanEntityDao.Properties.Id.eq(planId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public static List<PlanEntity> getPlanList()
    {
        return getDaoSession().getPlanEntityDao().loadAll();
    }

    /**
     * Same key rule as addPlan: the time value is both the primary key and the value later passed
     * to editCustomDevice or deleteCustomDevice.
     */
    public static Long addCustomDevice(String deviceName, String description, Integer price, Integer count)
    {
        Long televantTime = getRecentTime();
        DeviceEntity device = new DeviceEntity(televantTime, deviceName, description, price, count);
        getDaoSession().insertOrReplace(device);
        return televantTime;
    }

    /**
     * Same precondition as editPlan: deviceId must exist, and every field, price and count
     * included, is replaced.
     */
    public static void editCustomDevice(Long deviceId, String deviceName, String description, Integer price, Integer count)
    {
        DeviceEntity device  = getDaoSession().queryBuilder(DeviceEntity.class)
                .where(DeviceEntityDao.Properties.Id.eq(deviceId))
                .unique();
        device.setDeviceName(deviceName);
        device.setDescription(description);
        device.setPrice(price);
        device.setCount(count);
        getDaoSession().update(device);
    }

    public static void deleteCustomDevice(Long deviceId)
    {
        QueryBuilder<DeviceEntity> qb = getDaoSession().queryBuilder(DeviceEntity.class);
        qb.where(DeviceEntityDao.Properties.Id.eq(deviceId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public static List<DeviceEntity> getCustomDeviceList()
    {
        return getDaoSession().getDeviceEntityDao().loadAll();
    }
}
