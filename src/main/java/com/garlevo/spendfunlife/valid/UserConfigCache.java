/*
 * Keeps one process-wide login flag in a volatile field, so a write on one thread is visible to
 * reads on other threads.
 */
package com.garlevo.spendfunlife.valid;

/**
 * Login flag of this process (set on login, cleared on logout).
 */
public final class UserConfigCache {
    private static volatile boolean sLogin;

    private UserConfigCache() {}

    public static void setLogin(boolean login) {
        sLogin = login;
    }
}
