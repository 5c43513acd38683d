// Part of the Firebase Realtime Database stand-in: turns written values (model objects, maps,
// numbers) into the stored form and stored values back into the caller's types.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stored form: null, String, Boolean, Long (whole numbers), Double, or a non-empty map of child
 * key to stored value. A model object is stored as its public non-static fields that are not
 * marked @Exclude, each under its @PropertyName (else the field name); null children are dropped.
 */
final class ValueMapper {

    private ValueMapper() {
    }

    /** ServerValue.TIMESTAMP placeholders become now. */
    static Object toPlain(Object value, long now) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            if (value instanceof Double || value instanceof Float) {
                return number == Math.rint(number) && Math.abs(number) < 9.0E18
                        ? (Object) (long) number : (Object) number;
            }
            return ((Number) value).longValue();
        }
        if (value instanceof Map) {
            if (ServerValue.TIMESTAMP.equals(value)) {
                return now;
            }
            Map<String, Object> children = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = toPlain(entry.getValue(), now);
                if (child != null) {
                    children.put(String.valueOf(entry.getKey()), child);
                }
            }
            return children.isEmpty() ? null : children;
        }
        // Only public fields are read, whereas Firebase also maps public getters. A List or array,
        // which Firebase stores under index keys, has no public fields, so it is written as null
        // and the node is removed.
        Map<String, Object> properties = new TreeMap<>();
        try {
            for (Field field : properties(value.getClass())) {
                properties.put(propertyName(field), field.get(value));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return toPlain(properties, now);
    }

    /**
     * Reads a stored value as type: Object gives the stored form, numbers are converted to the
     * asked number type, and a model class is built with its no-argument constructor and its
     * mapped fields set from the children of the same name (other children are ignored).
     */
    @SuppressWarnings("unchecked")
    static <T> T fromPlain(Object value, Class<T> type) {
        if (value == null || type == Object.class || type == String.class
                || type == Boolean.class || type == boolean.class) {
            return (T) value;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            // A long outside the int range is cut silently here, whereas Firebase rejects it.
            if (type == Integer.class || type == int.class) return (T) (Integer) number.intValue();
            if (type == Long.class || type == long.class) return (T) (Long) number.longValue();
            if (type == Double.class || type == double.class) return (T) (Double) number.doubleValue();
            if (type == Float.class || type == float.class) return (T) (Float) number.floatValue();
        }
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("Can't convert " + value.getClass().getSimpleName()
                    + " to " + type.getName());
        }
        Map<?, ?> children = (Map<?, ?>) value;
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field field : properties(type)) {
                Object child = children.get(propertyName(field));
                if (child != null) {
                    field.set(model, fromPlain(child, field.getType()));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Field> properties(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isAnnotationPresent(Exclude.class)) {
                fields.add(field);
            }
        }
        return fields;
    }

    private static String propertyName(Field field) {
        PropertyName name = field.getAnnotation(PropertyName.class);
        return name != null ? name.value() : field.getName();
    }
}
