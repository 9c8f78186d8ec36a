/*
 * Declares a tag constant, an identifier string field and a private method that takes a
 * registration token.
 */
package com.garrolin.mjunoon.TV.fcm;

public class FirebaseInstanceIDService {
    private static final String TAG = "MyFirebaseIIDService";
    private final String android_id = "";

    private void sendRegistrationToServer(String token) {
    }
}
