package com.cyrenex.emDNS.ui;

/**
 * Represents an application a top level application-specific exception.
 */
public final class UiException extends Exception {
    /**
     * Instantiates an exception with given message.
     *
     * @param message message of the exception
     */
    public UiException(String message) {
        // Only the message is kept; no cause is chained.
        super(message);
    }
}
