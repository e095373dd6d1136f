/*
 * Holds one row of the PRODUCT_ENTITY table: a Long row key, a separate Integer productId, and
 * three Strings for name, model and thumbnail, all nullable. ProductEntityDao builds it with the
 * five-argument constructor on reads and refreshes it through the setters.
 */
package com.jaltatia.base.entity.storage.database;

/**
 * Description:产品数据库实体类
 */

public class ProductEntity {
    /*
     * 主键
     */
    private Long id;
    /*
     * 产品id
     */
    private Integer productId;
    /*
     * 产品名称
     */
    private String productName;
    /*
     * 产品型号
     */
    private String productModel;
    /*
     * 缩略图
     */
    private String thumbnail;

    /**
     * id is the table key, while productId is an ordinary Integer column, so two rows may carry
     * the same productId. The three String parameters follow column order, and swapping them still
     * compiles.
     */
    public ProductEntity(Long id, Integer productId, String productName, String productModel, String thumbnail) {
        this.id = id;
        this.productId = productId;
        this.productName = productName;
        this.productModel = productModel;
        this.thumbnail = thumbnail;
    }

    public ProductEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
