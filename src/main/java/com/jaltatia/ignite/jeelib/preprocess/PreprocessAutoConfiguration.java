/*
 * Registers the request filter, the controller response aspect and the global exception handler
 * together. This happens only when both the servlet API and AspectJ are on the classpath, since
 * the filter and the aspect depend on them.
 */
package com.jaltatia.ignite.jeelib.preprocess;

import com.jaltatia.ignite.jeelib.JeelibConfiguration;

import javax.servlet.Servlet;

import org.aspectj.lang.ProceedingJoinPoint;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Bean;

@JeelibConfiguration
@ConditionalOnClass(value = {Servlet.class, ProceedingJoinPoint.class})
public class PreprocessAutoConfiguration {
    @Bean
    public PreprocessFilter getPreprocessFilter(){
        return new PreprocessFilter();
    }

    @Bean
    public ResponseCheckAspect getResponseCheckAspect(){
        return new ResponseCheckAspect();
    }

    @Bean
    public GlobalExceptionHandler getHandlerExceptionResolver(){
        return new GlobalExceptionHandler();
    }
}
