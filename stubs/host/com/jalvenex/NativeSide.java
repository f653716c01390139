package com.jalvenex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the game's C++ side (not in this repo). The shadows beside the three Gateway classes
 * take the place of their native receivers and record each call here, in order, as
 * "methodName arg1 arg2 ...", e.g. "onFetchFriends [...]" or "onLoginSuccess".
 */
public class NativeSide {

    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static void record(String method, String... args) {
        StringBuilder call = new StringBuilder(method);
        for (String arg : args) call.append(' ').append(arg);
        calls.add(call.toString());
    }
}
