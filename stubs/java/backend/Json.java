package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/** Small helpers for reading and building the stub's JSON rows. */
public final class Json {

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Json() {
    }

    /** The field as a string, or null when absent or null. */
    public static String str(JsonObject o, String field) {
        if (o == null) return null;
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static String str(JsonObject o, String field, String fallback) {
        String s = str(o, field);
        return s == null ? fallback : s;
    }

    public static boolean bool(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    public static int integer(JsonObject o, String field, int fallback) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? fallback : e.getAsInt();
    }

    /** True when the row's array field holds the value. */
    public static boolean contains(JsonObject o, String arrayField, String value) {
        JsonArray a = o.getAsJsonArray(arrayField);
        if (a == null) return false;
        for (JsonElement e : a) {
            if (e.getAsString().equals(value)) return true;
        }
        return false;
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(o);
        return a;
    }

    /** Builds an object from key/value pairs: obj("a", "1", "b", 2). */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) o.add(k, com.google.gson.JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }
}
