/*
 * Hands out new, empty Db instances; the throwing constructor blocks instantiation.
 */
package com.cyrenex.emDNS.db.model;

public final class DbFactory {
    DbFactory(){
        throw new IllegalStateException("This class should not be instantiated.");
    }

    public static Db createDb(){
        return new DbImpl();
    }
}
