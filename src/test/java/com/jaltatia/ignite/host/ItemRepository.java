/*
 * Declares the one query through which the library's grid reads Item, with annotations that say
 * which request parameters filter which fields, how those filters combine and how results may be
 * sorted.
 */
package com.jaltatia.ignite.host;

import com.jaltatia.ignite.jeelib.dao.BaseRepository;
import com.jaltatia.ignite.jeelib.dao.Element;
import com.jaltatia.ignite.jeelib.dao.GridFilterAnd;
import com.jaltatia.ignite.jeelib.dao.GridFilterDistinct;
import com.jaltatia.ignite.jeelib.dao.GridFilterOr;
import com.jaltatia.ignite.jeelib.dao.GridOrder;
import com.jaltatia.ignite.jeelib.domain.Grid;

import static com.jaltatia.ignite.jeelib.dao.GridMetadata.FILTER_TYPE.great;
import static com.jaltatia.ignite.jeelib.dao.GridMetadata.FILTER_TYPE.greatOrEqual;
import static com.jaltatia.ignite.jeelib.dao.GridMetadata.FILTER_TYPE.in;
import static com.jaltatia.ignite.jeelib.dao.GridMetadata.FILTER_TYPE.less;
import static com.jaltatia.ignite.jeelib.dao.GridMetadata.FILTER_TYPE.lessOrEqual;
import static com.jaltatia.ignite.jeelib.dao.GridMetadata.FILTER_TYPE.like;
import static com.jaltatia.ignite.jeelib.dao.GridMetadata.FILTER_TYPE.startWith;
import static com.jaltatia.ignite.jeelib.dao.GridMetadata.FILTER_TYPE.unequal;

/**
 * findAll is overridden only so that these annotations can be placed on it.
 */
public interface ItemRepository extends BaseRepository<Item, Long> {

    @Override
    @GridFilterAnd({
            @Element("category"),
            @Element("projectId"),
            @Element(name = "category", alias = "otherThan", filterType = unequal),
            @Element(name = "category", alias = "categories", filterType = in),
            @Element(name = "weight", alias = "heavierThan", filterType = great),
            @Element(name = "weight", alias = "lighterThan", filterType = less),
            @Element(name = "weight", alias = "weightFrom", filterType = greatOrEqual),
            @Element(name = "weight", alias = "weightTo", filterType = lessOrEqual),
            @Element(name = "name", alias = "nameLike", filterType = like),
            @Element(name = "name", alias = "nameStart", filterType = startWith)
    })
    @GridFilterOr({@Element("name"), @Element("email")})
    @GridOrder(value = {"name"}, alias = {@Element(alias = "heaviness", name = "weight")})
    @GridFilterDistinct
    Grid<Item> findAll(Grid<Item> grid);
}
