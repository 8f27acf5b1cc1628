/*
 * In-memory hostname-to-address map that EmomDbServiceImpl serializes as a whole. Both methods are
 * synchronized because HashMap is not thread-safe, and null or empty arguments are rejected with
 * DbException.
 */
package com.cyrenex.emDNS.db.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Db implementation
 */
final class DbImpl implements Db {
    /**
     * Serialized with the object, which is why HashMap and String appear in the loader's
     * allow-list.
     */
    private final Map<String, String> addressMap;

    DbImpl(){
        addressMap = new HashMap<>();
    }

    @Override
    public synchronized void addOrUpdateRecord(String hostname, String ipAddress) throws DbException {
        if(hostname == null || hostname.length() < 1){
            throw new DbException("hostname must be provided.");
        } else if(ipAddress == null || ipAddress.length() < 1){
            throw new DbException("ipAddress must be provided.");
        } else {
            // Overwrites any existing address for the same hostname.
            addressMap.put(hostname, ipAddress);
        }
    }

    @Override
    public synchronized String getIpAddress(String hostname) throws DbException {
        if(hostname == null || hostname.length() < 1){
            throw new DbException("hostname must be provided.");
        } else {
            String address = addressMap.get(hostname);
            // A missing hostname is an error, never a null return.
            if(address == null){
                throw new DbException("no record found for hostname [" + hostname + "].");
            } else {
                return address;
            }
        }
    }
}
