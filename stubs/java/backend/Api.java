package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Base of the service areas (AuthApi, UsersApi, ...): each registers its paths in register() and uses the helpers
 * here to find the calling member and to build the entities several areas share.
 */
public abstract class Api {

    public static final int PER_PAGE = 10;

    protected final Store store;

    protected Api(Store store) {
        this.store = store;
    }

    public abstract void register(Router router);

    // ---- who is calling ----

    /** The session of the Authorization token; a missing, unknown or replaced token is refused. */
    protected JsonObject session(Request req) {
        String token = req.token();
        JsonObject s = token == null || token.isEmpty() ? null : store.session(token);
        if (s == null) {
            if (token != null && store.wasReplaced(token)) {
                throw new ApiError(ApiError.SIGNED_OUT, "你的帐号已在其他地方登录,本地已经下线。");
            }
            throw new ApiError(ApiError.SIGNED_OUT, "你还没有登录，请先登录");
        }
        return s;
    }

    protected JsonObject user(Request req) {
        return store.byId("users", Json.str(session(req), "user_id"));
    }

    /** The member the session acts as in its organisation; frozen or removed members are refused. */
    protected JsonObject member(Request req) {
        JsonObject s = session(req);
        String orgId = Json.str(s, "org_id");
        if (orgId == null) throw new ApiError("请先选择组织");
        JsonObject m = memberOf(Json.str(s, "user_id"), orgId);
        if (m == null) throw new ApiError(ApiError.DELETED, "你的帐号已被删除,请联系公司管理员。");
        if ("freeze".equals(Json.str(m, "status"))) {
            throw new ApiError(ApiError.DISABLED, "你的帐号已被禁用,请联系公司管理员。");
        }
        return m;
    }

    protected JsonObject memberOf(String userId, String orgId) {
        for (JsonObject m : store.where("members", "user_id", userId)) {
            if (orgId.equals(Json.str(m, "org_id"))) return m;
        }
        return null;
    }

    // ---- shared entities ----

    /** Name of a member (its user's name), "" when unknown. */
    protected String memberName(String memberId) {
        JsonObject m = store.byId("members", memberId);
        JsonObject u = m == null ? null : store.byId("users", Json.str(m, "user_id"));
        return Json.str(u, "name", "");
    }

    protected String departmentName(JsonObject member) {
        JsonObject d = member == null ? null : store.byId("departments", Json.str(member, "department_id"));
        return Json.str(d, "name", "");
    }

    /** URL of a file under stubs/files (or an upload), "" for none. */
    protected static String fileUrl(Request req, String file) {
        return file == null || file.isEmpty() ? "" : req.baseUrl() + "/files/" + file;
    }

    protected String avatarUrl(Request req, JsonObject user) {
        return fileUrl(req, Json.str(user, "avatar"));
    }

    /** UserInfoEntity. */
    protected JsonObject userInfo(Request req, JsonObject user, JsonObject member) {
        return Json.obj(
                "name", Json.str(user, "name"),
                "phone", Json.str(user, "phone", ""),
                "email", Json.str(user, "email", ""),
                "gender", Json.str(user, "gender", ""),
                "avatar_url_new", avatarUrl(req, user),
                "department_name", departmentName(member));
    }

    /** OrganizationEntity of one membership. */
    protected JsonObject orgEntity(JsonObject org, JsonObject member) {
        return Json.obj(
                "org_id", Json.str(org, "id"),
                "org_name", Json.str(org, "name"),
                "serial_number", Json.str(org, "serial_number"),
                "member_id", Json.str(member, "id"),
                "is_admin", Json.bool(member, "is_admin") ? "1" : "0",
                "member_status", Json.str(member, "status", "normal"),
                // Every organisation is reported expired: the app's expiry check stays in force.
                "org_expires_type", "1",
                "description", Json.str(org, "expires_description"));
    }

    /** One page of rows as CommonDataEntity: {object_t, paginate_meta}. */
    protected static JsonObject page(List<JsonObject> rows, int page) {
        JsonArray items = new JsonArray();
        int from = (page - 1) * PER_PAGE;
        for (int i = from; i < rows.size() && i < from + PER_PAGE; i++) items.add(rows.get(i));
        JsonObject out = new JsonObject();
        out.add("object_t", items);
        out.add("paginate_meta", Json.obj(
                "current_page", page,
                "total_pages", (rows.size() + PER_PAGE - 1) / PER_PAGE));
        return out;
    }
}
