/*
 * Carries one request's slot key, network type and unit id as public mutable fields; the manager
 * builds its adapter key from type.
 */
package org.telvolin.store.util.obj;

/** A ration: one request for a slot's ad from one network. */
public class Ration {
    /** The slot key. */
    public String slotKey;
    /** The network type that the adapters register under, such as 28 or 10. */
    public int type;
    /** The network's ad unit id. */
    public String key;

    public Ration(String slotKey, int type, String key) {
        this.slotKey = slotKey;
        this.type = type;
        this.key = key;
    }
}
