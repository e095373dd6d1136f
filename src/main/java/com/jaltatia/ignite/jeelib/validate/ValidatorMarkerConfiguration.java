/*
 * Contributes an empty Marker bean whose presence turns on ValidatorAutoConfiguration;
 * @EnableValidator imports this class.
 */
package com.jaltatia.ignite.jeelib.validate;

import com.jaltatia.ignite.jeelib.JeelibConfiguration;

import org.springframework.context.annotation.Bean;

@JeelibConfiguration
public class ValidatorMarkerConfiguration {

    @Bean
    public Marker validatorMakerBean() {
        return new Marker();
    }

    class Marker {
    }

}
