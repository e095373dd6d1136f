package com.jaltatia.ignite.jeelib.dao;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

/**
 * Repository 是否开启
 */
@Documented
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)

@EnableJpaRepositories(
        repositoryFactoryBeanClass = BaseRepositoryFactoryBean.class
        , basePackages = {"com.jaltatia"}
)
@ComponentScan(basePackageClasses = BaseRepositoryImpl.class)
public @interface EnableRepository {
}
