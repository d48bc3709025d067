package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One call to the stub, parsed: query string, form fields (@Field/@FieldMap), a JSON body (@Body) and multipart parts
 * (@Part/@PartMap). param() looks in the query, the form, the text parts and the top level of a JSON body.
 */
public class Request {

    /** An uploaded part with a file name. */
    public static class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Part(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method;
    /** The path after /api/v3/, e.g. "notifications/12/mark_as_read". */
    public final String path;
    private final HttpExchange exchange;
    private final Map<String, List<String>> params = new LinkedHashMap<>();
    private final Map<String, Part> files = new LinkedHashMap<>();
    private final Map<String, String> pathVars = new HashMap<>();
    private JsonElement json;

    Request(HttpExchange exchange, String path) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = path;
        parseForm(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("application/json")) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (!text.isEmpty()) json = new JsonParser().parse(text);
        } else if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (m.find()) parseMultipart(body, m.group(1));
        }
    }

    // ---- reading ----

    /** The first value of a field, or null. */
    public String param(String name) {
        List<String> values = params.get(name);
        if (values != null && !values.isEmpty()) return values.get(0);
        if (json != null && json.isJsonObject()) {
            JsonElement e = json.getAsJsonObject().get(name);
            if (e != null && e.isJsonPrimitive()) return e.getAsString();
        }
        return null;
    }

    public String param(String name, String fallback) {
        String v = param(name);
        return v == null ? fallback : v;
    }

    /** The value trimmed; a missing or blank field refuses the call with the message. */
    public String required(String name, String message) {
        String v = param(name);
        if (v == null || v.trim().isEmpty()) throw new ApiError(message);
        return v.trim();
    }

    /** Every value sent under the name (repeated fields). */
    public List<String> params(String name) {
        List<String> values = params.get(name);
        return values == null ? new ArrayList<String>() : values;
    }

    /** All fields with their first values (for filter maps). */
    public Map<String, String> paramMap() {
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : params.entrySet()) out.put(e.getKey(), e.getValue().get(0));
        return out;
    }

    /** The "page" field, 1 when absent. */
    public int page() {
        try {
            return Math.max(1, Integer.parseInt(param("page", "1").trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** The JSON body (@Body), or null. */
    public JsonElement json() {
        return json;
    }

    public JsonObject jsonObject() {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    public Part file(String name) {
        return files.get(name);
    }

    public Map<String, Part> files() {
        return files;
    }

    /** A {name} segment of the matched path pattern. */
    public String pathVar(String name) {
        return pathVars.get(name);
    }

    void setPathVar(String name, String value) {
        pathVars.put(name, value);
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The token the app sends in the Authorization header. */
    public String token() {
        String t = header("Authorization");
        return t == null ? null : t.trim();
    }

    /** "http://host:port" as the client addressed the stub, for URLs in answers. */
    public String baseUrl() {
        String host = header("Host");
        if (host == null) host = "localhost:" + exchange.getLocalAddress().getPort();
        return "http://" + host;
    }

    // ---- parsing ----

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            add(decode(k), decode(v));
        }
    }

    private void add(String name, String value) {
        List<String> values = params.get(name);
        if (values == null) {
            values = new ArrayList<>();
            params.put(name, values);
        }
        values.add(value);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            // "--" after the delimiter closes the body
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            int next = indexOf(body, delimiter, headerEnd + 4);
            if (next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentEnd = next - 2; // CRLF before the delimiter
            byte[] content = new byte[Math.max(0, contentEnd - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            Matcher type = Pattern.compile("(?im)^content-type:\\s*(.+)$").matcher(headers);
            if (name != null) {
                if (fileName != null) {
                    files.put(name, new Part(name, fileName, type.find() ? type.group(1).trim() : null, content));
                } else {
                    add(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
