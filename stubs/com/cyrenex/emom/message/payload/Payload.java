/*
 * Stand-in for the emom client, which no registry serves: written from the calls that emDNS makes.
 */
package com.cyrenex.emom.message.payload;

/**
 * Text content of an emom message.
 */
public interface Payload {
    String getContent();
}
