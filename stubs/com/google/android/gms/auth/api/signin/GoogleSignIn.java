// Stand-in for Google sign-in (the sign-in service is not rebuilt here). A sign-in result carries an
// account only where a test or a try delivers one, as the extra EXTRA_ACCOUNT; reading it keeps the
// account's name in the app's preferences as the last signed-in account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    public static final String EXTRA_ACCOUNT = "googleSignInAccount";

    private static final String PREFS = "google_sign_in";

    // Set by getClient, which comes before every sign-in screen.
    private static Context appContext;

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String name = prefs(context).getString("display_name", null);
        return name == null ? null : new GoogleSignInAccount(name);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null : (GoogleSignInAccount) data.getSerializableExtra(EXTRA_ACCOUNT);
        if (account == null) {
            return Tasks.forException(new IllegalStateException("The sign-in result holds no account."));
        }
        prefs(appContext).edit().putString("display_name", account.getDisplayName()).apply();
        return Tasks.forResult(account);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        appContext = activity.getApplicationContext();
        return new GoogleSignInClient(options);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
