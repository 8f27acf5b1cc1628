/*
 * Storage contract for the Db: load and persist the whole database, plus a lock flag that callers
 * test, place and remove around changes.
 */
package com.cyrenex.emDNS.db.service;

import com.cyrenex.emDNS.db.model.Db;

/**
 * Interface for records database service.
 */
public interface DbService {
    Db loadDb() throws DbServiceException;
    void persistDb(Db db) throws DbServiceException;
    Boolean isDbLocked() throws DbServiceException;
    void placeDbLock() throws DbServiceException;
    void removeDbLock() throws DbServiceException;
}
