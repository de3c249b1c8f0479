// Stands in for the backend's JSON writer: objects keyed by the app's bean fields (their @SerializedName), every field given a default.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;
import java.util.function.BiConsumer;

/** A JSON object for one bean class; set() takes the property names the app's code reads. */
final class Bean {
    private static final java.util.Set<String> WARNED = java.util.concurrent.ConcurrentHashMap.newKeySet();
    final JsonObject o = new JsonObject();
    final Class<?> c;

    Bean(Type t) {
        c = raw(t);
        if (c == null || c == Object.class || c.getName().startsWith("java.")) return;
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
                JsonElement d = empty(f.getType());
                if (d != null) o.add(key(f), d);
            }
        }
    }

    static Bean of(String simpleName) {
        return new Bean(type(simpleName));
    }

    /** An app bean class by its simple name (Object when there is none). */
    static Class<?> type(String simpleName) {
        try {
            return Class.forName("com.jaltavel.baselibrary.bean." + simpleName);
        } catch (ClassNotFoundException e) {
            return Object.class;
        }
    }

    Bean set(String prop, Object v) {
        o.add(keyOf(prop), json(v));
        return this;
    }

    /** Gives the value of prop to the other fields too (beans that carry one value under several names). */
    Bean same(String prop, String... others) {
        for (String p : others) o.add(keyOf(p), o.get(keyOf(prop)));
        return this;
    }

    /** A nested object of the field's own type, attached under prop. */
    Bean obj(String prop) {
        Field f = field(prop);
        Bean b = new Bean(f == null ? Object.class : f.getGenericType());
        o.add(keyOf(prop), b.o);
        return b;
    }

    /** A list under prop, one item (of the list's element type) per value. */
    <T> Bean list(String prop, Collection<T> values, BiConsumer<Bean, T> fill) {
        Field f = field(prop);
        o.add(keyOf(prop), items(element(f == null ? null : f.getGenericType()), values, fill));
        return this;
    }

    static Type element(Type listType) {
        return listType instanceof ParameterizedType ? ((ParameterizedType) listType).getActualTypeArguments()[0] : Object.class;
    }

    static <T> JsonArray items(Type item, Collection<T> values, BiConsumer<Bean, T> fill) {
        JsonArray a = new JsonArray();
        for (T v : values) {
            Bean b = new Bean(item);
            fill.accept(b, v);
            a.add(b.o);
        }
        return a;
    }

    /** prop may name alternatives, "onlineUsers|a": the first that the bean has, else the last as the JSON key. */
    String keyOf(String prop) {
        Field f = field(prop);
        if (f == null && c != null && c != Object.class && !c.getName().startsWith("java.") && WARNED.add(c.getSimpleName() + "." + prop)) {
            System.out.println("backend: " + c.getSimpleName() + " has no field " + prop);
        }
        return f == null ? prop.substring(prop.lastIndexOf('|') + 1) : key(f);
    }

    private Field field(String prop) {
        for (String p : prop.split("\\|")) {
            for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
                try {
                    return k.getDeclaredField(p);
                } catch (NoSuchFieldException ignored) {
                }
            }
        }
        return null;
    }

    private static String key(Field f) {
        SerializedName n = f.getAnnotation(SerializedName.class);
        return n != null ? n.value() : f.getName();
    }

    static Class<?> raw(Type t) {
        if (t instanceof Class) return (Class<?>) t;
        if (t instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) t).getRawType();
        return null;
    }

    private static JsonElement empty(Class<?> t) {
        if (t == String.class) return new JsonPrimitive("");
        if (t == boolean.class || t == Boolean.class) return new JsonPrimitive(false);
        if (t.isPrimitive() || Number.class.isAssignableFrom(t)) return new JsonPrimitive(0);
        if (t.isArray() || Collection.class.isAssignableFrom(t)) return new JsonArray();
        if (Map.class.isAssignableFrom(t)) return new JsonObject();
        return null;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof Bean) return ((Bean) v).o;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(json(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }
}
