package backend;

import com.google.gson.JsonObject;

/** OrdersService: for now the member's permissions and the organisation's decimal precision (orders/popedom). */
public class OrdersApi extends Api {

    public OrdersApi(Store store) {
        super(store);
    }

    @Override
    public void register(Router r) {
        r.on("orders/popedom", this::popedom);
    }

    /** SystemPopedomEntity: what the member's role may create, and the org's precision for money, counts, costs. */
    private Reply popedom(Request req) {
        JsonObject member = member(req);
        JsonObject role = store.byId("roles", Json.str(member, "role_id"));
        JsonObject org = store.byId("orgs", Json.str(member, "org_id"));
        return Reply.ok(Json.obj(
                "popedom_create", Json.bool(role, "can_create_order") ? "1" : "0",
                "create_customer_popedom", Json.bool(role, "can_create_customer") ? "1" : "0",
                "precision", org.getAsJsonObject("precision")));
    }
}
