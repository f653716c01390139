package com.jalvenex.Gateway;

import com.jalvenex.NativeSide;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the game's native receiver of OneSignalGateway: records each call in NativeSide. */
@Implements(OneSignalGateway.class)
public class ShadowOneSignalGateway {
    @Implementation protected static void getPushUserIdDidDetected(String uid) { NativeSide.record("getPushUserIdDidDetected", uid); }
}
