package com.jaltatia.ignite.jeelib.domain;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class GridSerializer extends JsonSerializer<Grid> {

    @Override
    public void serialize(Grid grid, JsonGenerator gen, SerializerProvider serializers) throws IOException {

        // 总数有效时只输出total和list
        if (grid.getTotal() >= 0) {
            // With a known total (>= 0), only total and list are written. Filters, paging and sort
            // are dropped from the response.
            GridWithoutFilter gridWithoutFilter = new GridWithoutFilter();
            gridWithoutFilter.setTotal(grid.getTotal());
            gridWithoutFilter.setList(grid.getList());
            gen.writeObject(gridWithoutFilter);
            return;
        }

        gen.writeObject(grid);
    }
}
