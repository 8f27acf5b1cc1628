package com.cyrenex.emDNS.db.model;

/**
 * Implementation of an exception for records database.
 */
public final class DbException extends Exception {
    /**
     * Checked, and carries only a message, no cause.
     */
    public DbException(String message){
        super(message);
    }
}
