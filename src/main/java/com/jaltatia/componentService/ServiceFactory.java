/*
 * Keeps one process-wide holder for a wireless service and an NMS service, which callers inject
 * through the load methods and read back through the getters. If nothing was loaded, a getter
 * creates an EmptyService and keeps it, so it never returns null.
 */
package com.jaltatia.componentService;

import com.jaltatia.componentService.service.EmptyService;
import com.jaltatia.componentService.service.INmsService;
import com.jaltatia.componentService.service.IWirelessService;

public class ServiceFactory {
    private static ServiceFactory serviceFactory = new ServiceFactory();
    private IWirelessService wirelessService;
    private INmsService nmsService;

    private ServiceFactory() {
    }

    public static ServiceFactory getInstance() {
        return serviceFactory;
    }

    public void loadWirelessService(IWirelessService wirelessService) {
        this.wirelessService = wirelessService;
    }

    public void loadNmsService(INmsService nmsService) {
        this.nmsService = nmsService;
    }

    public IWirelessService getWirelessService() {
        // The EmptyService created here is cached in the field, so a later loadWirelessService
        // call still replaces it. The same holds for the NMS getter below.
        if (wirelessService == null) {
            wirelessService = new EmptyService();
        }
        return wirelessService;
    }

    public INmsService getNmsService() {
        if (nmsService == null) {
            nmsService = new EmptyService();
        }
        return nmsService;
    }
}
