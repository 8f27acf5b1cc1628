package com.cyrenex.emDNS.ui;

/**
 * Represents a top level object to drive the emDNS service.
 */
public interface Ui {
    /**
     * Updates the hostname/IP mapping or adds a new mapping to the DB with given parameters.
     *
     * @param hostname  the hostname whose entry is to be updated or created
     * @param ipAddress the IP address for the hostname
     * @throws UiException in case the update could not be executed for some reason
     */
    void update(String hostname, String ipAddress) throws UiException;

    /**
     * Resolves the given hostname to a given IP address by looking at the DB.
     *
     * @param hostname the hostname to resolve
     * @return the IP address for the given hostname
     * @throws UiException when the hostname was not defined in the database, or if the DB could not be read
     */
    String resolve(String hostname) throws UiException;
}
