// Stand-in for the Facebook SDK's AccessToken: the current token that log-in makes with the permissions
// it asked for, and that graph requests need.
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AccessToken {

    private static AccessToken currentAccessToken = null;

    private final Set<String> permissions;

    public AccessToken(Collection<String> permissions) {
        this.permissions = Collections.unmodifiableSet(new LinkedHashSet<String>(permissions));
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
