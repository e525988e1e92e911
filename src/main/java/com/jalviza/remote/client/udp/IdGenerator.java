/*
 * Hands out increasing int ids, starting at 1, from one process-wide atomic counter that nextId
 * and nextIdString share.
 */
package com.jalviza.remote.client.udp;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {

    private static final AtomicInteger counter = new AtomicInteger();

    public final static AtomicInteger getCounter() {
        return counter;
    }

    public static int nextId() {
        return getCounter().incrementAndGet();
    }

    public static String nextIdString() {
        return String.valueOf(getCounter().incrementAndGet());
    }
}
