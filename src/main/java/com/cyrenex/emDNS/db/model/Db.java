/*
 * Contract for the hostname-to-address store; it is Serializable so the whole database can be
 * stored as one message.
 */
package com.cyrenex.emDNS.db.model;

import java.io.Serializable;

/**
 * Interface for records database.
 */
public interface Db extends Serializable {
    void addOrUpdateRecord(String hostname, String ipAddress) throws DbException;
    String getIpAddress(String hostname) throws DbException;
}
