/*
 * Handles hostname-to-IP updates and lookups through a DbService, and guards each operation with a
 * lock on the stored db. Each method refuses to start while a lock exists, then places its own
 * lock and releases it when it finishes, so later calls are not blocked. DbService failures reach
 * the caller as a UiException with the same message.
 */
package com.cyrenex.emDNS.ui;

import com.cyrenex.emDNS.db.model.Db;
import com.cyrenex.emDNS.db.model.DbFactory;
import com.cyrenex.emDNS.db.service.DbService;
import com.cyrenex.emDNS.db.service.DbServiceException;
import com.cyrenex.emDNS.db.service.DbServiceFactory;
import com.cyrenex.emom.session.SessionException;

/**
 * Provides a default implementation of {@link Ui}.
 */
final class UiImpl implements Ui {
    /**
     * Both operations share this one store, and every load and persist here happens between
     * placing and removing its lock.
     */
    private final DbService dbService;

    UiImpl(String emomHost, String emomUser, String emomPassword, String emomAddress) throws SessionException {
        // Connects to emom through the factory; a SessionException from the connection propagates
        // unchanged.
        this(DbServiceFactory.createEmomDbService(emomHost, emomUser, emomPassword, emomAddress));
    }

    /**
     * Takes any DbService directly, without the emom connection.
     */
    UiImpl(DbService dbService) {
        this.dbService = dbService;
    }

    @Override
    public void update(String hostname, String ipAddress) throws UiException {
        try {
            if (dbService.isDbLocked()) {
                throw new UiException(
                        "Could not update db as it was locked, if this persists you may have to delete the lock manually.");
            } else {
                dbService.placeDbLock();
                Db db;
                try {
                    // A missing db is not fatal here: the record goes into a fresh empty db.
                    db = dbService.loadDb();
                } catch (DbServiceException e) {
                    // Any other load failure releases the lock and is reported, so the db is kept.
                    if (!e.getMessage().endsWith(DbServiceException.NO_DB_STORED)) {
                        dbService.removeDbLock();
                        throw e;
                    }
                    db = DbFactory.createDb();
                }
                try {
                    db.addOrUpdateRecord(hostname, ipAddress);
                    dbService.persistDb(db);
                } catch (Exception e) {
                    // Record and persist failures are rewrapped so the outer catch can turn them
                    // into a UiException, after the finally releases the lock.
                    throw new DbServiceException(e.getMessage());
                } finally {
                    dbService.removeDbLock();
                }
            }
        } catch (DbServiceException e) {
            throw new UiException(e.getMessage());
        }
    }

    @Override
    public String resolve(String hostname) throws UiException {
        try {
            if (dbService.isDbLocked()) {
                throw new UiException(
                        "Could not read db as it was locked, if this persists you may have to delete the lock manually.");
            } else {
                dbService.placeDbLock();
                try {
                    final Db db = dbService.loadDb();
                    return db.getIpAddress(hostname);
                } catch (Exception e) {
                    // A load or lookup failure is rewrapped in the same way, and the lock is still
                    // released before the caller sees it.
                    throw new DbServiceException(e.getMessage());
                } finally {
                    dbService.removeDbLock();
                }
            }
        } catch (DbServiceException e) {
            throw new UiException(e.getMessage());
        }
    }
}
