/*
 * Serializable bundle for one case entry: id, type code, title, summary, update time as a string,
 * local picture path and a list of product ids. Every field is public and mutable.
 */
package com.jaltatia.base.entity.storage;

import java.io.Serializable;
import java.util.List;

public class StorageCaseMessage implements Serializable {
    //案例的id
    public Integer id;
    //项目类型
    public Integer field;
    //案例的名称
    public String title;
    //案例的描述
    public String summary;
    //案例的更新时间
    public String updateDate;
    //案例图片的本地地址
    public String picture;
    //案例中的产品id列表
    public List<Integer> selectedIds;

    public StorageCaseMessage(Integer id, Integer field, String title, String summary, String updateDate, String picture, List<Integer> selectedIds) {
        this.id = id;
        this.field = field;
        this.title = title;
        this.summary = summary;
        this.updateDate = updateDate;
        this.picture = picture;
        this.selectedIds = selectedIds;
    }

    /**
     * Leaves selectedIds null, so readers of this object must handle a missing list as well as an
     * empty one.
     */
    public StorageCaseMessage(Integer id, Integer field, String title, String summary, String updateDate, String picture) {
        this.id = id;
        this.field = field;
        this.title = title;
        this.summary = summary;
        this.updateDate = updateDate;
        this.picture = picture;
    }

    /**
     * Every field starts null here.
     */
    public StorageCaseMessage() {
    }
}
