package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tasks of the trackings (on TrackingsApi's model): the member's task lists and their filters, one task's state
 * for its screen (alone_task_status), and every action on a task: status, assignee, due date, note, payment and
 * invoice plans and records, production plans and records, and closing a tracking (abort, resume, archive).
 * <p>
 * Own tables: task_plans (id, task_id: the task's id, kind "payment" / "invoice", amount), produce_plans (id,
 * task_id, product_id: the document's product line, quantity), task_schedules (id, task_id, kind "payment" /
 * "invoice" / "produce", amount or product_id + quantity, member_id, created_at), abort_causes (id, org_id, name).
 * Plans are made on first use from the document (its total, its product quantities). Trackings get abort_reason_id.
 */
public class TasksApi extends Api {

    /** The statuses a task can be set to through its operation links (tasks/{id}/{status}). */
    private static final String[] STATUSES = {"incomplete", "completing", "completed", "skip", "abort"};

    public TasksApi(Store store) {
        super(store);
    }

    @Override
    public void register(Router r) {
        r.on("trackings/search_home_parameters", this::homeParameters);
        r.on("users/completing_tasks_list", req -> Reply.ok(page(taskRows(req, false), req.page())));
        r.on("users/completed_tasks_list", req -> Reply.ok(page(taskRows(req, true), req.page())));
        r.on("users/completing_tasks", this::completingByCategory);
        r.on("users/completed_tasks", req -> Reply.ok(page(taskRows(req, true), req.page())));
        r.on("trackings/{id}/alone_task_status", this::aloneTaskStatus);
        r.on("trackings/task_status_show", req -> Reply.ok(statusOptions()));
        for (String status : STATUSES) r.on("tasks/{id}/" + status, req -> setStatus(req, status));
        r.on("tasks/{id}/update_note", this::updateNote);
        r.on("tasks/{id}/update_assignee", req -> {
            assign(req, req.pathVar("id"), req.required("assignee", "请选择负责人"));
            return Reply.ok(null, "负责人已更改");
        });
        r.on("tasks/{id}/update_due_at", req -> {
            dueAt(req, req.pathVar("id"), req.param("due_at"));
            return Reply.ok(null, "截止日期已更改");
        });
        r.on("tasks/{id}/update_produce", this::addProduce);
        r.on("payment_plans/{id}/for_update", req -> updatePlan(req, "payment"));
        r.on("invoice_plans/{id}/for_update", req -> updatePlan(req, "invoice"));
        r.on("produce_plans/{id}/for_update", this::updateProducePlan);
        r.on("payment_schedules/for_create", req -> addAmount(req, "payment", req.param("task_id")));
        r.on("invoice_schedules/for_create", req -> addAmount(req, "invoice", req.param("task_id")));
        r.on("payment_schedules/{id}/delete", req -> revoke(req, "payment"));
        r.on("invoice_schedules/{id}/delete", req -> revoke(req, "invoice"));
        r.on("produce_schedules/{id}/delete", req -> revoke(req, "produce"));
        r.on("trackings/abort_causes", this::abortCauses);
        r.on("trackings/{id}/abort", this::abort);
        r.on("trackings/{id}/unabort", this::unabort);
        r.on("trackings/{id}/archive", this::archive);
        r.on("trackings/{id}/revoke_archive", this::revokeArchive);
        // the calls of the older task screens (TaskAssignActivity and the task fragments)
        r.on("trackings/{id}/alter_assignee", req -> {
            JsonObject task = assign(req, req.param("task_id"), req.param("member_id"));
            return Reply.ok(trackingEntity(req, trackingOf(task)));
        });
        r.on("trackings/{id}/alter_due_at", req -> {
            JsonObject task = dueAt(req, req.param("task_id"), req.param("due_at"));
            return Reply.ok(trackingEntity(req, trackingOf(task)));
        });
        r.on("trackings/{id}/payment_status_show", req -> Reply.ok(totals(req, "payment")));
        r.on("trackings/{id}/invoice_status_show", req -> Reply.ok(totals(req, "invoice")));
        r.on("trackings/{id}/payment_schedule", req -> recordAmount(req, "payment"));
        r.on("trackings/{id}/invoice_schedule", req -> recordAmount(req, "invoice"));
        r.on("trackings/{id}/payment_progress", req -> progress(req, "payment"));
        r.on("trackings/{id}/invoice_progress", req -> progress(req, "invoice"));
        r.on("trackings/{id}/produce_progress", req -> progress(req, "produce"));
        r.on("trackings/{id}/produce_plans", this::producePlans);
        r.on("trackings/{id}/produce_status_show", this::produceStatusShow);
        r.on("trackings/{id}/approve_status", this::approveStatus);
        r.on("trackings/{id}/price_approve_status", this::priceApproveStatus);
    }

    // ---- finding and rights ----

    private JsonObject liveTracking(JsonObject member, String gid) {
        JsonObject t = TrackingsApi.findTracking(store, gid);
        if (t == null || Json.bool(t, "deleted") || !Json.str(member, "org_id").equals(Json.str(t, "org_id"))) {
            throw new ApiError("该跟单不存在或已删除");
        }
        return t;
    }

    /** A task of a live tracking of the member's organisation. */
    private JsonObject liveTask(JsonObject member, String id) {
        JsonObject task = id == null ? null : TrackingsApi.findTask(store, id);
        if (task == null) throw new ApiError("该任务不存在");
        liveTracking(member, Json.str(task, "gid"));
        return task;
    }

    private JsonObject trackingOf(JsonObject task) {
        return TrackingsApi.findTracking(store, Json.str(task, "gid"));
    }

    /** Admins, the tracking's owner and seller, and the task's assignee. */
    private static boolean involved(JsonObject member, JsonObject tracking, JsonObject task) {
        String id = Json.str(member, "id");
        return Json.bool(member, "is_admin") || id.equals(Json.str(tracking, "owner_id"))
                || id.equals(Json.str(tracking, "seller_id")) || id.equals(Json.str(task, "assignee_id"));
    }

    /** Tasks change only while their tracking is under way, and only by those involved. */
    private static boolean canEdit(JsonObject member, JsonObject tracking, JsonObject task) {
        return "active".equals(Json.str(tracking, "status")) && involved(member, tracking, task);
    }

    /** The task, when the member may change it; refused otherwise. */
    private JsonObject editableTask(JsonObject member, String id) {
        JsonObject task = liveTask(member, id);
        JsonObject tracking = trackingOf(task);
        if (!"active".equals(Json.str(tracking, "status"))) throw new ApiError("跟单" + trackingStatusName(tracking) + "，不能修改任务");
        if (!involved(member, tracking, task)) throw new ApiError("你没有权限操作该任务");
        return task;
    }

    // ---- statuses ----

    private static final String[][] STATUS_NAMES = {
            {"incomplete", "未开始"}, {"completing", "进行中"}, {"completed", "已完成"}, {"skip", "跳过"},
            {"abort", "已驳回"}, {"has_order", "已下单"}, {"has_sample", "已进入打样流程"},
            {"has_price", "已进入报价流程"}, {"tracking_aborted", "跟单已终止"}};

    private static String statusName(String status) {
        for (String[] s : STATUS_NAMES) if (s[0].equals(status)) return s[1];
        return "";
    }

    private static boolean done(String status) {
        return !"incomplete".equals(status) && !"completing".equals(status);
    }

    /**
     * The status the task screens show. A price or sample result is what became of the document: an order, sample or
     * price made from it afterwards in the same tracking, or the tracking aborted; otherwise its own status.
     */
    private String effectiveStatus(JsonObject task) {
        String status = Json.str(task, "status");
        String type = Json.str(task, "task_type");
        if (!"price_result".equals(type) && !"sample_result".equals(type)) return status;
        JsonObject tracking = trackingOf(task);
        if ("aborted".equals(Json.str(tracking, "status"))) return "tracking_aborted";
        JsonArray docs = tracking.getAsJsonArray("documents");
        boolean after = false;
        String made = null;
        for (JsonElement e : docs == null ? new JsonArray() : docs) {
            JsonObject ref = e.getAsJsonObject();
            if (after) {
                String t = Json.str(ref, "type");
                if ("order".equals(t)) return "has_order";
                if (made == null) made = t;
            }
            if (Json.str(task, "taskable_type").equals(Json.str(ref, "type"))
                    && Json.str(task, "taskable_id").equals(Json.str(ref, "id"))) after = true;
        }
        return made == null ? status : "has_" + made;
    }

    /** 0 under way, 1 waiting to be archived (its completion task is reached), 2 archived, 3 aborted. */
    private int trackingStatus(JsonObject tracking) {
        String status = Json.str(tracking, "status");
        if ("aborted".equals(status)) return 3;
        if ("archived".equals(status)) return 2;
        JsonObject complete = completionTask(tracking);
        return complete != null && !"incomplete".equals(Json.str(complete, "status")) ? 1 : 0;
    }

    private String trackingStatusName(JsonObject tracking) {
        return new String[]{"实施中", "待归档", "已归档", "已挂起"}[trackingStatus(tracking)];
    }

    /** The tracking's last "complete" task (of its latest document that has one), or null. */
    private JsonObject completionTask(JsonObject tracking) {
        JsonObject found = null;
        for (JsonObject t : TrackingsApi.tasksOf(store, Json.str(tracking, "gid"))) {
            if ("complete".equals(Json.str(t, "task_type"))) found = t;
        }
        return found;
    }

    /** Sets a task's status; a finished task hands over to the next one of its document not yet started. */
    private void changeStatus(JsonObject member, JsonObject task, String status) {
        task.addProperty("status", status);
        task.addProperty("completed_at", done(status) ? TrackingsApi.now() : null);
        feed(task, member, "把任务「" + Json.str(task, "name") + "」的状态改为「" + statusName(status) + "」");
        if ("completed".equals(status) || "skip".equals(status)) {
            JsonObject next = null;
            int position = Json.integer(task, "position", 0);
            for (JsonObject t : TrackingsApi.tasksOfDocument(store, Json.str(task, "taskable_type"), Json.str(task, "taskable_id"))) {
                int p = Json.integer(t, "position", 0);
                if (p > position && "incomplete".equals(Json.str(t, "status"))
                        && (next == null || p < Json.integer(next, "position", 0))) next = t;
            }
            if (next != null) {
                next.addProperty("status", "completing");
                feed(next, member, "任务「" + Json.str(next, "name") + "」开始进行");
            }
        }
    }

    /** Writes to the tracking's feed, under the task. */
    private void feed(JsonObject task, JsonObject member, String text) {
        TrackingsApi.addActivity(store, Json.str(task, "gid"), Json.str(task, "task_id"), Json.str(member, "id"), text);
    }

    private Reply setStatus(Request req, String status) {
        JsonObject member = member(req);
        JsonObject task = editableTask(member, req.pathVar("id"));
        if ("abort".equals(status) && !Json.str(task, "task_type").endsWith("_approve")) {
            throw new ApiError("只有审批任务可以驳回");
        }
        if (status.equals(Json.str(task, "status"))) throw new ApiError("任务已是「" + statusName(status) + "」");
        changeStatus(member, task, status);
        return Reply.ok(null, "任务状态已更新");
    }

    private static JsonArray statusOptions() {
        JsonArray out = new JsonArray();
        for (int i = 0; i < 4; i++) out.add(Json.obj("label", STATUS_NAMES[i][1], "value", STATUS_NAMES[i][0], "key", "status"));
        return out;
    }

    // ---- the task lists ----

    private Reply homeParameters(Request req) {
        member(req);
        JsonArray types = new JsonArray();
        types.add(option("待办任务", "completing_tasks"));
        types.add(option("已完成任务", "completed_tasks"));
        JsonArray completing = new JsonArray();
        completing.add(categoryCondition());
        completing.add(condition("status", "任务状态",
                option("全部", "all"), option("进行中", "completing"), option("未开始", "incomplete")));
        completing.add(condition("due", "截止日期", option("全部", "all"), option("已逾期", "overdue"), option("未逾期", "in_time")));
        completing.add(condition("urgent", "加急", option("全部", "all"), option("加急", "1")));
        JsonArray completed = new JsonArray();
        completed.add(categoryCondition());
        completed.add(condition("period", "完成时间", option("全部", "all"), option("近7天", "week"), option("近30天", "month")));
        return Reply.ok(Json.obj(
                "stage", Json.obj("key", "task_type", "task_types", types),
                "completing_tasks", completing,
                "completed_tasks", completed));
    }

    private static JsonObject categoryCondition() {
        return condition("category", "单据类型",
                option("全部", "all"), option("报价单", "price"), option("打样单", "sample"), option("订单", "order"));
    }

    private static JsonObject option(String label, String value) {
        return Json.obj("label", label, "value", value);
    }

    private static JsonObject condition(String key, String label, JsonObject... options) {
        JsonArray values = new JsonArray();
        for (JsonObject o : options) {
            o.addProperty("key", key);
            values.add(o);
        }
        return Json.obj("key", key, "label", label, "value", values);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static boolean overdue(JsonObject task, String status) {
        return !done(status) && Json.str(task, "due_at", "9999").compareTo(today()) < 0;
    }

    /** The calling member's tasks, open (by due date) or finished (latest first), filtered by the list's choices. */
    private List<JsonObject> memberTasks(Request req, boolean finished) {
        JsonObject member = member(req);
        Map<String, String> f = req.paramMap();
        String since = null;
        if ("week".equals(f.get("period")) || "month".equals(f.get("period"))) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, "week".equals(f.get("period")) ? -7 : -30);
            since = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject task : store.where("tasks", "assignee_id", Json.str(member, "id"))) {
            JsonObject tracking = trackingOf(task);
            if (tracking == null || Json.bool(tracking, "deleted") || !Json.str(member, "org_id").equals(Json.str(tracking, "org_id"))) continue;
            String status = effectiveStatus(task);
            if (finished != done(status)) continue;
            if (!matches(f, "category", Json.str(task, "taskable_type"))) continue;
            // each list applies only the filters its own set offers (homeParameters)
            if (finished) {
                if (since != null && Json.str(task, "completed_at", "").compareTo(since) < 0) continue;
            } else {
                if (!"active".equals(Json.str(tracking, "status"))) continue;
                if (!matches(f, "status", status)) continue;
                if (!matches(f, "urgent", Json.bool(tracking, "urgent") ? "1" : "0")) continue;
                String due = f.get("due");
                if ("overdue".equals(due) && !overdue(task, status) || "in_time".equals(due) && overdue(task, status)) continue;
            }
            out.add(task);
        }
        out.sort((a, b) -> finished
                ? Json.str(b, "completed_at", "").compareTo(Json.str(a, "completed_at", ""))
                : Json.str(a, "due_at", "").compareTo(Json.str(b, "due_at", "")));
        return out;
    }

    private static boolean matches(Map<String, String> filters, String key, String value) {
        String chosen = filters.get(key);
        return chosen == null || chosen.isEmpty() || "all".equals(chosen) || chosen.equals(value);
    }

    private List<JsonObject> taskRows(Request req, boolean finished) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject task : memberTasks(req, finished)) rows.add(taskInfo(task));
        return rows;
    }

    /** TaskInfoEntity: a row of the task lists (the search lists it the same way). */
    JsonObject taskInfo(JsonObject task) {
        JsonObject tracking = trackingOf(task);
        String type = Json.str(task, "taskable_type");
        JsonObject doc = TrackingsApi.findDocument(store, type, Json.str(task, "taskable_id"));
        String status = effectiveStatus(task);
        return Json.obj(
                "task_status_id", Json.str(task, "id"),
                "progress_task_id", Json.str(task, "task_id"),
                "progress_task_name", Json.str(task, "name"),
                "task_type", Json.str(task, "task_type"),
                // a result that became an order, sample or price is shown as completed
                "status", status.startsWith("has_") || "tracking_aborted".equals(status) ? "completed" : status,
                "gid", Json.str(task, "gid"),
                "number", Json.str(doc, "no", ""),
                "number_name", TrackingsApi.typeName(type) + "号：",
                "customer_name", Json.str(store.byId("customers", Json.str(doc, "customer_id")), "name", ""),
                "date", done(status) ? "完成于 " + Json.str(task, "completed_at", "") : "截止 " + Json.str(task, "due_at", ""),
                "special", overdue(task, status) ? "1" : "0",
                "urgent_type", Json.bool(tracking, "urgent") ? "1" : "0");
    }

    /** CommonDataEntity of TaskCateEntity: one page of the open tasks, grouped by document type. */
    private Reply completingByCategory(Request req) {
        List<JsonObject> tasks = memberTasks(req, false);
        tasks.sort((a, b) -> order(Json.str(a, "taskable_type")) - order(Json.str(b, "taskable_type")));
        JsonObject page = page(tasks, req.page());
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonElement e : page.getAsJsonArray("object_t")) {
            JsonObject task = e.getAsJsonObject();
            groups.computeIfAbsent(TrackingsApi.typeName(Json.str(task, "taskable_type")), k -> new JsonArray()).add(taskInfo(task));
        }
        JsonArray cates = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) cates.add(Json.obj("name", g.getKey(), "tasks", g.getValue()));
        page.add("object_t", cates);
        return Reply.ok(page);
    }

    private static int order(String type) {
        return "order".equals(type) ? 0 : "sample".equals(type) ? 1 : 2;
    }

    // ---- one task ----

    /** GainMembersEntity of a member, or null. */
    private JsonObject memberEntity(String memberId) {
        JsonObject m = store.byId("members", memberId);
        if (m == null) return null;
        return Json.obj("id", memberId, "member_id", memberId, "name", memberName(memberId), "department_name", departmentName(m));
    }

    private static JsonObject tip(String text, String status, String href) {
        return Json.obj("text", text, "status", status, "href", href);
    }

    /** The operation links the task's screen offers the member now. */
    private JsonArray operationTips(JsonObject member, JsonObject tracking, JsonObject task, String status) {
        JsonArray tips = new JsonArray();
        String type = Json.str(task, "task_type");
        String gid = Json.str(tracking, "gid");
        String tasks = "/tasks/" + Json.str(task, "id") + "/";
        String doc = "/" + TrackingsApi.documentTable(Json.str(task, "taskable_type")) + "/" + Json.str(task, "taskable_id") + "/";
        if ("complete".equals(type)) {
            if (!involved(member, tracking, task)) return tips;
            int s = trackingStatus(tracking);
            if (s == 0) tips.add(tip("挂起", "abort", "/trackings/" + gid + "/abort"));
            else if (s == 1) tips.add(tip("归档", "archive", "/trackings/" + gid + "/archive"));
            else if (s == 2) tips.add(tip("撤销归档", "revoke_archive", "/trackings/" + gid + "/revoke_archive"));
            else tips.add(tip("恢复实施", "unabort", "/trackings/" + gid + "/unabort"));
            return tips;
        }
        if ("price_result".equals(type) || "sample_result".equals(type)) {
            if (!involved(member, tracking, task)) return tips;
            if ("tracking_aborted".equals(status)) {
                tips.add(tip("恢复跟单", "unabort", "/trackings/" + gid + "/unabort"));
            } else if ("active".equals(Json.str(tracking, "status")) && !status.startsWith("has_")) {
                if ("price_result".equals(type)) tips.add(tip("转打样", "has_sample", doc + "to_sample"));
                else tips.add(tip("再次打样", "has_sample", doc + "to_sample"));
                tips.add(tip("转报价", "has_price", doc + "to_price"));
                tips.add(tip("转订单", "has_order", doc + "to_order"));
                tips.add(tip("终止", "tracking_aborted", "/trackings/" + gid + "/abort"));
            }
            return tips;
        }
        if (!canEdit(member, tracking, task)) return tips;
        if (type.endsWith("_approve")) {
            if (done(status)) {
                tips.add(tip("重新审批", "completing", tasks + "completing"));
            } else {
                tips.add(tip("通过", "completed", tasks + "completed"));
                tips.add(tip("驳回", "abort", tasks + "abort"));
            }
        } else if ("to_price".equals(type)) {
            tips.add(tip("重新报价", "completing", doc + "retry"));
        } else {
            for (int i = 0; i < 4; i++) tips.add(tip(STATUS_NAMES[i][1], STATUS_NAMES[i][0], tasks + STATUS_NAMES[i][0]));
        }
        return tips;
    }

    /** TaskEntity of a task, with what the member may do with it. */
    private JsonObject taskEntity(JsonObject member, JsonObject task) {
        JsonObject tracking = trackingOf(task);
        String type = Json.str(task, "taskable_type");
        JsonObject doc = TrackingsApi.findDocument(store, type, Json.str(task, "taskable_id"));
        String status = effectiveStatus(task);
        boolean edit = canEdit(member, tracking, task);
        JsonObject assignee = memberEntity(Json.str(task, "assignee_id"));
        boolean finished = done(status) && Json.str(task, "completed_at") != null;
        int prices = 0;
        JsonArray docs = tracking.getAsJsonArray("documents");
        for (JsonElement e : docs == null ? new JsonArray() : docs) if ("price".equals(Json.str(e.getAsJsonObject(), "type"))) prices++;
        return Json.obj(
                "task_status_id", Json.str(task, "id"),
                "task_id", Json.str(task, "task_id"),
                "progress_task_id", Json.str(task, "task_id"),
                "name", Json.str(task, "name"),
                "task_name", Json.str(task, "name"),
                "task_type", Json.str(task, "task_type"),
                "status", status,
                "taskable_type", type,
                "taskable_id", Json.str(task, "taskable_id"),
                "taskable_no", Json.str(doc, "no", ""),
                "assignee", assignee,
                "approver", Json.str(task, "task_type").endsWith("_approve") ? assignee : null,
                "assignee_id", Json.str(task, "assignee_id"),
                "assignee_name", memberName(Json.str(task, "assignee_id")),
                "approver_name", memberName(Json.str(task, "assignee_id")),
                "due_at", Json.str(task, "due_at"),
                "completed_at", Json.str(task, "completed_at"),
                "time_title", finished ? "完成时间" : "截止日期",
                "time_label", finished ? Json.str(task, "completed_at") : Json.str(task, "due_at"),
                "note", Json.str(task, "note", ""),
                "member_can_edit", edit,
                "member_can_assignee", edit,
                "can_set_due_at", edit && !finished,
                "can_edit_note", edit,
                "is_operate", edit ? "1" : "0",
                "retry_count", String.valueOf(Json.integer(tracking, "retry_count", 0)),
                "price_count", String.valueOf(prices),
                "to_price", "to_price".equals(Json.str(task, "task_type")) ? "1" : "0",
                "operation_tips", operationTips(member, tracking, task, status));
    }

    /** AloneTaskStatusEntity: the task with the records its screen shows. */
    private Reply aloneTaskStatus(Request req) {
        JsonObject member = member(req);
        liveTracking(member, req.pathVar("id"));
        JsonObject task = liveTask(member, req.param("task_id"));
        if (!req.pathVar("id").equals(Json.str(task, "gid"))) throw new ApiError("该任务不属于此跟单");
        JsonObject tracking = trackingOf(task);
        String type = Json.str(task, "task_type");
        boolean edit = canEdit(member, tracking, task);
        JsonObject out = Json.obj(
                "gid", Json.str(task, "gid"),
                "task_status", taskEntity(member, task),
                "tracking", Json.obj("status", trackingStatus(tracking), "status_name", trackingStatusName(tracking)),
                "is_edit", edit ? "1" : "0",
                "due_popedom", edit ? "1" : "0",
                "member_popedom", edit ? "1" : "0",
                "task_popedom", edit ? "1" : "0");
        if ("payment_schedule".equals(type)) out.add("payment", payment(task, "payment"));
        if ("invoice_schedule".equals(type)) out.add("invoice", payment(task, "invoice"));
        if ("produce_schedule".equals(type)) out.add("produce", produce(req, task));
        String docType = Json.str(task, "taskable_type");
        if ("price".equals(docType)) out.add("price", Json.obj("id", Json.str(task, "taskable_id")));
        if ("sample".equals(docType)) out.add("sample", Json.obj("id", Json.str(task, "taskable_id")));
        JsonObject lastPrice = TrackingsApi.documentOf(store, tracking, "price");
        out.addProperty("last_price_id", Json.str(lastPrice, "id"));
        if (!edit && "active".equals(Json.str(tracking, "status")) && !done(Json.str(task, "status"))) {
            out.addProperty("prompt_message", "该任务由" + memberName(Json.str(task, "assignee_id")) + "负责");
        }
        return Reply.ok(out);
    }

    // ---- assignee, due date, note ----

    /** Makes the member the task's assignee (an empty member: none) and tells them. */
    private JsonObject assign(Request req, String taskId, String memberId) {
        JsonObject member = member(req);
        JsonObject task = editableTask(member, taskId);
        if (memberId == null || memberId.isEmpty()) {
            if (Json.str(task, "assignee_id") == null) return task;
            task.add("assignee_id", com.google.gson.JsonNull.INSTANCE);
            feed(task, member, "取消了任务「" + Json.str(task, "name") + "」的负责人");
            return task;
        }
        JsonObject to = store.byId("members", memberId);
        if (to == null || !Json.str(member, "org_id").equals(Json.str(to, "org_id")) || "freeze".equals(Json.str(to, "status"))) {
            throw new ApiError("该成员不存在或已被禁用");
        }
        if (memberId.equals(Json.str(task, "assignee_id"))) return task;
        task.addProperty("assignee_id", memberId);
        JsonObject tracking = trackingOf(task);
        String what = TrackingsApi.typeName(Json.str(task, "taskable_type")) + " " + Json.str(tracking, "serial_number", "")
                + " 的「" + Json.str(task, "name") + "」任务";
        feed(task, member, "把" + what + "指派给了 " + memberName(memberId));
        if (!memberId.equals(Json.str(member, "id"))) {
            NotificationsApi.notify(store, memberId, "1", Json.str(member, "id"),
                    memberName(Json.str(member, "id")) + " 把" + what + "指派给了你", Json.str(task, "gid"));
        }
        return task;
    }

    private JsonObject dueAt(Request req, String taskId, String due) {
        JsonObject member = member(req);
        JsonObject task = editableTask(member, taskId);
        if (due == null || !due.trim().matches("\\d{4}-\\d{2}-\\d{2}.*")) throw new ApiError("请选择正确的日期");
        task.addProperty("due_at", due.trim().substring(0, 10));
        feed(task, member, "把任务「" + Json.str(task, "name") + "」的截止日期改为 " + Json.str(task, "due_at"));
        return task;
    }

    private Reply updateNote(Request req) {
        JsonObject member = member(req);
        JsonObject task = editableTask(member, req.pathVar("id"));
        String note = req.param("note", "").trim();
        task.addProperty("note", note);
        feed(task, member, note.isEmpty() ? "清空了任务「" + Json.str(task, "name") + "」的备注"
                : "修改了任务「" + Json.str(task, "name") + "」的备注：" + note);
        return Reply.ok(null, "备注已保存");
    }

    // ---- payment and invoice ----

    private int precision(JsonObject task, String field) {
        JsonObject org = store.byId("orgs", Json.str(trackingOf(task), "org_id"));
        JsonObject p = org == null ? null : org.getAsJsonObject("precision");
        return Json.integer(p, field, 2);
    }

    private static String format(double v, int digits) {
        return String.format("%." + digits + "f", v);
    }

    private static double positive(String value, String message) {
        try {
            double v = Double.parseDouble(value == null ? "" : value.trim());
            if (v > 0) return v;
        } catch (NumberFormatException ignored) {
            // refused below
        }
        throw new ApiError(message);
    }

    private static String word(String kind) {
        return "payment".equals(kind) ? "收款" : "invoice".equals(kind) ? "开票" : "生产";
    }

    /** The task's payment or invoice plan, made on first use with the document's total. */
    private JsonObject plan(JsonObject task, String kind) {
        for (JsonObject p : store.where("task_plans", "task_id", Json.str(task, "id"))) {
            if (kind.equals(Json.str(p, "kind"))) return p;
        }
        JsonObject doc = TrackingsApi.findDocument(store, Json.str(task, "taskable_type"), Json.str(task, "taskable_id"));
        double total = doc == null ? 0 : TrackingsApi.total(doc);
        return store.insert("task_plans", Json.obj("task_id", Json.str(task, "id"), "kind", kind, "amount", total));
    }

    private List<JsonObject> schedules(JsonObject task, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : store.where("task_schedules", "task_id", Json.str(task, "id"))) {
            if (kind.equals(Json.str(s, "kind"))) out.add(s);
        }
        out.sort((a, b) -> Long.compare(Long.parseLong(Json.str(b, "id")), Long.parseLong(Json.str(a, "id"))));
        return out;
    }

    private double done(JsonObject task, String kind) {
        double sum = 0;
        for (JsonObject s : schedules(task, kind)) sum += TrackingsApi.number(s, "amount");
        return TrackingsApi.round2(sum);
    }

    /** TaskPayment: plan, done and remaining amounts, the percentage done, and the records. */
    private JsonObject payment(JsonObject task, String kind) {
        int digits = precision(task, "money_set");
        JsonObject planRow = plan(task, kind);
        double plan = TrackingsApi.number(planRow, "amount");
        double completed = done(task, kind);
        JsonArray records = new JsonArray();
        for (JsonObject s : schedules(task, kind)) {
            records.add(Json.obj(
                    "id", Json.str(s, "id"),
                    "amount_format", format(TrackingsApi.number(s, "amount"), digits),
                    "member", memberName(Json.str(s, "member_id")),
                    "time_label", Json.str(s, "created_at")));
        }
        double percent = plan > 0 ? completed * 100 / plan : completed > 0 ? 100 : 0;
        return Json.obj(
                "plan_id", Json.str(planRow, "id"),
                "plan_amount_format", format(plan, digits),
                "completed_amount_format", format(completed, digits),
                "uncompleted_amount_format", format(Math.max(plan - completed, 0), digits),
                "completed_percent", format(percent, 2),
                "schedules", records);
    }

    /** A finished schedule task completes (and hands over); one that falls short again is back under way. */
    private void settle(JsonObject member, JsonObject task, boolean reached) {
        String status = Json.str(task, "status");
        if (reached && !"completed".equals(status)) changeStatus(member, task, "completed");
        else if (!reached && "completed".equals(status)) changeStatus(member, task, "completing");
    }

    private JsonObject scheduleTask(JsonObject member, String taskId, String kind) {
        JsonObject task = editableTask(member, taskId);
        if (!(kind + "_schedule").equals(Json.str(task, "task_type"))) throw new ApiError("该任务不是" + word(kind) + "任务");
        return task;
    }

    private Reply updatePlan(Request req, String kind) {
        JsonObject member = member(req);
        JsonObject plan = store.byId("task_plans", req.pathVar("id"));
        if (plan == null || !kind.equals(Json.str(plan, "kind"))) throw new ApiError("该计划不存在");
        JsonObject task = scheduleTask(member, Json.str(plan, "task_id"), kind);
        double amount = positive(req.param("amount"), "请填写正确的金额");
        plan.addProperty("amount", TrackingsApi.round2(amount));
        feed(task, member, "把" + word(kind) + "计划金额改为 " + format(amount, precision(task, "money_set")));
        settle(member, task, done(task, kind) >= amount);
        return Reply.ok(null, word(kind) + "计划已更改");
    }

    private JsonObject record(JsonObject member, JsonObject task, String kind, String amount) {
        double value = positive(amount, "请填写正确的金额");
        JsonObject s = store.insert("task_schedules", Json.obj(
                "task_id", Json.str(task, "id"), "kind", kind, "amount", TrackingsApi.round2(value),
                "member_id", Json.str(member, "id"), "created_at", TrackingsApi.now()));
        feed(task, member, "记录了" + word(kind) + " " + format(value, precision(task, "money_set")));
        settle(member, task, done(task, kind) >= TrackingsApi.number(plan(task, kind), "amount"));
        return s;
    }

    private Reply addAmount(Request req, String kind, String taskId) {
        JsonObject member = member(req);
        record(member, scheduleTask(member, taskId, kind), kind, req.param("amount"));
        return Reply.ok(null, word(kind) + "已记录");
    }

    private Reply recordAmount(Request req, String kind) {
        JsonObject member = member(req);
        JsonObject task = scheduleTask(member, req.param("task_status_id"), kind);
        record(member, task, kind, req.param("amount"));
        return Reply.ok(trackingEntity(req, trackingOf(task)));
    }

    /** Revokes a payment, invoice or production record. */
    private Reply revoke(Request req, String kind) {
        JsonObject member = member(req);
        JsonObject s = store.byId("task_schedules", req.pathVar("id"));
        if (s == null || !kind.equals(Json.str(s, "kind"))) throw new ApiError("该记录不存在或已撤销");
        JsonObject task = editableTask(member, Json.str(s, "task_id"));
        store.table("task_schedules").remove(s);
        if ("produce".equals(kind)) {
            feed(task, member, "撤销了生产记录：" + productName(task, Json.str(s, "product_id")) + " × "
                    + format(TrackingsApi.number(s, "quantity"), precision(task, "count_set")));
            settle(member, task, produceReached(task));
        } else {
            feed(task, member, "撤销了" + word(kind) + "记录 " + format(TrackingsApi.number(s, "amount"), precision(task, "money_set")));
            settle(member, task, done(task, kind) >= TrackingsApi.number(plan(task, kind), "amount"));
        }
        return Reply.ok(null, "已撤销");
    }

    /** PaymentEntity of the older payment screen. */
    private JsonObject totals(Request req, String kind) {
        JsonObject member = member(req);
        JsonObject task = liveTask(member, req.param("task_status_id"));
        int digits = precision(task, "money_set");
        double plan = TrackingsApi.number(plan(task, kind), "amount");
        double completed = done(task, kind);
        return Json.obj(
                "total_amount", format(plan, digits),
                "paid_amount", format(completed, digits),
                "balance_amount", format(Math.max(plan - completed, 0), digits),
                "is_beyond", completed > plan ? "1" : "0");
    }

    /** CommonDataEntity of PaymentScheduleEntity / ProduceScheduleEntity: the task's records, latest first. */
    private Reply progress(Request req, String kind) {
        JsonObject member = member(req);
        JsonObject task = liveTask(member, req.param("task_status_id"));
        boolean edit = canEdit(member, trackingOf(task), task);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : schedules(task, kind)) {
            JsonObject row = Json.obj("id", Json.str(s, "id"), "date", Json.str(s, "created_at"), "popedom", edit ? "1" : "0");
            if ("produce".equals(kind)) {
                row.addProperty("product_name", productName(task, Json.str(s, "product_id")));
                row.addProperty("quantity", format(TrackingsApi.number(s, "quantity"), precision(task, "count_set")));
            } else {
                row.addProperty("amount", format(TrackingsApi.number(s, "amount"), precision(task, "money_set")));
            }
            rows.add(row);
        }
        return Reply.ok(page(rows, req.page()));
    }

    // ---- production ----

    private List<JsonObject> products(JsonObject task) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject doc = TrackingsApi.findDocument(store, Json.str(task, "taskable_type"), Json.str(task, "taskable_id"));
        JsonArray products = doc == null ? null : doc.getAsJsonArray("products");
        if (products != null) for (JsonElement e : products) out.add(e.getAsJsonObject());
        return out;
    }

    private String productName(JsonObject task, String productId) {
        for (JsonObject p : products(task)) if (Json.str(p, "id").equals(productId)) return Json.str(p, "name");
        return "";
    }

    /** The task's planned quantity of a product line, made on first use with the line's quantity. */
    private JsonObject producePlan(JsonObject task, JsonObject product) {
        for (JsonObject p : store.where("produce_plans", "task_id", Json.str(task, "id"))) {
            if (Json.str(product, "id").equals(Json.str(p, "product_id"))) return p;
        }
        return store.insert("produce_plans", Json.obj("task_id", Json.str(task, "id"), "product_id", Json.str(product, "id"),
                "quantity", TrackingsApi.number(product, "quantity"), "updated_at", TrackingsApi.now()));
    }

    private double produced(JsonObject task, String productId) {
        double sum = 0;
        for (JsonObject s : schedules(task, "produce")) if (productId.equals(Json.str(s, "product_id"))) sum += TrackingsApi.number(s, "quantity");
        return sum;
    }

    private boolean produceReached(JsonObject task) {
        List<JsonObject> products = products(task);
        for (JsonObject p : products) {
            if (produced(task, Json.str(p, "id")) < TrackingsApi.number(producePlan(task, p), "quantity")) return false;
        }
        return !products.isEmpty();
    }

    /** TaskProduct: each product line with its plan and progress, and the records. */
    private JsonObject produce(Request req, JsonObject task) {
        int digits = precision(task, "count_set");
        JsonArray products = new JsonArray();
        for (JsonObject p : products(task)) {
            JsonObject plan = producePlan(task, p);
            double planned = TrackingsApi.number(plan, "quantity");
            double made = produced(task, Json.str(p, "id"));
            products.add(Json.obj(
                    "id", Json.str(p, "id"),
                    "name", Json.str(p, "name"),
                    "serial_number", Json.str(p, "serial_number"),
                    "group", Json.str(p, "serial_number", ""),
                    "unit", Json.str(p, "unit"),
                    "quantity", Json.str(p, "quantity"),
                    "file_path", fileUrl(req, Json.str(p, "file")),
                    "plan_id", Json.str(plan, "id"),
                    "plan_count_format", format(planned, digits),
                    "completed_count_format", format(made, digits),
                    "overflow", made > planned));
        }
        JsonArray records = new JsonArray();
        for (JsonObject s : schedules(task, "produce")) {
            records.add(Json.obj(
                    "id", Json.str(s, "id"),
                    "product_name", productName(task, Json.str(s, "product_id")),
                    "count", format(TrackingsApi.number(s, "quantity"), digits),
                    "time_label", Json.str(s, "created_at")));
        }
        return Json.obj("products", products, "schedules", records);
    }

    private JsonObject productOf(JsonObject task, String productId) {
        for (JsonObject p : products(task)) if (Json.str(p, "id").equals(productId)) return p;
        throw new ApiError("该产品不在此单据中");
    }

    private Reply addProduce(Request req) {
        JsonObject member = member(req);
        JsonObject task = scheduleTask(member, req.pathVar("id"), "produce");
        JsonObject product = productOf(task, req.param("product_id"));
        double quantity = positive(req.param("quantity"), "请填写正确的数量");
        store.insert("task_schedules", Json.obj(
                "task_id", Json.str(task, "id"), "kind", "produce", "product_id", Json.str(product, "id"),
                "quantity", quantity, "member_id", Json.str(member, "id"), "created_at", TrackingsApi.now()));
        feed(task, member, "记录了生产进度：" + Json.str(product, "name") + " × " + format(quantity, precision(task, "count_set")));
        settle(member, task, produceReached(task));
        return Reply.ok(null, "生产进度已记录");
    }

    private Reply updateProducePlan(Request req) {
        JsonObject member = member(req);
        JsonObject plan = store.byId("produce_plans", req.pathVar("id"));
        if (plan == null) throw new ApiError("该计划不存在");
        JsonObject task = scheduleTask(member, Json.str(plan, "task_id"), "produce");
        double quantity = positive(req.param("quantity"), "请填写正确的数量");
        plan.addProperty("quantity", quantity);
        plan.addProperty("updated_at", TrackingsApi.now());
        feed(task, member, "把 " + productName(task, Json.str(plan, "product_id")) + " 的计划数量改为 "
                + format(quantity, precision(task, "count_set")));
        settle(member, task, produceReached(task));
        return Reply.ok(null, "生产计划已更改");
    }

    /** CommonDataEntity of ProducePlansModel: the planned quantity of each product line. */
    private Reply producePlans(Request req) {
        JsonObject member = member(req);
        JsonObject task = liveTask(member, req.param("task_status_id"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : products(task)) {
            JsonObject plan = producePlan(task, p);
            rows.add(Json.obj("id", Json.str(plan, "id"), "product_name", Json.str(p, "name"),
                    "count", format(TrackingsApi.number(plan, "quantity"), precision(task, "count_set")),
                    "time_label", Json.str(plan, "updated_at")));
        }
        return Reply.ok(page(rows, req.page()));
    }

    /** ProductSpecsEntity: each product line (ProductDetailEntity) with its plan and produced quantity. */
    private Reply produceStatusShow(Request req) {
        JsonObject member = member(req);
        JsonObject task = liveTask(member, req.param("task_status_id"));
        int count = precision(task, "count_set");
        int money = precision(task, "money_set");
        JsonArray rows = new JsonArray();
        double total = 0;
        for (JsonObject p : products(task)) {
            double planned = TrackingsApi.number(producePlan(task, p), "quantity");
            double made = produced(task, Json.str(p, "id"));
            String file = Json.str(p, "file", "");
            rows.add(Json.obj(
                    "basic_info", Json.obj(
                            "name", Json.str(p, "name"),
                            "parent_group_name", "产品编号",
                            "group_name", Json.str(p, "serial_number", ""),
                            "tax", "1".equals(Json.str(p, "tax")) ? "含税" : "不含税",
                            "price", format(TrackingsApi.number(p, "price"), money),
                            "quantity", format(TrackingsApi.number(p, "quantity"), count),
                            "unit", Json.str(p, "unit", ""),
                            "total_amount", format(TrackingsApi.number(p, "amount"), money),
                            "plan_quantity", format(planned, count),
                            "completed_quantity", format(made, count),
                            "balance_quantity", format(Math.max(planned - made, 0), count),
                            "is_beyond", made > planned ? "1" : "0",
                            "pro_text", "数量：" + format(TrackingsApi.number(p, "quantity"), count) + Json.str(p, "unit", ""),
                            "file_path", file.isEmpty() ? "" : "files/" + file),
                    "spec_info", new JsonArray()));
            total += TrackingsApi.number(p, "amount");
        }
        return Reply.ok(Json.obj("object_t", rows, "paginate_meta", Json.obj("current_page", 1, "total_pages", 1),
                "total_price", format(total, money)));
    }

    // ---- approval of the older screens ----

    /** TrackingEntity: the tracking with its tasks, as the older task screens read it. */
    private JsonObject trackingEntity(Request req, JsonObject tracking) {
        JsonObject member = member(req);
        JsonArray tasks = new JsonArray();
        for (JsonObject t : TrackingsApi.tasksOf(store, Json.str(tracking, "gid"))) tasks.add(taskEntity(member, t));
        JsonObject doc = TrackingsApi.documentOf(store, tracking, Json.str(tracking, "category"));
        StringBuilder products = new StringBuilder();
        JsonArray lines = doc == null ? null : doc.getAsJsonArray("products");
        if (lines != null) {
            for (JsonElement e : lines) products.append(products.length() == 0 ? "" : "，").append(Json.str(e.getAsJsonObject(), "name"));
        }
        return Json.obj(
                "gid", Json.str(tracking, "gid"),
                "order_num", Json.str(tracking, "serial_number"),
                "customer_name", Json.str(store.byId("customers", Json.str(tracking, "customer_id")), "name", ""),
                "products", products.toString(),
                "status", trackingStatusName(tracking),
                "urgent_type", Json.bool(tracking, "urgent") ? "1" : "0",
                "tasks", tasks);
    }

    private Reply approveStatus(Request req) {
        return Reply.ok(trackingEntity(req, liveTracking(member(req), req.pathVar("id"))));
    }

    /** "access" passes the approval task, "reject" turns it down, "submit" puts it up for approval again. */
    private Reply priceApproveStatus(Request req) {
        JsonObject member = member(req);
        JsonObject task = editableTask(member, req.param("task_id"));
        if (!Json.str(task, "task_type").endsWith("_approve")) throw new ApiError("该任务不是审批任务");
        String action = req.param("status", "");
        String status = "access".equals(action) ? "completed" : "reject".equals(action) ? "abort"
                : "submit".equals(action) ? "completing" : null;
        if (status == null) throw new ApiError("未知的审批操作");
        if (!status.equals(Json.str(task, "status"))) changeStatus(member, task, status);
        return Reply.ok(trackingEntity(req, trackingOf(task)));
    }

    // ---- closing a tracking ----

    private JsonObject closable(JsonObject member, String gid) {
        JsonObject tracking = liveTracking(member, gid);
        JsonObject complete = completionTask(tracking);
        boolean allowed = Json.bool(member, "is_admin") || Json.str(member, "id").equals(Json.str(tracking, "owner_id"))
                || Json.str(member, "id").equals(Json.str(tracking, "seller_id"))
                || complete != null && Json.str(member, "id").equals(Json.str(complete, "assignee_id"));
        if (!allowed) throw new ApiError("你没有权限操作该跟单");
        return tracking;
    }

    private void trackingFeed(JsonObject tracking, JsonObject member, String text) {
        TrackingsApi.addActivity(store, Json.str(tracking, "gid"), null, Json.str(member, "id"), text);
    }

    /** CommonDataEntity of AbortReasonEntity: the organisation's reasons. */
    private Reply abortCauses(Request req) {
        JsonObject member = member(req);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : store.where("abort_causes", "org_id", Json.str(member, "org_id"))) {
            rows.add(Json.obj("reason_id", Json.str(c, "id"), "name", Json.str(c, "name")));
        }
        return Reply.ok(page(rows, req.page()));
    }

    private Reply abort(Request req) {
        JsonObject member = member(req);
        JsonObject tracking = closable(member, req.pathVar("id"));
        if (!"active".equals(Json.str(tracking, "status"))) throw new ApiError("跟单" + trackingStatusName(tracking));
        JsonObject cause = store.byId("abort_causes", req.required("reason_id", "请选择挂起原因"));
        if (cause == null || !Json.str(member, "org_id").equals(Json.str(cause, "org_id"))) throw new ApiError("请选择挂起原因");
        tracking.addProperty("status", "aborted");
        tracking.addProperty("abort_reason_id", Json.str(cause, "id"));
        trackingFeed(tracking, member, "挂起了跟单，原因：" + Json.str(cause, "name"));
        return Reply.ok(null, "跟单已挂起");
    }

    private Reply unabort(Request req) {
        JsonObject member = member(req);
        JsonObject tracking = closable(member, req.pathVar("id"));
        if (!"aborted".equals(Json.str(tracking, "status"))) throw new ApiError("跟单没有挂起");
        tracking.addProperty("status", "active");
        tracking.remove("abort_reason_id");
        trackingFeed(tracking, member, "恢复实施了跟单");
        return Reply.ok(null, "跟单已恢复实施");
    }

    private Reply archive(Request req) {
        JsonObject member = member(req);
        JsonObject tracking = closable(member, req.pathVar("id"));
        if (trackingStatus(tracking) != 1) throw new ApiError("跟单还有未完成的任务，不能归档");
        JsonObject complete = completionTask(tracking);
        complete.addProperty("status", "completed");
        complete.addProperty("completed_at", TrackingsApi.now());
        tracking.addProperty("status", "archived");
        trackingFeed(tracking, member, "归档了跟单");
        return Reply.ok(null, "跟单已归档");
    }

    private Reply revokeArchive(Request req) {
        JsonObject member = member(req);
        JsonObject tracking = closable(member, req.pathVar("id"));
        if (!"archived".equals(Json.str(tracking, "status"))) throw new ApiError("跟单没有归档");
        JsonObject complete = completionTask(tracking);
        if (complete != null) {
            complete.addProperty("status", "completing");
            complete.addProperty("completed_at", (String) null);
        }
        tracking.addProperty("status", "active");
        trackingFeed(tracking, member, "撤销了跟单的归档");
        return Reply.ok(null, "已撤销归档");
    }
}
