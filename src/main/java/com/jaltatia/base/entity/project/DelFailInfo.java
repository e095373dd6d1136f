/*
 * Serializable description of one item whose deletion failed: its id and name, a failure code, and
 * a map from module keys to integer codes. The only constructor takes all four values. The map is
 * stored by reference, so later changes to the caller's map are seen here.
 */
package com.jaltatia.base.entity.project;

import java.io.Serializable;
import java.util.Map;

public class DelFailInfo implements Serializable{

    private String id;          //被删项目id
    private String name;        //被删项目名称
    /**
     * Boxed, so it may be null; this class gives it no fixed set of values.
     */
    private Integer failCode;
    private Map<String,Integer> failModules;
    public DelFailInfo(String id, String name, Integer failCode, Map<String, Integer> failModules) {
        this.id = id;
        this.name = name;
        this.failCode = failCode;
        this.failModules = failModules;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getFailCode() {
        return failCode;
    }

    public void setFailCode(Integer failCode) {
        this.failCode = failCode;
    }

    public Map<String, Integer> getFailModules() {
        return failModules;
    }

    public void setFailModules(Map<String, Integer> failModules) {
        this.failModules = failModules;
    }
}
