/*
 * Serializable bundle for one product: id, name, model, local thumbnail path and a list of related
 * ids, all in public fields. The two filled constructors differ only in whether the id list is
 * set.
 */
package com.jaltatia.base.entity.storage;

import java.io.Serializable;
import java.util.List;

public class StorageProductMessage implements Serializable {
    //产品的id
    public Integer id;
    //产品的名称
    public String productName;
    //产品的型号
    public String productModel;
    //产品视图的本地地址
    public String thumbnail;
    //当前产品的AP的id集合
    public List<Integer> selectedIds;

    public StorageProductMessage(Integer id, String productName, String productModel, String thumbnail, List<Integer> selectedIds) {
        this.id = id;
        this.productName = productName;
        this.productModel = productModel;
        this.thumbnail = thumbnail;
        this.selectedIds = selectedIds;
    }

    /**
     * Leaves selectedIds null rather than empty.
     */
    public StorageProductMessage(Integer id, String productName, String productModel, String thumbnail) {
        this.id = id;
        this.productName = productName;
        this.productModel = productModel;
        this.thumbnail = thumbnail;
    }

    public StorageProductMessage() {
    }
}
