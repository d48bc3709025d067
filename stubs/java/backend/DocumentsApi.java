package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The document forms of OrdersService, PricesService and SamplesService: defaults for a new document (for_new), the
 * pickers' lists (currencies, progress templates, approvers, members), create (for_create), load for edit (for_edit)
 * and update (for_update), copy, conversions (to_order, to_sample, to_price), re-quote (retry) and deleting a saved
 * extra charge. Works on TrackingsApi's tables and helpers (trackings, orders, prices, samples, tasks,
 * progress_templates, currencies, customers); a document row also keeps "receivables" (orders: [{task_id, name,
 * percent, amount}], the receivable split of the template's payment tasks). The app's form bodies are
 * OrderParamEntity; answers are DocuInitEntity, DocuDetails_p ({order|price|sample: DocuDetailsInfo}) and GidEntity.
 */
public class DocumentsApi extends Api {

    private static final String[] TYPES = {"order", "price", "sample"};

    public DocumentsApi(Store store) {
        super(store);
    }

    @Override
    public void register(Router r) {
        for (final String type : TYPES) {
            String t = TrackingsApi.documentTable(type);
            r.on(t + "/for_new", req -> Reply.ok(init(req, type)));
            r.on(t + "/for_create", req -> create(req, type));
            r.on(t + "/{id}/for_edit", req -> Reply.ok(Json.obj(type, details(req, type, load(req, type), true))));
            r.on(t + "/{id}/for_update", req -> update(req, type));
            r.on(t + "/{id}/copy", req -> copy(req, type));
        }
        r.on("orders/choose_currency", this::currencies);
        r.on("orders/choose_progress_template", req -> templates(req, "order"));
        r.on("samples/choose_progress_template", req -> templates(req, "sample"));
        r.on("orders/choose_approver", req -> Reply.ok(page(members(member(req)), req.page())));
        r.on("trackings/gain_members", req -> Reply.ok(page(members(member(req)), req.page())));
        r.on("prices/{id}/retry", this::retry);
        r.on("prices/{id}/to_order", req -> convert(req, "price", "order"));
        r.on("prices/{id}/to_sample", req -> convert(req, "price", "sample"));
        r.on("samples/{id}/to_order", req -> convert(req, "sample", "order"));
        r.on("samples/{id}/to_price", req -> convert(req, "sample", "price"));
        r.on("samples/{id}/to_sample", req -> convert(req, "sample", "sample"));
        r.on("extra_charges/{id}/delete", this::deleteCharge);
    }

    // ---- defaults and pickers ----

    /** DocuInitEntity: the org's default currency, the member, whether quotes need approval, the next order number. */
    private JsonObject init(Request req, String type) {
        JsonObject member = member(req);
        String orgId = Json.str(member, "org_id");
        JsonObject out = Json.obj(
                "currency", currencyEntity(defaultCurrency(orgId)),
                "current_member", memberEntity(Json.str(member, "id")),
                "need_approve", needApprove(orgId, type));
        if (type.equals("order")) out.add("order_num", orderNum(nextNumber(orgId, "order")));
        return out;
    }

    private Reply currencies(Request req) {
        String orgId = Json.str(member(req), "org_id");
        JsonArray out = new JsonArray();
        for (JsonObject c : store.where("currencies", "org_id", orgId)) out.add(currencyEntity(c));
        return Reply.ok(out);
    }

    /** The org's progress templates of the category, a page of ProgressTemplatesEntity. */
    private Reply templates(Request req, String category) {
        String orgId = Json.str(member(req), "org_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : store.where("progress_templates", "org_id", orgId)) {
            if (category.equals(Json.str(t, "category"))) rows.add(templateEntity(t, null));
        }
        return Reply.ok(page(rows, req.page()));
    }

    /** The org's active members as GainMembersEntity. */
    private List<JsonObject> members(JsonObject member) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.where("members", "org_id", Json.str(member, "org_id"))) {
            if (!"freeze".equals(Json.str(m, "status"))) out.add(memberEntity(Json.str(m, "id")));
        }
        return out;
    }

    // ---- create, update ----

    /** Stores a new document (a new tracking, or added to tracking_id: conversions, re-quotes); answers {gid}. */
    private Reply create(Request req, String type) {
        JsonObject member = member(req);
        String orgId = Json.str(member, "org_id");
        JsonObject body = req.jsonObject();
        JsonObject tracking = null;
        String trackingId = Json.str(body, "tracking_id");
        if (trackingId != null && !trackingId.isEmpty()) {
            tracking = tracking(orgId, trackingId);
            if (tracking == null) throw new ApiError("跟单不存在");
        }
        JsonObject template = type.equals("price") ? priceTemplate(orgId) : template(orgId, type, Json.str(body, "progress_template_id"));
        JsonObject doc = new JsonObject();
        doc.addProperty("no", type.equals("order") ? null : nextNumber(orgId, type));
        doc.addProperty("progress_template_id", template == null ? null : Json.str(template, "id"));
        fill(req, orgId, type, doc, body, template);
        String ownerId = owner(orgId, body, member);
        String sellerId = seller(orgId, body);
        if (tracking == null) {
            tracking = TrackingsApi.createTracking(store, orgId, type, doc, ownerId, sellerId);
        } else {
            // A quote saved into a tracking that already has one is a re-quote.
            if (type.equals("price") && TrackingsApi.hasDocument(tracking, "price")) {
                tracking.addProperty("retry_count", Json.integer(tracking, "retry_count", 0) + 1);
            }
            TrackingsApi.addDocument(store, tracking, type, doc, ownerId);
            tracking.addProperty("owner_id", ownerId);
            tracking.addProperty("seller_id", sellerId);
        }
        return Reply.ok(Json.obj("gid", Json.str(tracking, "gid")), "保存成功");
    }

    /** Changes a stored document (its progress template stays); answers {gid}. */
    private Reply update(Request req, String type) {
        JsonObject member = member(req);
        String orgId = Json.str(member, "org_id");
        JsonObject doc = load(req, type);
        JsonObject body = req.jsonObject();
        JsonObject template = store.byId("progress_templates", Json.str(doc, "progress_template_id"));
        fill(req, orgId, type, doc, body, template);
        TrackingsApi.total(doc);
        JsonObject tracking = TrackingsApi.findTracking(store, Json.str(doc, "gid"));
        if (tracking != null) {
            tracking.addProperty("owner_id", owner(orgId, body, member));
            tracking.addProperty("seller_id", seller(orgId, body));
            if (doc == TrackingsApi.documentOf(store, tracking, Json.str(tracking, "category"))) {
                tracking.addProperty("serial_number", Json.str(doc, "no"));
                tracking.addProperty("customer_id", Json.str(doc, "customer_id"));
            }
        }
        // Approval tasks not yet done move to the new approver.
        String approver = Json.str(doc, "approver_id");
        for (JsonObject task : TrackingsApi.tasksOfDocument(store, type, Json.str(doc, "id"))) {
            if (approver != null && Json.str(task, "task_type").endsWith("_approve")
                    && !"completed".equals(Json.str(task, "status"))) {
                task.addProperty("assignee_id", approver);
            }
        }
        return Reply.ok(Json.obj("gid", Json.str(doc, "gid")), "保存成功");
    }

    /** Checks the form's values and writes them into the document. */
    private void fill(Request req, String orgId, String type, JsonObject doc, JsonObject body, JsonObject template) {
        String customerId = Json.str(body, "customer_id");
        if (customerId == null || customerId.isEmpty()) throw new ApiError("请选择客户");
        if (inOrg(store.byId("customers", customerId), orgId) == null) throw new ApiError("客户不存在");
        String currencyId = Json.str(body, "currency_id");
        if (currencyId == null || currencyId.isEmpty()) throw new ApiError("请选择币种");
        if (inOrg(store.byId("currencies", currencyId), orgId) == null) throw new ApiError("币种不存在");
        String approverId = Json.str(body, "approver_id");
        if (approverId != null && approverId.isEmpty()) approverId = null;
        if (approverId != null && inOrg(store.byId("members", approverId), orgId) == null) throw new ApiError("审批人不存在");
        if (approverId == null && needApprove(template)) throw new ApiError("请选择审批人");
        String contactId = Json.str(body, "contact_id");
        if (contactId != null && contactId.isEmpty()) contactId = null;
        if (contactId != null && !customerId.equals(Json.str(store.byId("contacts", contactId), "customer_id"))) {
            throw new ApiError("联系人不存在");
        }
        if (type.equals("order")) {
            String no = Json.str(body, "order_num");
            if (no == null || no.trim().isEmpty()) throw new ApiError("请输入订单编号");
            for (JsonObject o : store.where("orders", "org_id", orgId)) {
                if (o != doc && no.trim().equals(Json.str(o, "no"))) throw new ApiError("订单编号已存在");
            }
            doc.addProperty("no", no.trim());
            doc.addProperty("billing_date", Json.str(body, "billing_date", ""));
            doc.addProperty("delivery_date", Json.str(body, "delivery_date", ""));
            doc.addProperty("delivery_type", Json.str(body, "delivery_type", ""));
            doc.addProperty("clause_service", Json.str(body, "clause_service", ""));
        } else if (type.equals("price")) {
            doc.addProperty("quotation_date", Json.str(body, "quotation_date", ""));
            doc.addProperty("expires_date", Json.str(body, "expires_date", ""));
        } else {
            doc.addProperty("delivery_date", Json.str(body, "delivery_date", ""));
        }
        if (!type.equals("price")) doc.addProperty("payment_type", Json.str(body, "payment_type", ""));
        doc.addProperty("customer_id", customerId);
        doc.addProperty("currency_id", currencyId);
        doc.addProperty("contact_id", contactId);
        doc.addProperty("approver_id", approverId);
        doc.addProperty("note", Json.str(body, "note", ""));
        doc.add("products", products(orgId, Json.str(body, "product_ids"), doc));
        doc.add("extra_charges", charges(body, doc));
        doc.add("attachments", attachments(orgId, Json.str(body, "attachment_ids"), doc));
        if (type.equals("order")) doc.add("receivables", receivables(req, template));
    }

    /** The product lines of product_ids ("a,b"): this document's own lines, new products, or copies of others' lines. */
    private JsonArray products(String orgId, String ids, JsonObject self) {
        JsonArray out = new JsonArray();
        if (ids == null || ids.trim().isEmpty()) return out;
        for (String id : ids.split(",")) {
            id = id.trim();
            JsonObject line = line(self, "products", id);
            if (line == null) {
                JsonObject product = inOrg(store.byId("products", id), orgId);
                JsonObject owner = documentHolding(orgId, "products", id);
                JsonObject held = owner == null ? null : line(owner, "products", id);
                if (product == null && held == null) throw new ApiError("产品不存在");
                line = (product != null ? product : held).getAsJsonObject();
                // A line of another document is copied as a new line of this one.
                if (held != null) line.addProperty("id", store.nextId());
            }
            out.add(line);
        }
        return out;
    }

    /** The extra_charges_attributes map ({"0": {extra_charge_id, fee_name, fee, ...}}) as [{id, name, fee}]. */
    private JsonArray charges(JsonObject body, JsonObject self) {
        JsonArray out = new JsonArray();
        JsonObject map = body.has("extra_charges_attributes") && body.get("extra_charges_attributes").isJsonObject()
                ? body.getAsJsonObject("extra_charges_attributes") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : map.entrySet()) {
            JsonObject c = e.getValue().getAsJsonObject();
            String name = Json.str(c, "fee_name", Json.str(c, "name"));
            String fee = Json.str(c, "fee", Json.str(c, "value"));
            if (name == null || name.trim().isEmpty()) throw new ApiError("请输入费用项");
            double amount;
            try {
                amount = Double.parseDouble(fee == null ? "" : fee.trim());
            } catch (NumberFormatException ex) {
                throw new ApiError("额外费用金额不正确");
            }
            String id = Json.str(c, "extra_charge_id");
            // A charge keeps its id only when it is already one of this document's.
            if (line(self, "extra_charges", id) == null) id = store.nextId();
            out.add(Json.obj("id", id, "name", name.trim(), "fee", amount));
        }
        return out;
    }

    /** Attachments of attachment_ids ("a,b"): uploaded ones (table attachments) or this document's own. */
    private JsonArray attachments(String orgId, String ids, JsonObject self) {
        JsonArray out = new JsonArray();
        if (ids == null || ids.trim().isEmpty()) return out;
        for (String id : ids.split(",")) {
            JsonObject a = line(self, "attachments", id.trim());
            if (a == null) a = store.byId("attachments", id.trim());
            if (a == null) throw new ApiError("附件不存在");
            out.add(a.getAsJsonObject());
        }
        return out;
    }

    /** The receivable split: one amount per payment task of the template, sent as value_{task id}. */
    private JsonArray receivables(Request req, JsonObject template) {
        JsonArray out = new JsonArray();
        for (JsonObject task : paymentTasks(template)) {
            String value = req.param("value_" + Json.str(task, "id"));
            double amount;
            try {
                amount = value == null || value.trim().isEmpty() ? 0 : Double.parseDouble(value.trim().replace(",", ""));
            } catch (NumberFormatException e) {
                throw new ApiError("收款金额不正确");
            }
            out.add(Json.obj("task_id", Json.str(task, "id"), "name", Json.str(task, "name"),
                    "percent", Json.str(task, "percent", percentOf(template)), "amount", amount));
        }
        return out;
    }

    private String owner(String orgId, JsonObject body, JsonObject member) {
        String id = Json.str(body, "member_id");
        if (id == null || id.isEmpty()) return Json.str(member, "id");
        if (inOrg(store.byId("members", id), orgId) == null) throw new ApiError("负责人不存在");
        return id;
    }

    private String seller(String orgId, JsonObject body) {
        String id = Json.str(body, "saler_id");
        if (id == null || id.isEmpty()) return null;
        if (inOrg(store.byId("members", id), orgId) == null) throw new ApiError("销售员不存在");
        return id;
    }

    // ---- copy, conversions, re-quote ----

    /** A copy to save as a new document: no tracking, a new order number, charges as new ones. */
    private Reply copy(Request req, String type) {
        JsonObject doc = load(req, type);
        JsonObject info = details(req, type, doc, false);
        info.add("tracking", null);
        if (type.equals("order")) info.add("order_num", orderNum(nextNumber(Json.str(doc, "org_id"), "order")));
        return Reply.ok(Json.obj(type, info));
    }

    /** The source document as a new document of the target type in the same tracking (saved with its tracking_id). */
    private Reply convert(Request req, String from, String to) {
        JsonObject doc = load(req, from);
        JsonObject info = details(req, from, doc, false);
        String orgId = Json.str(doc, "org_id");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Templates belong to one category; only a sample made from a sample keeps its template.
        if (!from.equals(to)) {
            info.add("progress_template", null);
            info.add("approver", null);
        }
        info.addProperty("need_approve", needApprove(orgId, to));
        if (to.equals("order")) {
            info.add("order_num", orderNum(nextNumber(orgId, "order")));
            info.addProperty("billing_date", today);
        } else if (to.equals("price")) {
            info.addProperty("quotation_date", today);
        }
        return Reply.ok(Json.obj(to, info));
    }

    /** Re-quote: answers the quote to start the new one from (it is counted when saved, in create). */
    private Reply retry(Request req) {
        JsonObject doc = load(req, "price");
        JsonObject info = details(req, "price", doc, false);
        info.addProperty("quotation_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        return Reply.ok(Json.obj("price", info));
    }

    /** Removes a saved extra charge from its document; one no document holds any more is already gone. */
    private Reply deleteCharge(Request req) {
        String orgId = Json.str(member(req), "org_id");
        String id = req.pathVar("id");
        JsonObject doc = documentHolding(orgId, "extra_charges", id);
        if (doc != null) {
            JsonArray charges = doc.getAsJsonArray("extra_charges");
            charges.remove(line(doc, "extra_charges", id));
            TrackingsApi.total(doc);
        }
        return Reply.ok(null, "删除成功");
    }

    // ---- DocuDetailsInfo ----

    /** The document of the path's id in the member's org (not of a deleted tracking). */
    private JsonObject load(Request req, String type) {
        String orgId = Json.str(member(req), "org_id");
        JsonObject doc = inOrg(TrackingsApi.findDocument(store, type, req.pathVar("id")), orgId);
        JsonObject tracking = doc == null ? null : TrackingsApi.findTracking(store, Json.str(doc, "gid"));
        if (tracking == null || Json.bool(tracking, "deleted")) throw new ApiError(TrackingsApi.typeName(type) + "不存在");
        return doc;
    }

    /** DocuDetailsInfo of a document; withCharges false gives its charges new ids (for a document yet to be made). */
    private JsonObject details(Request req, String type, JsonObject doc, boolean withCharges) {
        String orgId = Json.str(doc, "org_id");
        JsonObject tracking = TrackingsApi.findTracking(store, Json.str(doc, "gid"));
        JsonObject template = store.byId("progress_templates", Json.str(doc, "progress_template_id"));
        JsonObject precision = precision(orgId);
        JsonArray products = new JsonArray();
        for (JsonElement e : array(doc, "products")) products.add(productItem(req, e.getAsJsonObject(), precision));
        JsonArray charges = new JsonArray();
        for (JsonElement e : array(doc, "extra_charges")) {
            JsonObject c = e.getAsJsonObject();
            charges.add(Json.obj("extra_charge_id", withCharges ? Json.str(c, "id") : store.nextId(),
                    "fee_name", Json.str(c, "name"), "fee", plain(TrackingsApi.number(c, "fee"))));
        }
        JsonArray attachments = new JsonArray();
        for (JsonElement e : array(doc, "attachments")) {
            JsonObject a = e.getAsJsonObject();
            attachments.add(Json.obj("id", Json.str(a, "id"), "attachment_id", Json.str(a, "id"),
                    "name", Json.str(a, "name"), "content_type", Json.str(a, "content_type"),
                    "url", fileUrl(req, Json.str(a, "file")), "url_new", fileUrl(req, Json.str(a, "file")), "popedom", "1"));
        }
        JsonObject info = Json.obj(
                "tracking", tracking == null ? null : Json.obj("id", Json.str(tracking, "gid")),
                "customer", customerEntity(store.byId("customers", Json.str(doc, "customer_id"))),
                "currency", currencyEntity(store.byId("currencies", Json.str(doc, "currency_id"))),
                "contact", contactEntity(store.byId("contacts", Json.str(doc, "contact_id"))),
                "order_num", type.equals("order") ? orderNum(Json.str(doc, "no")) : null,
                "billing_date", Json.str(doc, "billing_date"),
                "delivery_date", Json.str(doc, "delivery_date"),
                "quotation_date", Json.str(doc, "quotation_date"),
                "expires_date", Json.str(doc, "expires_date"),
                "payment_type", Json.str(doc, "payment_type"),
                "delivery_type", Json.str(doc, "delivery_type"),
                "note", Json.str(doc, "note"),
                "clause_service", Json.str(doc, "clause_service"),
                "products", products,
                "extra_charges", charges,
                "attachments", attachments,
                "progress_template", template == null ? null : templateEntity(template, doc),
                "need_approve", type.equals("price") ? needApprove(orgId, "price") : needApprove(template),
                "approver", Json.str(doc, "approver_id") == null ? null : memberEntity(Json.str(doc, "approver_id")),
                "member", tracking == null ? null : memberEntity(Json.str(tracking, "owner_id")),
                "saler", tracking == null || Json.str(tracking, "seller_id") == null ? null : memberEntity(Json.str(tracking, "seller_id")),
                "trackable_amount", format(TrackingsApi.total(doc), Json.integer(precision, "money_set", 2)),
                "can_edit", true,
                "can_new", true,
                "amount_sensitive", false);
        return info;
    }

    /** ProgressTemplatesEntity; with a document, its receivable split as stored, else the template's. */
    private JsonObject templateEntity(JsonObject template, JsonObject doc) {
        JsonArray split = new JsonArray();
        JsonArray stored = doc == null ? null : doc.getAsJsonArray("receivables");
        if (stored != null && stored.size() > 0) {
            double total = TrackingsApi.total(doc);
            for (JsonElement e : stored) {
                JsonObject r = e.getAsJsonObject();
                double amount = TrackingsApi.number(r, "amount");
                String percent = total > 0 ? String.format("%.2f", amount * 100 / total) : Json.str(r, "percent");
                split.add(Json.obj("progress_task_id", Json.str(r, "task_id"), "name", Json.str(r, "name"),
                        "percent", Json.str(r, "percent"), "collection_percent", percent, "value", plain(amount)));
            }
        } else {
            for (JsonObject task : paymentTasks(template)) {
                split.add(Json.obj("progress_task_id", Json.str(task, "id"), "name", Json.str(task, "name"),
                        "percent", Json.str(task, "percent", percentOf(template))));
            }
        }
        boolean need = needApprove(template);
        String approverId = Json.str(template, "approver_id");
        return Json.obj(
                "id", Json.str(template, "id"),
                "progress_template_id", Json.str(template, "id"),
                "name", Json.str(template, "name"),
                "need_approve", need,
                "has_approve", need ? "1" : "0",
                // The form reads the approver's name whether or not one is set.
                "approver", approverId == null ? new JsonObject() : memberEntity(approverId),
                "value", split,
                "collections", split);
    }

    private JsonObject productItem(Request req, JsonObject p, JsonObject precision) {
        int money = Json.integer(precision, "money_set", 2);
        int count = Json.integer(precision, "count_set", 2);
        double quantity = TrackingsApi.number(p, "quantity");
        double amount = TrackingsApi.number(p, "amount");
        return Json.obj(
                "id", Json.str(p, "id"),
                "name", Json.str(p, "name"),
                "serial_number", Json.str(p, "serial_number"),
                "tax", Json.str(p, "tax", "0"),
                "file_path", fileUrl(req, Json.str(p, "file")),
                "quantity", quantity,
                "total_amount", amount,
                "price_format", format(TrackingsApi.number(p, "price"), money),
                "quantity_format", format(quantity, count),
                "total_amount_format", format(amount, money));
    }

    private JsonObject memberEntity(String memberId) {
        JsonObject m = store.byId("members", memberId);
        if (m == null) return null;
        return Json.obj("id", memberId, "member_id", memberId, "name", memberName(memberId),
                "department_name", departmentName(m));
    }

    private static JsonObject currencyEntity(JsonObject c) {
        if (c == null) return null;
        return Json.obj("id", Json.str(c, "id"), "currency_id", Json.str(c, "id"), "name_en", Json.str(c, "name_en"),
                "symbol", Json.str(c, "symbol"));
    }

    private static JsonObject customerEntity(JsonObject c) {
        if (c == null) return null;
        return Json.obj("id", Json.str(c, "id"), "name", Json.str(c, "name"), "settlement", Json.str(c, "settlement"));
    }

    private static JsonObject contactEntity(JsonObject c) {
        if (c == null) return null;
        return Json.obj("id", Json.str(c, "id"), "contact_id", Json.str(c, "id"), "name", Json.str(c, "name"),
                "mobile", Json.str(c, "mobile"), "phone", Json.str(c, "phone"),
                "delivery_address", Json.str(c, "delivery_address"));
    }

    private static JsonObject orderNum(String value) {
        return Json.obj("is_auto", false, "value", value);
    }

    // ---- lookups ----

    /** The row when it belongs to the org, else null. */
    private static JsonObject inOrg(JsonObject row, String orgId) {
        return row != null && orgId.equals(Json.str(row, "org_id")) ? row : null;
    }

    private JsonObject tracking(String orgId, String idOrGid) {
        JsonObject t = TrackingsApi.findTracking(store, idOrGid);
        if (t == null) t = store.byId("trackings", idOrGid);
        t = inOrg(t, orgId);
        return t == null || Json.bool(t, "deleted") ? null : t;
    }

    /** The org's progress template of the id and category; refused when missing. */
    private JsonObject template(String orgId, String category, String id) {
        if (id == null || id.isEmpty()) throw new ApiError("请选择进度模板");
        JsonObject t = inOrg(store.byId("progress_templates", id), orgId);
        if (t == null || !category.equals(Json.str(t, "category"))) throw new ApiError("进度模板不存在");
        return t;
    }

    /** The org's template for quotes (the first of category "price"), or null. */
    private JsonObject priceTemplate(String orgId) {
        for (JsonObject t : store.where("progress_templates", "org_id", orgId)) {
            if ("price".equals(Json.str(t, "category"))) return t;
        }
        return null;
    }

    private static boolean needApprove(JsonObject template) {
        return template != null && Json.bool(template, "need_approve");
    }

    /** Whether a new document of the type needs an approver before any template is chosen: quotes, by their template. */
    private boolean needApprove(String orgId, String type) {
        return type.equals("price") && needApprove(priceTemplate(orgId));
    }

    private static List<JsonObject> paymentTasks(JsonObject template) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray tasks = template == null ? null : template.getAsJsonArray("tasks");
        if (tasks == null) return out;
        for (JsonElement e : tasks) {
            if ("payment_schedule".equals(Json.str(e.getAsJsonObject(), "task_type"))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** An even share of 100 for each payment task without its own percent. */
    private static String percentOf(JsonObject template) {
        int n = paymentTasks(template).size();
        return n == 0 ? "0" : plain(TrackingsApi.round2(100.0 / n));
    }

    private JsonObject defaultCurrency(String orgId) {
        List<JsonObject> all = store.where("currencies", "org_id", orgId);
        for (JsonObject c : all) if (Json.bool(c, "is_default")) return c;
        return all.isEmpty() ? null : all.get(0);
    }

    /** The next number of the type for today: DD/BJ/YP + yyyyMMdd + a three-digit count. */
    private String nextNumber(String orgId, String type) {
        String prefix = (type.equals("order") ? "DD" : type.equals("price") ? "BJ" : "YP")
                + new SimpleDateFormat("yyyyMMdd").format(new Date());
        int max = 0;
        for (JsonObject d : store.where(TrackingsApi.documentTable(type), "org_id", orgId)) {
            String no = Json.str(d, "no", "");
            if (no.startsWith(prefix) && no.length() == prefix.length() + 3) {
                try {
                    max = Math.max(max, Integer.parseInt(no.substring(prefix.length())));
                } catch (NumberFormatException ignored) {
                    // another numbering
                }
            }
        }
        return prefix + String.format("%03d", max + 1);
    }

    /** The org's document (of any type) holding a line with the id in its array field, or null. */
    private JsonObject documentHolding(String orgId, String field, String id) {
        for (String type : TYPES) {
            for (JsonObject d : store.where(TrackingsApi.documentTable(type), "org_id", orgId)) {
                if (line(d, field, id) != null) return d;
            }
        }
        return null;
    }

    private static JsonObject line(JsonObject doc, String field, String id) {
        if (doc == null || id == null) return null;
        for (JsonElement e : array(doc, field)) {
            if (id.equals(Json.str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray array(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private JsonObject precision(String orgId) {
        JsonObject org = store.byId("orgs", orgId);
        return org == null || !org.has("precision") ? new JsonObject() : org.getAsJsonObject("precision");
    }

    private static String format(double v, int places) {
        return BigDecimal.valueOf(v).setScale(places, RoundingMode.HALF_UP).toPlainString();
    }

    /** A number as plain text without a needless ".0": 200.0 gives "200", 12.5 gives "12.5". */
    private static String plain(double v) {
        return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
    }
}
