/*
 * Exposes this package's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.jalvenex.slotpharaonslegend.free;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.jalvenex.slotpharaonslegend.free.permission.C2D_MESSAGE";
  }
}
