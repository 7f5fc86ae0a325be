// Stand-in for Firebase Realtime Database's DatabaseReference (firebase-database is not served by Maven
// Central): a location of the in-process tree that can be written (setValue, updateChildren, removeValue,
// push, runTransaction). Writes apply at once; the returned Task is already complete.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    /** Where the stand-in database says it lives; references print as this URL plus their path. */
    static final String DATABASE_URL = "https://swing-local.firebaseio.com";

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastPushTime;
    private static final int[] lastRandomChars = new int[12];

    /** Called when a write has been applied. */
    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    static List<String> split(String pathString) {
        if (pathString == null) {
            throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        }
        List<String> segments = new ArrayList<>();
        for (String s : pathString.split("/")) {
            if (s.isEmpty()) continue;
            validateKey(s);
            segments.add(s);
        }
        return segments;
    }

    static void validateKey(String key) {
        for (char c : key.toCharArray()) {
            if (c == '.' || c == '#' || c == '$' || c == '[' || c == ']' || c < 0x20 || c == 0x7f) {
                throw new DatabaseException("Invalid Firebase Database path: " + key
                        + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
            }
        }
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, LocalStore.append(path, split(pathString)));
    }

    /** A child with a new, time-ordered unique key (20 characters, like Firebase push ids). */
    public DatabaseReference push() {
        return child(nextPushId());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public DatabaseReference getParent() {
        if (path.isEmpty()) return null;
        return new DatabaseReference(database, path.subList(0, path.size() - 1));
    }

    public DatabaseReference getRoot() {
        return new DatabaseReference(database, Collections.<String>emptyList());
    }

    @Override
    public DatabaseReference getRef() {
        return this;
    }

    public Task<Void> setValue(Object value) {
        Map<List<String>, Object> write = new LinkedHashMap<>();
        write.put(path, value);
        database.store.write(write);
        // The Task is already complete here, while Firebase completes it only once the server
        // acknowledges the write.
        return Tasks.forResult(null);
    }

    public void setValue(Object value, CompletionListener listener) {
        setValue(value);
        // The listener runs at once on the calling thread with no error, while Firebase calls it
        // later on the main thread after the server answers.
        if (listener != null) listener.onComplete(null, this);
    }

    /** Writes each entry (its key a path relative to this location) as one change. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<List<String>, Object> write = new LinkedHashMap<>();
        // Entries are written in map order with no check for overlapping paths, while Firebase
        // rejects an update in which one path is an ancestor of another.
        for (Map.Entry<String, Object> e : update.entrySet()) {
            write.put(LocalStore.append(path, split(e.getKey())), e.getValue());
        }
        database.store.write(write);
        return Tasks.forResult(null);
    }

    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        updateChildren(update);
        if (listener != null) listener.onComplete(null, this);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public void removeValue(CompletionListener listener) {
        setValue(null, listener);
    }

    /** Runs the handler on the data here and writes what it leaves, with no write between the two. */
    public void runTransaction(final Transaction.Handler handler) {
        final boolean committed;
        synchronized (database.store) {
            MutableData data = new MutableData(database.store.copyAt(path));
            // doTransaction runs once, on the calling thread, under the store lock; Firebase may
            // run it several times, off the main thread, starting from cached data that can be
            // null.
            committed = handler.doTransaction(data).success;
            if (committed) setValue(data.value);
        }
        final DataSnapshot snapshot = new DataSnapshot(this, database.store.copyAt(path));
        database.store.post(null, new Runnable() {
            @Override
            public void run() {
                handler.onComplete(null, committed, snapshot);
            }
        });
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DatabaseReference && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    /** The absolute URL of this location, e.g. https://swing-local.firebaseio.com/room-messages/r1. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(DATABASE_URL);
        for (String segment : path) {
            sb.append('/');
            try {
                sb.append(java.net.URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
            } catch (java.io.UnsupportedEncodingException e) {
                sb.append(segment);
            }
        }
        return sb.toString();
    }

    private static synchronized String nextPushId() {
        long now = System.currentTimeMillis();
        boolean sameTime = now == lastPushTime;
        lastPushTime = now;
        char[] timeChars = new char[8];
        for (int i = 7; i >= 0; i--) {
            timeChars[i] = PUSH_CHARS.charAt((int) (now % 64));
            now = now / 64;
        }
        StringBuilder id = new StringBuilder(new String(timeChars));
        if (!sameTime) {
            for (int i = 0; i < 12; i++) lastRandomChars[i] = RANDOM.nextInt(64);
        } else {
            // same millisecond: increment the random part so ids stay in creation order
            int i = 11;
            while (i >= 0 && lastRandomChars[i] == 63) {
                lastRandomChars[i] = 0;
                i--;
            }
            if (i >= 0) lastRandomChars[i]++;
        }
        for (int i = 0; i < 12; i++) id.append(PUSH_CHARS.charAt(lastRandomChars[i]));
        return id.toString();
    }
}
