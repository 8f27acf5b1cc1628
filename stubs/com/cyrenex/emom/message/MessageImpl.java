/*
 * Stand-in for the emom client, which no registry serves: written from the calls that emDNS makes.
 */
package com.cyrenex.emom.message;

import com.cyrenex.emom.message.header.Header;
import com.cyrenex.emom.message.payload.Payload;

/**
 * Message implementation
 */
final class MessageImpl implements Message {
    private final Header header;
    private final Payload payload;

    MessageImpl(Header header, Payload payload) {
        this.header = header;
        this.payload = payload;
    }

    @Override
    public Header getHeader() {
        return header;
    }

    @Override
    public Payload getPayload() {
        return payload;
    }
}
