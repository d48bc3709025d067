package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.List;

/** AuthService: sign-in with the seeded phone (or email) and password, organisations, codes, password reset, version. */
public class AuthApi extends Api {

    public AuthApi(Store store) {
        super(store);
    }

    @Override
    public void register(Router r) {
        r.on("auth/login.json", this::login);
        r.on("auth/orgs_tab", this::orgs);
        r.on("auth/choose_org", this::chooseOrg);
        r.on("auth/check_login.json", this::sendTextCode);
        r.on("auth/check_voice.json", this::sendVoiceCode);
        r.on("auth/check_verify_code.json", this::checkCode);
        r.on("auth/change_password.json", this::changePassword);
        r.on("auth/logout.json", this::logout);
        r.on("auth/check.json", this::latestVersion);
    }

    /** The user whose phone or email is the account. */
    private JsonObject userByAccount(String account) {
        for (JsonObject u : store.table("users")) {
            if (account.equals(Json.str(u, "phone")) || account.equalsIgnoreCase(Json.str(u, "email", ""))) return u;
        }
        return null;
    }

    private JsonObject requireUser(Request req) {
        JsonObject user = userByAccount(req.required("phone", "请输入帐号"));
        if (user == null) throw new ApiError("该帐号不存在");
        return user;
    }

    /**
     * LoginEntity. One membership and a set password: the session is bound to that organisation and object_t names
     * it. Several memberships, or a temporary password to replace first: object_t is null and is_chioce_org "1".
     */
    private Reply login(Request req) {
        String account = req.required("phone", "请输入帐号");
        JsonObject user = userByAccount(account);
        if (user == null || !req.param("password", "").equals(Json.str(user, "password"))) {
            throw new ApiError("帐号或密码错误");
        }
        String userId = Json.str(user, "id");
        List<JsonObject> members = store.where("members", "user_id", userId);
        if (members.isEmpty()) throw new ApiError("你还没有加入任何组织");
        boolean temp = Json.bool(user, "temp_password");
        JsonObject member = !temp && members.size() == 1 ? members.get(0) : null;
        JsonObject session = store.openSession(userId, member == null ? null : Json.str(member, "org_id"));
        device(session, req);
        JsonObject data = Json.obj(
                "user_id", userId,
                "user_token", Json.str(session, "token"),
                "is_temp_password", temp ? "1" : "0",
                "is_chioce_org", member == null ? "1" : "0",
                "object_t", member == null ? null : orgEntity(store.byId("orgs", Json.str(member, "org_id")), member));
        return Reply.ok(data, "登录成功");
    }

    private static void device(JsonObject session, Request req) {
        for (String f : new String[]{"client_id", "app_version", "device_platform"}) {
            if (req.param(f) != null) session.addProperty(f, req.param(f));
        }
    }

    /** CommonDataEntity of the user's organisations (OrganizationEntity, one per membership). */
    private Reply orgs(Request req) {
        String userId = req.required("user_id", "用户不存在");
        if (store.byId("users", userId) == null) throw new ApiError("用户不存在");
        JsonArray list = new JsonArray();
        for (JsonObject m : store.where("members", "user_id", userId)) {
            list.add(orgEntity(store.byId("orgs", Json.str(m, "org_id")), m));
        }
        return Reply.ok(Json.obj("object_t", list));
    }

    /** Binds the user's session (the Authorization one when sent, else every session of the user) to the org. */
    private Reply chooseOrg(Request req) {
        String userId = req.required("user_id", "用户不存在");
        String orgId = req.required("org_id", "请选择组织");
        JsonObject member = memberOf(userId, orgId);
        if (member == null) throw new ApiError("你不是该组织的成员");
        if ("freeze".equals(Json.str(member, "status"))) throw new ApiError("你的帐号已被禁用，请联系公司管理员");
        JsonObject own = req.token() == null ? null : store.session(req.token());
        boolean bound = false;
        for (JsonObject s : store.where("sessions", "user_id", userId)) {
            if (own == null || own == s) {
                s.addProperty("org_id", orgId);
                device(s, req);
                bound = true;
            }
        }
        if (!bound) throw new ApiError(ApiError.SIGNED_OUT, "你还没有登录，请先登录");
        return Reply.ok(null, "已进入" + Json.str(store.byId("orgs", orgId), "name"));
    }

    private Reply sendTextCode(Request req) {
        JsonObject user = requireUser(req);
        String account = req.param("phone").trim();
        boolean email = !account.equals(Json.str(user, "phone"));
        store.sendCode(account, email ? "mail" : "sms");
        return Reply.ok(null, email ? "验证码已发送到你的邮箱" : "验证码已发送，请注意查收短信");
    }

    private Reply sendVoiceCode(Request req) {
        JsonObject user = requireUser(req);
        String account = req.param("phone").trim();
        if (!account.equals(Json.str(user, "phone"))) throw new ApiError("语音验证码只能发送到手机号");
        store.sendCode(account, "voice");
        return Reply.ok(null, "语音验证码已发送，请注意接听来电");
    }

    /** A right code lets the account reset its password once (change_password.json). */
    private Reply checkCode(Request req) {
        JsonObject user = requireUser(req);
        if (!store.takeCode(req.param("phone").trim(), req.param("verify_code", "").trim())) {
            throw new ApiError("验证码不正确");
        }
        store.markVerified(Json.str(user, "id"));
        return Reply.ok(null, "验证成功");
    }

    /** Allowed after a checked code, or to replace a temporary password. */
    private Reply changePassword(Request req) {
        JsonObject user = requireUser(req);
        String userId = Json.str(user, "id");
        if (!Json.bool(user, "temp_password") && !store.takeVerified(userId)) {
            throw new ApiError("请先获取并验证验证码");
        }
        String password = req.param("password", "").trim();
        if (password.length() < 6) throw new ApiError("密码长度至少为6位");
        user.addProperty("password", password);
        user.addProperty("temp_password", false);
        return Reply.ok(null, "密码修改成功");
    }

    /** Ends the Authorization session when sent, else the sessions of the device's client_id. */
    private Reply logout(Request req) {
        String token = req.token();
        String clientId = req.param("client_id", "");
        Iterator<JsonObject> it = store.table("sessions").iterator();
        while (it.hasNext()) {
            JsonObject s = it.next();
            boolean mine = token != null && !token.isEmpty()
                    ? token.equals(Json.str(s, "token"))
                    : !clientId.isEmpty() && clientId.equals(Json.str(s, "client_id"));
            if (mine) it.remove();
        }
        return Reply.ok(null, "已退出登录");
    }

    /** AppVersionEntity of the latest published version (the last of app_versions). */
    private Reply latestVersion(Request req) {
        List<JsonObject> versions = store.table("app_versions");
        if (versions.isEmpty()) throw new ApiError("暂无版本信息");
        JsonObject v = versions.get(versions.size() - 1);
        return Reply.ok(Json.obj(
                "app_version", Json.str(v, "app_version"),
                "version_name", Json.str(v, "version_name"),
                "changelogs", Json.str(v, "changelogs"),
                "download_url", fileUrl(req, Json.str(v, "file"))));
    }
}
