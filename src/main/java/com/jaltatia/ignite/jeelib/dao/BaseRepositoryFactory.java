/*
 * Spring Data JPA factory whose repositories are BaseRepositoryImpl instances, wrapped by two
 * proxy post-processors that the constructor registers.
 */
package com.jaltatia.ignite.jeelib.dao;

import java.io.Serializable;

import javax.persistence.EntityManager;

import org.springframework.data.jpa.repository.support.JpaRepositoryFactory;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.data.repository.core.RepositoryInformation;
import org.springframework.data.repository.core.RepositoryMetadata;

/**
 * JPA Repository 类生成器
 */
public class BaseRepositoryFactory<T, I extends Serializable> extends JpaRepositoryFactory {

    private final EntityManager em;
    private GridMetadataPostProcessor gridMetadataPostProcessor;

    public BaseRepositoryFactory(EntityManager em) {
        super(em);
        this.em = em;
        gridMetadataPostProcessor = new GridMetadataPostProcessor();
        // Both post-processors are registered once per factory, in this order, and apply to every
        // repository proxy it creates.
        addRepositoryProxyPostProcessor(gridMetadataPostProcessor);
        addRepositoryProxyPostProcessor(new RepositoryExceptionPostProcessor());
    }

    @Override
    protected SimpleJpaRepository getTargetRepository(RepositoryInformation information, EntityManager em) {
        // Builds the target from the domain type and the EntityManager given to the constructor,
        // not the one passed to this method.
        return new BaseRepositoryImpl<>(information.getDomainType(), this.em);
    }

    /**
     * Reports the same class that getTargetRepository instantiates.
     */
    @Override
    protected Class<?> getRepositoryBaseClass(RepositoryMetadata metadata) {
        // 使用自定义的基础实现类
        return BaseRepositoryImpl.class;
    }
}
