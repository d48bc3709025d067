package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * CustomersService and the contact picker's orders/choose_contact: the organisation's customers (newest first, paged,
 * searched by name), its customer types and settlement types, a new customer with its first contact, a customer's
 * contacts and a new contact. Tables: customers, contacts, customer_types, settlement_types.
 */
public class CustomersApi extends Api {

    public CustomersApi(Store store) {
        super(store);
    }

    @Override
    public void register(Router r) {
        r.on("customers/list", this::list);
        r.on("customers/settlement", this::settlement);
        r.on("customers", this::addCustomer);
        r.on("contacts", this::addContact);
        r.on("orders/choose_contact", this::chooseContact);
    }

    /** True when the member's role may add customers (and their contacts). */
    private boolean canCreate(JsonObject member) {
        return Json.bool(store.byId("roles", Json.str(member, "role_id")), "can_create_customer");
    }

    /** CustomListBean: one page of the org's customers whose name holds the query (all without one). */
    private Reply list(Request req) {
        JsonObject member = member(req);
        String query = req.param("query", "").trim().toLowerCase();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : store.where("customers", "org_id", Json.str(member, "org_id"))) {
            if (query.isEmpty() || Json.str(c, "name", "").toLowerCase().contains(query)) rows.add(customer(c));
        }
        // newest first: ids only grow
        rows.sort((a, b) -> Long.compare(Long.parseLong(Json.str(b, "id")), Long.parseLong(Json.str(a, "id"))));
        JsonObject page = page(rows, req.page());
        JsonObject out = new JsonObject();
        out.addProperty("can_new", canCreate(member));
        out.add("customers", page.get("object_t"));
        out.add("paginate_meta", page.get("paginate_meta"));
        return Reply.ok(out);
    }

    /** CustomerEntity: id, name and the settlement's label. */
    private static JsonObject customer(JsonObject c) {
        return Json.obj("id", Json.str(c, "id"), "name", Json.str(c, "name"), "settlement", Json.str(c, "settlement", ""));
    }

    /** SettlementEntity: the org's customer types and settlement types as label/value options. */
    private Reply settlement(Request req) {
        String orgId = Json.str(member(req), "org_id");
        return Reply.ok(Json.obj(
                "customer_type", options("customer_types", orgId),
                "settlement_type", options("settlement_types", orgId)));
    }

    private JsonArray options(String table, String orgId) {
        JsonArray a = new JsonArray();
        for (JsonObject o : store.where(table, "org_id", orgId)) {
            a.add(Json.obj("label", Json.str(o, "label"), "value", Json.str(o, "value")));
        }
        return a;
    }

    /** The org's option of that value; "" (none chosen) gives null, an unknown value is refused. */
    private JsonObject option(String table, String orgId, String value, String message) {
        if (value == null || value.trim().isEmpty()) return null;
        for (JsonObject o : store.where(table, "org_id", orgId)) {
            if (value.equals(Json.str(o, "value"))) return o;
        }
        throw new ApiError(message);
    }

    /** Adds a customer (name, address, type, settlement, description) and, when a contact name is given, its first contact. */
    private Reply addCustomer(Request req) {
        JsonObject member = member(req);
        if (!canCreate(member)) throw new ApiError("你没有新增客户的权限");
        String orgId = Json.str(member, "org_id");
        String name = req.required("name", "请输入客户名称");
        for (JsonObject c : store.where("customers", "org_id", orgId)) {
            if (name.equals(Json.str(c, "name"))) throw new ApiError("客户名称已存在");
        }
        JsonObject type = option("customer_types", orgId, req.param("customer_type"), "客户归属不存在");
        JsonObject settlement = option("settlement_types", orgId, req.param("settlement_type"), "结算方式不存在");
        JsonObject c = store.insert("customers", Json.obj(
                "org_id", orgId,
                "name", name,
                "address", req.param("address", "").trim(),
                "customer_type", type == null ? "" : Json.str(type, "value"),
                "settlement_type", settlement == null ? "" : Json.str(settlement, "value"),
                "settlement", settlement == null ? "" : Json.str(settlement, "label"),
                "description", req.param("description", "").trim(),
                "created_by", Json.str(member, "id")));
        String contactName = req.param("contact_name", "").trim();
        if (!contactName.isEmpty()) insertContact(Json.str(c, "id"), contactName, req);
        return Reply.ok(customer(c), "客户已添加");
    }

    private JsonObject insertContact(String customerId, String name, Request req) {
        JsonObject row = Json.obj("customer_id", customerId, "name", name);
        for (String f : new String[]{"job", "phone", "mobile", "email", "fax", "delivery_address"}) {
            row.addProperty(f, req.param(f, "").trim());
        }
        return store.insert("contacts", row);
    }

    /** ContactEntity; contact_id repeats the id (the forms send contact_id with a document). */
    private static JsonObject contact(JsonObject c) {
        return Json.obj(
                "id", Json.str(c, "id"),
                "contact_id", Json.str(c, "id"),
                "name", Json.str(c, "name"),
                "phone", Json.str(c, "phone", ""),
                "mobile", Json.str(c, "mobile", ""),
                "delivery_address", Json.str(c, "delivery_address", ""));
    }

    /** The org's customer of that id, or refused. */
    private JsonObject orgCustomer(Request req, JsonObject member) {
        String id = req.param("customer_id");
        JsonObject c = store.byId("customers", id);
        if (c == null || !Json.str(member, "org_id").equals(Json.str(c, "org_id"))) throw new ApiError("客户不存在");
        return c;
    }

    /** Adds a contact to one of the org's customers; the name is required. */
    private Reply addContact(Request req) {
        JsonObject member = member(req);
        if (!canCreate(member)) throw new ApiError("你没有新增联系人的权限");
        JsonObject customer = orgCustomer(req, member);
        String name = req.required("name", "请输入姓名");
        return Reply.ok(contact(insertContact(Json.str(customer, "id"), name, req)), "联系人已添加");
    }

    /** CommonDataEntity of the customer's contacts, oldest first, with can_new. */
    private Reply chooseContact(Request req) {
        JsonObject member = member(req);
        JsonObject customer = orgCustomer(req, member);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : store.where("contacts", "customer_id", Json.str(customer, "id"))) rows.add(contact(c));
        JsonObject page = page(rows, req.page());
        page.addProperty("can_new", canCreate(member));
        return Reply.ok(page);
    }
}
