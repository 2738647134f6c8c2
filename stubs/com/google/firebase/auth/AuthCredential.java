/* Part of the Firebase Authentication stand-in (see FirebaseAuth): credentials to re-authenticate. */
package com.google.firebase.auth;

public class AuthCredential {
}
