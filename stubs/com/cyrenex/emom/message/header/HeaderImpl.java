/*
 * Stand-in for the emom client, which no registry serves: written from the calls that emDNS makes.
 */
package com.cyrenex.emom.message.header;

/**
 * Header implementation
 */
final class HeaderImpl implements Header {
    private final String id;
    private final Long ttl;

    HeaderImpl(String id, Long ttl) {
        this.id = id;
        this.ttl = ttl;
    }

    @Override
    public String getID() {
        return id;
    }

    @Override
    public Long getTTL() {
        return ttl;
    }
}
