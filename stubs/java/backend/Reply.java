/*
 * Holds one response. toJson writes a null data as JSON null, and ok without a message uses a
 * fixed success text.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * The envelope HttpResult reads: {"code": "0", "message": "...", "data": ...}. Code "0" is success; ApiError carries
 * the other codes.
 */
public class Reply {
    public static final String OK = "0";

    final String code;
    final String message;
    final JsonElement data;

    Reply(String code, String message, JsonElement data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static Reply ok(JsonElement data) {
        return new Reply(OK, "操作成功", data);
    }

    public static Reply ok(JsonElement data, String message) {
        return new Reply(OK, message, data);
    }

    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }
}
