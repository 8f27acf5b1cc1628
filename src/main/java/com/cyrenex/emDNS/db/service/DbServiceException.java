package com.cyrenex.emDNS.db.service;

/**
 * Implementation of an exception for records database service.
 */
public final class DbServiceException extends Exception {
    /**
     * The original cause is not kept, only its message text.
     */
    public DbServiceException(String message){
        super(message);
    }
}
