package com.cyrenex.emDNS.ui;

import com.cyrenex.emom.session.SessionException;

/**
 * Provides means to create standard implementations of {@link Ui}.
 */
public final class UiFactory {
    /**
     * Throws so that no instance can be made, even from inside the package.
     */
    UiFactory() {
        throw new IllegalStateException("This class should not be instantiated.");
    }

    /**
     * Creates a new instance of {@link Ui} implementation that is backed by a database on emom.
     *
     * @param emomHost     host of the emom instance
     * @param emomUser     username for the user to be used for authentication with emom
     * @param emomPassword password for the user to be used for authentication with emom
     * @param emomAddress  the instance-specific address of the emom instance (file path)
     * @return an initialized instance of {@link Ui}
     * @throws SessionException thrown in case the connection to emom could not be initialized for some reason
     */
    public static Ui createUi(String emomHost, String emomUser, String emomPassword, String emomAddress)
            throws SessionException {
        // A SessionException from building the emom db service reaches the caller unwrapped.
        return new UiImpl(emomHost, emomUser, emomPassword, emomAddress);
    }
}
