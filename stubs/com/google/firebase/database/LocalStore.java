// Part of the stand-in for Firebase Realtime Database (firebase-database is not served by Maven Central):
// the one database tree of the process, kept in memory, and the listeners attached to it. Writes apply at
// once; listeners are told on the main looper (posted to a main-thread Handler), once at attach with the
// current data and then after each write that changes what they watch.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class LocalStore {

    private static final Object NOT_DELIVERED = new Object();

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private Handler mainHandler;

    /** One attached listener and what it was last told. */
    private final class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        volatile boolean active = true;
        Object lastValue = NOT_DELIVERED;
        LinkedHashMap<String, Object> lastChildren = new LinkedHashMap<>();

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }
    }

    private synchronized Handler handler() {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        return mainHandler;
    }

    void post(final Registration reg, final Runnable delivery) {
        handler().post(new Runnable() {
            @Override
            public void run() {
                if (reg == null || reg.active) delivery.run();
            }
        });
    }

    // ---------------------------------------------------------------- reads

    private Object nodeAt(List<String> path) {
        Object node = root;
        for (String segment : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(segment);
        }
        return node;
    }

    /** A deep copy of the data at the path. */
    synchronized Object copyAt(List<String> path) {
        return ValueMapper.copy(nodeAt(path));
    }

    /** What a query sees now: a deep copy, children in the query's order. */
    private Object view(Query query) {
        Object node = nodeAt(query.path);
        if (!query.hasParams()) return ValueMapper.copy(node);
        if (!(node instanceof Map)) return null;
        LinkedHashMap<String, Object> children = query.apply((Map<?, ?>) node);
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : children.entrySet()) result.put(e.getKey(), ValueMapper.copy(e.getValue()));
        return result.isEmpty() ? null : result;
    }

    @SuppressWarnings("unchecked")
    private static LinkedHashMap<String, Object> childrenOf(Object view) {
        LinkedHashMap<String, Object> children = new LinkedHashMap<>();
        if (view instanceof Map) children.putAll((Map<String, Object>) view);
        return children;
    }

    // ---------------------------------------------------------------- listeners

    void addValueListener(Query query, ValueEventListener listener) {
        synchronized (this) {
            Registration reg = new Registration(query, listener, null);
            registrations.add(reg);
            reg.lastValue = view(query);
            deliverValue(reg, reg.lastValue);
        }
    }

    void addSingleValueListener(Query query, final ValueEventListener listener) {
        final Object value;
        synchronized (this) {
            value = view(query);
        }
        final DataSnapshot snapshot = new DataSnapshot(query.getRef(), value);
        post(null, new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    void addChildListener(Query query, ChildEventListener listener) {
        synchronized (this) {
            Registration reg = new Registration(query, null, listener);
            registrations.add(reg);
            diffChildren(reg, childrenOf(view(query)));
        }
    }

    synchronized void removeValueListener(Query query, ValueEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration reg = registrations.get(i);
            if (reg.valueListener == listener && reg.query.samePath(query)) {
                reg.active = false;
                registrations.remove(i);
            }
        }
    }

    synchronized void removeChildListener(Query query, ChildEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration reg = registrations.get(i);
            if (reg.childListener == listener && reg.query.samePath(query)) {
                reg.active = false;
                registrations.remove(i);
            }
        }
    }

    private void deliverValue(final Registration reg, Object value) {
        final DataSnapshot snapshot = new DataSnapshot(reg.query.getRef(), value);
        post(reg, new Runnable() {
            @Override
            public void run() {
                reg.valueListener.onDataChange(snapshot);
            }
        });
    }

    /** Tells a child listener what changed between what it was last told and the new children. */
    private void diffChildren(final Registration reg, LinkedHashMap<String, Object> now) {
        final LinkedHashMap<String, Object> before = reg.lastChildren;
        final List<Runnable> events = new ArrayList<>();
        final DatabaseReference base = reg.query.getRef();
        final ChildEventListener l = reg.childListener;

        // Events queue as all removals, then, for each key in the new order, an added event or a
        // changed event followed by a moved one; Firebase raises all removed events, then all
        // added, then all moved, then all changed.
        for (final Map.Entry<String, Object> e : before.entrySet()) {
            if (!now.containsKey(e.getKey())) {
                final DataSnapshot s = new DataSnapshot(base.child(e.getKey()), e.getValue());
                events.add(new Runnable() {
                    @Override
                    public void run() {
                        l.onChildRemoved(s);
                    }
                });
            }
        }
        List<String> oldOrder = new ArrayList<>();
        for (String k : before.keySet()) if (now.containsKey(k)) oldOrder.add(k);
        List<String> newOrder = new ArrayList<>();
        for (String k : now.keySet()) if (before.containsKey(k)) newOrder.add(k);

        String previous = null;
        for (Map.Entry<String, Object> e : now.entrySet()) {
            final String key = e.getKey();
            final String prevKey = previous;
            final DataSnapshot s = new DataSnapshot(base.child(key), e.getValue());
            if (!before.containsKey(key)) {
                events.add(new Runnable() {
                    @Override
                    public void run() {
                        l.onChildAdded(s, prevKey);
                    }
                });
            } else {
                if (!ValueMapper.deepEquals(before.get(key), e.getValue())) {
                    events.add(new Runnable() {
                        @Override
                        public void run() {
                            l.onChildChanged(s, prevKey);
                        }
                    });
                }
                int oldIndex = oldOrder.indexOf(key);
                int newIndex = newOrder.indexOf(key);
                String oldPrev = oldIndex > 0 ? oldOrder.get(oldIndex - 1) : null;
                String newPrev = newIndex > 0 ? newOrder.get(newIndex - 1) : null;
                if (oldIndex != newIndex && !(oldPrev == null ? newPrev == null : oldPrev.equals(newPrev))) {
                    events.add(new Runnable() {
                        @Override
                        public void run() {
                            l.onChildMoved(s, prevKey);
                        }
                    });
                }
            }
            previous = key;
        }
        reg.lastChildren = now;
        if (events.isEmpty()) return;
        post(reg, new Runnable() {
            @Override
            public void run() {
                for (Runnable r : events) {
                    if (!reg.active) return;
                    r.run();
                }
            }
        });
    }

    // ---------------------------------------------------------------- writes

    /** Applies writes (path -> Java value, null removes) as one change, then tells the listeners. */
    void write(Map<List<String>, Object> updates) {
        long now = System.currentTimeMillis();
        Map<List<String>, Object> stored = new LinkedHashMap<>();
        for (Map.Entry<List<String>, Object> e : updates.entrySet()) {
            stored.put(e.getKey(), ValueMapper.toStored(e.getValue(), now));
        }
        synchronized (this) {
            for (Map.Entry<List<String>, Object> e : stored.entrySet()) {
                root = put(root, e.getKey(), 0, e.getValue());
            }
            for (Registration reg : new ArrayList<>(registrations)) {
                if (!touches(reg.query.path, stored.keySet())) continue;
                Object value = view(reg.query);
                if (reg.valueListener != null) {
                    if (reg.lastValue == NOT_DELIVERED || !ValueMapper.deepEquals(reg.lastValue, value)) {
                        reg.lastValue = value;
                        deliverValue(reg, value);
                    }
                } else {
                    diffChildren(reg, childrenOf(value));
                }
            }
        }
    }

    private static boolean touches(List<String> listened, Iterable<List<String>> written) {
        for (List<String> w : written) {
            int n = Math.min(w.size(), listened.size());
            if (w.subList(0, n).equals(listened.subList(0, n))) return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) return value;
        TreeMap<String, Object> branch = ValueMapper.newBranch();
        if (node instanceof Map) branch.putAll((Map<String, Object>) node);
        String key = path.get(depth);
        Object child = put(branch.get(key), path, depth + 1, value);
        if (child == null) branch.remove(key);
        else branch.put(key, child);
        return branch.isEmpty() ? null : branch;
    }

    static List<String> append(List<String> path, List<String> more) {
        List<String> result = new ArrayList<>(path);
        result.addAll(more);
        return Collections.unmodifiableList(result);
    }
}
