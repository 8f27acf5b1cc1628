package com.cyrenex.emDNS.db.service;

/**
 * Implementation of an exception for records database service.
 */
public final class DbServiceException extends Exception {
    /**
     * The message that loadDb ends with when no database is stored.
     */
    public static final String NO_DB_STORED = "No messages found on emom queue.";

    /**
     * The original cause is not kept, only its message text.
     */
    public DbServiceException(String message){
        super(message);
    }
}
