package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * TrackingsService: the tracking (跟单) lists, brief, details, urgent flag, feed, follow-ups and deletion; and the
 * data model the forms, tasks, reports and search areas share (use the public static helpers below).
 * <p>
 * Tables (stub-data.json):
 * <ul>
 * <li>trackings: id, gid (the key the app uses), org_id, category (type of its latest document: "order", "price",
 * "sample"), serial_number (number of the latest document), customer_id, owner_id / seller_id (member ids), urgent,
 * status ("active", "aborted", "archived"), deleted, created_at, retry_count (re-quotes), share_url (path, the
 * stub's base URL is put before it), documents: [{type, id}] in the order they were added. A tracking is listed
 * under every type it holds a document of.</li>
 * <li>orders / prices / samples (the documents): id, org_id, gid, no, customer_id, contact_id, currency_id,
 * products: [{id, name, serial_number, price, quantity, unit, tax, amount, file}], extra_charges: [{id, name, fee}],
 * total_amount (products plus charges, see total()), note, clause_service, payment_type, delivery_type,
 * attachments: [{id, name, content_type, file}], progress_template_id, approver_id, created_at; orders also
 * billing_date, delivery_date; prices quotation_date, expires_date; samples delivery_date.</li>
 * <li>tasks: id (the task status id the task screens get as "taskId"), task_id (the template task id, the
 * "itemTaskId" / progress_task_id), gid, taskable_type ("order", "price", "sample"), taskable_id, name, task_type
 * (one of OrderUtils.getIntentByTaskType's), status ("incomplete", "completing", "completed", "abort", "skip"),
 * assignee_id, due_at (yyyy-MM-dd), completed_at, note, position (1.. within its document).</li>
 * <li>activities (the feed): id, gid, task_id (template task id, null for the whole tracking), member_id, text,
 * attachments, created_at (yyyy-MM-dd HH:mm), reminded (member ids).</li>
 * <li>progress_templates: id, org_id, category, name, need_approve, approver_id, tasks: [{id, name, task_type,
 * days (due this many days after creation)}].</li>
 * <li>currencies: id, org_id, name, name_en, symbol, is_default. customers: id, org_id, name, settlement.</li>
 * </ul>
 * Shared helpers: createTracking / addDocument (a new tracking or a conversion, with the template's tasks), findTracking,
 * findDocument, findTask, tasksOf, tasksOfDocument, documentsOf, documentOf, total, addActivity; documentInfo gives a
 * document as DocuDetailsInfo.
 */
public class TrackingsApi extends Api {

    public TrackingsApi(Store store) {
        super(store);
    }

    @Override
    public void register(Router r) {
        r.on("trackings/search_parameters", this::searchParameters);
        r.on("trackings/prices", req -> list(req, "price"));
        r.on("trackings/samples", req -> list(req, "sample"));
        r.on("trackings/orders", req -> list(req, "order"));
        r.on("trackings/{id}/show", this::show);
        r.on("trackings/{id}/jiaji_action", this::jiajiAction);
        r.on("trackings/{id}/sp_tab", this::spTab);
        r.on("trackings/{id}/delete", this::delete);
        r.on("trackings/{id}/new_activities", this::newActivities);
        r.on("trackings/{id}/order_info", this::orderInfo);
        r.on("trackings/{id}/sample_price", this::samplePrice);
        r.on("trackings/remind_members", this::remindMembers);
        r.on("activities/task_activities", this::taskActivities);
        r.on("activities/progress_tasks", this::progressTasks);
        r.on("activities", this::writeActivity);
        for (String type : new String[]{"price", "sample", "order"}) {
            r.on(documentTable(type) + "/{id}/breif", req -> breif(req, type));
            r.on(documentTable(type) + "/{id}/detail_info", req -> detailInfo(req, type));
        }
    }

    // ---- rights ----

    private static boolean isAdmin(JsonObject member) {
        return Json.bool(member, "is_admin");
    }

    /** Admins, and the tracking's owner and seller, may flag it urgent and edit its documents. */
    private static boolean involved(JsonObject member, JsonObject tracking) {
        String id = Json.str(member, "id");
        return isAdmin(member) || id.equals(Json.str(tracking, "owner_id")) || id.equals(Json.str(tracking, "seller_id"));
    }

    /** Admins and the owner may delete a tracking. */
    private static boolean canDestroy(JsonObject member, JsonObject tracking) {
        return isAdmin(member) || Json.str(member, "id").equals(Json.str(tracking, "owner_id"));
    }

    private boolean canCreate(JsonObject member) {
        return Json.bool(store.byId("roles", Json.str(member, "role_id")), "can_create_order");
    }

    /** Amounts are hidden from members who neither take part in the tracking nor may create documents. */
    private boolean amountSensitive(JsonObject member, JsonObject tracking) {
        return !involved(member, tracking) && !canCreate(member);
    }

    /** The member's org's live (not deleted) tracking, else "该跟单不存在或已删除". */
    private JsonObject liveTracking(JsonObject member, String gid) {
        JsonObject t = findTracking(store, gid);
        if (t == null || Json.bool(t, "deleted") || !Json.str(member, "org_id").equals(Json.str(t, "org_id"))) {
            throw new ApiError("该跟单不存在或已删除");
        }
        return t;
    }

    private JsonObject liveDocument(JsonObject member, String type, String id) {
        JsonObject d = findDocument(store, type, id);
        if (d == null) throw new ApiError("该单据不存在");
        liveTracking(member, Json.str(d, "gid"));
        return d;
    }

    // ---- entities ----

    private String customerName(String customerId) {
        return Json.str(store.byId("customers", customerId), "name", "");
    }

    /** GainMembersEntity of a member, or null. */
    private JsonObject memberEntity(String memberId) {
        JsonObject m = store.byId("members", memberId);
        if (m == null) return null;
        return Json.obj("id", memberId, "member_id", memberId, "name", memberName(memberId),
                "department_name", departmentName(m));
    }

    private static String productNames(JsonObject document) {
        StringBuilder sb = new StringBuilder();
        JsonArray products = document == null ? null : document.getAsJsonArray("products");
        if (products != null) {
            for (JsonElement e : products) {
                if (sb.length() > 0) sb.append("、");
                sb.append(Json.str(e.getAsJsonObject(), "name", ""));
            }
        }
        return sb.toString();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static boolean done(JsonObject task) {
        String s = Json.str(task, "status");
        return "completed".equals(s) || "skip".equals(s) || "abort".equals(s);
    }

    /** DocuTaskBean of a task. */
    private JsonObject taskBean(JsonObject task) {
        String due = Json.str(task, "due_at", "");
        String completed = Json.str(task, "completed_at");
        String label = "completed".equals(Json.str(task, "status")) && completed != null && completed.length() >= 10
                ? " " + completed.substring(5, 10) + "完成"
                : due.length() >= 10 ? " " + due.substring(5, 10) + "截止" : "";
        return Json.obj(
                "id", Json.str(task, "id"),
                "task_id", Json.str(task, "task_id"),
                "task_name", Json.str(task, "name"),
                "task_type", Json.str(task, "task_type"),
                "status", Json.str(task, "status"),
                "assignee", memberName(Json.str(task, "assignee_id")),
                "delayed", !done(task) && !due.isEmpty() && due.compareTo(today()) < 0,
                "note", Json.str(task, "note", ""),
                "time_label", label);
    }

    private JsonArray taskBeans(List<JsonObject> tasks) {
        JsonArray a = new JsonArray();
        for (JsonObject t : tasks) a.add(taskBean(t));
        return a;
    }

    /** DocumentBean: the tracking as a row of the list of one document type (the search lists it the same way). */
    JsonObject row(JsonObject member, JsonObject tracking, String type) {
        JsonObject doc = documentOf(store, tracking, type);
        return Json.obj(
                "gid", Json.str(tracking, "gid"),
                "no", Json.str(doc, "no", Json.str(tracking, "serial_number")),
                "customer_name", customerName(Json.str(doc, "customer_id", Json.str(tracking, "customer_id"))),
                "product_names", productNames(doc),
                "popedom", involved(member, tracking),
                "urgented", Json.bool(tracking, "urgent"),
                "task_statuses", doc == null ? new JsonArray() : taskBeans(tasksOfDocument(store, type, Json.str(doc, "id"))));
    }

    // ---- lists ----

    private static JsonArray options(Object... labelValue) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < labelValue.length; i += 2) {
            a.add(Json.obj("key", labelValue[i + 1], "label", labelValue[i], "value", labelValue[i + 1]));
        }
        return a;
    }

    private JsonArray conditions(String orgId, String type) {
        JsonArray status = options("全部", "all", "进行中", "active", "已作废", "aborted", "已归档", "archived");
        JsonArray urgent = options("全部", "all", "加急", "1", "普通", "0");
        JsonArray mine = options("全部", "all", "我负责的", "owner", "我销售的", "seller", "指派给我的", "assignee");
        JsonArray customers = options("全部", "all");
        for (JsonObject c : store.where("customers", "org_id", orgId)) {
            customers.add(Json.obj("key", Json.str(c, "id"), "label", Json.str(c, "name"), "value", Json.str(c, "id")));
        }
        JsonArray currencies = options("全部", "all");
        for (JsonObject c : store.where("currencies", "org_id", orgId)) {
            currencies.add(Json.obj("key", Json.str(c, "id"), "label", Json.str(c, "name"), "value", Json.str(c, "id")));
        }
        JsonArray out = new JsonArray();
        out.add(Json.obj("key", "status", "label", "状态", "isHighLight", false, "value", status));
        out.add(Json.obj("key", "urgent", "label", "加急", "isHighLight", false, "value", urgent));
        out.add(Json.obj("key", "mine", "label", "与我相关", "isHighLight", false, "value", mine));
        out.add(Json.obj("key", "customer_id", "label", "客户", "isHighLight", false, "value", customers));
        out.add(Json.obj("key", "currency_id", "label", "币种", "isHighLight", false, "value", currencies));
        return out;
    }

    private static JsonObject sorts(String type) {
        String date = "price".equals(type) ? "报价日期" : "sample".equals(type) ? "交样日期" : "交货日期";
        return Json.obj("key", "sort", "value", options(
                "创建时间从新到旧", "created_desc",
                "创建时间从旧到新", "created_asc",
                "金额从高到低", "amount_desc",
                date + "从近到远", "date_asc"));
    }

    /** FilterEntity: the two-level filters and the sort of each list. */
    private Reply searchParameters(Request req) {
        String orgId = Json.str(member(req), "org_id");
        JsonObject out = new JsonObject();
        for (String type : new String[]{"price", "sample", "order"}) {
            out.add("condition_" + type, conditions(orgId, type));
            out.add("sort_" + type, sorts(type));
        }
        return Reply.ok(out);
    }

    private static boolean matches(String filter, String value) {
        return filter == null || filter.isEmpty() || "all".equals(filter) || filter.equals(value);
    }

    /** The date a list of the type sorts by: quotation, sample delivery or order delivery date. */
    private static String sortDate(String type, JsonObject doc) {
        return Json.str(doc, "price".equals(type) ? "quotation_date" : "delivery_date", "9999");
    }

    /** DocumentListBean: one page of the org's live trackings holding a document of the type, filtered and sorted. */
    private Reply list(Request req, String type) {
        JsonObject member = member(req);
        String memberId = Json.str(member, "id");
        String mine = req.param("mine");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : store.where("trackings", "org_id", Json.str(member, "org_id"))) {
            if (Json.bool(t, "deleted") || !hasDocument(t, type)) continue;
            JsonObject doc = documentOf(store, t, type);
            if (!matches(req.param("status"), Json.str(t, "status"))) continue;
            if (!matches(req.param("urgent"), Json.bool(t, "urgent") ? "1" : "0")) continue;
            if (!matches(req.param("customer_id"), Json.str(doc, "customer_id"))) continue;
            if (!matches(req.param("currency_id"), Json.str(doc, "currency_id"))) continue;
            if ("owner".equals(mine) && !memberId.equals(Json.str(t, "owner_id"))) continue;
            if ("seller".equals(mine) && !memberId.equals(Json.str(t, "seller_id"))) continue;
            if ("assignee".equals(mine)) {
                boolean assigned = false;
                for (JsonObject task : tasksOf(store, Json.str(t, "gid"))) {
                    if (memberId.equals(Json.str(task, "assignee_id"))) assigned = true;
                }
                if (!assigned) continue;
            }
            found.add(t);
        }
        String sort = req.param("sort", "created_desc");
        found.sort((a, b) -> {
            JsonObject da = documentOf(store, a, type);
            JsonObject db = documentOf(store, b, type);
            switch (sort) {
                case "created_asc":
                    return Json.str(da, "created_at", "").compareTo(Json.str(db, "created_at", ""));
                case "amount_desc":
                    return Double.compare(number(db, "total_amount"), number(da, "total_amount"));
                case "date_asc":
                    return sortDate(type, da).compareTo(sortDate(type, db));
                default:
                    return Json.str(db, "created_at", "").compareTo(Json.str(da, "created_at", ""));
            }
        });
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : found) rows.add(row(member, t, type));
        JsonObject page = page(rows, req.page());
        JsonObject out = new JsonObject();
        out.addProperty("can_new", canCreate(member));
        out.add("paginate_meta", page.get("paginate_meta"));
        out.add("trackings", page.get("object_t"));
        return Reply.ok(out);
    }

    /** TrackItemModel: the tracking as a row of each list it is in. */
    private Reply show(Request req) {
        JsonObject member = member(req);
        JsonObject t = liveTracking(member, req.pathVar("id"));
        JsonObject out = new JsonObject();
        for (String type : new String[]{"price", "sample", "order"}) {
            if (hasDocument(t, type)) out.add(type, row(member, t, type));
        }
        return Reply.ok(out);
    }

    // ---- urgent flag, tabs, delete ----

    /** type 1 flags the tracking urgent, 0 clears the flag; owner, seller and admins only. */
    private Reply jiajiAction(Request req) {
        JsonObject member = member(req);
        JsonObject t = liveTracking(member, req.pathVar("id"));
        if (!involved(member, t)) throw new ApiError("你没有权限操作此功能哦~");
        boolean urgent = "1".equals(req.param("type"));
        t.addProperty("urgent", urgent);
        addActivity(store, Json.str(t, "gid"), null, Json.str(member, "id"), urgent ? "将跟单设为加急" : "取消了跟单加急");
        return Reply.ok(null, urgent ? "已设为加急" : "已取消加急");
    }

    /** SpTabBean: one tab per document type the tracking holds (its latest of that type), and the rights. */
    private Reply spTab(Request req) {
        JsonObject member = member(req);
        JsonObject t = liveTracking(member, req.pathVar("id"));
        JsonArray tabs = new JsonArray();
        for (String type : new String[]{"price", "sample", "order"}) {
            JsonObject doc = documentOf(store, t, type);
            if (doc != null) tabs.add(Json.obj("id", Integer.parseInt(Json.str(doc, "id")), "name", typeName(type), "type", type));
        }
        return Reply.ok(Json.obj(
                "trackable_ids", tabs,
                "popedom", involved(member, t),
                "can_destroy", canDestroy(member, t),
                "urgented", Json.bool(t, "urgent"),
                "share_url", req.baseUrl() + Json.str(t, "share_url")));
    }

    private Reply delete(Request req) {
        JsonObject member = member(req);
        JsonObject t = liveTracking(member, req.pathVar("id"));
        if (!canDestroy(member, t)) throw new ApiError("你没有权限删除该跟单");
        t.addProperty("deleted", true);
        return Reply.ok(null, "删除成功");
    }

    // ---- brief and details ----

    private static JsonObject line(String label, String value, boolean forBrief) {
        return Json.obj("label", label, "value", value == null ? "" : value, "for_breif", forBrief);
    }

    private String currencyName(JsonObject doc) {
        JsonObject c = store.byId("currencies", Json.str(doc, "currency_id"));
        return c == null ? "" : Json.str(c, "name_en");
    }

    /** DocuBreifBean of a document: its tasks, label/value lines, and for a price the tracking's quotes. */
    private Reply breif(Request req, String type) {
        JsonObject member = member(req);
        JsonObject doc = liveDocument(member, type, req.pathVar("id"));
        JsonObject t = findTracking(store, Json.str(doc, "gid"));
        boolean hide = amountSensitive(member, t);
        String amount = hide ? "****" : String.format("%.2f", number(doc, "total_amount"));
        JsonArray lines = new JsonArray();
        lines.add(line("客户", customerName(Json.str(doc, "customer_id")), true));
        if ("order".equals(type)) {
            lines.add(line("订单编号", Json.str(doc, "no"), true));
            lines.add(line("下单日期", Json.str(doc, "billing_date"), true));
            lines.add(line("交货日期", Json.str(doc, "delivery_date"), true));
        } else {
            lines.add(line("打样单号", Json.str(doc, "no"), true));
            lines.add(line("交样日期", Json.str(doc, "delivery_date"), true));
        }
        lines.add(line("金额", currencyName(doc) + " " + amount, false));
        lines.add(line("产品", productNames(doc), false));
        lines.add(line("负责人", memberName(Json.str(t, "owner_id")), false));
        lines.add(line("销售员", memberName(Json.str(t, "seller_id")), false));
        JsonArray prices = new JsonArray();
        if ("price".equals(type)) {
            List<JsonObject> docs = documentsOf(store, t);
            for (int i = docs.size() - 1; i >= 0; i--) {
                JsonObject p = docs.get(i);
                if (!"price".equals(typeOf(t, p))) continue;
                prices.add(Json.obj("no", Json.str(p, "no"), "time_label", "报价日期 " + Json.str(p, "quotation_date", "")));
            }
        }
        String note = Json.str(doc, "note", "");
        return Reply.ok(Json.obj(
                "note_format", note.replace("\n", "<br>"),
                "task_statuses", taskBeans(tasksOfDocument(store, type, Json.str(doc, "id"))),
                "prices", prices,
                "trackable", lines));
    }

    /** The type under which the tracking lists the document. */
    private static String typeOf(JsonObject tracking, JsonObject doc) {
        for (JsonElement e : tracking.getAsJsonArray("documents")) {
            JsonObject ref = e.getAsJsonObject();
            if (Json.str(ref, "id").equals(Json.str(doc, "id"))) return Json.str(ref, "type");
        }
        return null;
    }

    private static String format(double v) {
        return String.format("%.2f", v);
    }

    /** DocuDetailsInfo of a document, as the details screen and the forms read it. */
    public JsonObject documentInfo(Request req, JsonObject member, String type, JsonObject doc) {
        JsonObject t = findTracking(store, Json.str(doc, "gid"));
        boolean hide = amountSensitive(member, t);
        JsonObject org = store.byId("orgs", Json.str(doc, "org_id"));
        int count = Json.integer(org == null ? null : org.getAsJsonObject("precision"), "count_set", 2);
        JsonArray products = new JsonArray();
        JsonArray docProducts = doc.getAsJsonArray("products");
        if (docProducts != null) {
            for (JsonElement e : docProducts) {
                JsonObject p = e.getAsJsonObject();
                products.add(Json.obj(
                        "id", Json.str(p, "id"),
                        "name", Json.str(p, "name"),
                        "serial_number", Json.str(p, "serial_number", ""),
                        "price_format", hide ? "****" : format(number(p, "price")),
                        "quantity", number(p, "quantity"),
                        "quantity_format", BigDecimal.valueOf(number(p, "quantity")).setScale(count, RoundingMode.HALF_UP).toPlainString(),
                        "tax", Json.str(p, "tax", "0"),
                        "total_amount", number(p, "amount"),
                        "total_amount_format", hide ? "****" : format(number(p, "amount")),
                        "file_path", fileUrl(req, Json.str(p, "file"))));
            }
        }
        JsonArray charges = new JsonArray();
        JsonArray docCharges = doc.getAsJsonArray("extra_charges");
        if (docCharges != null) {
            for (JsonElement e : docCharges) {
                JsonObject c = e.getAsJsonObject();
                charges.add(Json.obj(
                        "extra_charge_id", Json.str(c, "id"),
                        "name", Json.str(c, "name"),
                        "fee_name", Json.str(c, "name"),
                        "fee", format(number(c, "fee")),
                        "value", format(number(c, "fee"))));
            }
        }
        JsonArray attachments = new JsonArray();
        JsonArray docAttachments = doc.getAsJsonArray("attachments");
        if (docAttachments != null) {
            for (JsonElement e : docAttachments) attachments.add(ActivitiesApi.entity(store, req, e.getAsJsonObject(), member));
        }
        JsonObject currency = store.byId("currencies", Json.str(doc, "currency_id"));
        JsonObject customer = store.byId("customers", Json.str(doc, "customer_id"));
        JsonObject contact = store.byId("contacts", Json.str(doc, "contact_id"));
        JsonObject template = store.byId("progress_templates", Json.str(doc, "progress_template_id"));
        JsonObject approver = memberEntity(Json.str(doc, "approver_id"));
        JsonObject templateEntity = template == null ? null : Json.obj(
                "id", Json.str(template, "id"),
                "progress_template_id", Json.str(template, "id"),
                "name", Json.str(template, "name"),
                "need_approve", Json.bool(template, "need_approve"),
                "has_approve", Json.bool(template, "need_approve") ? "1" : "0",
                "approver", approver,
                "collections", doc.has("collections") ? doc.get("collections") : new JsonArray());
        return Json.obj(
                "amount_sensitive", hide,
                "can_edit", involved(member, t) && "active".equals(Json.str(t, "status")),
                "can_new", canCreate(member),
                "need_approve", template != null && Json.bool(template, "need_approve"),
                "approver", approver,
                "customer", customer == null ? null : Json.obj("id", Json.str(customer, "id"),
                        "name", Json.str(customer, "name"), "settlement", Json.str(customer, "settlement", "")),
                "contact", contact == null ? null : Json.obj("id", Json.str(contact, "id"),
                        "contact_id", Json.str(contact, "id"), "name", Json.str(contact, "name"),
                        "mobile", Json.str(contact, "mobile", ""), "phone", Json.str(contact, "phone", ""),
                        "delivery_address", Json.str(contact, "delivery_address", "")),
                "currency", currency == null ? null : Json.obj("id", Json.str(currency, "id"),
                        "currency_id", Json.str(currency, "id"), "name_en", Json.str(currency, "name_en"),
                        "symbol", Json.str(currency, "symbol")),
                "order_num", Json.obj("is_auto", false, "value", Json.str(doc, "no")),
                "billing_date", Json.str(doc, "billing_date"),
                "delivery_date", Json.str(doc, "delivery_date"),
                "quotation_date", Json.str(doc, "quotation_date"),
                "expires_date", Json.str(doc, "expires_date"),
                "payment_type", Json.str(doc, "payment_type", ""),
                "delivery_type", Json.str(doc, "delivery_type", ""),
                "clause_service", Json.str(doc, "clause_service", ""),
                "note", Json.str(doc, "note", ""),
                "products", products,
                "extra_charges", charges,
                "attachments", attachments,
                "progress_template", templateEntity,
                "member", memberEntity(Json.str(t, "owner_id")),
                "saler", memberEntity(Json.str(t, "seller_id")),
                "trackable_amount", format(number(doc, "total_amount")),
                "tracking", Json.obj("id", Json.str(t, "id", Json.str(t, "gid"))));
    }

    /** DocuDetails_p: the document under its type; the id may also be a tracking's gid (its latest of the type). */
    private Reply detailInfo(Request req, String type) {
        JsonObject member = member(req);
        String id = req.pathVar("id");
        JsonObject byGid = findDocument(store, type, id) == null && findTracking(store, id) != null
                ? documentOf(store, liveTracking(member, id), type) : null;
        JsonObject doc = liveDocument(member, type, byGid != null ? Json.str(byGid, "id") : id);
        JsonObject out = new JsonObject();
        out.add(type, documentInfo(req, member, type, doc));
        return Reply.ok(out);
    }

    // ---- the feed and follow-ups ----

    /** DocumentaryDynamicEntity of an activity, its attachments as the member may see them. */
    private JsonObject activityEntity(Request req, JsonObject member, JsonObject a) {
        JsonObject m = store.byId("members", Json.str(a, "member_id"));
        JsonObject u = m == null ? null : store.byId("users", Json.str(m, "user_id"));
        String taskName = null;
        String taskId = Json.str(a, "task_id");
        if (taskId != null) {
            for (JsonObject t : tasksOf(store, Json.str(a, "gid"))) {
                if (taskId.equals(Json.str(t, "task_id"))) taskName = Json.str(t, "name");
            }
        }
        JsonArray attachments = new JsonArray();
        JsonArray stored = a.getAsJsonArray("attachments");
        if (stored != null) {
            for (JsonElement e : stored) attachments.add(ActivitiesApi.entity(store, req, e.getAsJsonObject(), member));
        }
        return Json.obj(
                "display_name", Json.str(u, "name", "系统"),
                "avatar_url_new", avatarUrl(req, u),
                "created_at", Json.str(a, "created_at"),
                "description", Json.str(a, "text"),
                "progress_task_name", taskName,
                "attachments", attachments);
    }

    /** DocuDynamicBean: one page of the tracking's feed, newest first; taskId limits it to one task. */
    private Reply feed(Request req, String gid, String taskId) {
        JsonObject member = member(req);
        liveTracking(member, gid);
        List<JsonObject> acts = new ArrayList<>();
        for (JsonObject a : store.where("activities", "gid", gid)) {
            if (taskId == null || taskId.equals(Json.str(a, "task_id"))) acts.add(a);
        }
        acts.sort((a, b) -> {
            int c = Json.str(b, "created_at", "").compareTo(Json.str(a, "created_at", ""));
            return c != 0 ? c : Long.compare(Long.parseLong(Json.str(b, "id")), Long.parseLong(Json.str(a, "id")));
        });
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : acts) rows.add(activityEntity(req, member, a));
        JsonObject page = page(rows, req.page());
        return Reply.ok(Json.obj("activities", page.get("object_t"), "paginate_meta", page.get("paginate_meta")));
    }

    private Reply newActivities(Request req) {
        return feed(req, req.pathVar("id"), null);
    }

    /** The feed of one task: task_status_id carries the template task id (DocuTaskBean.task_id). */
    private Reply taskActivities(Request req) {
        String taskId = req.param("task_status_id");
        return feed(req, req.required("gid", "缺少跟单"), taskId == null || taskId.isEmpty() ? null : taskId);
    }

    /** CommonDataEntity of ProgressTaskEntity: the tasks of the tracking a follow-up can be linked to. */
    private Reply progressTasks(Request req) {
        JsonObject member = member(req);
        JsonObject t = liveTracking(member, req.required("gid", "缺少跟单"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject task : tasksOf(store, Json.str(t, "gid"))) {
            rows.add(Json.obj("progress_task_id", Json.str(task, "task_id"), "name", Json.str(task, "name")));
        }
        return Reply.ok(Json.obj("object_t", Json.array(rows),
                "paginate_meta", Json.obj("current_page", 1, "total_pages", 1)));
    }

    /** CommonDataEntity of RemindMenEntity: the org's active members other than the caller, paged. */
    private Reply remindMembers(Request req) {
        JsonObject member = member(req);
        liveTracking(member, req.required("gid", "缺少跟单"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : store.where("members", "org_id", Json.str(member, "org_id"))) {
            if (Json.str(m, "id").equals(Json.str(member, "id")) || "freeze".equals(Json.str(m, "status"))) continue;
            rows.add(Json.obj("member_id", Json.str(m, "id"), "name", memberName(Json.str(m, "id"))));
        }
        return Reply.ok(page(rows, req.page()));
    }

    private static List<String> ids(String joined) {
        List<String> out = new ArrayList<>();
        if (joined == null) return out;
        for (String s : joined.split(",")) {
            if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }

    /**
     * A follow-up: description, attachment_ids and notification_ids (members to remind, comma separated) and the
     * related progress_task_id ("" or "-1" for none). Each reminded member gets an activity notice.
     */
    private Reply writeActivity(Request req) {
        JsonObject member = member(req);
        JsonObject t = liveTracking(member, req.required("gid", "缺少跟单"));
        String text = req.param("description", "").trim();
        JsonArray attachments = new JsonArray();
        for (String id : ids(req.param("attachment_ids"))) {
            JsonObject a = store.byId("attachments", id);
            if (a != null) attachments.add(a);
        }
        if (text.isEmpty() && attachments.size() == 0) throw new ApiError("您未填写跟进内容或上传相关照片，请完善后再保存");
        String taskId = req.param("progress_task_id", "");
        if (taskId.isEmpty() || "-1".equals(taskId)) taskId = null;
        String gid = Json.str(t, "gid");
        String memberId = Json.str(member, "id");
        JsonObject act = addActivity(store, gid, taskId, memberId, text);
        act.add("attachments", attachments);
        JsonArray reminded = act.getAsJsonArray("reminded");
        String who = memberName(memberId);
        String what = typeName(Json.str(t, "category")) + " " + Json.str(t, "serial_number", "");
        for (String id : ids(req.param("notification_ids"))) {
            JsonObject m = store.byId("members", id);
            if (m == null || !Json.str(m, "org_id").equals(Json.str(member, "org_id"))) continue;
            reminded.add(id);
            NotificationsApi.notify(store, id, "0", memberId, who + " 在" + what + " 的跟进中提醒了你：" + text, gid);
        }
        return Reply.ok(null, "发布成功");
    }

    // ---- the deprecated screens' calls ----

    private static JsonObject field(String key, String name, Object value) {
        return Json.obj("key", key, "name", name, "value", value);
    }

    /** DocumentaryInfoEntity: the tracking's order as groups of key/name/value fields (OrderFragment). */
    private Reply orderInfo(Request req) {
        JsonObject member = member(req);
        JsonObject t = liveTracking(member, req.pathVar("id"));
        JsonObject doc = documentOf(store, t, "order");
        if (doc == null) throw new ApiError("该跟单还没有订单");
        boolean hide = amountSensitive(member, t);
        JsonArray basic = new JsonArray();
        basic.add(field("no", "订单编号", Json.str(doc, "no")));
        basic.add(field("customer", "客户", customerName(Json.str(doc, "customer_id"))));
        basic.add(field("currency", "币种", currencyName(doc)));
        basic.add(field("billing_date", "下单日期", Json.str(doc, "billing_date", "")));
        basic.add(field("delivery_date", "交货日期", Json.str(doc, "delivery_date", "")));
        basic.add(field("payment_type", "付款方式", Json.str(doc, "payment_type", "")));
        basic.add(field("delivery_type", "交货方式", Json.str(doc, "delivery_type", "")));
        basic.add(field("product_total_price", "产品合计", hide ? "****" : format(number(doc, "total_amount"))));
        basic.add(field("owner", "负责人", memberName(Json.str(t, "owner_id"))));
        basic.add(field("seller", "销售员", memberName(Json.str(t, "seller_id"))));
        JsonArray other = new JsonArray();
        other.add(field("note", "附注", Json.str(doc, "note", "")));
        other.add(field("clause_service", "服务条款", Json.str(doc, "clause_service", "")));
        JsonArray attachments = new JsonArray();
        JsonArray stored = doc.getAsJsonArray("attachments");
        if (stored != null) {
            for (JsonElement e : stored) attachments.add(ActivitiesApi.entity(store, req, e.getAsJsonObject(), member));
        }
        other.add(field("attachments", "附件", attachments));
        JsonArray groups = new JsonArray();
        groups.add(Json.obj("name", "基本信息", "value", basic));
        groups.add(Json.obj("name", "其他信息", "value", other));
        return Reply.ok(Json.obj("object_id", Json.str(doc, "id"), "object_t", groups));
    }

    /**
     * SamplePriceEntity list (SamplePriceFragment): the tracking's samples and quotes, one group per type, each
     * entry with its number, date and retry_index (its place among the documents of that type, from 0).
     */
    private Reply samplePrice(Request req) {
        JsonObject member = member(req);
        JsonObject t = liveTracking(member, req.pathVar("id"));
        JsonArray out = new JsonArray();
        for (String type : new String[]{"sample", "price"}) {
            JsonArray values = new JsonArray();
            int index = 0;
            for (JsonObject d : documentsOf(store, t)) {
                if (!type.equals(typeOf(t, d))) continue;
                values.add(Json.obj("no", Json.str(d, "no"), "date", Json.str(d, "created_at", "").substring(0, 10),
                        "retry_index", String.valueOf(index++)));
            }
            if (values.size() > 0) out.add(Json.obj("name", typeName(type), "value", values));
        }
        return Reply.ok(out);
    }
    // ---- the shared model ----

    /** "orders", "prices" or "samples" for a document type ("order", "price", "sample"). */
    public static String documentTable(String type) {
        return type + "s";
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** The date (yyyy-MM-dd) that many days after the date (yyyy-MM-dd...); today when the date can't be read. */
    public static String addDays(String date, int days) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(f.parse(date.substring(0, 10)));
        } catch (ParseException | RuntimeException e) {
            c.setTime(new Date());
        }
        c.add(Calendar.DAY_OF_MONTH, days);
        return f.format(c.getTime());
    }

    /** A tracking by gid (deleted ones too), or null. */
    public static JsonObject findTracking(Store store, String gid) {
        return store.find("trackings", "gid", gid);
    }

    /** A document by type ("order", "price", "sample") and id, or null. */
    public static JsonObject findDocument(Store store, String type, String id) {
        return store.byId(documentTable(type), id);
    }

    /** A task by its id (the task status id), or null. */
    public static JsonObject findTask(Store store, String id) {
        return store.byId("tasks", id);
    }

    /** The tasks of a tracking, document by document, in their order. */
    public static List<JsonObject> tasksOf(Store store, String gid) {
        return store.where("tasks", "gid", gid);
    }

    /** The tasks of one document, in their order. */
    public static List<JsonObject> tasksOfDocument(Store store, String type, String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : store.table("tasks")) {
            if (type.equals(Json.str(t, "taskable_type")) && id.equals(Json.str(t, "taskable_id"))) out.add(t);
        }
        return out;
    }

    /** The documents of a tracking, oldest first; each with its "type" read from the tracking. */
    public static List<JsonObject> documentsOf(Store store, JsonObject tracking) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray docs = tracking.getAsJsonArray("documents");
        if (docs == null) return out;
        for (JsonElement e : docs) {
            JsonObject ref = e.getAsJsonObject();
            JsonObject d = findDocument(store, Json.str(ref, "type"), Json.str(ref, "id"));
            if (d != null) out.add(d);
        }
        return out;
    }

    /** The tracking's latest document of the type, or null. */
    public static JsonObject documentOf(Store store, JsonObject tracking, String type) {
        JsonObject found = null;
        JsonArray docs = tracking.getAsJsonArray("documents");
        if (docs == null) return null;
        for (JsonElement e : docs) {
            JsonObject ref = e.getAsJsonObject();
            if (type.equals(Json.str(ref, "type"))) found = findDocument(store, type, Json.str(ref, "id"));
        }
        return found;
    }

    public static boolean hasDocument(JsonObject tracking, String type) {
        JsonArray docs = tracking.getAsJsonArray("documents");
        if (docs == null) return false;
        for (JsonElement e : docs) {
            if (type.equals(Json.str(e.getAsJsonObject(), "type"))) return true;
        }
        return false;
    }

    /** Sets the document's product amounts (price x quantity) and its total_amount (products plus extra charges). */
    public static double total(JsonObject document) {
        double sum = 0;
        JsonArray products = document.getAsJsonArray("products");
        if (products != null) {
            for (JsonElement e : products) {
                JsonObject p = e.getAsJsonObject();
                double amount = round2(number(p, "price") * number(p, "quantity"));
                p.addProperty("amount", amount);
                sum += amount;
            }
        }
        JsonArray charges = document.getAsJsonArray("extra_charges");
        if (charges != null) {
            for (JsonElement e : charges) sum += number(e.getAsJsonObject(), "fee");
        }
        sum = round2(sum);
        document.addProperty("total_amount", sum);
        return sum;
    }

    /** A number field (stored as number or string), 0 when absent or not a number. */
    public static double number(JsonObject o, String field) {
        String s = Json.str(o, field);
        if (s == null || s.trim().isEmpty()) return 0;
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /**
     * Creates a tracking with its first document (a row for the "order", "price" or "sample" table, without id/gid)
     * and the tasks of the document's progress template; returns the tracking.
     */
    public static JsonObject createTracking(Store store, String orgId, String type, JsonObject document,
                                            String ownerId, String sellerId) {
        String gid = "trk" + store.nextId();
        JsonObject tracking = store.insert("trackings", Json.obj(
                "gid", gid,
                "org_id", orgId,
                "category", type,
                "serial_number", Json.str(document, "no"),
                "customer_id", Json.str(document, "customer_id"),
                "owner_id", ownerId,
                "seller_id", sellerId,
                "urgent", false,
                "status", "active",
                "deleted", false,
                "created_at", now(),
                "retry_count", 0,
                "share_url", "/share/" + gid,
                "documents", new JsonArray()));
        addDocument(store, tracking, type, document, ownerId);
        return tracking;
    }

    /**
     * Adds a document of the type to a tracking (a conversion: price to order, ...): stores it with the tracking's
     * gid, computes its total, creates its template's tasks (assigned to the member; approval tasks to the
     * approver), makes it the tracking's latest document and writes "创建了..." in the feed by the member. Returns
     * the stored document.
     */
    public static JsonObject addDocument(Store store, JsonObject tracking, String type, JsonObject document,
                                         String memberId) {
        String gid = Json.str(tracking, "gid");
        document.addProperty("gid", gid);
        document.addProperty("org_id", Json.str(tracking, "org_id"));
        if (!document.has("created_at")) document.addProperty("created_at", now());
        total(document);
        store.insert(documentTable(type), document);
        tracking.getAsJsonArray("documents").add(Json.obj("type", type, "id", Json.str(document, "id")));
        tracking.addProperty("category", type);
        tracking.addProperty("serial_number", Json.str(document, "no"));
        tracking.addProperty("customer_id", Json.str(document, "customer_id"));
        createTasks(store, tracking, type, document, memberId);
        addActivity(store, gid, null, memberId, "创建了" + typeName(type) + " " + Json.str(document, "no", ""));
        return document;
    }

    /** The tasks of the document's progress template; the first is under way ("completing"). */
    public static List<JsonObject> createTasks(Store store, JsonObject tracking, String type, JsonObject document,
                                               String assigneeId) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject template = store.byId("progress_templates", Json.str(document, "progress_template_id"));
        if (template == null) return out;
        String start = Json.str(document, "created_at", now());
        int position = 0;
        for (JsonElement e : template.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            String taskType = Json.str(t, "task_type");
            boolean approval = taskType.endsWith("_approve");
            String approver = Json.str(document, "approver_id", Json.str(template, "approver_id"));
            out.add(store.insert("tasks", Json.obj(
                    "task_id", Json.str(t, "id"),
                    "gid", Json.str(tracking, "gid"),
                    "taskable_type", type,
                    "taskable_id", Json.str(document, "id"),
                    "name", Json.str(t, "name"),
                    "task_type", taskType,
                    "status", position == 0 ? "completing" : "incomplete",
                    "assignee_id", approval && approver != null ? approver : assigneeId,
                    "due_at", addDays(start, Json.integer(t, "days", 0)),
                    "completed_at", null,
                    "note", "",
                    "position", ++position)));
        }
        return out;
    }

    /** Adds an activity to a tracking's feed (taskId: the template task id, or null for the whole tracking). */
    public static JsonObject addActivity(Store store, String gid, String taskId, String memberId, String text) {
        return store.insert("activities", Json.obj(
                "gid", gid,
                "task_id", taskId,
                "member_id", memberId,
                "text", text,
                "attachments", new JsonArray(),
                "created_at", now(),
                "reminded", new JsonArray()));
    }

    /** 报价单, 打样单 or 订单. */
    public static String typeName(String type) {
        return "price".equals(type) ? "报价单" : "sample".equals(type) ? "打样单" : "order".equals(type) ? "订单" : "";
    }
}
