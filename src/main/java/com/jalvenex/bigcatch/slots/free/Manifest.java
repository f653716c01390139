/*
 * Holds the C2D_MESSAGE permission name for com.jalvenex.bigcatch.slots.free as a constant.
 */
package com.jalvenex.bigcatch.slots.free;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.jalvenex.bigcatch.slots.free.permission.C2D_MESSAGE";
    }
}
