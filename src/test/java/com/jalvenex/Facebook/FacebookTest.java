/*
 * Drives the Facebook gateway the way the native side does, by method name and up to five string
 * arguments. It checks each call's answer string and the callbacks recorded in NativeSide.calls.
 * Dialogs are started for a result on the activity, and the test ends them with a result code.
 * Graph requests answer from the GraphRequest.graph table once the main looper is idled. setUp
 * logs out, refills that table and clears the recorded calls, so each test sees only its own
 * callbacks.
 */
package com.jalvenex.Facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.jalvenex.JalvenexLibs;
import com.jalvenex.NativeSide;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.AppHost;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Facebook jobs through Gateway.execute; the user answers the dialogs, the graph answers on the main looper. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    private ActivityController<AppActivity> app;
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        app = AppHost.launch();
        activity = app.get();
        AccessToken.setCurrentAccessToken(null);
        GraphRequest.graph.put("/me", "{\"id\":\"7\",\"name\":\"Ann\"}");
        GraphRequest.graph.put("/me/friends", "{\"data\":[{\"id\":\"11\"},{\"id\":\"22\"}]}");
        GraphRequest.graph.put("/me/invitable_friends", "{\"data\":[{\"id\":\"a\"},{\"id\":\"b\"},{\"id\":\"c\"}]}");
        NativeSide.calls.clear();
    }

    /**
     * Pads the arguments with nulls to Gateway.execute's five data slots. For example,
     * exec("login", "x") passes "x" followed by four nulls.
     */
    private static String exec(String method, String... data) {
        String[] d = Arrays.copyOf(data, 5);
        return Gateway.execute(method, d[0], d[1], d[2], d[3], d[4]);
    }

    /** The user ends the dialog that was started last; the result goes back through AppActivity. */
    private IntentForResult answer(int resultCode) {
        // Taking the next started activity also removes it from the shadow's queue, so each answer
        // ends a different dialog.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, resultCode, null);
        return started;
    }

    private List<String> graphAnswers(String... methods) {
        // Each method gets "2" as its first argument and must be accepted. Idling the main looper
        // then delivers the graph answers, and all calls recorded so far are returned.
        for (String method : methods) assertEquals("SUCCESS", exec(method, "2"));
        shadowOf(Looper.getMainLooper()).idle();
        return NativeSide.calls;
    }

    private void login() {
        exec("login", "public_profile,user_friends");
        answer(Activity.RESULT_OK);
        // Clearing the recorded calls hides the login callback from the test that follows.
        NativeSide.calls.clear();
    }

    @Test
    public void loginCancelLogout() {
        assertEquals("SUCCESS", exec("login", "public_profile,user_friends"));
        answer(Activity.RESULT_OK);
        assertEquals("LOGGED-IN", exec("isLoggedIn"));
        // The granted permissions equal the comma-separated list that was requested.
        assertEquals(Set.of("public_profile", "user_friends"), AccessToken.getCurrentAccessToken().getPermissions());
        exec("login", "public_profile");
        answer(Activity.RESULT_CANCELED);
        // Both logins report back in order, the cancelled one as onLoginFailed with "cancelled".
        assertEquals(List.of("onLoginSuccess", "onLoginFailed cancelled"), NativeSide.calls);
        assertEquals("SUCCESS", exec("logout"));
        assertEquals("NOT-LOGGED-IN", exec("isLoggedIn"));
    }

    @Test
    public void loginEndedInANewActivityStillReportsBack() {
        exec("login", "public_profile");
        // The request code is read before recreate. Handing the result to the new activity still
        // reaches the login callback.
        int requestCode = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        app.recreate();
        shadowOf(app.get()).callOnActivityResult(requestCode, Activity.RESULT_OK, null);
        assertEquals(List.of("onLoginSuccess"), NativeSide.calls);
    }

    @Test
    public void requestProfileMe() {
        login();
        assertEquals(List.of("onRequestProfileMe {\"id\":\"7\",\"name\":\"Ann\"}"), graphAnswers("requestProfileMe"));
    }

    @Test
    public void fetchFriendsLoggedInAndOut() {
        login();
        graphAnswers("fetchFriends");
        exec("logout");
        // The first fetch's callback stays in the list. After logout, a second fetch reports
        // nothing after the space.
        assertEquals(List.of("onFetchFriends [{\"id\":\"11\"},{\"id\":\"22\"}]", "onFetchFriends "), graphAnswers("fetchFriends"));
    }

    @Test
    public void requestInvitableFriendsLimitAndFailures() {
        login();
        graphAnswers("requestInvitableFriends");
        // With a limit of 2, three invitable entries become two. A limit of "abc" is refused at
        // once. With no graph entry for the path, the request ends in the failed callback.
        assertEquals("FAILED", exec("requestInvitableFriends", "abc"));
        GraphRequest.graph.remove("/me/invitable_friends");
        assertEquals(List.of("onRequestInvitableFriendsSuccess {\"data\":[{\"id\":\"a\"},{\"id\":\"b\"}]}",
                "onRequestInvitableFriendsFailed"), graphAnswers("requestInvitableFriends"));
    }

    @Test
    public void inviteFriendsOkAndCancel() throws Exception {
        // Invite ids are separated by ";;", so "11;;22" names two friends.
        assertEquals("SUCCESS", exec("inviteFriendsWithInviteIds", "11;;22", "Play with me", "Slots"));
        answer(Activity.RESULT_OK);
        exec("inviteFriendsWithInviteIds", "11;;22", "Play with me", "Slots");
        answer(Activity.RESULT_CANCELED);
        assertEquals(List.of("onInviteFriendsWithInviteIdsFailed"), NativeSide.calls.subList(1, 2));
        String success = NativeSide.calls.get(0);
        assertTrue(success, success.startsWith("onInviteFriendsWithInviteIdsSuccess "));
        JSONArray ids = new JSONArray(success.substring(success.indexOf(' ') + 1));
        // Each entry is a friend id, a slash and one numeric request id shared by all entries. For
        // example, substring(3) turns "11/123" into "123".
        String requestId = ids.getString(0).substring(3);
        assertTrue(requestId, requestId.matches("\\d+"));
        assertEquals(List.of("11/" + requestId, "22/" + requestId), List.of(ids.getString(0), ids.getString(1)));
        assertEquals(2, ids.length());
    }

    @Test
    public void shareViaDialogOkAndCancel() {
        assertEquals("SUCCESS", exec("shareViaDialog", "https://example.com/slots", "Slots", "Spin", "https://example.com/s.png", "Win"));
        // The share dialog's intent carries the link as the "link" extra.
        assertEquals("https://example.com/slots", answer(Activity.RESULT_OK).intent.getStringExtra("link"));
        exec("shareViaDialog", "https://example.com/slots", "Slots", "Spin", "https://example.com/s.png", "Win");
        answer(Activity.RESULT_CANCELED);
        assertEquals(List.of("onShareMessageSuccess", "onShareMessageFailed cancelled"), NativeSide.calls);
    }

    @Test
    public void unknownMethodFails() {
        assertEquals("FAILED", exec("poke"));
    }

    /** Failed dialogs, dialogs that cannot show, and results that are not Facebook's. */
    @Test
    public void errorsAndForeignResults() {
        exec("login", "public_profile");
        // RESULT_FIRST_USER (1) is neither OK nor cancelled, so login fails with a message ending
        // in "result code 1" and the user stays logged out.
        answer(Activity.RESULT_FIRST_USER);
        assertEquals("NOT-LOGGED-IN", exec("isLoggedIn"));
        // A link that is not a URL, and an empty invite message, make the call fail without
        // starting a dialog. The only callback is the login failure, and no activity is pending.
        assertEquals("FAILED", exec("shareViaDialog", "not a link", "t", "d", "https://example.com/s.png", "q"));
        assertEquals("FAILED", exec("inviteFriendsWithInviteIds", "11", "", "Slots"));
        // A request code that no library started is not claimed.
        assertFalse(JalvenexLibs.onActivityResult(12345, Activity.RESULT_OK, null));
        assertEquals(1, NativeSide.calls.size());
        assertTrue(NativeSide.calls.get(0), NativeSide.calls.get(0).matches("onLoginFailed .*result code 1"));
        assertTrue(shadowOf(activity).peekNextStartedActivityForResult() == null);
    }
}
