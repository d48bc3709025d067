package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stub's data, in memory. Every top-level array of stub-data.json becomes a table of JSON rows (users, orgs,
 * members, notices, ...); areas added later just add their arrays to the data file and read them with table().
 * Ids are strings; new rows get ids from one counter above every seeded numeric id, so ids never clash across tables.
 */
public class Store {

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    /** Verification codes "sent", by account (phone or email). */
    private final Map<String, String> codes = new HashMap<>();
    /** Accounts whose code was checked, allowed one password reset. */
    private final Set<String> verified = new HashSet<>();
    /** Tokens replaced by a later sign-in of the same user. */
    private final Set<String> replacedTokens = new HashSet<>();
    /** Uploaded files, served under /files/uploads/. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long lastId;

    public Store() {
        reset();
    }

    /** Drops everything and reloads the seed data. */
    public synchronized void reset() {
        tables.clear();
        codes.clear();
        verified.clear();
        replacedTokens.clear();
        uploads.clear();
        lastId = 0;
        JsonObject seed = readSeed();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                JsonObject o = row.getAsJsonObject();
                rows.add(o);
                if (o.has("id")) {
                    try {
                        lastId = Math.max(lastId, Long.parseLong(o.get("id").getAsString()));
                    } catch (NumberFormatException ignored) {
                        // non-numeric ids don't take part in the counter
                    }
                }
            }
            tables.put(e.getKey(), rows);
        }
    }

    /** Class path resource /stub-data.json (Maven copies it there), else the file stubs/stub-data.json. */
    private static JsonObject readSeed() {
        try {
            InputStream in = Store.class.getResourceAsStream("/stub-data.json");
            if (in == null) {
                File f = new File(StubServer.stubsDir(), "stub-data.json");
                in = new FileInputStream(f);
            }
            try (Reader r = new InputStreamReader(in, "UTF-8")) {
                return new JsonParser().parse(r).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("stub-data.json not found", e);
        }
    }

    // ---- tables ----

    /** The rows of a table (created empty when the data file has none); the list is live. */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** First row whose field equals the value, or null. */
    public JsonObject find(String table, String field, String value) {
        if (value == null) return null;
        for (JsonObject row : table(table)) {
            if (value.equals(Json.str(row, field))) return row;
        }
        return null;
    }

    public JsonObject byId(String table, String id) {
        return find(table, "id", id);
    }

    /** All rows whose field equals the value, in table order. */
    public List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (value != null && value.equals(Json.str(row, field))) out.add(row);
        }
        return out;
    }

    /** Adds a row, giving it a new id when it has none. */
    public JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) row.addProperty("id", nextId());
        table(table).add(row);
        return row;
    }

    public synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    public String randomToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) sb.append(Integer.toHexString(random.nextInt(256) | 0x100).substring(1));
        return sb.toString();
    }

    // ---- sessions ----

    public JsonObject session(String token) {
        return find("sessions", "token", token);
    }

    /** A new session for the user; the user's earlier sessions end ("signed in elsewhere"). */
    public JsonObject openSession(String userId, String orgId) {
        List<JsonObject> sessions = table("sessions");
        for (int i = sessions.size() - 1; i >= 0; i--) {
            if (userId.equals(Json.str(sessions.get(i), "user_id"))) {
                replacedTokens.add(Json.str(sessions.get(i), "token"));
                sessions.remove(i);
            }
        }
        JsonObject s = new JsonObject();
        s.addProperty("token", randomToken());
        s.addProperty("user_id", userId);
        if (orgId != null) s.addProperty("org_id", orgId);
        sessions.add(s);
        return s;
    }

    public boolean wasReplaced(String token) {
        return replacedTokens.contains(token);
    }

    // ---- verification codes ----

    /** Makes a new six-digit code for the account and writes it to the console, as if sent by SMS, voice or mail. */
    public synchronized String sendCode(String account, String channel) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(account, code);
        verified.remove(account);
        StubServer.log("verification code (" + channel + ") to " + account + ": " + code);
        return code;
    }

    /** True when the code is the last one sent to the account; a matching code is used up. */
    public synchronized boolean takeCode(String account, String code) {
        if (code == null || !code.equals(codes.get(account))) return false;
        codes.remove(account);
        return true;
    }

    public synchronized String lastCode(String account) {
        return codes.get(account);
    }

    public synchronized void markVerified(String account) {
        verified.add(account);
    }

    public synchronized boolean takeVerified(String account) {
        return verified.remove(account);
    }

    // ---- uploaded files ----

    public synchronized void putUpload(String name, byte[] bytes) {
        uploads.put(name, bytes);
    }

    public synchronized byte[] upload(String name) {
        return uploads.get(name);
    }
}
