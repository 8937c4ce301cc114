package org.telvolin.store.util.obj;

/** A ration: one request for a slot's ad from one network. */
public class b {
    /** The slot key. */
    public String aK;
    /** The network type that the adapters register under, such as 28 or 10. */
    public int type;
    /** The network's ad unit id. */
    public String key;

    public b(String aK, int type, String key) {
        this.aK = aK;
        this.type = type;
        this.key = key;
    }
}
