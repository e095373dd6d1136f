package com.jaltatia.ignite.host;

import com.jaltatia.ignite.jeelib.EnableJeelib;
import com.jaltatia.ignite.jeelib.authority.AuthorityEntrance;
import com.jaltatia.ignite.jeelib.common.Errors;
import com.jaltatia.ignite.jeelib.domain.ApiResult;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.PropertySource;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;

/**
 * A host of the library com.jaltatia.ignite.jeelib: one entity and its repository, two controllers,
 * and the beans that the library leaves to its application. Settings: host.properties.
 */
@SpringBootApplication
@EnableJeelib
@PropertySource("classpath:host.properties")
public class HostApplication {

    public static void main(String[] args) {
        SpringApplication.run(HostApplication.class, args);
    }

    /**
     * RedisFileManager's store: String keys, the files' bytes as they are.
     */
    @Bean
    public RedisTemplate<String, byte[]> fileRedisTemplate(RedisConnectionFactory connectionFactory) {
        RedisTemplate<String, byte[]> template = new RedisTemplate<>();
        template.setConnectionFactory(connectionFactory);
        template.setKeySerializer(RedisSerializer.string());
        template.setValueSerializer(RedisSerializer.byteArray());
        return template;
    }

    /**
     * The accounts' projects: alice is bound to project 1; an administrator may use every project.
     */
    @Bean
    public AuthorityEntrance authorityEntrance() {
        return (projectId, accountName, isAdmin) ->
                isAdmin || ("alice".equals(accountName) && Long.valueOf(1).equals(projectId))
                        ? ApiResult.SUCCESS : new ApiResult(Errors.ACCOUNT_NO_SITE_PERMISSION_ERROR);
    }
}
