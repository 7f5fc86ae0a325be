// Stand-in for Firebase Realtime Database's Query (firebase-database is not served by Maven Central): a
// location of the in-process tree with an optional order, range and limit, to which listeners attach.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    static final int ORDER_NONE = 0, ORDER_KEY = 1, ORDER_CHILD = 2, ORDER_VALUE = 3;

    final FirebaseDatabase database;
    final List<String> path;
    int orderBy = ORDER_NONE;
    List<String> orderChild;
    boolean hasStart, hasEnd;
    Object startValue, endValue;
    String startKey, endKey;
    int limit;
    boolean limitLast;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(database, path);
        q.orderBy = orderBy;
        q.orderChild = orderChild;
        q.hasStart = hasStart;
        q.hasEnd = hasEnd;
        q.startValue = startValue;
        q.endValue = endValue;
        q.startKey = startKey;
        q.endKey = endKey;
        q.limit = limit;
        q.limitLast = limitLast;
        return q;
    }

    boolean hasParams() {
        return orderBy != ORDER_NONE || hasStart || hasEnd || limit > 0;
    }

    boolean samePath(Query other) {
        return path.equals(other.path);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    // ---------------------------------------------------------------- listeners

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.store.addValueListener(this, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.store.addSingleValueListener(this, listener);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.store.addChildListener(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.store.removeValueListener(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.store.removeChildListener(this, listener);
    }

    /** Everything is local already, so there is nothing to keep synced. */
    public void keepSynced(boolean keepSynced) {
    }

    // ---------------------------------------------------------------- order, range, limit

    public Query orderByChild(String childPath) {
        if (childPath == null) throw new NullPointerException("Key can't be null");
        Query q = copy();
        q.orderBy = ORDER_CHILD;
        q.orderChild = DatabaseReference.split(childPath);
        return q;
    }

    public Query orderByKey() {
        Query q = copy();
        q.orderBy = ORDER_KEY;
        return q;
    }

    public Query orderByValue() {
        Query q = copy();
        q.orderBy = ORDER_VALUE;
        return q;
    }

    public Query limitToLast(int limit) {
        if (limit <= 0) throw new IllegalArgumentException("Limit must be a positive integer!");
        Query q = copy();
        q.limit = limit;
        q.limitLast = true;
        return q;
    }

    public Query limitToFirst(int limit) {
        if (limit <= 0) throw new IllegalArgumentException("Limit must be a positive integer!");
        Query q = copy();
        q.limit = limit;
        q.limitLast = false;
        return q;
    }

    public Query startAt(String value) {
        return start(value, null);
    }

    public Query startAt(double value) {
        return start(value, null);
    }

    public Query startAt(boolean value) {
        return start(value, null);
    }

    public Query startAt(String value, String key) {
        return start(value, key);
    }

    public Query endAt(String value) {
        return end(value, null);
    }

    public Query endAt(double value) {
        return end(value, null);
    }

    public Query endAt(boolean value) {
        return end(value, null);
    }

    public Query endAt(String value, String key) {
        return end(value, key);
    }

    public Query equalTo(String value) {
        return start(value, null).end(value, null);
    }

    public Query equalTo(double value) {
        return start(value, null).end(value, null);
    }

    public Query equalTo(boolean value) {
        return start(value, null).end(value, null);
    }

    public Query equalTo(String value, String key) {
        return start(value, key).end(value, key);
    }

    private Query start(Object value, String key) {
        Query q = copy();
        q.hasStart = true;
        q.startValue = value instanceof Number ? (Object) ((Number) value).doubleValue() : value;
        q.startKey = key;
        return q;
    }

    private Query end(Object value, String key) {
        Query q = copy();
        q.hasEnd = true;
        q.endValue = value instanceof Number ? (Object) ((Number) value).doubleValue() : value;
        q.endKey = key;
        return q;
    }

    // ---------------------------------------------------------------- evaluation

    /** The children of node this query keeps, in its order. */
    LinkedHashMap<String, Object> apply(Map<?, ?> node) {
        List<Map.Entry<String, Object>> entries = new ArrayList<>();
        for (Map.Entry<?, ?> e : node.entrySet()) {
            entries.add(new java.util.AbstractMap.SimpleEntry<String, Object>((String) e.getKey(), e.getValue()));
        }
        final Comparator<Map.Entry<String, Object>> order = new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                int c = compareValues(sortValue(a), sortValue(b));
                return c != 0 ? c : ValueMapper.KEY_ORDER.compare(a.getKey(), b.getKey());
            }
        };
        Collections.sort(entries, order);
        List<Map.Entry<String, Object>> kept = new ArrayList<>();
        for (Map.Entry<String, Object> e : entries) {
            Object v = sortValue(e);
            if (hasStart) {
                int c = compareValues(v, startValue);
                if (c < 0 || (c == 0 && startKey != null && ValueMapper.KEY_ORDER.compare(e.getKey(), startKey) < 0)) continue;
            }
            if (hasEnd) {
                int c = compareValues(v, endValue);
                if (c > 0 || (c == 0 && endKey != null && ValueMapper.KEY_ORDER.compare(e.getKey(), endKey) > 0)) continue;
            }
            kept.add(e);
        }
        if (limit > 0 && kept.size() > limit) {
            kept = limitLast ? kept.subList(kept.size() - limit, kept.size()) : kept.subList(0, limit);
        }
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : kept) result.put(e.getKey(), e.getValue());
        return result;
    }

    private Object sortValue(Map.Entry<String, Object> e) {
        switch (orderBy) {
            case ORDER_KEY:
                return e.getKey();
            case ORDER_VALUE:
                return e.getValue();
            case ORDER_CHILD:
                Object node = e.getValue();
                for (String segment : orderChild) {
                    if (!(node instanceof Map)) return null;
                    node = ((Map<?, ?>) node).get(segment);
                }
                return node;
            default:
                return null;
        }
    }

    /** Firebase's value order: null, false, true, numbers, strings, then objects. */
    private int compareValues(Object a, Object b) {
        if (orderBy == ORDER_KEY && a instanceof String && b instanceof String) {
            return ValueMapper.KEY_ORDER.compare((String) a, (String) b);
        }
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return ra < rb ? -1 : 1;
        switch (ra) {
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return ((String) a).compareTo((String) b);
            default:
                return 0;
        }
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof String) return 3;
        return 4;
    }
}
