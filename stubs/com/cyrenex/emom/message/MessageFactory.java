/*
 * Stand-in for the emom client, which no registry serves: written from the calls that emDNS makes.
 */
package com.cyrenex.emom.message;

import com.cyrenex.emom.message.header.Header;
import com.cyrenex.emom.message.payload.Payload;

public final class MessageFactory {
    MessageFactory() {
        throw new IllegalStateException("This class should not be instantiated.");
    }

    public static Message createMessage(Header header, Payload payload) {
        return new MessageImpl(header, payload);
    }
}
