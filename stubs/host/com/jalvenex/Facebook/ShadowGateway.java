/*
 * Under Robolectric these static methods run in place of Gateway's, so each call leaves only its
 * name and string argument in NativeSide.
 */
package com.jalvenex.Facebook;

import com.jalvenex.NativeSide;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the game's native receivers of Facebook.Gateway: records each call in NativeSide. */
@Implements(Gateway.class)
public class ShadowGateway {
    @Implementation protected static void onRequestProfileMe(String me_json) { NativeSide.record("onRequestProfileMe", me_json); }
    @Implementation protected static void onShareMessageSuccess() { NativeSide.record("onShareMessageSuccess"); }
    @Implementation protected static void onShareMessageFailed(String reason) { NativeSide.record("onShareMessageFailed", reason); }
    @Implementation protected static void onLoginSuccess() { NativeSide.record("onLoginSuccess"); }
    @Implementation protected static void onLoginFailed(String reason) { NativeSide.record("onLoginFailed", reason); }
    @Implementation protected static void onFetchFriends(String friends_json) { NativeSide.record("onFetchFriends", friends_json); }
    @Implementation protected static void onRequestInvitableFriendsSuccess(String friends_json) { NativeSide.record("onRequestInvitableFriendsSuccess", friends_json); }
    @Implementation protected static void onRequestInvitableFriendsFailed() { NativeSide.record("onRequestInvitableFriendsFailed"); }
    @Implementation protected static void onInviteFriendsWithInviteIdsSuccess(String requestIds) { NativeSide.record("onInviteFriendsWithInviteIdsSuccess", requestIds); }
    @Implementation protected static void onInviteFriendsWithInviteIdsFailed() { NativeSide.record("onInviteFriendsWithInviteIdsFailed"); }
}
