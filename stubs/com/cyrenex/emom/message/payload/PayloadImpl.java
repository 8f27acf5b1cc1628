/*
 * Stand-in for the emom client, which no registry serves: written from the calls that emDNS makes.
 */
package com.cyrenex.emom.message.payload;

/**
 * Payload implementation
 */
final class PayloadImpl implements Payload {
    private final String content;

    PayloadImpl(String content) {
        this.content = content;
    }

    @Override
    public String getContent() {
        return content;
    }
}
