/*
 * Builds the emom-backed DbService. The throwing constructor limits use to the static factory, and
 * any SessionException from creating the session propagates to the caller.
 */
package com.cyrenex.emDNS.db.service;

import com.cyrenex.emom.session.SessionException;

public final class DbServiceFactory {
    DbServiceFactory(){
        throw new IllegalStateException("This class should not be instantiated.");
    }

    public static DbService createEmomDbService(String host, String user, String password, String address)
            throws SessionException {

        return new EmomDbServiceImpl(host, user, password, address);
    }

}
