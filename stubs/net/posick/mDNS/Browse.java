/*
 * Stand-in for net.posick.mDNS (not served): the service types one browse asks for. Discovery is
 * done by org.jmdns:jmdns (see MulticastDNSService).
 */
package net.posick.mDNS;

public class Browse {
    private final String[] serviceTypes;

    public Browse(String... serviceTypes) {
        this.serviceTypes = serviceTypes;
    }

    String[] getServiceTypes() {
        return serviceTypes;
    }
}
