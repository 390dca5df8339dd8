/*
 * Exposes the app's custom push-message permission name as a string constant.
 */
package com.briverex.guizhou.rider;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.briverex.guizhou.rider.permission.JPUSH_MESSAGE";
    }
}
