/*
 * Stand-in for net.posick.mDNS's MulticastDNSService (not served): browses DNS-SD service types
 * with org.jmdns:jmdns and reports each resolved service as a ServiceInstance. The interface it
 * binds to is the address in the system property "mdns.address" when set, else jmdns's choice.
 */
package net.posick.mDNS;

import org.xbill.DNS.Name;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

public class MulticastDNSService implements Closeable {
    private final JmDNS jmdns;
    private final List<Object[]> listeners = new ArrayList<>();

    public MulticastDNSService() throws IOException {
        String address = System.getProperty("mdns.address");
        jmdns = address == null ? JmDNS.create() : JmDNS.create(InetAddress.getByName(address));
    }

    public Object startServiceDiscovery(Browse browse, final DNSSDListener listener) throws IOException {
        final Object id = new Object();
        // receiveMessage is never called here, while net.posick.mDNS passes each DNS response to
        // it.
        ServiceListener serviceListener = new ServiceListener() {
            @Override
            public void serviceAdded(ServiceEvent event) {
                event.getDNS().requestServiceInfo(event.getType(), event.getName(), 1);
            }

            @Override
            public void serviceRemoved(ServiceEvent event) {
                ServiceInstance instance = toInstance(event);
                if (instance != null) {
                    listener.serviceRemoved(id, instance);
                }
            }

            @Override
            public void serviceResolved(ServiceEvent event) {
                ServiceInstance instance = toInstance(event);
                if (instance != null) {
                    listener.serviceDiscovered(id, instance);
                }
            }

            private ServiceInstance toInstance(ServiceEvent event) {
                try {
                    ServiceInfo info = event.getInfo();
                    // Without a host from jmdns, the instance name plus .local. is used;
                    // net.posick.mDNS takes the host from the SRV record.
                    String server = info == null || info.getServer() == null ? event.getName() + ".local." : info.getServer();
                    InetAddress[] addresses = info == null ? null : info.getInetAddresses();
                    return new ServiceInstance(Name.fromString(absolute(event.getName() + "." + event.getType())),
                            Name.fromString(absolute(server)), addresses == null || addresses.length == 0 ? null : addresses);
                } catch (Exception e) {
                    listener.handleException(id, e);
                    return null;
                }
            }
        };
        for (String type : browse.getServiceTypes()) {
            String jmdnsType = absolute(type.endsWith(".local") || type.endsWith(".local.") ? type : type + ".local");
            jmdns.addServiceListener(jmdnsType, serviceListener);
            listeners.add(new Object[]{jmdnsType, serviceListener});
        }
        return id;
    }

    private static String absolute(String name) {
        return name.endsWith(".") ? name : name + ".";
    }

    @Override
    public void close() throws IOException {
        for (Object[] entry : listeners) {
            jmdns.removeServiceListener((String) entry[0], (ServiceListener) entry[1]);
        }
        listeners.clear();
        jmdns.close();
    }
}
