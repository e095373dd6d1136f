package com.jaltatia.ignite.jeelib.domain;

import java.util.List;

/**
 * The answer part of a Grid: the total count (-1 while unknown) and one page of rows.
 */
public class GridWithoutFilter<T> {

    private long total = -1;

    private List<T> list;

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
