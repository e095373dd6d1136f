/*
 * Writes a Grid as JSON in one of two shapes chosen by its total. A non-negative total gives the
 * reduced form, while a negative one echoes the full request: paging, filters, sort and error
 * message, together with the list.
 */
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
            // Serialized as a GridWithoutFilter, so start, limit, filters, sort and error message
            // are dropped from the output.
            GridWithoutFilter gridWithoutFilter = new GridWithoutFilter();
            gridWithoutFilter.setTotal(grid.getTotal());
            gridWithoutFilter.setList(grid.getList());
            gen.writeObject(gridWithoutFilter);
            return;
        }

        // Written field by field: writeObject(grid) would come back here and never end.
        gen.writeStartObject();
        gen.writeNumberField("total", grid.getTotal());
        gen.writeObjectField("list", grid.getList());
        gen.writeNumberField("start", grid.getStart());
        gen.writeNumberField("limit", grid.getLimit());
        gen.writeObjectField("filterAnd", grid.getFilterAnd());
        gen.writeObjectField("filterOr", grid.getFilterOr());
        gen.writeObjectField("sort", grid.getSort());
        // Written even when null, as a JSON null.
        gen.writeObjectField("errorMessage", grid.getErrorMessage());
        gen.writeEndObject();
    }
}
