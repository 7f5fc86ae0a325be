/*
 * Receives Firebase Cloud Messaging token updates. After the base class handles each new token, it
 * only logs that token. No other message handling is overridden.
 */
package fr.elnobex.swing.service;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        String refreshedToken = token;
        Log.d("MyFirebaseIIDService", "Refreshed token: " + refreshedToken);
    }


}
