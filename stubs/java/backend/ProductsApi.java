package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ProductsService: product templates (search parameters, filtered and searched pages, one template's prefill), product
 * types with their child types, and the products of documents (create, load for edit, update, delete, the product
 * list of a document with specs).
 * <p>
 * Tables (stub-data.json):
 * <ul>
 * <li>product_types: id, org_id, name, parent_id (null for a parent type), custom_fields: [{name, label}] (the spec
 * fields of a child type; the app sends each under its name).</li>
 * <li>product_templates: id, org_id, name, serial_number, group_id (a child type), price, unit, file (under
 * stubs/files), file_name, values: {spec field name: value}.</li>
 * <li>products: a new product, shaped as a document's product line (TrackingsApi: id, name, serial_number, price,
 * quantity, unit, tax, amount, file) plus org_id, file_name, group_id, custom_values {name: value}, productable_type,
 * created_by. A document form sends the ids in product_ids and DocumentsApi copies the rows into the document;
 * editing or deleting a product changes it wherever it is, in this table and in the org's documents.</li>
 * </ul>
 */
public class ProductsApi extends Api {

    private static final String[] TYPES = {"order", "price", "sample"};

    public ProductsApi(Store store) {
        super(store);
    }

    @Override
    public void register(Router r) {
        r.on("products/product_template_search_parameters", this::searchParameters);
        r.on("products/condition_product_templates", this::conditionTemplates);
        r.on("products/search_product_templates", this::searchTemplates);
        r.on("products/forthwith_search", this::searchTemplates);
        r.on("products/product_template_info", this::templateInfo);
        r.on("products/choose_product_type", this::chooseType);
        r.on("products/for_create", this::create);
        r.on("products/{id}/for_edit", this::edit);
        r.on("products/{id}/for_update", this::update);
        r.on("products/{id}/delete", this::delete);
        r.on("products/product_show", this::show);
    }

    private String orgId(Request req) {
        return Json.str(member(req), "org_id");
    }

    // ---- types ----

    private List<JsonObject> parentTypes(String orgId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : store.where("product_types", "org_id", orgId)) {
            if (Json.str(t, "parent_id") == null) out.add(t);
        }
        return out;
    }

    private List<JsonObject> childTypes(String orgId, String parentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : store.where("product_types", "org_id", orgId)) {
            if (Json.str(t, "parent_id") != null && (parentId == null || parentId.equals(Json.str(t, "parent_id")))) out.add(t);
        }
        return out;
    }

    /** The org's child type of that id, or null. */
    private JsonObject childType(String orgId, String id) {
        JsonObject t = store.byId("product_types", id);
        return t != null && orgId.equals(Json.str(t, "org_id")) && Json.str(t, "parent_id") != null ? t : null;
    }

    /** [{name, label, value}] of the type's spec fields, with the values held in the map (or ""). */
    private static JsonArray specFields(JsonObject type, JsonObject values) {
        JsonArray out = new JsonArray();
        JsonArray fields = type == null ? null : type.getAsJsonArray("custom_fields");
        if (fields == null) return out;
        for (JsonElement e : fields) {
            JsonObject f = e.getAsJsonObject();
            String name = Json.str(f, "name");
            out.add(Json.obj("name", name, "label", Json.str(f, "label"), "value", Json.str(values, name, "")));
        }
        return out;
    }

    /** CommonDataEntity of ProductParentTypeEntity: each parent with its child types (groups) and their spec fields. */
    private Reply chooseType(Request req) {
        String orgId = orgId(req);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : parentTypes(orgId)) {
            JsonArray groups = new JsonArray();
            for (JsonObject c : childTypes(orgId, Json.str(p, "id"))) {
                groups.add(Json.obj("group_id", Json.str(c, "id"), "name", Json.str(c, "name"),
                        "custom_fields", specFields(c, null)));
            }
            rows.add(Json.obj("parent_group_id", Json.str(p, "id"), "name", Json.str(p, "name"), "groups", groups));
        }
        return Reply.ok(page(rows, req.page()));
    }

    // ---- templates ----

    /** The filter groups: parent type and child type, each with "全部" (all) first. */
    private Reply searchParameters(Request req) {
        String orgId = orgId(req);
        JsonArray out = new JsonArray();
        out.add(filter("group_parent_id", "产品大类", parentTypes(orgId)));
        out.add(filter("group_id", "产品小类", childTypes(orgId, null)));
        return Reply.ok(out);
    }

    private static JsonObject filter(String key, String label, List<JsonObject> types) {
        JsonArray values = new JsonArray();
        values.add(Json.obj("key", key, "label", "全部", "value", "all"));
        for (JsonObject t : types) values.add(Json.obj("key", key, "label", Json.str(t, "name"), "value", Json.str(t, "id")));
        return Json.obj("key", key, "label", label, "value", values);
    }

    /** A page of the org's templates matching the chosen filters (group_parent_id, group_id; "all" matches any). */
    private Reply conditionTemplates(Request req) {
        String orgId = orgId(req);
        Map<String, String> params = req.paramMap();
        String parent = params.get("group_parent_id");
        String group = params.get("group_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : store.where("product_templates", "org_id", orgId)) {
            JsonObject type = store.byId("product_types", Json.str(t, "group_id"));
            if (given(group) && !group.equals(Json.str(t, "group_id"))) continue;
            if (given(parent) && !parent.equals(Json.str(type, "parent_id"))) continue;
            rows.add(template(req, t));
        }
        return Reply.ok(page(rows, req.page()));
    }

    private static boolean given(String filter) {
        return filter != null && !filter.isEmpty() && !filter.equals("all");
    }

    /** A page of the org's templates whose name or serial number holds the query. */
    private Reply searchTemplates(Request req) {
        String orgId = orgId(req);
        String query = req.param("query", "").trim().toLowerCase();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : store.where("product_templates", "org_id", orgId)) {
            if (Json.str(t, "name", "").toLowerCase().contains(query)
                    || Json.str(t, "serial_number", "").toLowerCase().contains(query)) rows.add(template(req, t));
        }
        return Reply.ok(page(rows, req.page()));
    }

    private Reply templateInfo(Request req) {
        JsonObject t = store.byId("product_templates", req.param("product_template_id"));
        if (t == null || !orgId(req).equals(Json.str(t, "org_id"))) throw new ApiError("产品配置不存在");
        return Reply.ok(template(req, t));
    }

    /** ProductTemplatesEntity; file_path is relative to the app's image base (the stub's root). */
    private JsonObject template(Request req, JsonObject t) {
        JsonObject type = store.byId("product_types", Json.str(t, "group_id"));
        JsonObject parent = type == null ? null : store.byId("product_types", Json.str(type, "parent_id"));
        String file = Json.str(t, "file", "");
        return Json.obj(
                "product_template_id", Json.str(t, "id"),
                "name", Json.str(t, "name"),
                "serial_number", Json.str(t, "serial_number", ""),
                "group_id", Json.str(type, "id"),
                "group_name", Json.str(type, "name", ""),
                "group_parent_id", Json.str(parent, "id"),
                "group_parent_name", Json.str(parent, "name", ""),
                "price", plain(TrackingsApi.number(t, "price")),
                "unit", Json.str(t, "unit", ""),
                "file_path", file.isEmpty() ? "" : "files/" + file,
                "file_name", Json.str(t, "file_name", ""),
                "product_template_values", specFields(type, t.getAsJsonObject("values")));
    }

    // ---- products ----

    /** Every row with this id: in the products table and among the lines of the org's documents. */
    private List<JsonObject> rowsOf(String orgId, String id) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject p = store.byId("products", id);
        if (p != null && orgId.equals(Json.str(p, "org_id"))) out.add(p);
        for (JsonObject doc : documents(orgId)) {
            JsonObject line = line(doc, id);
            if (line != null) out.add(line);
        }
        return out;
    }

    private List<JsonObject> documents(String orgId) {
        List<JsonObject> out = new ArrayList<>();
        for (String type : TYPES) out.addAll(store.where(TrackingsApi.documentTable(type), "org_id", orgId));
        return out;
    }

    private static JsonObject line(JsonObject doc, String id) {
        JsonArray lines = doc.getAsJsonArray("products");
        if (lines == null) return null;
        for (JsonElement e : lines) {
            if (id.equals(Json.str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject product(Request req, String orgId) {
        List<JsonObject> rows = rowsOf(orgId, req.pathVar("id"));
        if (rows.isEmpty()) throw new ApiError("产品不存在");
        return rows.get(0);
    }

    /** The product's child type: its own, else (lines seeded without one) the type of the template of its serial number. */
    private JsonObject typeOf(String orgId, JsonObject p) {
        JsonObject type = childType(orgId, Json.str(p, "group_id"));
        if (type != null) return type;
        String serial = Json.str(p, "serial_number");
        for (JsonObject t : store.where("product_templates", "org_id", orgId)) {
            if (serial != null && serial.equals(Json.str(t, "serial_number"))) return childType(orgId, Json.str(t, "group_id"));
        }
        return null;
    }

    /** Reads the form (name, custom_field_group_id, price, quantity, unit, tax, serial_number, the picture, spec fields) into the row. */
    private void fill(Request req, String orgId, JsonObject row) {
        String name = req.required("name", "请输入产品名称");
        JsonObject type = childType(orgId, req.param("custom_field_group_id"));
        if (type == null) throw new ApiError("请选择产品类型");
        double price = decimal(req.param("price"), "请输入正确的单价");
        double quantity = decimal(req.param("quantity"), "请输入正确的数量");
        if (quantity <= 0) throw new ApiError("数量必须大于0");
        String tax = req.param("tax", "0");
        if (!tax.equals("0") && !tax.equals("1")) throw new ApiError("含税选项不正确");
        row.addProperty("name", name);
        row.addProperty("serial_number", req.param("serial_number", "").trim());
        row.addProperty("group_id", Json.str(type, "id"));
        row.addProperty("price", price);
        row.addProperty("quantity", quantity);
        row.addProperty("unit", req.param("unit", "").trim());
        row.addProperty("tax", tax);
        row.addProperty("amount", round(price * quantity, precision(orgId, "money_set")));
        row.addProperty("file", picture(req, orgId));
        row.addProperty("file_name", req.param("file_name", ""));
        JsonObject values = new JsonObject();
        JsonArray fields = type.getAsJsonArray("custom_fields");
        if (fields != null) {
            for (JsonElement e : fields) {
                String field = Json.str(e.getAsJsonObject(), "name");
                values.addProperty(field, req.param(field, "").trim());
            }
        }
        row.add("custom_values", values);
    }

    /** The picture: an uploaded attachment (attachment_id), else the file the form sends back (file_path), as a path under /files/. */
    private String picture(Request req, String orgId) {
        String attachmentId = req.param("attachment_id");
        if (attachmentId != null && !attachmentId.isEmpty()) {
            JsonObject a = store.byId("attachments", attachmentId);
            if (a == null || !orgId.equals(Json.str(a, "org_id"))) throw new ApiError("产品图片不存在");
            return Json.str(a, "file", "");
        }
        String path = req.param("file_path", "");
        int at = path.indexOf("files/");
        return at < 0 ? "" : path.substring(at + "files/".length());
    }

    private static double decimal(String s, String message) {
        try {
            double v = Double.parseDouble(s == null ? "" : s.trim());
            if (Double.isNaN(v) || Double.isInfinite(v)) throw new ApiError(message);
            return v;
        } catch (NumberFormatException e) {
            throw new ApiError(message);
        }
    }

    private int precision(String orgId, String field) {
        JsonObject org = store.byId("orgs", orgId);
        return Json.integer(org == null ? null : org.getAsJsonObject("precision"), field, 2);
    }

    private static double round(double v, int scale) {
        return BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    private static String format(double v, int scale) {
        return BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** A number as typed back into the form: no trailing zeros ("35.5", "100"). */
    private static String plain(double v) {
        return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
    }

    /** ProductItemEntity, a row of the document form's product group. */
    private JsonObject item(Request req, String orgId, JsonObject p) {
        int money = precision(orgId, "money_set");
        double quantity = TrackingsApi.number(p, "quantity");
        double amount = TrackingsApi.number(p, "amount");
        return Json.obj(
                "id", Json.str(p, "id"),
                "name", Json.str(p, "name"),
                "serial_number", Json.str(p, "serial_number", ""),
                "tax", Json.str(p, "tax", "0"),
                "file_path", fileUrl(req, Json.str(p, "file")),
                "quantity", quantity,
                "total_amount", amount,
                "price_format", format(TrackingsApi.number(p, "price"), money),
                "quantity_format", format(quantity, precision(orgId, "count_set")),
                "total_amount_format", format(amount, money));
    }

    /** Creates a product (not yet in a document: the form sends its id with the document). */
    private Reply create(Request req) {
        JsonObject member = member(req);
        String orgId = Json.str(member, "org_id");
        JsonObject row = Json.obj("id", store.nextId(), "org_id", orgId);
        fill(req, orgId, row);
        row.addProperty("productable_type", req.param("productable_type", ""));
        row.addProperty("created_by", Json.str(member, "id"));
        store.insert("products", row);
        return Reply.ok(item(req, orgId, row), "产品已添加");
    }

    /** ProductInfoEntity of a product or a document's product line. */
    private Reply edit(Request req) {
        String orgId = orgId(req);
        JsonObject p = product(req, orgId);
        JsonObject type = typeOf(orgId, p);
        JsonObject parent = type == null ? null : store.byId("product_types", Json.str(type, "parent_id"));
        String file = Json.str(p, "file", "");
        return Reply.ok(Json.obj(
                "id", Json.str(p, "id"),
                "name", Json.str(p, "name"),
                "serial_number", Json.str(p, "serial_number", ""),
                "group_id", Json.str(type, "id"),
                "group_name", Json.str(type, "name", ""),
                "group_parent_id", Json.str(parent, "id"),
                "group_parent_name", Json.str(parent, "name", ""),
                "price", plain(TrackingsApi.number(p, "price")),
                "quantity", plain(TrackingsApi.number(p, "quantity")),
                "unit", Json.str(p, "unit", ""),
                "tax", Json.str(p, "tax", "0"),
                "file_path", file.isEmpty() ? "" : "files/" + file,
                "file_name", Json.str(p, "file_name", file.substring(file.lastIndexOf('/') + 1)),
                "custom_fields", specFields(type, p.getAsJsonObject("custom_values"))));
    }

    /** Changes the product wherever it is; documents holding it get their totals again. */
    private Reply update(Request req) {
        String orgId = orgId(req);
        JsonObject p = product(req, orgId);
        JsonObject changed = new JsonObject();
        fill(req, orgId, changed);
        String id = Json.str(p, "id");
        for (JsonObject row : rowsOf(orgId, id)) {
            for (Map.Entry<String, JsonElement> e : changed.entrySet()) row.add(e.getKey(), e.getValue());
        }
        retotal(orgId, id);
        return Reply.ok(item(req, orgId, p), "产品已更新");
    }

    /** Removes the product from the products table and from the org's documents. */
    private Reply delete(Request req) {
        String orgId = orgId(req);
        String id = Json.str(product(req, orgId), "id");
        List<JsonObject> holders = holders(orgId, id);
        store.table("products").removeIf(p -> id.equals(Json.str(p, "id")) && orgId.equals(Json.str(p, "org_id")));
        for (JsonObject doc : holders) {
            JsonArray lines = doc.getAsJsonArray("products");
            JsonArray kept = new JsonArray();
            for (JsonElement e : lines) {
                if (!id.equals(Json.str(e.getAsJsonObject(), "id"))) kept.add(e);
            }
            doc.add("products", kept);
            TrackingsApi.total(doc);
        }
        return Reply.ok(null, "产品已删除");
    }

    private List<JsonObject> holders(String orgId, String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject doc : documents(orgId)) {
            if (line(doc, id) != null) out.add(doc);
        }
        return out;
    }

    private void retotal(String orgId, String id) {
        for (JsonObject doc : holders(orgId, id)) TrackingsApi.total(doc);
    }

    /** ProductSpecsEntity: a page of one document's products (stage: its type, object_id: its id) with their specs. */
    private Reply show(Request req) {
        String orgId = orgId(req);
        String type = req.param("stage", "").toLowerCase();
        JsonObject doc = null;
        for (String t : TYPES) {
            if (t.equals(type)) doc = TrackingsApi.findDocument(store, t, req.param("object_id"));
        }
        if (doc == null || !orgId.equals(Json.str(doc, "org_id"))) throw new ApiError("单据不存在");
        String gid = req.param("gid");
        if (gid != null && !gid.isEmpty() && !gid.equals(Json.str(doc, "gid"))) throw new ApiError("单据不存在");
        int money = precision(orgId, "money_set");
        List<JsonObject> rows = new ArrayList<>();
        double total = 0;
        JsonArray lines = doc.getAsJsonArray("products");
        if (lines != null) {
            for (JsonElement e : lines) {
                JsonObject p = e.getAsJsonObject();
                rows.add(detail(req, orgId, p, money));
                total += TrackingsApi.number(p, "amount");
            }
        }
        JsonObject out = page(rows, req.page());
        out.addProperty("total_price", format(total, money));
        return Reply.ok(out);
    }

    /** ProductDetailEntity: basic_info and spec_info (label/value of its spec fields). */
    private JsonObject detail(Request req, String orgId, JsonObject p, int money) {
        JsonObject type = typeOf(orgId, p);
        JsonObject parent = type == null ? null : store.byId("product_types", Json.str(type, "parent_id"));
        String quantity = plain(TrackingsApi.number(p, "quantity"));
        String unit = Json.str(p, "unit", "");
        JsonArray specs = new JsonArray();
        for (JsonElement e : specFields(type, p.getAsJsonObject("custom_values"))) {
            JsonObject f = e.getAsJsonObject();
            specs.add(Json.obj("label", Json.str(f, "label"), "value", Json.str(f, "value")));
        }
        String file = Json.str(p, "file", "");
        return Json.obj(
                "basic_info", Json.obj(
                        "name", Json.str(p, "name"),
                        "parent_group_name", Json.str(parent, "name", ""),
                        "group_name", Json.str(type, "name", ""),
                        "tax", "1".equals(Json.str(p, "tax")) ? "含税" : "不含税",
                        "price", format(TrackingsApi.number(p, "price"), money),
                        "quantity", quantity,
                        "unit", unit,
                        "total_amount", format(TrackingsApi.number(p, "amount"), money),
                        "pro_text", "数量：" + quantity + unit,
                        "file_path", file.isEmpty() ? "" : "files/" + file),
                "spec_info", specs);
    }
}
