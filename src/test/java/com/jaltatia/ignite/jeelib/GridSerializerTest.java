/*
 * Checks Grid's JSON form in two states. Before a total is set, the whole grid is written: total
 * -1, a null list, start, limit, empty filter maps, the sort and errorMessage. Once total and list
 * are set, only those two fields are written.
 */
package com.jaltatia.ignite.jeelib;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.jaltatia.ignite.jeelib.domain.Grid;

import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class GridSerializerTest {

    @Test
    public void gridWithoutTotalIsWrittenWhole() throws Exception {
        Grid<String> grid = new Grid<>(20, 5);
        grid.addOrder("name", "desc");
        assertEquals("{\"total\":-1,\"list\":null,\"start\":20,\"limit\":5,\"filterAnd\":{},\"filterOr\":{},"
                + "\"sort\":[{\"name\":\"desc\"}],\"errorMessage\":null}", new ObjectMapper().writeValueAsString(grid));

        grid.setTotal(1);
        grid.setList(Arrays.asList("a"));
        assertEquals("{\"total\":1,\"list\":[\"a\"]}", new ObjectMapper().writeValueAsString(grid));
    }
}
