/*
 * Lets native code run a Facebook action by name. execute wraps the action in a FutureTask, posts
 * it to the UI thread and blocks the caller until it returns a status string. The native methods
 * declared below work in the other direction: Friends, Invites and the other helpers call them
 * from their async callbacks to deliver results to native code.
 */
package com.jalvenex.Facebook;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.cocos2dx.cpp.AppActivity;

public class Gateway {
    /**
     * The meaning of data1 to data5 depends on methodName, and unused ones are ignored. Returns
     * "SUCCESS" or "FAILED", except isLoggedIn, which returns "LOGGED-IN" or "NOT-LOGGED-IN".
     */
    public static String execute(final String methodName, final String data1, final String data2, final String data3, final String data4, final String data5) {
        Facebook.LOG("Gateway: Execute="+methodName);
        String ret = "FAILED";
        try {
            if (AppActivity.shared() == null) throw new Exception("SharedActivity is NULL");
            FutureTask<String> futureTask =
                    new FutureTask<String>(new Callable<String>() {
                        @Override
                        public String call() throws Exception {
                            // runs on the UI thread:
                            boolean res = false;
                            switch (methodName) {
                                // -----------------------------------------------------------------------
                                case "login":
                                    // data1 is split on commas, so "a,b" becomes ["a","b"]. A null
                                    // data1 throws inside the task, and execute then returns
                                    // "FAILED".
                                    res = Login.login(Arrays.asList(data1.split(",")));
                                    break;
                                case "isLoggedIn":
                                    // This is the only case that returns its own strings instead
                                    // of the SUCCESS/FAILED mapping.
                                    return (Login.isLoggedIn() ? "LOGGED-IN" : "NOT-LOGGED-IN");
                                case "logout":
                                    res = Login.logout();
                                    break;
                                // -----------------------------------------------------------------------
                                case "requestProfileMe":
                                    res = UserProfile.requestProfileMe();
                                    break;
                                // -----------------------------------------------------------------------
                                case "fetchFriends":
                                    res = Friends.fetchFriends();
                                    break;
                                // -----------------------------------------------------------------------
                                case "requestInvitableFriends":
                                    // A non-numeric data1 throws NumberFormatException, which ends
                                    // as "FAILED".
                                    int maxLoadAmount = Integer.parseInt(data1);
                                    res = Invites.requestInvitableFriends(maxLoadAmount);
                                    break;
                                case "inviteFriendsWithInviteIds":
                                    // Ids are separated by ";;", so "11;;22" gives two recipients.
                                    // data2 is the message and data3 the title.
                                    List<String> inviteIds = Arrays.asList(data1.split(";;"));
                                    String message = data2; String title = data3;
                                    res = Invites.inviteFriendsWithInviteIds(inviteIds, message, title);
                                    break;
                                // -----------------------------------------------------------------------
                                case "shareViaDialog":
                                    res = Share.shareViaDialog(data1, data2, data3, data4, data5);
                                    break;
                            }
                            return (res ? "SUCCESS" : "FAILED");
                        }
                    });
            // schedule on the UI thread, then wait for the result
            AppActivity.shared().runOnUiThread(futureTask);
            // Blocks the calling thread until the UI thread has run the task. An exception thrown
            // inside call comes out here as ExecutionException and is caught below.
            ret = futureTask.get();
        } catch (Exception ex) {
            Facebook.LOG("Gateway: ERROR="+ex.getLocalizedMessage());
            ret = "FAILED";
        }
        return ret;
    }


    // *CALLS-JSON listeners:
    protected static native void onRequestProfileMe(final String me_json);
    // -------------------------------------------------------------------
    protected static native void onShareMessageSuccess();
    /**
     * Each failed callback pairs with the success callback above it. Only the Java side calls
     * them, after an async result arrives.
     */
    protected static native void onShareMessageFailed(final String reason);
    // -------------------------------------------------------------------
    protected static native void onLoginSuccess();
    protected static native void onLoginFailed(final String reason);
    // -------------------------------------------------------------------
    protected static native void onFetchFriends(final String friends_json);
    // -------------------------------------------------------------------
    protected static native void onRequestInvitableFriendsSuccess(final String friends_json);
    protected static native void onRequestInvitableFriendsFailed();
    // -------------------------------------------------------------------
    protected static native void onInviteFriendsWithInviteIdsSuccess(final String requestIds);
    protected static native void onInviteFriendsWithInviteIdsFailed();

}
