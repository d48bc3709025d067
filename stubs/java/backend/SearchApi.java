package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The search screen's calls that no other area answers: trackings of one type, the member's tasks and the org's
 * members, each matched by the typed query (case-insensitive, anywhere in the text) and paged. Reads the tables of
 * TrackingsApi (trackings, documents, tasks), CustomersApi (customers) and UsersApi (members, users, departments);
 * keeps none of its own. Customer and product search are answered by CustomersApi and ProductsApi.
 */
public class SearchApi extends Api {

    private final TrackingsApi trackings;
    private final TasksApi tasks;

    public SearchApi(Store store) {
        super(store);
        trackings = new TrackingsApi(store);
        tasks = new TasksApi(store);
    }

    @Override
    public void register(Router r) {
        r.on("trackings/search_trackings", this::searchTrackings);
        r.on("users/tasks_search", this::searchTasks);
        r.on("trackings/search_members", this::searchMembers);
    }

    private static String query(Request req) {
        return req.param("query", "").trim().toLowerCase();
    }

    /** True when any of the texts holds the query. */
    private static boolean found(String query, String... texts) {
        for (String t : texts) {
            if (t != null && t.toLowerCase().contains(query)) return true;
        }
        return false;
    }

    private String customerName(JsonObject doc) {
        return Json.str(store.byId("customers", Json.str(doc, "customer_id")), "name", "");
    }

    /** The document's product names, joined by "、", and their serial numbers (the spec the search matches). */
    private static String[] products(JsonObject doc) {
        StringBuilder names = new StringBuilder();
        StringBuilder numbers = new StringBuilder();
        JsonArray lines = doc == null ? null : doc.getAsJsonArray("products");
        if (lines != null) {
            for (JsonElement e : lines) {
                JsonObject p = e.getAsJsonObject();
                if (names.length() > 0) names.append("、");
                names.append(Json.str(p, "name", ""));
                numbers.append(' ').append(Json.str(p, "serial_number", ""));
            }
        }
        return new String[]{names.toString(), numbers.toString()};
    }

    /** Matches a tracking's document against the query: customer, number, gid, products and their numbers. */
    private boolean matches(String query, JsonObject tracking, JsonObject doc) {
        String[] products = products(doc);
        return found(query, customerName(doc), Json.str(doc, "no"), Json.str(tracking, "gid"), products[0], products[1]);
    }

    // ---- trackings ----

    /** DocumentListBean: a page of the org's live trackings holding a document of the category that match, newest first. */
    private Reply searchTrackings(Request req) {
        JsonObject member = member(req);
        String category = req.required("category", "缺少单据类型");
        String query = query(req);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : store.where("trackings", "org_id", Json.str(member, "org_id"))) {
            if (Json.bool(t, "deleted") || !TrackingsApi.hasDocument(t, category)) continue;
            if (matches(query, t, TrackingsApi.documentOf(store, t, category))) found.add(t);
        }
        found.sort((a, b) -> Json.str(TrackingsApi.documentOf(store, b, category), "created_at", "")
                .compareTo(Json.str(TrackingsApi.documentOf(store, a, category), "created_at", "")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : found) rows.add(trackings.row(member, t, category));
        JsonObject page = page(rows, req.page());
        JsonObject out = new JsonObject();
        out.add("paginate_meta", page.get("paginate_meta"));
        out.add("trackings", page.get("object_t"));
        return Reply.ok(out);
    }

    // ---- tasks ----

    /** CommonDataEntity of TaskInfoEntity: the member's tasks on the org's live trackings that match, by due date. */
    private Reply searchTasks(Request req) {
        JsonObject member = member(req);
        String query = query(req);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject task : store.where("tasks", "assignee_id", Json.str(member, "id"))) {
            JsonObject t = TrackingsApi.findTracking(store, Json.str(task, "gid"));
            if (t == null || Json.bool(t, "deleted") || !Json.str(member, "org_id").equals(Json.str(t, "org_id"))) continue;
            JsonObject doc = TrackingsApi.findDocument(store, Json.str(task, "taskable_type"), Json.str(task, "taskable_id"));
            if (matches(query, t, doc) || found(query, Json.str(task, "name"))) found.add(task);
        }
        found.sort((a, b) -> Json.str(a, "due_at", "").compareTo(Json.str(b, "due_at", "")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject task : found) rows.add(tasks.taskInfo(task));
        return Reply.ok(page(rows, req.page()));
    }

    // ---- members ----

    /** CommonDataEntity of GainMembersEntity: the org's members (not frozen) whose name or department matches. */
    private Reply searchMembers(Request req) {
        JsonObject member = member(req);
        String query = query(req);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : store.where("members", "org_id", Json.str(member, "org_id"))) {
            if ("freeze".equals(Json.str(m, "status"))) continue;
            String id = Json.str(m, "id");
            String name = memberName(id);
            String department = departmentName(m);
            if (found(query, name, department)) {
                rows.add(Json.obj("id", id, "member_id", id, "name", name, "department_name", department));
            }
        }
        return Reply.ok(page(rows, req.page()));
    }
}
