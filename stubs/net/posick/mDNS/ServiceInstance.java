/*
 * Stand-in for net.posick.mDNS (not served): one resolved service, its host name and addresses.
 */
package net.posick.mDNS;

import org.xbill.DNS.Name;

import java.net.InetAddress;

public class ServiceInstance {
    private final Name name;
    private final Name host;
    private final InetAddress[] addresses;

    public ServiceInstance(Name name, Name host, InetAddress[] addresses) {
        this.name = name;
        this.host = host;
        this.addresses = addresses;
    }

    public Name getName() {
        return name;
    }

    public Name getHost() {
        return host;
    }

    public InetAddress[] getAddresses() {
        return addresses;
    }
}
