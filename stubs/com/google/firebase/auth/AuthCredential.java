/* Part of the Firebase Authentication stand-in (see FirebaseAuth): credentials to re-authenticate. */
package com.google.firebase.auth;

public class AuthCredential {

    final String email;
    final String password;

    AuthCredential(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
