/*
 * The account dialogs' requests to the screen that holds the sign-in: sign up, sign in, change
 * mail or password, reset the password.
 */
package com.TelvoNia.Einkaufen5.utils.auth;

public interface AuthActionListener {

    void onSignUpUser(String email, String password);

    void onSignInUser(String email, String password);

    void onMailChange(String mail);

    void onPasswordChange(String newPassword);

    void onPasswordReset(String mail);
}
