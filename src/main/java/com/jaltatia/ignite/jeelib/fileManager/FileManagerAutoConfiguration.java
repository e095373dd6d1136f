/*
 * Registers the file-storage beans and the S3 settings they read. The S3 file manager is created
 * only when the ignite.s3.enable property is set to a value other than false and the AmazonS3
 * class is on the classpath. The Redis file manager is created when RedisTemplate is on the
 * classpath and no other FileManager bean is already present.
 */
package com.jaltatia.ignite.jeelib.fileManager;

import com.jaltatia.ignite.jeelib.JeelibConfiguration;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.core.annotation.Order;

/**
 * auto configuration
 */
@JeelibConfiguration
public class FileManagerAutoConfiguration {

    /**
     * Binds every ignite.s3.* property onto this object, which S3FileManager then receives by
     * autowiring.
     */
    @ConfigurationProperties(prefix = "ignite.s3")
    @Bean
    @Order(0)
    public S3Properties getS3Properties() {
        return new S3Properties();
    }

    /**
     * Both conditions read ignite.s3.enable: the expression defaults to true, but the property
     * condition fails when the key is absent, so the key must be set.
     */
    @Bean
    @ConditionalOnExpression("${ignite.s3.enable:true}")
    @ConditionalOnClass(name = {"com.amazonaws.services.s3.AmazonS3"})
    @ConditionalOnProperty("ignite.s3.enable")
    @Order(1)
    public FileManager getS3FileManager() {
        return new S3FileManager();
    }

    /**
     * Missing-bean matching uses the method's return type, so a FileManager from S3 or elsewhere
     * stops this one.
     */
    @Bean
    @ConditionalOnClass(name = {"org.springframework.data.redis.core.RedisTemplate"})
    @ConditionalOnMissingBean
    @Order(2)
    public FileManager getRedisFileManager() {
        return new RedisFileManager();
    }


}
