// Stand-in for Firebase InstanceId: an id and a push token made once per install and kept in the app's
// preferences until deleteInstanceId, after which a new pair is made.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.security.SecureRandom;

public class FirebaseInstanceId {
    private static final String PREFS = "com.google.firebase.iid.stand-in";
    private static FirebaseInstanceId instance;
    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId(currentApplication());
        return instance;
    }

    private static Context currentApplication() {
        for (String[] holder : new String[][]{{"android.app.ActivityThread", "currentApplication"}, {"android.app.AppGlobals", "getInitialApplication"}}) {
            try {
                Object app = Class.forName(holder[0]).getMethod(holder[1]).invoke(null);
                if (app != null) return (Context) app;
            } catch (Exception ignored) {
                // Try the next holder of the running application.
            }
        }
        throw new IllegalStateException("FirebaseInstanceId needs a running application");
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String random(int bytes) {
        byte[] b = new byte[bytes];
        new SecureRandom().nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    public synchronized String getId() {
        String id = prefs().getString("id", null);
        if (id == null) {
            // Unlike the library, which gets the token from the messaging servers, this stub makes
            // both the id and the token locally from random bytes and makes no network call.
            id = random(11);
            prefs().edit().putString("id", id).putString("token", id + ":" + random(64)).commit();
        }
        return id;
    }

    public synchronized String getToken() {
        getId();
        return prefs().getString("token", null);
    }

    /**
     * The task returned here is already complete, whereas the library's call completes later, once
     * the token has been fetched.
     */
    public Task<InstanceIdResult> getInstanceId() {
        final String id = getId();
        final String token = getToken();
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return token;
            }
        });
    }

    /** Blocking, like the real one: forgets the id and its token. */
    public synchronized void deleteInstanceId() throws IOException {
        if (!prefs().edit().clear().commit()) throw new IOException("could not delete the instance id");
    }
}
