/*
 * Registers the ValidationAspect bean only when a ValidatorMarkerConfiguration.Marker bean exists,
 * which @EnableValidator supplies by importing ValidatorMarkerConfiguration, and only when
 * AspectJ's ProceedingJoinPoint is on the classpath, so the aspect stays off unless explicitly
 * enabled.
 */
package com.jaltatia.ignite.jeelib.validate;

import com.jaltatia.ignite.jeelib.JeelibConfiguration;

import org.aspectj.lang.ProceedingJoinPoint;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Bean;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;

@JeelibConfiguration
@ConditionalOnBean(ValidatorMarkerConfiguration.Marker.class)
@ConditionalOnClass(ProceedingJoinPoint.class)
@Order(Ordered.LOWEST_PRECEDENCE)
public class ValidatorAutoConfiguration {

    @Bean
    public ValidationAspect validationAspectBean() {
        return new ValidationAspect();
    }

}
