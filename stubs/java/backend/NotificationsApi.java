package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * NotificationsService: the member's task ("1") and activity ("0") notices, and the system announcements (affiches),
 * each with its read state per member. Other areas add notices with notify().
 */
public class NotificationsApi extends Api {

    public NotificationsApi(Store store) {
        super(store);
    }

    @Override
    public void register(Router r) {
        r.on("notifications/notices", this::notices);
        r.on("notifications/{id}/mark_as_read", this::markRead);
        r.on("notifications/mark_all_as_read", this::markAllRead);
        r.on("notifications/history_notify", this::historyNotify);
        r.on("affiches/list", this::affiches);
    }

    /** Adds a notice for a member (notice_type "1" task, "0" activity) about a tracking, from another member. */
    public static JsonObject notify(Store store, String memberId, String noticeType, String operatorMemberId,
                                    String description, String gid) {
        return store.insert("notices", Json.obj(
                "member_id", memberId,
                "notice_type", noticeType,
                "operator_member_id", operatorMemberId,
                "description", description,
                "gid", gid,
                "read", false,
                "created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
    }

    // ---- reading ----

    private List<JsonObject> noticesOf(String memberId, String noticeType) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : store.where("notices", "member_id", memberId)) {
            if (noticeType == null || noticeType.equals(Json.str(n, "notice_type"))) out.add(n);
        }
        return newestFirst(out);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        Collections.sort(rows, (a, b) -> {
            int c = Json.str(b, "created_at", "").compareTo(Json.str(a, "created_at", ""));
            return c != 0 ? c : Long.compare(Long.parseLong(Json.str(b, "id")), Long.parseLong(Json.str(a, "id")));
        });
        return rows;
    }

    private int unread(String memberId, String noticeType) {
        int n = 0;
        for (JsonObject row : noticesOf(memberId, noticeType)) if (!Json.bool(row, "read")) n++;
        return n;
    }

    private int unreadAffiches(String memberId) {
        int n = 0;
        for (JsonObject a : store.table("affiches")) if (!Json.contains(a, "read_by", memberId)) n++;
        return n;
    }

    /** NoticeEntity's counts: unread task and activity notices, unread announcements, and is_all_read. */
    private JsonObject counts(String memberId) {
        int task = unread(memberId, "1");
        int activity = unread(memberId, "0");
        int affiche = unreadAffiches(memberId);
        return Json.obj(
                "is_all_read", task + activity + affiche == 0 ? "1" : "0",
                "unread_task_notifications_count", task,
                "unread_activity_notifications_count", activity,
                "unread_count", affiche);
    }

    /** A deleted (or unknown) tracking makes the notice is_deleted "1". */
    private boolean trackingExists(String gid) {
        JsonObject t = store.find("trackings", "gid", gid);
        return t != null && !Json.bool(t, "deleted");
    }

    /** NoticeInfoEntity of a notice. */
    private JsonObject noticeInfo(Request req, JsonObject n) {
        JsonObject operator = store.byId("members", Json.str(n, "operator_member_id"));
        JsonObject operatorUser = operator == null ? null : store.byId("users", Json.str(operator, "user_id"));
        return Json.obj(
                "id", Json.str(n, "id"),
                "notification_id", Json.str(n, "id"),
                "description", Json.str(n, "description"),
                "content", Json.str(n, "description"),
                "created_at", Json.str(n, "created_at"),
                "gid", Json.str(n, "gid"),
                "is_deleted", trackingExists(Json.str(n, "gid")) ? "0" : "1",
                "operator_name", Json.str(operatorUser, "name", "系统"),
                "avatar_url_new", avatarUrl(req, operatorUser),
                "read", Json.bool(n, "read"));
    }

    /** NoticeInfoEntity of an announcement, read or not for this member. */
    private JsonObject afficheInfo(Request req, JsonObject a, String memberId) {
        return Json.obj(
                "id", Json.str(a, "id"),
                "notification_id", Json.str(a, "id"),
                "description", Json.str(a, "title"),
                "content", Json.str(a, "content"),
                "created_at", Json.str(a, "created_at"),
                "operator_name", Json.str(a, "publisher", "系统公告"),
                "avatar_url_new", fileUrl(req, Json.str(a, "avatar")),
                "read", Json.contains(a, "read_by", memberId));
    }

    // ---- endpoints ----

    /** NoticeEntity: one page of the member's notices of notice_type, with the unread counts. */
    private Reply notices(Request req) {
        String memberId = Json.str(member(req), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : noticesOf(memberId, req.param("notice_type"))) rows.add(noticeInfo(req, n));
        JsonObject out = page(rows, req.page());
        JsonObject counts = counts(memberId);
        out.add("is_all_read", counts.get("is_all_read"));
        out.add("unread_task_notifications_count", counts.get("unread_task_notifications_count"));
        out.add("unread_activity_notifications_count", counts.get("unread_activity_notifications_count"));
        return Reply.ok(out);
    }

    /** NoticeEntity: one page of the announcements, with the member's unread count. */
    private Reply affiches(Request req) {
        String memberId = Json.str(member(req), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : newestFirst(new ArrayList<>(store.table("affiches")))) rows.add(afficheInfo(req, a, memberId));
        JsonObject out = page(rows, req.page());
        JsonObject counts = counts(memberId);
        out.add("is_all_read", counts.get("is_all_read"));
        out.add("unread_count", counts.get("unread_count"));
        return Reply.ok(out);
    }

    /** Marks one notice (by its notification_id) or one announcement (by its id) read for the member. */
    private Reply markRead(Request req) {
        String memberId = Json.str(member(req), "id");
        String id = req.pathVar("id");
        JsonObject n = store.byId("notices", id);
        if (n != null && memberId.equals(Json.str(n, "member_id"))) {
            n.addProperty("read", true);
            return Reply.ok(null, "已读");
        }
        JsonObject a = store.byId("affiches", id);
        if (a == null) throw new ApiError("该通知不存在");
        readBy(a, memberId);
        return Reply.ok(null, "已读");
    }

    private static void readBy(JsonObject affiche, String memberId) {
        if (Json.contains(affiche, "read_by", memberId)) return;
        JsonArray readBy = affiche.getAsJsonArray("read_by");
        if (readBy == null) {
            readBy = new JsonArray();
            affiche.add("read_by", readBy);
        }
        readBy.add(memberId);
    }

    private Reply markAllRead(Request req) {
        String memberId = Json.str(member(req), "id");
        for (JsonObject n : store.where("notices", "member_id", memberId)) n.addProperty("read", true);
        for (JsonObject a : store.table("affiches")) readBy(a, memberId);
        return Reply.ok(null, "已全部标记为已读");
    }

    /** NoticeEntity with is_all_read ("0" while anything is unread) and the unread counts. */
    private Reply historyNotify(Request req) {
        return Reply.ok(counts(Json.str(member(req), "id")));
    }
}
