/*
 * Every report handler recomputes its lists on each call: the task and order lists are rebuilt
 * once per tab to count them and once more for the chosen tab, then paged. The amount reports
 * gather orders through ordersIn by currency and date range, group them with ranked into Sums, and
 * format them through figures or chartRow. Dates are compared as yyyy-MM-dd strings against the
 * server's local date.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * ReportsService: the report dashboard and its five reports, all computed at request time from the trackings, their
 * orders and tasks, and the members (tables described in TrackingsApi). Nothing is stored here.
 * <p>
 * Whose data: an admin sees the whole organisation; any other member the members of its own department (its
 * "underlings", itself included). Only admins see the amounts (company, salesperson and customer reports); the
 * others are answered with code "-2" and a message. Deleted trackings don't count; aborted ones count for nothing
 * but what was done before.
 * <p>
 * An order's date for the amounts is its billing date (else its creation date); its salesperson is the tracking's
 * seller (or owner, by member_type); its amount is total_amount in its own currency, and amounts of one currency
 * are only ever added up (currency_id filter; the dashboard uses the org's default currency). Receivable is the
 * payment plan of the order's payment task (its total until TasksApi makes the plan); received is what that task's
 * payment records add up to.
 */
public class ReportsApi extends Api {

    private static final String NO_RIGHT = "你没有权限查看该报表，可以联系超管帮你开启";
    private static final String[] TASK_KEYS = {"yesterday_completed", "today_expire", "delay"};
    private static final String[] TASK_NAMES = {"昨日完成", "今日到期", "已延误"};
    private static final String[] ORDER_KEYS = {"yesterday_created", "today_created", "week_delay", "delay"};
    private static final String[] ORDER_NAMES = {"昨日新增", "今日新增", "本周交货", "已延误"};
    private static final String[] QUARTERS = {"第一季度", "第二季度", "第三季度", "第四季度"};

    public ReportsApi(Store store) {
        super(store);
    }

    @Override
    public void register(Router r) {
        r.on("reports/reports_home", this::home);
        r.on("reports/underling_task_reports", this::taskReports);
        r.on("reports/order_reports", this::orderReports);
        r.on("reports/search_company_parameters", this::companyParameters);
        r.on("reports/company_achievement_reports", this::companyReports);
        r.on("reports/search_customer_parameters", this::customerParameters);
        r.on("reports/customer_deal_reports", this::customerReports);
        r.on("reports/search_sale_parameters", this::saleParameters);
        r.on("reports/sale_achievement_reports", this::saleReports);
    }

    // ---- the data a member may see ----

    private static LocalDate today() {
        return LocalDate.now();
    }

    /** The yyyy-MM-dd part of a date or time field, "" when absent. */
    private static String day(JsonObject o, String field) {
        String s = Json.str(o, field, "");
        return s.length() >= 10 ? s.substring(0, 10) : s;
    }

    /** The member ids whose tasks and orders the member's task and order reports cover. */
    private List<String> underlings(JsonObject member) {
        List<String> ids = new ArrayList<>();
        for (JsonObject m : store.where("members", "org_id", Json.str(member, "org_id"))) {
            if (Json.bool(member, "is_admin")
                    || Json.str(member, "department_id", "").equals(Json.str(m, "department_id"))) {
                ids.add(Json.str(m, "id"));
            }
        }
        return ids;
    }

    /** The org's trackings that are not deleted. */
    private List<JsonObject> trackings(String orgId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : store.where("trackings", "org_id", orgId)) {
            if (!Json.bool(t, "deleted")) out.add(t);
        }
        return out;
    }

    /** The orders of the org's live trackings, each with the tracking it belongs to. */
    private List<JsonObject[]> orders(String orgId) {
        List<JsonObject[]> out = new ArrayList<>();
        for (JsonObject t : trackings(orgId)) {
            JsonArray docs = t.getAsJsonArray("documents");
            if (docs == null) continue;
            for (com.google.gson.JsonElement e : docs) {
                JsonObject ref = e.getAsJsonObject();
                if (!"order".equals(Json.str(ref, "type"))) continue;
                JsonObject order = TrackingsApi.findDocument(store, "order", Json.str(ref, "id"));
                if (order != null) out.add(new JsonObject[]{order, t});
            }
        }
        return out;
    }

    /** An order is done when its tracking is archived or its completion task is completed. */
    private boolean orderDone(JsonObject order, JsonObject tracking) {
        if ("archived".equals(Json.str(tracking, "status"))) return true;
        for (JsonObject task : TrackingsApi.tasksOfDocument(store, "order", Json.str(order, "id"))) {
            if ("complete".equals(Json.str(task, "task_type")) && "completed".equals(Json.str(task, "status"))) {
                return true;
            }
        }
        return false;
    }

    private static String orderDate(JsonObject order) {
        String billing = day(order, "billing_date");
        return billing.isEmpty() ? day(order, "created_at") : billing;
    }

    /** The order's payment task's payment plan (TasksApi's task_plans), or null before it has one. */
    private JsonObject paymentPlan(JsonObject order) {
        for (JsonObject task : TrackingsApi.tasksOfDocument(store, "order", Json.str(order, "id"))) {
            if (!"payment_schedule".equals(Json.str(task, "task_type"))) continue;
            for (JsonObject plan : store.where("task_plans", "task_id", Json.str(task, "id"))) {
                if ("payment".equals(Json.str(plan, "kind"))) return plan;
            }
        }
        return null;
    }

    /** The planned payment amount; the order's total while no plan was made. */
    private double receivable(JsonObject order) {
        JsonObject plan = paymentPlan(order);
        return plan == null ? TrackingsApi.number(order, "total_amount") : TrackingsApi.number(plan, "amount");
    }

    /** What the payment records of the order's payment tasks (TasksApi's task_schedules) add up to. */
    private double received(JsonObject order) {
        double sum = 0;
        for (JsonObject task : TrackingsApi.tasksOfDocument(store, "order", Json.str(order, "id"))) {
            if (!"payment_schedule".equals(Json.str(task, "task_type"))) continue;
            for (JsonObject record : store.where("task_schedules", "task_id", Json.str(task, "id"))) {
                if ("payment".equals(Json.str(record, "kind"))) sum += TrackingsApi.number(record, "amount");
            }
        }
        return sum;
    }

    // ---- money ----

    private JsonObject defaultCurrency(String orgId) {
        JsonObject first = null;
        for (JsonObject c : store.where("currencies", "org_id", orgId)) {
            if (Json.bool(c, "is_default")) return c;
            if (first == null) first = c;
        }
        return first;
    }

    /** "¥32,680.00": the currency's symbol and the org's money precision. */
    private String money(double amount, JsonObject currency, String orgId) {
        return Json.str(currency, "symbol", "") + plain(amount, orgId, true);
    }

    private String plain(double amount, String orgId, boolean grouped) {
        JsonObject org = store.byId("orgs", orgId);
        JsonObject precision = org == null ? null : org.getAsJsonObject("precision");
        int digits = Json.integer(precision, "money_set", 2);
        return String.format(Locale.US, "%" + (grouped ? "," : "") + "." + digits + "f", amount);
    }

    /** Order count and amounts of a group of orders (one currency). */
    private static class Sums {
        int count;
        double total;
        double receivable;
        double received;
    }

    private void add(Sums s, JsonObject order) {
        s.count++;
        s.total += TrackingsApi.number(order, "total_amount");
        s.receivable += receivable(order);
        s.received += received(order);
    }

    /** CustomerAchievementEntity / AchievementEntity figures of a group. */
    private JsonObject figures(String name, Sums s, JsonObject currency, String orgId) {
        return Json.obj(
                "name", name,
                "orders_count", String.valueOf(s.count),
                "total_amount", money(s.total, currency, orgId),
                "receivable_amount", money(s.receivable, currency, orgId),
                "received_amount", money(s.received, currency, orgId),
                "uncollected_amount", money(Math.max(s.receivable - s.received, 0), currency, orgId));
    }

    // ---- tasks ----

    private static boolean open(JsonObject task) {
        String status = Json.str(task, "status", "");
        return status.equals("incomplete") || status.equals("completing");
    }

    /** The underlings' tasks of live trackings under the key, ordered by member, then date. */
    private List<JsonObject> tasks(JsonObject member, String key) {
        String today = today().toString();
        String yesterday = today().minusDays(1).toString();
        List<String> members = underlings(member);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : trackings(Json.str(member, "org_id"))) {
            boolean active = "active".equals(Json.str(t, "status"));
            for (JsonObject task : TrackingsApi.tasksOf(store, Json.str(t, "gid"))) {
                if (!members.contains(Json.str(task, "assignee_id"))) continue;
                String due = day(task, "due_at");
                boolean in;
                if (key.equals("yesterday_completed")) {
                    in = "completed".equals(Json.str(task, "status")) && yesterday.equals(day(task, "completed_at"));
                } else if (key.equals("today_expire")) {
                    in = active && open(task) && today.equals(due);
                } else {
                    in = active && open(task) && !due.isEmpty() && due.compareTo(today) < 0;
                }
                if (in) out.add(task);
            }
        }
        String dateField = key.equals("yesterday_completed") ? "completed_at" : "due_at";
        out.sort(Comparator.comparing((JsonObject task) -> members.indexOf(Json.str(task, "assignee_id")))
                .thenComparing(task -> Json.str(task, dateField, "")));
        return out;
    }

    /** TaskInfoEntity of a task, as the task lists show it. */
    private JsonObject taskInfo(JsonObject task) {
        JsonObject tracking = TrackingsApi.findTracking(store, Json.str(task, "gid"));
        String type = Json.str(task, "taskable_type");
        JsonObject document = TrackingsApi.findDocument(store, type, Json.str(task, "taskable_id"));
        JsonObject customer = store.byId("customers", Json.str(document, "customer_id"));
        String due = day(task, "due_at");
        boolean late = open(task) && !due.isEmpty() && due.compareTo(today().toString()) < 0;
        return Json.obj(
                "task_status_id", Json.str(task, "id"),
                "progress_task_id", Json.str(task, "task_id"),
                "progress_task_name", Json.str(task, "name"),
                "task_type", Json.str(task, "task_type"),
                "status", Json.str(task, "status"),
                "date", "completed".equals(Json.str(task, "status")) ? day(task, "completed_at") : due,
                "special", late ? "1" : "0",
                "gid", Json.str(task, "gid"),
                "number_name", TrackingsApi.typeName(type) + "编号：",
                "number", Json.str(document, "no", ""),
                "customer_name", Json.str(customer, "name", ""),
                "urgent_type", Json.bool(tracking, "urgent") ? "1" : "0");
    }

    /** ReportTaskEntity: the three tabs with their counts, and one page of the key's tasks grouped by member. */
    private Reply taskReports(Request req) {
        JsonObject member = member(req);
        String key = req.param("condition");
        if (key == null || key.isEmpty()) key = TASK_KEYS[0];
        JsonArray tabs = new JsonArray();
        for (int i = 0; i < TASK_KEYS.length; i++) {
            tabs.add(Json.obj("key", TASK_KEYS[i], "label", TASK_NAMES[i],
                    "value", String.valueOf(tasks(member, TASK_KEYS[i]).size())));
        }
        JsonObject page = page(tasks(member, key), req.page());
        JsonArray cates = new JsonArray();
        JsonObject cate = null;
        String cateMember = null;
        for (com.google.gson.JsonElement e : page.getAsJsonArray("object_t")) {
            JsonObject task = e.getAsJsonObject();
            String assignee = Json.str(task, "assignee_id");
            if (cate == null || !assignee.equals(cateMember)) {
                cate = Json.obj("name", memberName(assignee), "tasks", new JsonArray());
                cateMember = assignee;
                cates.add(cate);
            }
            cate.getAsJsonArray("tasks").add(taskInfo(task));
        }
        JsonObject out = new JsonObject();
        out.add("object_a", tabs);
        out.add("object_t", cates);
        out.add("paginate_meta", page.get("paginate_meta"));
        return Reply.ok(out);
    }

    // ---- orders ----

    /** The orders under the key whose seller or owner is one of the member's underlings. */
    private List<JsonObject[]> orders(JsonObject member, String key) {
        LocalDate today = today();
        String weekStart = today.with(DayOfWeek.MONDAY).toString();
        String weekEnd = today.with(DayOfWeek.SUNDAY).toString();
        List<String> members = underlings(member);
        List<JsonObject[]> out = new ArrayList<>();
        for (JsonObject[] o : orders(Json.str(member, "org_id"))) {
            JsonObject order = o[0];
            JsonObject tracking = o[1];
            if (!members.contains(Json.str(tracking, "seller_id")) && !members.contains(Json.str(tracking, "owner_id"))) {
                continue;
            }
            String created = day(order, "created_at");
            String delivery = day(order, "delivery_date");
            boolean pending = "active".equals(Json.str(tracking, "status")) && !orderDone(order, tracking);
            boolean in;
            if (key.equals("yesterday_created")) {
                in = created.equals(today.minusDays(1).toString());
            } else if (key.equals("today_created")) {
                in = created.equals(today.toString());
            } else if (key.equals("week_delay")) {
                in = pending && delivery.compareTo(weekStart) >= 0 && delivery.compareTo(weekEnd) <= 0;
            } else {
                in = pending && !delivery.isEmpty() && delivery.compareTo(today.toString()) < 0;
            }
            if (in) out.add(o);
        }
        if (key.endsWith("_created")) {
            out.sort((a, b) -> Json.str(b[0], "created_at", "").compareTo(Json.str(a[0], "created_at", "")));
        } else {
            out.sort(Comparator.comparing(a -> day(a[0], "delivery_date")));
        }
        return out;
    }

    /** ReportOrderEntity: the four tabs with their counts, and one page of the key's orders. */
    private Reply orderReports(Request req) {
        JsonObject member = member(req);
        String orgId = Json.str(member, "org_id");
        String key = req.param("condition");
        if (key == null || key.isEmpty()) key = ORDER_KEYS[0];
        JsonArray tabs = new JsonArray();
        for (int i = 0; i < ORDER_KEYS.length; i++) {
            tabs.add(Json.obj("key", ORDER_KEYS[i], "label", ORDER_NAMES[i],
                    "value", String.valueOf(orders(member, ORDER_KEYS[i]).size())));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject[] o : orders(member, key)) {
            JsonObject currency = store.byId("currencies", Json.str(o[0], "currency_id"));
            rows.add(Json.obj(
                    "gid", Json.str(o[1], "gid"),
                    "order_num", Json.str(o[0], "no"),
                    "total_amount", money(TrackingsApi.number(o[0], "total_amount"), currency, orgId),
                    "saler_name", memberName(Json.str(o[1], "seller_id")),
                    "delivery_date", day(o[0], "delivery_date")));
        }
        JsonObject out = page(rows, req.page());
        out.add("object_a", tabs);
        return Reply.ok(out);
    }

    // ---- amounts ----

    /** The org's orders of one currency whose order date falls in [from, to] (yyyy-MM-dd; null: no bound). */
    private List<JsonObject[]> ordersIn(String orgId, String currencyId, String from, String to) {
        List<JsonObject[]> out = new ArrayList<>();
        for (JsonObject[] o : orders(orgId)) {
            String date = orderDate(o[0]);
            if (currencyId != null && !currencyId.equals(Json.str(o[0], "currency_id"))) continue;
            if (from != null && date.compareTo(from) < 0) continue;
            if (to != null && date.compareTo(to) > 0) continue;
            out.add(o);
        }
        return out;
    }

    /** Sums of the orders grouped by key (insertion order kept), then ordered by total, largest first. */
    private List<Map.Entry<String, Sums>> ranked(List<JsonObject[]> orders, java.util.function.Function<JsonObject[], String> key) {
        Map<String, Sums> groups = new LinkedHashMap<>();
        for (JsonObject[] o : orders) {
            String k = key.apply(o);
            if (k == null) continue;
            add(groups.computeIfAbsent(k, x -> new Sums()), o[0]);
        }
        List<Map.Entry<String, Sums>> out = new ArrayList<>(groups.entrySet());
        out.sort((a, b) -> Double.compare(b.getValue().total, a.getValue().total));
        return out;
    }

    private static String monthStart(LocalDate d) {
        return d.withDayOfMonth(1).toString();
    }

    private static String monthEnd(LocalDate d) {
        return d.withDayOfMonth(d.lengthOfMonth()).toString();
    }

    /** ReportsCompanyAchievementMonthEntity of one month (the org's default currency). */
    private JsonObject companyMonth(String orgId, JsonObject currency, LocalDate month, String name) {
        Sums s = new Sums();
        for (JsonObject[] o : ordersIn(orgId, Json.str(currency, "id"), monthStart(month), monthEnd(month))) {
            add(s, o[0]);
        }
        String symbol = Json.str(currency, "symbol", "");
        return Json.obj(
                "name", name,
                "orders_name", "订单数",
                "orders_count", String.valueOf(s.count),
                "total_amount_name", "订单金额(" + symbol + ")",
                "total_amount", plain(s.total, orgId, true),
                "receivable_amount_name", "应收",
                "receivable_amount", money(s.receivable, currency, orgId),
                "received_amount_name", "已收",
                "received_amount", money(s.received, currency, orgId),
                "uncollected_amount_name", "未收",
                "uncollected_amount", money(Math.max(s.receivable - s.received, 0), currency, orgId),
                "proportion_name", "回款率(%)",
                "proportion", s.receivable > 0
                        ? String.format(Locale.US, "%.1f", s.received * 100 / s.receivable) : "0");
    }

    private JsonArray saleMonth(Request req, String orgId, JsonObject currency, LocalDate month) {
        JsonArray out = new JsonArray();
        List<JsonObject[]> orders = ordersIn(orgId, Json.str(currency, "id"), monthStart(month), monthEnd(month));
        for (Map.Entry<String, Sums> e : ranked(orders, o -> Json.str(o[1], "seller_id"))) {
            JsonObject m = store.byId("members", e.getKey());
            out.add(Json.obj(
                    "sale_name", memberName(e.getKey()),
                    "avatar_url", avatarUrl(req, m == null ? null : store.byId("users", Json.str(m, "user_id"))),
                    "total_amount", money(e.getValue().total, currency, orgId)));
        }
        return out;
    }

    private JsonArray customerMonth(String orgId, JsonObject currency, LocalDate month) {
        JsonArray out = new JsonArray();
        List<JsonObject[]> orders = ordersIn(orgId, Json.str(currency, "id"), monthStart(month), monthEnd(month));
        for (Map.Entry<String, Sums> e : ranked(orders, o -> Json.str(o[0], "customer_id"))) {
            out.add(Json.obj(
                    "customer_name", Json.str(store.byId("customers", e.getKey()), "name", ""),
                    "total_amount", money(e.getValue().total, currency, orgId)));
        }
        return out;
    }

    // ---- dashboard ----

    /** List<ReportsHomeEntity>: the sections the member may see, each with its figures. */
    private Reply home(Request req) {
        JsonObject member = member(req);
        String orgId = Json.str(member, "org_id");
        JsonArray sections = new JsonArray();

        JsonObject tasks = new JsonObject();
        String[] taskFields = {"yesterday_completed_tasks", "today_expire_tasks", "delay_tasks"};
        for (int i = 0; i < TASK_KEYS.length; i++) {
            tasks.addProperty(taskFields[i] + "_count", String.valueOf(tasks(member, TASK_KEYS[i]).size()));
            tasks.addProperty(taskFields[i] + "_name", TASK_NAMES[i]);
        }
        sections.add(Json.obj("value", "task_reports", "label", "下属任务", "task_reports", tasks));

        JsonObject orders = new JsonObject();
        String[] orderFields = {"yesterday_created_orders", "today_created_orders", "week_delay_orders", "delay_orders"};
        for (int i = 0; i < ORDER_KEYS.length; i++) {
            orders.addProperty(orderFields[i] + "_count", String.valueOf(orders(member, ORDER_KEYS[i]).size()));
            orders.addProperty(orderFields[i] + "_name", ORDER_NAMES[i]);
        }
        sections.add(Json.obj("value", "order_reports", "label", "订单统计", "order_reports", orders));

        if (Json.bool(member, "is_admin")) {
            JsonObject currency = defaultCurrency(orgId);
            LocalDate present = today();
            LocalDate preceding = present.minusMonths(1);
            sections.add(Json.obj("value", "company_achievement_reports", "label", "公司业绩",
                    "company_achievement_reports", Json.obj(
                            "present_month", companyMonth(orgId, currency, present, "本月"),
                            "preceding_month", companyMonth(orgId, currency, preceding, "上月"))));
            sections.add(Json.obj("value", "sale_achievement_reports", "label", "业务员业绩排行",
                    "sale_achievement_reports", Json.obj(
                            "present_month", saleMonth(req, orgId, currency, present),
                            "preceding_month", saleMonth(req, orgId, currency, preceding))));
            sections.add(Json.obj("value", "customer_deal_reports", "label", "客户成交排行",
                    "customer_deal_reports", Json.obj(
                            "present_month", customerMonth(orgId, currency, present),
                            "preceding_month", customerMonth(orgId, currency, preceding))));
        }
        return Reply.ok(sections);
    }

    // ---- filters ----

    private JsonArray currencyOptions(String orgId) {
        JsonArray out = new JsonArray();
        JsonObject def = defaultCurrency(orgId);
        if (def != null) out.add(Json.obj("label", Json.str(def, "name"), "value", Json.str(def, "id")));
        for (JsonObject c : store.where("currencies", "org_id", orgId)) {
            if (c != def) out.add(Json.obj("label", Json.str(c, "name"), "value", Json.str(c, "id")));
        }
        return out;
    }

    private static final String[][] PERIODS = {
            {"all", "全部时间"}, {"present_month", "本月"}, {"preceding_month", "上月"}, {"present_year", "今年"}};

    /** FilterEntity.others: currency (its first option is the default), then the period. */
    private JsonArray others(String orgId) {
        JsonArray periods = new JsonArray();
        for (String[] p : PERIODS) periods.add(Json.obj("label", p[1], "value", p[0]));
        JsonArray out = new JsonArray();
        out.add(Json.obj("key", "currency_id", "label", "币种", "value", currencyOptions(orgId)));
        out.add(Json.obj("key", "date_region", "label", "时间", "value", periods));
        return out;
    }

    /** [from, to] of a period option; nulls for "all" or none. */
    private static String[] period(String value) {
        LocalDate today = today();
        if ("present_month".equals(value)) return new String[]{monthStart(today), monthEnd(today)};
        if ("preceding_month".equals(value)) {
            LocalDate m = today.minusMonths(1);
            return new String[]{monthStart(m), monthEnd(m)};
        }
        if ("present_year".equals(value)) return new String[]{today.withDayOfYear(1).toString(), today.toString()};
        return new String[]{null, null};
    }

    private JsonObject admin(Request req) {
        JsonObject member = member(req);
        return Json.bool(member, "is_admin") ? member : null;
    }

    /** FilterEntity: the years that hold orders (newest first; this year when none) and the currencies. */
    private Reply companyParameters(Request req) {
        String orgId = Json.str(member(req), "org_id");
        TreeSet<String> years = new TreeSet<>(Comparator.reverseOrder());
        for (JsonObject[] o : orders(orgId)) {
            String date = orderDate(o[0]);
            if (date.length() >= 4) years.add(date.substring(0, 4));
        }
        if (years.isEmpty()) years.add(String.valueOf(today().getYear()));
        JsonArray yearRegions = new JsonArray();
        for (String y : years) yearRegions.add(Json.obj("label", y + "年", "value", y));
        JsonObject out = new JsonObject();
        out.add("year_regions", yearRegions);
        out.add("currencies", currencyOptions(orgId));
        return Reply.ok(out);
    }

    /** CompanyAchievementEntity: the year's twelve months and four quarters in one currency. */
    private Reply companyReports(Request req) {
        JsonObject member = admin(req);
        if (member == null) return new Reply("-2", NO_RIGHT, null);
        String orgId = Json.str(member, "org_id");
        String year = req.param("year_region", String.valueOf(today().getYear()));
        JsonObject currency = store.byId("currencies", req.param("currency_id"));
        if (currency == null) currency = defaultCurrency(orgId);
        Sums[] months = new Sums[12];
        Sums[] quarters = new Sums[4];
        for (int i = 0; i < 12; i++) months[i] = new Sums();
        for (int i = 0; i < 4; i++) quarters[i] = new Sums();
        for (JsonObject[] o : ordersIn(orgId, Json.str(currency, "id"), year + "-01-01", year + "-12-31")) {
            int month = Integer.parseInt(orderDate(o[0]).substring(5, 7)) - 1;
            add(months[month], o[0]);
            add(quarters[month / 3], o[0]);
        }
        JsonArray monthRows = new JsonArray();
        for (int i = 0; i < 12; i++) monthRows.add(chartRow((i + 1) + "月", months[i], currency, orgId));
        JsonArray quarterRows = new JsonArray();
        for (int i = 0; i < 4; i++) quarterRows.add(chartRow(QUARTERS[i], quarters[i], currency, orgId));
        JsonObject out = new JsonObject();
        out.add("month", monthRows);
        out.add("quarter", quarterRows);
        return Reply.ok(out);
    }

    /** AchievementEntity: the figures, and the bar heights as plain numbers. */
    private JsonObject chartRow(String name, Sums s, JsonObject currency, String orgId) {
        JsonObject row = figures(name, s, currency, orgId);
        row.addProperty("chart_total_amount", plain(s.total, orgId, false));
        row.addProperty("chart_received_amount", plain(s.received, orgId, false));
        return row;
    }

    /** FilterEntity: all customers or one picked (选择客户 opens the customer picker), and the others. */
    private Reply customerParameters(Request req) {
        String orgId = Json.str(member(req), "org_id");
        JsonArray customers = new JsonArray();
        customers.add(Json.obj("label", "全部客户", "value", "all"));
        customers.add(Json.obj("label", "选择客户", "value", "choose"));
        JsonObject out = new JsonObject();
        out.add("customers", customers);
        out.add("others", others(orgId));
        return Reply.ok(out);
    }

    /** The orders a customer or salesperson report covers: currency, period, and one customer when given. */
    private List<JsonObject[]> filtered(Request req, String orgId) {
        String currencyId = req.param("currency_id");
        if (currencyId == null || currencyId.isEmpty() || "all".equals(currencyId)) {
            currencyId = Json.str(defaultCurrency(orgId), "id");
        }
        String[] range = period(req.param("date_region"));
        List<JsonObject[]> orders = ordersIn(orgId, currencyId, range[0], range[1]);
        String customerId = req.param("customer_id");
        if (customerId != null && !customerId.isEmpty()) {
            orders.removeIf(o -> !customerId.equals(Json.str(o[0], "customer_id")));
        }
        return orders;
    }

    private Reply rankedPage(Request req, JsonObject member, java.util.function.Function<JsonObject[], String> key,
                             java.util.function.Function<String, String> name) {
        String orgId = Json.str(member, "org_id");
        List<JsonObject[]> orders = filtered(req, orgId);
        JsonObject currency = orders.isEmpty() ? null : store.byId("currencies", Json.str(orders.get(0)[0], "currency_id"));
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, Sums> e : ranked(orders, key)) {
            rows.add(figures(name.apply(e.getKey()), e.getValue(), currency, orgId));
        }
        return Reply.ok(page(rows, req.page()));
    }

    /** CommonDataEntity of CustomerAchievementEntity: one row per customer, largest total first. */
    private Reply customerReports(Request req) {
        JsonObject member = admin(req);
        if (member == null) return new Reply("-2", NO_RIGHT, null);
        return rankedPage(req, member, o -> Json.str(o[0], "customer_id"),
                id -> Json.str(store.byId("customers", id), "name", ""));
    }

    /** FilterEntity: attribute orders to their seller (业务员) or owner (跟单员), and the others. */
    private Reply saleParameters(Request req) {
        String orgId = Json.str(member(req), "org_id");
        JsonArray trackings = new JsonArray();
        trackings.add(Json.obj("label", "按业务员", "value", "seller"));
        trackings.add(Json.obj("label", "按跟单员", "value", "owner"));
        JsonObject out = new JsonObject();
        out.add("trackings", trackings);
        out.add("others", others(orgId));
        return Reply.ok(out);
    }

    /** CommonDataEntity of CustomerAchievementEntity: one row per seller (or owner, by member_type). */
    private Reply saleReports(Request req) {
        JsonObject member = admin(req);
        if (member == null) return new Reply("-2", NO_RIGHT, null);
        String field = "owner".equals(req.param("member_type")) ? "owner_id" : "seller_id";
        return rankedPage(req, member, o -> Json.str(o[1], field), this::memberName);
    }
}
