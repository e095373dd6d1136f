package com.jaltatia.ignite.jeelib.dao;

import com.jaltatia.ignite.jeelib.domain.Grid;

import java.io.Serializable;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.PagingAndSortingRepository;

/**
 * JPA 数据操作
 */
@NoRepositoryBean
public interface BaseRepository<T, ID extends Serializable> extends PagingAndSortingRepository<T, ID>, JpaSpecificationExecutor<T> {

    /**
     * 根据 Grid 的条件分页查询数据
     */
    Grid<T> findAll(Grid<T> grid);

}
