/*
 * Holds the ad placement kinds; the private constructor prevents instances.
 */
package com.mivorio.dev637672.app741160;

public final class AdSettings {

    private AdSettings() {
    }

    public enum AdPlacement {
        CONTENT
    }
}
