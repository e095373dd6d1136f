package com.jaltatia.componentService.service;

/**
 * The network-management service that a module registers through ServiceFactory.loadNmsService.
 */
public interface INmsService {
}
