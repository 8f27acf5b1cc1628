/*
 * Stand-in for the emom client, which no registry serves: written from the calls that emDNS makes.
 */
package com.cyrenex.emom.session;

public final class SessionFactory {
    SessionFactory() {
        throw new IllegalStateException("This class should not be instantiated.");
    }

    /**
     * The session is not connected until {@link Session#connect()} is called.
     */
    public static Session createSession(String host, String user, String password, String address)
            throws SessionException {
        return new SessionImpl(host, user, password, address);
    }
}
