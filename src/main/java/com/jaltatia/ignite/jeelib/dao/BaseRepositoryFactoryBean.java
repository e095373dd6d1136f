/*
 * Spring Data factory bean that keeps the standard JPA setup but hands repository creation to
 * BaseRepositoryFactory.
 */
package com.jaltatia.ignite.jeelib.dao;

import java.io.Serializable;

import javax.persistence.EntityManager;

import org.springframework.data.jpa.repository.support.JpaRepositoryFactoryBean;
import org.springframework.data.repository.Repository;
import org.springframework.data.repository.core.support.RepositoryFactorySupport;

/**
 * Makes the repositories of EnableRepository with BaseRepositoryFactory.
 */
public class BaseRepositoryFactoryBean<R extends Repository<T, I>, T, I extends Serializable> extends JpaRepositoryFactoryBean<R, T, I> {

    public BaseRepositoryFactoryBean(Class<? extends R> repositoryInterface) {
        super(repositoryInterface);
    }

    /**
     * The parent calls this with the EntityManager it resolved; returning BaseRepositoryFactory is
     * the only change from the JPA default.
     */
    @Override
    protected RepositoryFactorySupport createRepositoryFactory(EntityManager entityManager) {
        return new BaseRepositoryFactory(entityManager);
    }
}
