/*
 * Holds the C2D_MESSAGE permission name, built as package name plus ".permission.C2D_MESSAGE".
 */
package com.jalvenex.slotsclubvip.free;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.jalvenex.slotsclubvip.free.permission.C2D_MESSAGE";
  }
}
