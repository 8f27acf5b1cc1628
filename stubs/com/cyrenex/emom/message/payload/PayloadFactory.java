/*
 * Stand-in for the emom client, which no registry serves: written from the calls that emDNS makes.
 */
package com.cyrenex.emom.message.payload;

public final class PayloadFactory {
    PayloadFactory() {
        throw new IllegalStateException("This class should not be instantiated.");
    }

    public static Payload createPayload(String content) {
        return new PayloadImpl(content);
    }
}
