/*
 * Collects grid query metadata from annotations on repository methods and attaches it to a Grid
 * argument at call time. postProcess adds one shared interceptor to each repository proxy. On each
 * call that has a Grid argument, the interceptor looks up or builds a DefaultGridMetadata for the
 * invoked Method, caches it, and sets it on the grid before the call proceeds. getGridmeta reads
 * the same cache, so it returns null for a method until that method has been called with a Grid.
 */
package com.jaltatia.ignite.jeelib.dao;

import com.jaltatia.ignite.jeelib.domain.Grid;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.beans.factory.BeanClassLoaderAware;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.data.repository.core.RepositoryInformation;
import org.springframework.data.repository.core.support.RepositoryProxyPostProcessor;
import org.springframework.util.Assert;
import org.springframework.util.ClassUtils;
import org.springframework.util.StringUtils;

/**
 * util, 获取grid annotation中的元数据
 */
public class GridMetadataPostProcessor implements RepositoryProxyPostProcessor, BeanClassLoaderAware {
    /**
     * Reads the cache owned by the enum singleton, which every instance of this post-processor and
     * every repository proxy share.
     */
    public GridMetadata getGridmeta(Method method) {
        return GridMetadataPopulatingMethodInterceptor.INSTANCE.metadataCache.get(method);
    }

    private ClassLoader classLoader = ClassUtils.getDefaultClassLoader();

    @Override
    public void setBeanClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    @Override
    public void postProcess(ProxyFactory factory, RepositoryInformation repositoryInformation) {
        factory.addAdvice(GridMetadataPopulatingMethodInterceptor.INSTANCE);
    }

    /**
     * {@link MethodInterceptor} to inspect invocations for query metadata and store it in the
     * {@link com.jaltatia.ignite.jeelib.dao.GridMetadata} instance.
     */
    enum GridMetadataPopulatingMethodInterceptor implements MethodInterceptor {
        /**
         * Singleton instance.
         */
        INSTANCE;

        /**
         * Keyed by the reflective Method, so a method's annotations are normally parsed on its
         * first call with a Grid and reused on later calls and threads.
         */
        private final ConcurrentMap<Method, GridMetadata> metadataCache = new ConcurrentHashMap<Method, GridMetadata>();

        public Object invoke(MethodInvocation invocation) throws Throwable {

            Method method = invocation.getMethod();

            Object[] args = invocation.getArguments();

            final Grid[] grid = new Grid[1];

            // Scans every argument; if more than one is a Grid, the last one wins and only it
            // receives metadata.
            Arrays.asList(args).stream().filter(x -> x instanceof Grid).forEach(x -> grid[0] = (Grid) x);

            // Calls without a Grid argument skip metadata and go straight to the target.
            if (grid[0] != null) {

                GridMetadata metadata = metadataCache.get(method);

                if (metadata == null) {

                    metadata = new DefaultGridMetadata(method);

                    metadataCache.putIfAbsent(method, metadata);
                }

                // Set before proceed so that code run by the invocation can read the filters,
                // order and distinct flag from the grid.
                grid[0].setGridMetadata(metadata);
            }

            return invocation.proceed();
        }
    }

    /**
     * 默认的,get metadata的方法
     */
    public static class DefaultGridMetadata implements GridMetadata {

        private List<Element> filterAnd;

        private List<Element> filterOr;

        private Map<String, String> order;

        private boolean distinct;

        DefaultGridMetadata(Method method) {
            Assert.notNull(method, "Method must not be null!");

            //WHERE条件
            this.filterAnd = Arrays.asList(getGridFilterAnd(method));

            this.filterOr = Arrays.asList(getGridFilterOr(method));

            //Order by
            this.order = getGridOrder(method);

            //distinct
            this.distinct = getDistinct(method);
        }

        private Element[] getGridFilterAnd(Method method) {

            GridFilterAnd filterAnd = AnnotatedElementUtils.findMergedAnnotation(method, GridFilterAnd.class);
            // AnnotationUtils.getValue reads the annotation's value attribute; a method without
            // GridFilterAnd yields an empty array, so the stored list is empty rather than null.
            return filterAnd == null ? new Element[0] : (Element[]) AnnotationUtils.getValue(filterAnd);
        }

        private Element[] getGridFilterOr(Method method) {

            GridFilterOr filterOr = AnnotatedElementUtils.findMergedAnnotation(method, GridFilterOr.class);
            return filterOr == null ? new Element[0] : (Element[]) AnnotationUtils.getValue(filterOr);
        }

        private Map<String, String> getGridOrder(Method method) {
            Map<String, String> map = new HashMap<>();
            GridOrder gridOrder = AnnotatedElementUtils.findMergedAnnotation(method, GridOrder.class);
            if (gridOrder != null) {
                String[] arr = (String[]) AnnotationUtils.getValue(gridOrder);
                // Empty strings are dropped, which removes the default value {""} when only alias
                // is given.
                if (arr != null) {
                    Arrays.asList(arr).stream().
                            filter(col -> !StringUtils.isEmpty(col)).
                            forEach(col -> map.put(col, col));
                }

                Element[] alias = (Element[]) AnnotationUtils.getValue(gridOrder, "alias");
                if (alias != null) {
                    Arrays.asList(alias).forEach(element -> {
                        // An element without name falls back to value() for the column, and
                        // without alias it is keyed by the column itself; a later entry with the
                        // same key replaces an earlier one, including a plain value entry.
                        String column = StringUtils.isEmpty(element.name()) ? element.value() : element.name();
                        map.put(StringUtils.isEmpty(element.alias()) ? column : element.alias(), column);
                    });
                }

            }

            return map;
        }

        private boolean getDistinct(Method method) {

            GridFilterDistinct distinct = AnnotatedElementUtils.findMergedAnnotation(method, GridFilterDistinct.class);
            return distinct != null;
        }

        @Override
        public List<Element> getFilterAnd() {
            return this.filterAnd;
        }

        @Override
        public List<Element> getFilterOr() {
            return this.filterOr;
        }

        @Override
        public Map<String, String> getOrder() {
            return this.order;
        }

        @Override
        public boolean getDistinct() {
            return this.distinct;
        }
    }
}
