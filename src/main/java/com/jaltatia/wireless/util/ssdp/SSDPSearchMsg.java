package com.jaltatia.wireless.util.ssdp;

/**
 * The SSDP M-SEARCH request sent to the multicast group; st is the whole search-target line, e.g.
 * "ST: ssdp:all".
 */
public class SSDPSearchMsg {
    private static final String NEWLINE = "\r\n";

    private final String mSt;

    public SSDPSearchMsg(String st) {
        mSt = st;
    }

    @Override
    public String toString() {
        return "M-SEARCH * HTTP/1.1" + NEWLINE
                + "HOST: 239.255.255.250:1900" + NEWLINE
                + "MAN: \"ssdp:discover\"" + NEWLINE
                + "MX: 3" + NEWLINE
                + mSt + NEWLINE
                + NEWLINE;
    }
}
