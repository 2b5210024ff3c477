/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package org.melnotra.sml482remote;

public final class Manifest {
    public static final class permission {
        /**
         * Permission to receive push notifications.
         */
        public static final String C2D_MESSAGE = "org.melnotra.sml482remote.permission.C2D_MESSAGE";
    }
}
