/*
 * Paging request and result for list queries. A client sends start, limit, AND/OR filter maps and
 * sort pairs, and the object is filled with a total and list inherited from GridWithoutFilter.
 * Metadata from repository annotations is attached by the grid metadata interceptor, and
 * JsonIgnore keeps it out of request JSON. Sort input is read through PairDeserialize, and output
 * is written by GridSerializer.
 */
package com.jaltatia.ignite.jeelib.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.jaltatia.ignite.jeelib.dao.GridMetadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.Min;

import org.hibernate.validator.constraints.Range;

@JsonSerialize(using = GridSerializer.class)
public class Grid<T> extends GridWithoutFilter<T> {

    private String errorMessage;

    /**
     * 插件生成的metadata信息. 不需要前端传递
     */
    @JsonIgnore
    private GridMetadata gridMetadata;

    /**
     * Bean Validation bounds: start at least 0 and limit from 1 to 1000, both reported as
     * PARAMS_WRONG_RANGE, and enforced only when a validator runs.
     */
    @Min(value = 0, message = "PARAMS_WRONG_RANGE")
    private long start = 0;

    @Range(min = 1, max = 1000, message = "PARAMS_WRONG_RANGE")
    private int limit = 10;

    /**
     * Values are Strings or a List from the addFilterAnd overloads; JSON input may put any value
     * type here.
     */
    private Map<String, Object> filterAnd = new HashMap<>();

    private Map<String, Object> filterOr = new HashMap<>();

    @JsonDeserialize(using = PairDeserialize.class)
    private List<Pair> sort = new ArrayList<>();

    public Grid() {
    }

    /**
     * Takes int arguments but stores start as long; no range check runs here.
     */
    public Grid(int start, int limit) {
        this.start = start;
        this.limit = limit;
    }

    @Override
    public String toString() {
        // Builds, for example, Grid{start:0;limit:10;total:5;sort:[];filterAnd:[a=1]}; empty or
        // null filter maps are left out entirely.
        StringBuilder builder = new StringBuilder("Grid{");

        builder.append("start:");
        builder.append(start);
        builder.append(";");

        builder.append("limit:");
        builder.append(limit);
        builder.append(";");

        builder.append("total:");
        builder.append(getTotal());
        builder.append(";");

        builder.append("sort:");
        builder.append(sort);
        builder.append(";");

        if (filterAnd != null && filterAnd.size() != 0) {
            builder.append("filterAnd:[");
            for (Map.Entry<String, Object> entry : filterAnd.entrySet()) {
                builder.append(entry.getKey());
                builder.append("=");
                builder.append(entry.getValue());
                builder.append(",");
            }

            // Drops the comma after the last entry; the map was checked to be non-empty, so one is
            // always there.
            builder.deleteCharAt(builder.length() - 1);
            builder.append("];");
        }

        if (filterOr != null && filterOr.size() != 0) {
            builder.append("filterOr:[");
            for (Map.Entry<String, Object> entry : filterOr.entrySet()) {
                builder.append(entry.getKey());
                builder.append("=");
                builder.append(entry.getValue());
                builder.append(",");
            }

            builder.deleteCharAt(builder.length() - 1);
            builder.append("];");
        }

        // Removes the ';' that ended the last section so the closing brace follows directly.
        builder.deleteCharAt(builder.length() - 1);
        builder.append("}");

        return builder.toString();
    }

    public void addFilterAnd(String key, String value) {
        filterAnd.put(key, value);
    }

    public void addFilterAnd(String key, List keyList) {
        filterAnd.put(key, keyList);
    }

    public void addFilterOr(String key, String value) {
        filterOr.put(key, value);
    }

    /**
     * Appends, so calling it twice with the same key keeps both pairs in order.
     */
    public void addOrder(String key, String value) {
        sort.add(new Pair(key, value));
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public Map<String, Object> getFilterAnd() {
        return filterAnd;
    }

    public void setFilterAnd(Map<String, Object> filterAnd) {
        this.filterAnd = filterAnd;
    }

    public Map<String, Object> getFilterOr() {
        return filterOr;
    }

    public void setFilterOr(Map<String, Object> filterOr) {
        this.filterOr = filterOr;
    }

    public List<Pair> getSort() {
        return sort;
    }

    public void setSort(List<Pair> sort) {
        this.sort = sort;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public GridMetadata getGridMetadata() {
        return this.gridMetadata;
    }

    /**
     * Called by the grid metadata interceptor before the repository call proceeds.
     */
    public void setGridMetadata(GridMetadata metadata) {
        this.gridMetadata = metadata;
    }

}
