/*
 * Stand-in for the emom client, which no registry serves: written from the calls that emDNS makes.
 */
package com.cyrenex.emom.message;

import com.cyrenex.emom.message.header.Header;
import com.cyrenex.emom.message.payload.Payload;

/**
 * An emom message: a header and a payload.
 */
public interface Message {
    Header getHeader();
    Payload getPayload();
}
