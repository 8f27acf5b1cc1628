/*
 * Stand-in for the emom client, which no registry serves: written from the calls that emDNS makes.
 */
package com.cyrenex.emom.message.header;

/**
 * Header of an emom message: its ID and time to live.
 */
public interface Header {
    String getID();
    Long getTTL();
}
