/*
 * Stand-in for the emom client, which no registry serves: written from the calls that emDNS makes.
 */
package com.cyrenex.emom.session;

import com.cyrenex.emom.message.Message;
import com.cyrenex.emom.message.header.Header;

import java.util.List;

/**
 * Session with an emom instance; each queue keeps its messages in the order sent until removed.
 */
public interface Session {
    boolean isConnected();
    void connect() throws SessionException;
    /**
     * One header per stored message.
     */
    List<Header> listHeaders(String queue);
    /**
     * The stored messages whose header ID is among those of the given headers.
     */
    List<Message> listMessages(List<Header> headers, String queue);
    /**
     * Removes the oldest stored message with the ID of the given header.
     */
    void removeMessages(Header header, String queue);
    void sendMessages(List<Message> messages, String queue);
}
