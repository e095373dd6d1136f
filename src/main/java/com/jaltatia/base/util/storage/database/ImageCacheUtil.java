/*
 * Maps image URLs to local cache file paths in the database, keeping at most one row per URL by
 * deleting old rows before each save. Lookups go by URL, and listing turns every row into a
 * StorageImageMessage. Removal goes by row id, one at a time or for an array of expired ids.
 */
package com.jaltatia.base.util.storage.database;

import android.util.Log;

import com.jaltatia.base.entity.storage.StorageImageMessage;
import com.jaltatia.base.entity.storage.database.ImageCacheEntity;
import com.jaltatia.base.entity.storage.database.ImageCacheEntityDao;

import java.util.ArrayList;
import java.util.List;

public class ImageCacheUtil extends BaseDatabaseUtil {

    /**
     * 保存图片URL和本地缓存路径
     *
     * @param url  图片URL
     * @param path 本地缓存路径
     */
    public static void saveImageCachePath(String url, String path) {
        Long recentTime = getRecentTime();

        // Earlier rows for this URL are removed first, so the unique() call in
        // getTargetImageCachePath finds at most one row instead of throwing on duplicates.
        List<ImageCacheEntity> list = getDaoSession().queryBuilder(ImageCacheEntity.class)
                .where(ImageCacheEntityDao.Properties.Url.eq(url))
                .list();
        if (!list.isEmpty()) {
            getDaoSession().getImageCacheEntityDao().deleteInTx(list);
        }

        // The getRecentTime value is the first constructor argument of the new row.
        ImageCacheEntity cacheEntity = new ImageCacheEntity(recentTime, url, path);
        getDaoSession().insertOrReplace(cacheEntity);
    }

    public static String getTargetImageCachePath(String url) {
        ImageCacheEntity result = getDaoSession().queryBuilder(ImageCacheEntity.class)
                .where(ImageCacheEntityDao.Properties.Url.eq(url))
                .unique();
        if (result != null) {
            // Logs the found path at error level on every hit.
            Log.e("Path", result.getPath());
            return result.getPath();
        } else {
            // null means the URL has no cached path.
            return null;
        }
    }

    public static List<StorageImageMessage> getAllImageCachePath() {
        List<ImageCacheEntity> entityList = getDaoSession().loadAll(ImageCacheEntity.class);
        List<StorageImageMessage> messageList = new ArrayList<>();
        if (!entityList.isEmpty()) {
            for (ImageCacheEntity entity : entityList) {
                // The second StorageImageMessage argument is always null here, and an empty table
                // yields an empty list.
                messageList.add(new StorageImageMessage(entity.getId(), null, entity.getUrl(), entity.getPath()));
            }
        }
        return messageList;
    }

    public static void deleteOverdueImageCachePaths(Long[] overdueCacheIdArray) {
        // A null or empty array does nothing. Otherwise each id gets its own delete statement
        // rather than one shared transaction.
        if (overdueCacheIdArray != null && overdueCacheIdArray.length > 0) {
            for (Long id : overdueCacheIdArray) {
                deleteTargetImageCachePath(id);
            }
        }
    }

    public static void deleteTargetImageCachePath(Long id) {
        getDaoSession().queryBuilder(ImageCacheEntity.class)
                .where(ImageCacheEntityDao.Properties.Id.eq(id))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }
}
