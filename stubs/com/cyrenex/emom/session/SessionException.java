/*
 * Stand-in for the emom client, which no registry serves: written from the calls that emDNS makes.
 */
package com.cyrenex.emom.session;

/**
 * Exception of an emom session.
 */
public final class SessionException extends Exception {
    public SessionException(String message) {
        super(message);
    }
}
