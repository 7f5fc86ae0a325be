// Part of the stand-in for Firebase Realtime Database (firebase-database is not served by Maven Central):
// turns Java values into the stored tree (maps, String, Long, Double, Boolean) and back, the way Firebase's
// object mapper does: beans through their public getters and public fields, read back through public
// setters or the fields of those properties; lists stored as "0", "1", ... children.
package com.google.firebase.database;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class ValueMapper {

    /** Firebase's key order: keys that are 32-bit integers first (numerically), then the others as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asInt(a), ib = asInt(b);
            if (ia != null && ib != null) return ia.compareTo(ib);
            if (ia != null) return -1;
            if (ib != null) return 1;
            return a.compareTo(b);
        }
    };

    private ValueMapper() {
    }

    static Integer asInt(String key) {
        if (key.isEmpty() || key.length() > 11) return null;
        if (key.length() > 1 && (key.charAt(0) == '0' || key.startsWith("-0"))) return null;
        try {
            return Integer.parseInt(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static TreeMap<String, Object> newBranch() {
        return new TreeMap<>(KEY_ORDER);
    }

    // ---------------------------------------------------------------- Java -> stored

    /** Converts a value handed to setValue into the stored form; null for nothing (an empty map is nothing). */
    static Object toStored(Object value, long now) {
        if (value == null) return null;
        if (value instanceof String || value instanceof Boolean) return value;
        // Characters become strings here, while Firebase's mapper rejects them and asks for
        // strings.
        if (value instanceof Character) return value.toString();
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                throw new DatabaseException("Invalid number to store: " + d);
            }
            if (d == Math.rint(d) && Math.abs(d) < 9.0E15) return (long) d;
            return d;
        }
        // Any other Number, such as Short, Byte or BigInteger, is stored as its long value;
        // Firebase's mapper accepts only Integer, Long, Float and Double and throws for the rest.
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof Enum) return ((Enum<?>) value).name();
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            // The placeholder becomes this process's clock time, while Firebase fills in the
            // server's time, shown locally as an estimate until the write is acknowledged.
            if (map.size() == 1 && "timestamp".equals(map.get(".sv"))) {
                return now;
            }
            TreeMap<String, Object> branch = newBranch();
            for (Map.Entry<?, ?> e : map.entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new DatabaseException("Only maps with String keys can be stored, got " + e.getKey());
                }
                String key = (String) e.getKey();
                DatabaseReference.validateKey(key);
                Object child = toStored(e.getValue(), now);
                if (child != null) branch.put(key, child);
            }
            return branch.isEmpty() ? null : branch;
        }
        if (value instanceof Collection) {
            return listToStored(new ArrayList<Object>((Collection<?>) value), now);
        }
        // Arrays are stored like lists here, while Firebase's mapper refuses to serialize arrays
        // and asks for lists.
        if (value.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) list.add(Array.get(value, i));
            return listToStored(list, now);
        }
        return beanToStored(value, now);
    }

    private static Object listToStored(List<Object> list, long now) {
        TreeMap<String, Object> branch = newBranch();
        for (int i = 0; i < list.size(); i++) {
            Object child = toStored(list.get(i), now);
            if (child != null) branch.put(String.valueOf(i), child);
        }
        return branch.isEmpty() ? null : branch;
    }

    private static Object beanToStored(Object bean, long now) {
        Class<?> cls = bean.getClass();
        Map<String, Object> props = new LinkedHashMap<>();
        for (Method m : cls.getMethods()) {
            String name = getterProperty(m);
            if (name == null) continue;
            try {
                props.put(name, m.invoke(bean));
            } catch (Exception e) {
                throw new DatabaseException("Could not read property " + name + " of " + cls.getName(), e);
            }
        }
        for (Field f : cls.getFields()) {
            int mod = f.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isAnnotationPresent(Exclude.class)) continue;
            if (containsIgnoreCase(props, f.getName())) continue;
            try {
                props.put(f.getName(), f.get(bean));
            } catch (IllegalAccessException e) {
                throw new DatabaseException("Could not read field " + f.getName() + " of " + cls.getName(), e);
            }
        }
        return toStored(props, now);
    }

    private static boolean containsIgnoreCase(Map<String, ?> map, String key) {
        for (String k : map.keySet()) if (k.equalsIgnoreCase(key)) return true;
        return false;
    }

    /** The property a public getter reads (getFoo -> foo, isFoo -> foo), or null when the method is no getter. */
    static String getterProperty(Method m) {
        if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 0) return null;
        if (m.getDeclaringClass() == Object.class || m.isAnnotationPresent(Exclude.class) || m.isBridge()) return null;
        if (m.getReturnType() == void.class) return null;
        String n = m.getName();
        String rest;
        if (n.startsWith("get") && n.length() > 3) rest = n.substring(3);
        else if (n.startsWith("is") && n.length() > 2) rest = n.substring(2);
        else return null;
        // Only the first letter is lowered, so getURL gives uRL; Firebase lowers every leading
        // capital and gives url.
        return Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
    }

    // ---------------------------------------------------------------- stored -> Java

    /** The plain Java form getValue() gives: HashMap, ArrayList (for 0..n-1 keys), String, Long, Double, Boolean. */
    static Object toJava(Object stored) {
        if (!(stored instanceof Map)) return stored;
        Map<?, ?> map = (Map<?, ?>) stored;
        // Only keys exactly 0..n-1 in order make a list, so {0: a, 2: c} stays a map; Firebase
        // also makes a list when all keys are integers and the largest is below twice the key
        // count (2 < 4 here), giving [a, null, c].
        boolean isList = true;
        int index = 0;
        for (Object key : map.keySet()) {
            Integer i = asInt((String) key);
            if (i == null || i != index++) {
                isList = false;
                break;
            }
        }
        if (isList) {
            List<Object> list = new ArrayList<>();
            for (Object v : map.values()) list.add(toJava(v));
            return list;
        }
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) result.put((String) e.getKey(), toJava(e.getValue()));
        return result;
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(Object stored, Class<T> cls) {
        return (T) convert(stored, (Type) cls);
    }

    static Object convert(Object stored, Type type) {
        if (stored == null) return null;
        Class<?> raw = rawClass(type);
        if (raw == Object.class) return toJava(stored);
        if (raw == String.class) {
            if (stored instanceof String) return stored;
            throw mismatch(stored, raw);
        }
        if (raw == Boolean.class || raw == boolean.class) {
            if (stored instanceof Boolean) return stored;
            throw mismatch(stored, raw);
        }
        if (Number.class.isAssignableFrom(raw) || (raw.isPrimitive() && raw != char.class)) {
            if (!(stored instanceof Number)) throw mismatch(stored, raw);
            Number n = (Number) stored;
            if (raw == Long.class || raw == long.class) return n.longValue();
            if (raw == Integer.class || raw == int.class) {
                if (n instanceof Long && (n.longValue() > Integer.MAX_VALUE || n.longValue() < Integer.MIN_VALUE)) {
                    throw new DatabaseException("Numeric value out of 32-bit integer range: " + n);
                }
                return n.intValue();
            }
            if (raw == Double.class || raw == double.class) return n.doubleValue();
            if (raw == Float.class || raw == float.class) return n.floatValue();
            // Firebase refuses to deserialize to short or byte, while here the number is narrowed,
            // so 300 read as a byte becomes 44.
            if (raw == Short.class || raw == short.class) return n.shortValue();
            if (raw == Byte.class || raw == byte.class) return n.byteValue();
            return n;
        }
        if (raw.isEnum()) {
            if (!(stored instanceof String)) throw mismatch(stored, raw);
            for (Object constant : raw.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(stored)) return constant;
            }
            throw new DatabaseException("Could not find enum value of " + raw.getName() + " for value \"" + stored + "\"");
        }
        if (Map.class.isAssignableFrom(raw)) {
            if (!(stored instanceof Map)) throw mismatch(stored, raw);
            Type valueType = Object.class;
            if (type instanceof ParameterizedType) valueType = ((ParameterizedType) type).getActualTypeArguments()[1];
            Map<String, Object> result = raw.isAssignableFrom(HashMap.class) ? new HashMap<String, Object>() : newMapOf(raw);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) stored).entrySet()) {
                result.put((String) e.getKey(), convert(e.getValue(), valueType));
            }
            return result;
        }
        if (List.class.isAssignableFrom(raw) || raw == Collection.class) {
            Type itemType = Object.class;
            if (type instanceof ParameterizedType) itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
            List<Object> result = raw.isAssignableFrom(ArrayList.class) ? new ArrayList<Object>() : newListOf(raw);
            Object java = toJava(stored);
            if (java instanceof List) {
                for (Object v : (List<?>) java) result.add(v == null ? null : convertJavaItem(v, itemType, stored));
                return result;
            }
            // A map whose keys are not 0..n-1 is accepted as a list of its values in stored order,
            // while Firebase throws because it expected a list.
            if (stored instanceof Map) {
                for (Object v : ((Map<?, ?>) stored).values()) result.add(convert(v, itemType));
                return result;
            }
            throw mismatch(stored, raw);
        }
        if (stored instanceof Map) return mapToBean((Map<?, ?>) stored, raw);
        throw mismatch(stored, raw);
    }

    private static Object convertJavaItem(Object javaItem, Type itemType, Object stored) {
        // list items were made plain Java by toJava; convert them again from their stored form
        if (javaItem instanceof Map || javaItem instanceof List) {
            return convert(toStored(javaItem, System.currentTimeMillis()), itemType);
        }
        return convert(javaItem, itemType);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> newMapOf(Class<?> raw) {
        try {
            return (Map<String, Object>) raw.getConstructor().newInstance();
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Object> newListOf(Class<?> raw) {
        try {
            return (List<Object>) raw.getConstructor().newInstance();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) type).getRawType();
        return Object.class;
    }

    private static DatabaseException mismatch(Object stored, Class<?> target) {
        return new DatabaseException("Failed to convert value of type " + stored.getClass().getName() + " to " + target.getName());
    }

    private static Object mapToBean(Map<?, ?> stored, Class<?> cls) {
        Object bean;
        try {
            Constructor<?> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            bean = c.newInstance();
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + cls.getName() + " does not define a no-argument constructor.");
        } catch (Exception e) {
            throw new DatabaseException("Could not create an instance of " + cls.getName(), e);
        }
        // properties the bean exposes through public getters, setters or fields (lower-cased names)
        Map<String, Method> setters = new HashMap<>();
        Map<String, Boolean> props = new HashMap<>();
        for (Method m : cls.getMethods()) {
            String g = getterProperty(m);
            if (g != null) props.put(g.toLowerCase(Locale.ROOT), true);
            if (!Modifier.isStatic(m.getModifiers()) && m.getName().startsWith("set") && m.getName().length() > 3
                    && m.getParameterTypes().length == 1 && !m.isAnnotationPresent(Exclude.class)) {
                String p = m.getName().substring(3).toLowerCase(Locale.ROOT);
                setters.put(p, m);
                props.put(p, true);
            }
        }
        for (Map.Entry<?, ?> e : stored.entrySet()) {
            String key = (String) e.getKey();
            String lower = key.toLowerCase(Locale.ROOT);
            try {
                Method setter = setters.get(lower);
                if (setter != null) {
                    setter.invoke(bean, convert(e.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                Field field = findField(cls, key, props.containsKey(lower));
                if (field != null) {
                    field.setAccessible(true);
                    field.set(bean, convert(e.getValue(), field.getGenericType()));
                }
                // otherwise Firebase only logs "No setter/field for key found"
            } catch (DatabaseException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new DatabaseException("Could not set property " + key + " of " + cls.getName(), ex);
            }
        }
        return bean;
    }

    private static Field findField(Class<?> cls, String key, boolean exposedByAccessor) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isAnnotationPresent(Exclude.class)) continue;
                if (!f.getName().equalsIgnoreCase(key)) continue;
                if (Modifier.isPublic(mod) || exposedByAccessor) return f;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- copies and comparison

    /** A deep copy of a stored subtree, keeping its child order. */
    static Object copy(Object stored) {
        if (!(stored instanceof Map)) return stored;
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) stored).entrySet()) result.put((String) e.getKey(), copy(e.getValue()));
        return result;
    }

    static boolean deepEquals(Object a, Object b) {
        if (a == b) return true;
        if (a == null || b == null) return false;
        if (a instanceof Map && b instanceof Map) {
            Map<?, ?> ma = (Map<?, ?>) a, mb = (Map<?, ?>) b;
            if (ma.size() != mb.size()) return false;
            for (Map.Entry<?, ?> e : ma.entrySet()) {
                if (!mb.containsKey(e.getKey()) || !deepEquals(e.getValue(), mb.get(e.getKey()))) return false;
            }
            return true;
        }
        return a.equals(b);
    }
}
