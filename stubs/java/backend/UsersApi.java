package backend;

import com.google.gson.JsonObject;

/** UsersService: the member's profile (UserInfoEntity), avatar, phone/email changes behind codes, password, push id. */
public class UsersApi extends Api {

    public UsersApi(Store store) {
        super(store);
    }

    @Override
    public void register(Router r) {
        r.on("users/user_show", req -> Reply.ok(info(req)));
        r.on("users/revise_information", this::revise);
        r.on("users/avatar", this::avatar);
        r.on("users/get_verify_code", req -> sendPhoneCode(req, "sms"));
        r.on("users/get_voice_code", req -> sendPhoneCode(req, "voice"));
        r.on("users/change_phone", this::changePhone);
        r.on("users/get_email_verify_code", this::sendEmailCode);
        r.on("users/change_email", this::changeEmail);
        r.on("users/update_password", this::updatePassword);
        r.on("users/supply_igetui", this::supplyIgetui);
    }

    private JsonObject info(Request req) {
        JsonObject member = member(req);
        return userInfo(req, store.byId("users", Json.str(member, "user_id")), member);
    }

    private JsonObject currentUser(Request req) {
        return store.byId("users", Json.str(member(req), "user_id"));
    }

    /** Changes whichever of name, gender and email the call carries (one per call in the app). */
    private Reply revise(Request req) {
        JsonObject user = currentUser(req);
        String name = req.param("name");
        String gender = req.param("gender");
        String email = req.param("email");
        if (name != null) {
            if (name.trim().isEmpty()) throw new ApiError("姓名不能为空");
            user.addProperty("name", name.trim());
        }
        if (gender != null) {
            if (!gender.equals("male") && !gender.equals("female")) throw new ApiError("性别不正确");
            user.addProperty("gender", gender);
        }
        if (email != null) {
            checkEmailFree(user, email.trim());
            user.addProperty("email", email.trim());
        }
        return Reply.ok(info(req), "修改成功");
    }

    /** Stores the "avatar" part; the stub then serves it under /files/uploads/. */
    private Reply avatar(Request req) {
        JsonObject user = currentUser(req);
        Request.Part part = req.file("avatar");
        if (part == null || part.bytes.length == 0) throw new ApiError("请选择头像图片");
        String name = "uploads/" + store.nextId() + "-" + part.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        store.putUpload(name, part.bytes);
        user.addProperty("avatar", name);
        return Reply.ok(info(req), "头像已更新");
    }

    private Reply sendPhoneCode(Request req, String channel) {
        JsonObject user = currentUser(req);
        String phone = req.required("new_phone", "请输入手机号");
        checkPhoneFree(user, phone);
        store.sendCode(phone, channel);
        return Reply.ok(null, channel.equals("voice") ? "语音验证码已发送，请注意接听来电" : "验证码已发送，请注意查收短信");
    }

    private Reply changePhone(Request req) {
        JsonObject user = currentUser(req);
        String phone = req.required("new_phone", "请输入手机号");
        checkPhoneFree(user, phone);
        if (!store.takeCode(phone, req.param("verify_code", "").trim())) throw new ApiError("验证码不正确");
        user.addProperty("phone", phone);
        return Reply.ok(info(req), "手机号已更换");
    }

    private Reply sendEmailCode(Request req) {
        JsonObject user = currentUser(req);
        String email = req.required("new_email", "请输入邮箱");
        checkEmailFree(user, email);
        store.sendCode(email, "mail");
        return Reply.ok(null, "验证码已发送到你的邮箱");
    }

    private Reply changeEmail(Request req) {
        JsonObject user = currentUser(req);
        String email = req.required("new_email", "请输入邮箱");
        checkEmailFree(user, email);
        if (!store.takeCode(email, req.param("verify_code", "").trim())) throw new ApiError("验证码不正确");
        user.addProperty("email", email);
        return Reply.ok(info(req), "邮箱已更换");
    }

    private void checkPhoneFree(JsonObject user, String phone) {
        JsonObject other = store.find("users", "phone", phone);
        if (other != null && other != user) throw new ApiError("该手机号已被其他帐号使用");
    }

    private void checkEmailFree(JsonObject user, String email) {
        for (JsonObject other : store.table("users")) {
            if (other != user && email.equalsIgnoreCase(Json.str(other, "email", ""))) {
                throw new ApiError("该邮箱已被其他帐号使用");
            }
        }
    }

    private Reply updatePassword(Request req) {
        JsonObject user = currentUser(req);
        if (!req.param("current_password", "").equals(Json.str(user, "password"))) throw new ApiError("原密码不正确");
        String password = req.param("password", "").trim();
        if (password.length() < 6) throw new ApiError("密码长度至少为6位");
        if (!password.equals(req.param("password_confirmation", "").trim())) throw new ApiError("两次输入的密码不一致");
        user.addProperty("password", password);
        user.addProperty("temp_password", false);
        return Reply.ok(info(req), "密码已更新");
    }

    /** Records the push client id (and app version, platform) on the session. */
    private Reply supplyIgetui(Request req) {
        JsonObject session = session(req);
        for (String f : new String[]{"client_id", "app_version", "device_platform"}) {
            if (req.param(f) != null) session.addProperty(f, req.param(f));
        }
        return Reply.ok(null, "设备信息已更新");
    }
}
