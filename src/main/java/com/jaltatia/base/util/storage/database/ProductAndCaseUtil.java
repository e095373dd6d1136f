/*
 * Keeps a local copy of products and cases in greenDAO tables and hands them back as
 * StorageProductMessage and StorageCaseMessage objects. Each row gets its own primary key from
 * getRecentTime(), while the caller's productId or caseId is kept as a separate column, and
 * deletes match on that caller id rather than on the primary key. Reads load the whole table and
 * copy each entity field by field into a fresh list, so callers receive message objects, not
 * entities.
 */
package com.jaltatia.base.util.storage.database;

import com.jaltatia.base.entity.storage.StorageCaseMessage;
import com.jaltatia.base.entity.storage.StorageProductMessage;
import com.jaltatia.base.entity.storage.database.CaseEntity;
import com.jaltatia.base.entity.storage.database.CaseEntityDao;
import com.jaltatia.base.entity.storage.database.ProductEntity;
import com.jaltatia.base.entity.storage.database.ProductEntityDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ProductAndCaseUtil extends BaseDatabaseUtil {

    /**
     * insertOrReplace only replaces a row whose primary key matches, so adding product 7 twice
     * under two different time keys leaves two rows for 7 until deleteProductById(7) removes both.
     */
    public static void addProduct(Integer productId, String productName, String productModel, String thumbnail)
    {
        Long televantTime = getRecentTime();
        ProductEntity newProduct = new ProductEntity(televantTime, productId, productName, productModel,thumbnail);
        getDaoSession().insertOrReplace(newProduct);
    }

    /**
     * The list must not be null; each id gets its own delete statement, so three ids run three
     * separate deletes.
     */
    public static void deleteSelectedProducts(List<Integer> productIds)
    {
        if (!productIds.isEmpty())
        {
            for (Integer productId : productIds) {
                deleteProductById(productId);
            }
        }
    }

    /**
     * Removes every row carrying this productId, whatever its primary key; an unknown id removes
     * nothing.
     */
    private static void deleteProductById(Integer productId)
    {
        QueryBuilder<ProductEntity> qb = getDaoSession().queryBuilder(ProductEntity.class);
        qb.where(ProductEntityDao.Properties.ProductId.eq(productId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * An empty table gives an empty, modifiable ArrayList, never null; rows come back in the order
     * loadAll returns them.
     */
    public static List<StorageProductMessage> getAllProducts()
    {
        List<ProductEntity> productEntityList = getDaoSession().getProductEntityDao().loadAll();
        List<StorageProductMessage> storageProductList = new ArrayList<>();
        if (productEntityList.isEmpty())
        {
            return storageProductList;
        }

        for(ProductEntity product:productEntityList){
            StorageProductMessage newProduct = new StorageProductMessage(product.getProductId(), product.getProductName(),
                    product.getProductModel(), product.getThumbnail());
            storageProductList.add(newProduct);
        }
        return storageProductList;
    }
    /**
     * Same rules as addProduct: the time value is the primary key and caseId is an ordinary
     * column, so two rows can share one caseId.
     */
    public static void addCase(Integer caseId, Integer field, String title, String summary, String updateDate, String picture)
    {
        Long relevantTime = getRecentTime();
        CaseEntity newCase = new CaseEntity(relevantTime, caseId, field, title, summary, updateDate, picture);
        getDaoSession().insertOrReplace(newCase);
    }

    /**
     * The list must not be null; ids are deleted one statement at a time through deleteCaseById.
     */
    public static void deleteSelectedCases(List<Integer> caseIds)
    {
        if (!caseIds.isEmpty())
        {
            for (Integer caseId : caseIds) {
                deleteCaseById(caseId);
            }
        }
    }

    /**
     * One statement removes all rows sharing this caseId.
     */
    private static void deleteCaseById(Integer caseId)
    {
        QueryBuilder<CaseEntity> qb = getDaoSession().queryBuilder(CaseEntity.class);
        qb.where(CaseEntityDao.Properties.CaseId.eq(caseId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Mirrors getAllProducts: an empty table returns an empty list, otherwise each CaseEntity is
     * copied into a new StorageCaseMessage with all six fields.
     */
    public static List<StorageCaseMessage> getAllCases()
    {
        List<CaseEntity> caseEntityList = getDaoSession().getCaseEntityDao().loadAll();
        List<StorageCaseMessage> storageCaseList = new ArrayList<>();
        if (caseEntityList.isEmpty())
        {
            return storageCaseList;
        }

        for(CaseEntity eachcase:caseEntityList){
            StorageCaseMessage newCase = new StorageCaseMessage(eachcase.getCaseId(), eachcase.getField(), eachcase.getTitle(),
                    eachcase.getSummary(), eachcase.getUpdateDate(), eachcase.getPicture());
            storageCaseList.add(newCase);
        }
        return storageCaseList;
    }
}
