/*
 * Holds one shared concurrent map with raw key and value types.
 */
package app.download;

import java.util.concurrent.ConcurrentHashMap;

public abstract class RequestRegistry {
    public static final ConcurrentHashMap entries = new ConcurrentHashMap();
}
