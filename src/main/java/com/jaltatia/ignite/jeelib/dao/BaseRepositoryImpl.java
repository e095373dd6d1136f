/*
 * Adds Grid-driven paging to SimpleJpaRepository. findAll(Grid) reads the Grid's GridMetadata:
 * Element lists for and/or filters, a sort key map and a distinct flag. It combines these with the
 * Grid's own filter values and sort pairs into a JPA Specification, runs the inherited paged
 * findAll, and writes the total and page back into the same Grid. buildFilterPredicate turns one
 * Element into a predicate or null. getExpressByName resolves dotted paths through shared left
 * joins, and switchClass picks the number class for numeric comparisons.
 */
package com.jaltatia.ignite.jeelib.dao;

import com.jaltatia.ignite.jeelib.domain.Grid;
import com.jaltatia.ignite.jeelib.domain.Pair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.From;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.support.JpaEntityInformation;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;
import org.springframework.util.NumberUtils;
import org.springframework.util.StringUtils;

/**
 * JPA 数据操作实现
 */
public class BaseRepositoryImpl<T, ID extends Serializable>
        extends SimpleJpaRepository<T, ID> implements BaseRepository<T, ID> {

    /**
     * 基本类型到 {@link NumberUtils} 支持的包装类型的映射
     */
    private static Map<Class, Class> classMap = new HashMap<>();

    static {
        classMap.put(int.class, Integer.class);
        classMap.put(short.class, Short.class);
        classMap.put(long.class, Long.class);
        classMap.put(byte.class, Byte.class);
        classMap.put(double.class, Double.class);
        classMap.put(float.class, Float.class);
    }

    private JpaEntityInformation<T, ?> entityInformation;

    private EntityManager entityManager;

    private GridMetadata gridMetadata;

    /**
     * Creates a new {@link SimpleJpaRepository} to manage objects of the given {@link JpaEntityInformation}.
     *
     * @param entityInformation must not be {@literal null}.
     * @param entityManager     must not be {@literal null}.
     */
    public BaseRepositoryImpl(JpaEntityInformation<T, ?> entityInformation, EntityManager entityManager) {
        super(entityInformation, entityManager);
    }

    /**
     * Creates a new {@link SimpleJpaRepository} to manage objects of the given domain type.
     *
     * @param domainClass must not be {@literal null}.
     * @param em          must not be {@literal null}.
     */
    public BaseRepositoryImpl(Class<T> domainClass, EntityManager em) {
        super(domainClass, em);
    }

    public GridMetadata getGridMetadata() {
        return gridMetadata;
    }

    public void setGridMetadata(GridMetadata gridMetadata) {
        this.gridMetadata = gridMetadata;
    }

    @Override
    public Grid<T> findAll(final Grid<T> grid) {
        // Spring Data applies this specification to both the page query and the count query, so
        // every predicate and join is rebuilt on each call.
        Specification<T> specification = (root, query, cb) -> {
            List<Predicate> predicates = new ArrayList<>();
            query.distinct(grid.getGridMetadata().getDistinct());

            //设置and查询
            List andGridMetadata = grid.getGridMetadata().getFilterAnd();
            // And-filters apply only when the metadata lists some and the Grid carries and-values;
            // each Element whose value is absent yields null and is dropped, so metadata for name
            // and status with only status supplied filters on status alone.
            if (!CollectionUtils.isEmpty(andGridMetadata)
                    && !CollectionUtils.isEmpty(grid.getFilterAnd())) {
                List<Predicate> andPredicates = new ArrayList<>();
                andGridMetadata.forEach((filter) -> {
                    Predicate p = buildFilterPredicate(root, cb, (Element) filter, grid.getFilterAnd());
                    if (p != null) {
                        andPredicates.add(p);
                    }
                });
                if (andPredicates.size() > 0) {
                    predicates.add(cb.and(andPredicates.toArray(new Predicate[andPredicates.size()])));
                }
            }
            //设置or查询
            List orGridMetadata = grid.getGridMetadata().getFilterOr();
            // Or-filters form a single OR group that is ANDed with the and-group below, giving (a
            // AND b) AND (c OR d).
            if (!CollectionUtils.isEmpty(orGridMetadata)
                    && !CollectionUtils.isEmpty(grid.getFilterOr())) {
                List<Predicate> orPredicates = new ArrayList<>();
                orGridMetadata.forEach((filter) -> {
                    Predicate p = buildFilterPredicate(root, cb, (Element) filter, grid.getFilterOr());
                    if (p != null) {
                        orPredicates.add(p);
                    }
                });
                if (orPredicates.size() > 0) {
                    predicates.add(cb.or(orPredicates.toArray(new Predicate[orPredicates.size()])));
                }
            }

            // With no usable filter the query keeps no where clause and returns every row, paged.
            if (predicates.size() > 0) {
                query.where(cb.and(predicates.toArray(new Predicate[predicates.size()])));
            }

            //设置排序
            Map<String, String> orderMetadataMap = grid.getGridMetadata().getOrder();
            // Each sort Pair is looked up in the order map from Grid key to entity path. Unknown
            // keys are ignored, the value desc sorts descending and anything else ascending. The
            // Grid's list order sets sort priority.
            if (!CollectionUtils.isEmpty(orderMetadataMap)
                    && !CollectionUtils.isEmpty(grid.getSort())) {
                List<Pair> gridSort = grid.getSort();
                List<Order> orders = new ArrayList<>();
                gridSort.forEach((item) -> {
                    if (orderMetadataMap.containsKey(item.getKey())) {
                        Expression jpaSortExpression = getExpressByName(orderMetadataMap.get(item.getKey()), root);
                        orders.add("desc".equals(item.getValue()) ? cb.desc(jpaSortExpression) : cb.asc(jpaSortExpression));
                    }
                });
                // orderBy replaces any earlier ordering on the query.
                query.orderBy(orders);
            }
            // The where clause was already set on the query, so its restriction is handed back to
            // Spring Data, or null when no filter applied.
            return query.getRestriction();
        };

        //计算分页 Pagable 规则 pagenum 从 0 开始
        Pageable pageable = PageRequest.of((int) Math.floor(grid.getStart() / grid.getLimit()), grid.getLimit());
        Page<T> pageResult = findAll(specification, pageable);
        // The same Grid instance is filled in and returned, so the caller's object carries the
        // results.
        grid.setTotal(pageResult.getTotalElements());
        grid.setList(pageResult.getContent());

        return grid;
    }


    /**
     * Builds one predicate from an Element and the Grid's value map, or returns null to leave it
     * out. The entity path is name, else value; the map key is alias, else the path. For example,
     * name site.siteName with alias siteName reads the map entry siteName and filters on the
     * joined site entity.
     */
    private static Predicate buildFilterPredicate(Root root, CriteriaBuilder cb, Element filter, Map gridFilterMap) {

        //获取 filter Key
        String filterKey = filter.name();
        if (StringUtils.isEmpty(filterKey)) {
            filterKey = filter.value();
        }
        // Assert.hasText throws IllegalArgumentException when both name and value are empty.
        Assert.hasText(filterKey, "Grid Filter name NOT NULL");

        //根据filter取出 grid filterKey
        String gridFilterKey = filter.alias();
        if (StringUtils.isEmpty(gridFilterKey)) {
            gridFilterKey = filterKey;
        }

        Object filterValue = gridFilterMap.get(gridFilterKey);
        // A missing map entry skips this filter instead of comparing against null.
        if (filterValue == null) {
            return null;
        }

        //根据name获取 Expression
        Expression jpaExpression = getExpressByName(filterKey, root);
        if (jpaExpression == null) {
            return null;
        }

        // Every type except in compares against the value's string form, so an Integer 5 becomes
        // "5"; in keeps list elements as they are.
        if (filter.filterType() != GridMetadata.FILTER_TYPE.in) {
            filterValue = String.valueOf(filterValue);
        }
        switch (filter.filterType()) {
            case equal:
                return cb.equal(jpaExpression, filterValue);
            case unequal:
                return cb.notEqual(jpaExpression, filterValue);

            //不支持 between 操作
            case great:
                // Empty text yields no predicate. Otherwise the text is parsed into the column's
                // number class, so "10" on an int column becomes Integer 10, and text NumberUtils
                // cannot parse throws an IllegalArgumentException.
                if (StringUtils.isEmpty(filterValue)) {
                    return null;
                } else {
                    Number greatValue = NumberUtils.parseNumber((String) filterValue, switchClass(jpaExpression.getJavaType()));
                    if (greatValue instanceof Long) {
                        return cb.greaterThan(jpaExpression, (Long) greatValue);
                    } else {
                        return cb.greaterThan(jpaExpression, (Comparable) greatValue);
                    }
                }
            // Same parsing and empty-value rule as great, with a strict less-than.
            case less:
                if (StringUtils.isEmpty(filterValue)) {
                    return null;
                } else {
                    Number lessValue = NumberUtils.parseNumber((String) filterValue, switchClass(jpaExpression.getJavaType()));
                    if (lessValue instanceof Long) {
                        return cb.lessThan(jpaExpression, (Long) lessValue);
                    } else {
                        return cb.lessThan(jpaExpression, (Comparable) lessValue);
                    }
                }
            // greatOrEqual and lessOrEqual follow the same rule with inclusive bounds.
            case greatOrEqual:
                if (StringUtils.isEmpty(filterValue)) {
                    return null;
                } else {
                    Number value = NumberUtils.parseNumber((String) filterValue, switchClass(jpaExpression.getJavaType()));
                    if (value instanceof Long) {
                        return cb.greaterThanOrEqualTo(jpaExpression, (Long) value);
                    } else {
                        return cb.greaterThanOrEqualTo(jpaExpression, (Comparable) value);
                    }
                }
            case lessOrEqual:
                if (StringUtils.isEmpty(filterValue)) {
                    return null;
                } else {
                    Number value = NumberUtils.parseNumber((String) filterValue, switchClass(jpaExpression.getJavaType()));
                    if (value instanceof Long) {
                        return cb.lessThanOrEqualTo(jpaExpression, (Long) value);
                    } else {
                        return cb.lessThanOrEqualTo(jpaExpression, (Comparable) value);
                    }
                }
            // startWith matches values beginning with the text and like matches it anywhere; any %
            // or _ in the text is passed through and acts as a wildcard.
            case startWith:
                if (StringUtils.isEmpty(filterValue)) {
                    return null;
                } else {
                    return cb.like(jpaExpression, filterValue + "%");
                }
            case like:
                if (StringUtils.isEmpty(filterValue)) {
                    return null;
                } else {
                    return cb.like(jpaExpression, "%" + filterValue + "%");
                }
            case in:
                // A single non-list value falls back to equality on its string form; a list
                // becomes one IN predicate over its elements.
                if (!(filterValue instanceof List)) {
                    return cb.equal(jpaExpression, String.valueOf(filterValue));
                }
                List<Object> filterValueList = (List) filterValue;
                CriteriaBuilder.In<Object> in = cb.in(jpaExpression);
                List<Predicate> predicates = new ArrayList<>();
                for (Object value : filterValueList) {
                    in.value(value);
                }
                predicates.add(in);
                return cb.and(predicates.toArray(new Predicate[predicates.size()]));
            // Any other filter type yields no predicate.
            default:
                return null;
        }
    }

    /**
     * 根据字段名字搜索Jpa {@link Expression}
     *
     * @param name 支持关联字段 例如: site.siteName
     * @param root {@link Root}
     */
    private static Expression getExpressByName(String name, Root root) {
        // A plain name resolves on the root; a dotted path walks joins for every segment but the
        // last, then reads the last segment as an attribute.
        From from = root;
        String[] params = name.split("\\.");
        if (params.length == 1) {
            return (Expression) root.get(name);
        }

        //关联关系
        Set<Join> joins = root.getJoins();
        Map<String, Join> joinMap = new HashMap(2);
        joins.forEach((join) -> {
            joinMap.put(join.getAttribute().getName(), join);
        });

        for (int i = 0; i < params.length - 1; i++) {
            if (joinMap.containsKey(params[i])) {
                from = joinMap.get(params[i]);
            } else {
                // Segments without an existing root join are joined LEFT from the current
                // position, which keeps rows whose association is null.
                from = from.join(params[i], JoinType.LEFT);
            }
        }
        return from.get(params[params.length - 1]);
    }

    /**
     * 根据指定的Class在 {@link NumberUtils#parseNumber(String, Class)} 支持的类型上进行转换
     */
    private static Class switchClass(Class c) {
        // parseNumber needs a Number class, so int, short, long, byte, double and float map to their wrappers.
        // Any other class is returned unchanged.
        Class value = classMap.get(c);
        if (value == null) {
            return c;
        }
        return value;
    }

}
