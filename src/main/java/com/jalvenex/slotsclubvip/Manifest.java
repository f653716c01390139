/*
 * Exposes this package's C2D_MESSAGE permission name, without the ".free" package segment.
 */
package com.jalvenex.slotsclubvip;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.jalvenex.slotsclubvip.permission.C2D_MESSAGE";
  }
}
