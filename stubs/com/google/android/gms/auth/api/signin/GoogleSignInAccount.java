// Stand-in for Google sign-in's account (the sign-in service is not rebuilt here): the name of an
// account that a delivered sign-in result carried. It holds no token, so it never expires.
package com.google.android.gms.auth.api.signin;

import java.io.Serializable;

public class GoogleSignInAccount implements Serializable {

    private final String displayName;

    public GoogleSignInAccount(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isExpired() {
        return false;
    }
}
