package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * ActivitiesService's attachments: uploads (activities/attachment) and who may view each one (activities/access_rights,
 * activities/set_access). The follow-up calls of the same service (activities, progress_tasks) belong to the trackings
 * area.
 * <p>
 * Table attachments (stub-data.json): id, org_id, member_id (the uploader), name, content_type (MIME type), file (under
 * stubs/files, or "uploads/..." for an upload kept in memory; the app reaches it at Base_Image_Url + "files/" + file),
 * access_level ("all", "self" or "part"), access_roles (role ids that may view it under "part"), created_at.
 * Documents and the feed hold attachments as {id, name, content_type, file}; entity() turns one into the app's
 * AttachmentEntity for the calling member, with its view rights.
 */
public class ActivitiesApi extends Api {

    /** The view levels, in the order the rights screen lists them; the third one takes roles. */
    static final String[] LEVELS = {"all", "self", "part"};
    static final String[] LEVEL_LABELS = {"所有人可见", "仅自己可见", "部分成员可见"};

    public ActivitiesApi(Store store) {
        super(store);
    }

    @Override
    public void register(Router r) {
        r.on("activities/attachment", this::upload);
        r.on("activities/access_rights", this::accessRights);
        r.on("activities/set_access", this::setAccess);
    }

    // ---- shared with the areas that show attachments ----

    /**
     * AttachmentEntity of an attachment ({id, name, content_type, file}, or a row of the attachments table) as the
     * member sees it: popedom "1" when the member may view it, is_permission "1" when the member may change who views
     * it (the uploader or an admin).
     */
    public static JsonObject entity(Store store, Request req, JsonObject attachment, JsonObject member) {
        String id = Json.str(attachment, "id");
        JsonObject row = store.byId("attachments", id);
        if (row == null) row = attachment;
        String url = fileUrl(req, Json.str(row, "file"));
        return Json.obj(
                "id", id,
                "attachment_id", id,
                "name", Json.str(row, "name"),
                "content_type", Json.str(row, "content_type"),
                "url", url,
                "url_new", url,
                "popedom", mayView(row, member) ? "1" : "0",
                "is_permission", mayEdit(row, member) ? "1" : "0");
    }

    static boolean mayEdit(JsonObject attachment, JsonObject member) {
        String uploader = Json.str(attachment, "member_id");
        return Json.bool(member, "is_admin") || uploader != null && uploader.equals(Json.str(member, "id"));
    }

    static boolean mayView(JsonObject attachment, JsonObject member) {
        if (mayEdit(attachment, member)) return true;
        String level = Json.str(attachment, "access_level", "all");
        if (level.equals("all")) return true;
        if (level.equals("part")) return Json.contains(attachment, "access_roles", Json.str(member, "role_id"));
        return false;
    }

    // ---- upload ----

    /** Keeps the bytes of the part "file" and answers the new attachment, visible to all. */
    private Reply upload(Request req) {
        JsonObject member = member(req);
        Request.Part part = req.file("file");
        if (part == null || part.bytes.length == 0) throw new ApiError("请选择要上传的文件");
        String id = store.nextId();
        String name = part.fileName;
        String ext = extension(name);
        String file = "uploads/" + id + (ext.isEmpty() ? "" : "." + ext);
        store.putUpload(file, part.bytes);
        JsonObject row = store.insert("attachments", Json.obj(
                "id", id,
                "org_id", Json.str(member, "org_id"),
                "member_id", Json.str(member, "id"),
                "name", name,
                "content_type", contentType(ext),
                "file", file,
                "access_level", "all",
                "access_roles", new JsonArray(),
                "created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
        return Reply.ok(entity(store, req, row, member), "上传成功");
    }

    private static String extension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    /** The app sends every part as multipart/form-data, so the type comes from the name. */
    private static String contentType(String ext) {
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
            case "gif":
            case "webp":
            case "bmp":
                return "image/" + ext;
            case "pdf":
                return "application/pdf";
            case "txt":
                return "text/plain";
            case "doc":
            case "docx":
                return "application/msword";
            case "xls":
            case "xlsx":
                return "application/vnd.ms-excel";
            default:
                return "application/octet-stream";
        }
    }

    // ---- view rights ----

    private JsonObject attachment(Request req, JsonObject member) {
        JsonObject a = store.byId("attachments", req.required("attachment_id", "附件不存在"));
        if (a == null || !Json.str(member, "org_id").equals(Json.str(a, "org_id"))) throw new ApiError("附件不存在");
        return a;
    }

    /**
     * AccessRightsEntity: the three levels with the chosen one marked, the organisation's roles under "part" (those
     * allowed marked), and the caller's own role.
     */
    private Reply accessRights(Request req) {
        JsonObject member = member(req);
        JsonObject a = attachment(req, member);
        String level = Json.str(a, "access_level", "all");
        JsonArray levels = new JsonArray();
        for (int i = 0; i < LEVELS.length; i++) {
            JsonArray roles = new JsonArray();
            if (LEVELS[i].equals("part")) {
                for (JsonObject role : store.where("roles", "org_id", Json.str(member, "org_id"))) {
                    roles.add(Json.obj(
                            "role_id", Json.str(role, "id"),
                            "name", Json.str(role, "name"),
                            "is_choose", level.equals("part") && Json.contains(a, "access_roles", Json.str(role, "id")) ? "1" : "0"));
                }
            }
            levels.add(Json.obj(
                    "key", LEVELS[i],
                    "label", LEVEL_LABELS[i],
                    "is_choose", LEVELS[i].equals(level) ? "1" : "0",
                    "value", roles));
        }
        JsonObject out = new JsonObject();
        out.addProperty("current_role", Json.str(member, "role_id"));
        out.add("object_t", levels);
        return Reply.ok(out);
    }

    /** Sets the level (access_level) and, for "part", the roles (access_roles, ids joined by commas). */
    private Reply setAccess(Request req) {
        JsonObject member = member(req);
        JsonObject a = attachment(req, member);
        if (!mayEdit(a, member)) throw new ApiError("你没有权限修改此附件的查看权限");
        String level = req.required("access_level", "请选择查看权限");
        if (!Arrays.asList(LEVELS).contains(level)) throw new ApiError("查看权限不正确");
        JsonArray roles = new JsonArray();
        if (level.equals("part")) {
            List<String> ids = new ArrayList<>();
            for (String id : req.param("access_roles", "").split(",")) {
                id = id.trim();
                if (id.isEmpty()) continue;
                JsonObject role = store.byId("roles", id);
                if (role == null || !Json.str(member, "org_id").equals(Json.str(role, "org_id"))) throw new ApiError("角色不存在");
                if (!ids.contains(id)) ids.add(id);
            }
            if (ids.isEmpty()) throw new ApiError("请选择可以查看的角色");
            for (String id : ids) roles.add(id);
        }
        a.addProperty("access_level", level);
        a.add("access_roles", roles);
        return Reply.ok(null, "设置成功");
    }
}
