/*
 * Holds the C2D_MESSAGE permission name for com.jalvenex.a.SlotsClub as a constant.
 */
package com.jalvenex.a.SlotsClub;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.jalvenex.a.SlotsClub.permission.C2D_MESSAGE";
    }
}
