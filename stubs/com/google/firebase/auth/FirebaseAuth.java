// Stand-in for Firebase Auth's FirebaseAuth (firebase-auth is not served by Maven Central). Signs in with the
// custom token the app's API server hands out. Firebase's servers check such a token against the key the API
// server signed it with; here the host that runs the API stand-in registers that check with
// setCustomTokenVerifier (e.g. FirebaseAuth.setCustomTokenVerifier(apiServer::userIdForFirebaseToken)), which
// gives the uid a token stands for, or null. Without a registered check, a token is read as a JWT whose
// payload names the user in its "uid" claim (and may carry an "exp" expiry in seconds), its signature
// unchecked. A token that names no user, or has expired, fails the sign-in as Firebase would. Auth state
// listeners run on the main looper: once when added, then after each sign-in and sign-out.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class FirebaseAuth {

    /** Told when the signed-in user changes. */
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    /** Gives the uid a custom token stands for, or null when the token is not valid (stand-in hook). */
    public interface CustomTokenVerifier {
        String uidFor(String token);
    }

    private static FirebaseAuth instance;
    private static CustomTokenVerifier customTokenVerifier;

    /**
     * Held in memory only, so a new process starts signed out; the real FirebaseAuth keeps the
     * signed-in user across restarts.
     */
    private FirebaseUser currentUser;
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private Handler mainHandler;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    /** Stand-in hook: what a new process starts with, nobody signed in and no state listeners. */
    public static synchronized void reset() {
        instance = null;
    }

    /** Stand-in hook: the check the token issuer offers; null goes back to reading the token as a JWT. */
    public static synchronized void setCustomTokenVerifier(CustomTokenVerifier verifier) {
        customTokenVerifier = verifier;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** The uid of the signed-in user, or null. */
    public synchronized String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    /**
     * Signs in before returning, with no server call, so the current user changes at once and the
     * returned task is already complete; the real call finishes later.
     */
    public Task<AuthResult> signInWithCustomToken(String token) {
        String uid;
        try {
            uid = uidOf(token);
        } catch (FirebaseAuthException e) {
            return Tasks.forException(e);
        }
        FirebaseUser user;
        synchronized (this) {
            user = new FirebaseUser(uid);
            currentUser = user;
        }
        notifyListeners();
        return Tasks.forResult(new AuthResult(user));
    }

    public void signOut() {
        boolean changed;
        synchronized (this) {
            changed = currentUser != null;
            currentUser = null;
        }
        if (changed) notifyListeners();
    }

    public void addAuthStateListener(final AuthStateListener listener) {
        synchronized (this) {
            listeners.add(listener);
        }
        post(listener);
    }

    public synchronized void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        List<AuthStateListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (AuthStateListener l : copy) post(l);
    }

    private void post(final AuthStateListener listener) {
        synchronized (this) {
            if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean stillAdded;
                synchronized (FirebaseAuth.this) {
                    stillAdded = listeners.contains(listener);
                }
                if (stillAdded) listener.onAuthStateChanged(FirebaseAuth.this);
            }
        });
    }

    private static String uidOf(String token) throws FirebaseAuthException {
        // A null or empty token fails the returned task here; the real signInWithCustomToken
        // throws IllegalArgumentException before any task is made.
        if (token == null || token.isEmpty()) {
            throw new FirebaseAuthException("ERROR_INVALID_CUSTOM_TOKEN", "The custom token is empty.");
        }
        CustomTokenVerifier verifier;
        synchronized (FirebaseAuth.class) {
            verifier = customTokenVerifier;
        }
        if (verifier != null) {
            String uid = verifier.uidFor(token);
            if (uid == null || uid.isEmpty()) {
                throw new FirebaseAuthException("ERROR_INVALID_CUSTOM_TOKEN", "The custom token is not valid.");
            }
            return uid;
        }
        String[] parts = token.split("\\.");
        if (parts.length != 3) {
            throw new FirebaseAuthException("ERROR_INVALID_CUSTOM_TOKEN", "The custom token format is incorrect.");
        }
        try {
            byte[] json = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            JSONObject claims = new JSONObject(new String(json, Charset.forName("UTF-8")));
            String uid = claims.optString("uid", "");
            if (uid.isEmpty()) {
                throw new FirebaseAuthException("ERROR_INVALID_CUSTOM_TOKEN", "The custom token has no uid claim.");
            }
            if (claims.has("exp") && claims.getLong("exp") * 1000L < System.currentTimeMillis()) {
                throw new FirebaseAuthException("ERROR_INVALID_CUSTOM_TOKEN", "The custom token has expired.");
            }
            return uid;
        } catch (FirebaseAuthException e) {
            throw e;
        } catch (Exception e) {
            throw new FirebaseAuthException("ERROR_INVALID_CUSTOM_TOKEN", "The custom token format is incorrect.");
        }
    }
}
