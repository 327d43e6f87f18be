// Stand-in for the result of a Firebase Authentication sign-in (com.google.firebase:firebase-auth);
// the signed-in user is FirebaseAuth.getCurrentUser().
package com.google.firebase.auth;

public final class AuthResult {
}
