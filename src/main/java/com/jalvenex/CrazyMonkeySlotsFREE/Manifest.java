/*
 * Holds the app-specific C2D_MESSAGE permission name as a constant.
 */
package com.jalvenex.CrazyMonkeySlotsFREE;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.jalvenex.CrazyMonkeySlotsFREE.permission.C2D_MESSAGE";
    }
}
