/*
 * Serializable set of four security check flags. All start false by Java default, and each setter
 * changes only its own flag; the public fields are read directly.
 */
package com.jaltatia.wireless.entity.examine;

import java.io.Serializable;

public class SafeData implements Serializable {
    public boolean isEncrypted;
    public boolean isFishing;
    public boolean isArpAttack;
    public boolean isDNSHijack;

    public void setEncrypted(boolean encrypted) {
        isEncrypted = encrypted;
    }

    public void setFishing(boolean fishing) {
        isFishing = fishing;
    }

    public void setArpAttack(boolean arpAttack) {
        isArpAttack = arpAttack;
    }

    public void setDNSHijack(boolean DNSHijack) {
        isDNSHijack = DNSHijack;
    }
}
