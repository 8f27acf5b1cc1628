/*
 * Stand-in for the emom client, which no registry serves: written from the calls that emDNS makes.
 */
package com.cyrenex.emom.message.header;

public final class HeaderFactory {
    HeaderFactory() {
        throw new IllegalStateException("This class should not be instantiated.");
    }

    public static Header createHeader(String id, Long ttl) {
        return new HeaderImpl(id, ttl);
    }
}
