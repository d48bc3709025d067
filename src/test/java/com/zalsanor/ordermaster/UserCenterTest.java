/*
 * Drives the signed-in app through the user center and settings screens with step strings, and
 * then checks the current screen, the toasts, local storage (PasswordTable, SPUtils) and the
 * backend stub over HTTP. userCenter() signs in, answers the start dialog with 以后再说 and opens the
 * ll_chart tab, and settings() goes one screen further. Tests that call storeGesture must sign in
 * first, because it keys the row on AppConfig.userId, which sign-in sets. stubUser() and login()
 * ask the stub directly, so the assertions check what the server kept and not what the app shows.
 */
package com.zalsanor.ordermaster;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.zalsanor.ordermaster.activity.ChooseOrgActivity;
import com.zalsanor.ordermaster.activity.DocumentActivity;
import com.zalsanor.ordermaster.activity.HomeLoginActivity;
import com.zalsanor.ordermaster.activity.LoginActivity;
import com.zalsanor.ordermaster.activity.MainActivity;
import com.zalsanor.ordermaster.activity.OverDueActivity;
import com.zalsanor.ordermaster.activity.PersonalInformationActivity;
import com.zalsanor.ordermaster.activity.SetGesturePasswordActivity;
import com.zalsanor.ordermaster.activity.SettingActivity;
import com.zalsanor.ordermaster.activity.UpdateStringFieldActivity;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.common.SPUtils;
import com.zalsanor.ordermaster.db.PasswordTable;
import com.zalsanor.ordermaster.model.Password;
import com.zalsanor.ordermaster.service.PushvcService;
import com.zalsanor.ordermaster.utils.DataCleanManager;
import com.zalsanor.ordermaster.utils.FileUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * User center and settings: profile and avatar, gender, email, phone, password, gesture password, switching
 * organisation, notice settings, cache, start page, about and customer service.
 */
public class UserCenterTest extends AppTest {

    // ---- what a user does ----

    @Test
    public void userCenterShowsTheMembersNameAndDepartment() {
        // The default sign-in member's name and department must appear on the user center before
        // any profile screen is opened.
        userCenter();
        assertTrue(app.texts().contains("张伟"));
        assertTrue(app.texts().contains("总经办"));
        steps("click:rlay_user_info");
        assertTrue(app.current() instanceof PersonalInformationActivity);
        assertTrue(app.texts().contains("zhangwei@example.com"));
        assertTrue(app.texts().contains(PHONE));
    }

    @Test
    public void anAvatarPickedFromTheGalleryIsUploadedAndServed() throws IOException {
        MediaImages.add("IMG_1.png");
        userCenter();
        // The gallery must hold an image before the picker opens; iv_selected picks it and
        // relayout_right confirms, which uploads it and returns to the profile.
        steps("click:rlay_user_info", "click:imageView_user", "tap:从相册选择", "click:iv_selected", "click:relayout_right");
        assertTrue(app.current() instanceof PersonalInformationActivity);
        // The URL is read back from the stub, so it is the one the server stored rather than a
        // value the app kept locally.
        String url = stubUser().get("avatar_url_new").getAsString();
        assertTrue(url.contains("/files/uploads/"));
        // The served bytes must match MediaImages.SAMPLE, so the gallery entry added above
        // resolves to that sample file.
        assertArrayEquals(Files.readAllBytes(Paths.get(MediaImages.SAMPLE)), get(url));
        // UserInfoEvent carried the new profile to the user center
        assertEquals(url, AppConfig.userInfoEntity.avatar_url_new);
    }

    @Test
    public void genderIsChangedInTheStub() {
        userCenter();
        steps("click:rlay_user_info", "click:view_sex", "click:relayout_woman", "click:relayout_right");
        // The stub keeps gender as the word female, while the profile screen shows 女 after it is
        // reopened with back and rlay_user_info.
        assertEquals("female", stubUser().get("gender").getAsString());
        steps("back", "click:rlay_user_info");
        assertTrue(app.texts().contains("女"));
    }

    @Test
    public void emailIsChangedBehindTheMailedCode() {
        userCenter();
        steps("click:rlay_user_info", "click:view_email", "type:et_email=zw@new.com", "click:tv_get_verification_code",
                "type:et_verification_code=000000", "click:relayout_right");
        // A made-up code is refused with a toast, and the email stays unchanged until a valid code
        // is entered.
        assertEquals("验证码不正确", app.newToast());
        // Given the address, the code: step fills in the code that address was sent, which the
        // stub then accepts.
        steps("code:et_verification_code=zw@new.com", "click:relayout_right");
        assertEquals("邮箱已更新!", app.newToast());
        assertEquals("zw@new.com", stubUser().get("email").getAsString());
        steps("back", "click:rlay_user_info");
        assertTrue(app.texts().contains("zw@new.com"));
    }

    @Test
    public void updateStringFieldSavesTheEmailItIsStartedFor() {
        launchSignedIn();
        // Code 2 makes the activity edit the email, so the field starts with the current address
        // and saving writes email in the stub.
        Intent extras = new Intent().putExtra("Code", 2);
        open(UpdateStringFieldActivity.class, extras);
        assertTrue(app.texts().contains("zhangwei@example.com"));
        steps("type:et_field=wei@new.com", "click:relayout_right");
        assertEquals("保存成功！", app.newToast());
        assertEquals("wei@new.com", stubUser().get("email").getAsString());
    }

    @Test
    public void phoneIsChangedByVoiceCodeAndThenSignsIn() {
        userCenter();
        // The voice code is offered once the text code's 60 s countdown has run out.
        steps("click:rlay_user_info", "click:view_phone", "type:et_phone=13900000009", "click:tv_get_verification_code",
                "wait:61000", "click:tv_get_voice", "tap:确定");
        // Tapping 确定 confirms the voice-call dialog, and the toast shows that the voice request
        // was accepted.
        assertEquals("语音验证码已发送，请注意接听来电", app.newToast());
        steps("type:et_verification_code=1", "click:relayout_right");
        assertEquals("验证码不正确", app.newToast());
        steps("code:et_verification_code=13900000009", "click:relayout_right");
        assertEquals("手机号已更新!", app.newToast());
        assertTrue(app.texts().contains("13900000009"));
        // After the change the new number signs in with code "0" and the old number is refused, so
        // the stub replaced the phone rather than adding one.
        assertEquals("0", login("13900000009", PASSWORD).get("code").getAsString());
        assertFalse("0".equals(login(PHONE, PASSWORD).get("code").getAsString()));
    }

    @Test
    public void passwordIsChangedAfterTheOldOneIsChecked() {
        userCenter();
        steps("click:rlay_user_info", "click:view_update_password", "type:et_org_password=111111",
                "type:et_new_password=abcdef", "type:et_renew_password=abcdef", "click:relayout_right");
        // The old password 111111 is wrong, and the check at the end shows that nothing changed
        // after this refusal.
        assertEquals("原密码不正确", app.newToast());
        steps("type:et_org_password=" + PASSWORD, "click:relayout_right");
        assertEquals("密码已更新！", app.newToast());
        // A successful change returns to the profile screen instead of signing out.
        assertTrue(app.current() instanceof PersonalInformationActivity);
        assertEquals("0", login(PHONE, "abcdef").get("code").getAsString());
        assertFalse("0".equals(login(PHONE, PASSWORD).get("code").getAsString()));
    }

    @Test
    public void aGesturePasswordSetInSettingsIsAskedForOnTheNextStart() {
        settings();
        // Switching the toggle on opens gesture setup, and the same four cells are drawn twice to
        // confirm them before the app returns to settings.
        steps("click:tb_gesture_password", "draw:mLocusPassWordView=0,1,2,5", "draw:mLocusPassWordView=0,1,2,5");
        assertTrue(app.current() instanceof SettingActivity);
        assertTrue(((ToggleButton) app.view("tb_gesture_password")).isChecked());
        // The gesture is stored as the drawn cell indexes joined by commas, under the signed-in
        // user's id.
        assertEquals("0,1,2,5", PasswordTable.queryPassword(AppConfig.userId).getPassword());
        // On a restart, an open gesture row sends the member to HomeLoginActivity instead of the
        // main screen.
        app.launch();
        assertTrue(app.current() instanceof HomeLoginActivity);
    }

    @Test
    public void aGesturePasswordIsChangedAfterTheOldOneIsDrawn() {
        launchSignedIn();
        // The row is inserted directly, so the screen starts in the "draw the old gesture" mode.
        storeGesture("0,1,2,5");
        open(SetGesturePasswordActivity.class, null);
        assertTrue(app.texts().contains("请绘制原手势密码"));
        steps("draw:mLocusPassWordView=3,4,5,8");
        assertTrue(app.texts().contains("原手势密码错误，请重新绘制"));
        // The correct old gesture unlocks the change, and the new one must then be drawn twice;
        // the row is overwritten and stays open.
        steps("draw:mLocusPassWordView=0,1,2,5", "draw:mLocusPassWordView=6,7,8,5", "draw:mLocusPassWordView=6,7,8,5");
        Password stored = PasswordTable.queryPassword(AppConfig.userId);
        assertEquals("6,7,8,5", stored.getPassword());
        assertTrue(stored.isOpen());
    }

    @Test
    public void turningTheGestureOffNeedsTheOldOneAndTheNextStartSkipsIt() {
        settings();
        storeGesture("0,1,2,5");
        // Going back and reopening settings makes the toggle reflect the row stored after the
        // screen was first built, so clicking it switches the gesture off.
        steps("back", "click:txt_setting", "click:tb_gesture_password");
        assertTrue(app.current() instanceof SetGesturePasswordActivity);
        // One correct draw of the old gesture is enough to turn it off.
        steps("draw:mLocusPassWordView=0,1,2,5");
        assertTrue(app.current() instanceof SettingActivity);
        assertFalse(((ToggleButton) app.view("tb_gesture_password")).isChecked());
        // With the gesture off, a restart goes straight to MainActivity.
        app.launch();
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void forgettingTheGestureSignsOut() {
        launchSignedIn();
        storeGesture("0,1,2,5");
        open(SetGesturePasswordActivity.class, null);
        steps("click:tv_forget_password", "tap:确定");
        assertTrue(app.current() instanceof LoginActivity);
        // After sign-out no gesture row remains for the stored user id.
        assertNull(PasswordTable.queryPassword(SPUtils.get(app.current(), AppConfig.USER_ID, "").toString()));
        // The default "x" tells a missing token apart from an emptied one, so an empty string
        // proves the token was cleared.
        assertEquals("", SPUtils.get(app.current(), AppConfig.USER_TOKE, "x"));
    }

    @Test
    public void aMemberOfSeveralOrgsSwitchesOrgAndMeetsTheExpiryCheck() {
        // The session is for 13800000002, a member of several organisations, so the
        // change-organisation entry is offered.
        app.storeSession("13800000002", PASSWORD);
        app.launch();
        steps("tap:以后再说", "click:ll_chart", "click:txt_setting", "click:isv_change_org");
        assertTrue(app.current() instanceof ChooseOrgActivity);
        steps("tap:宁波海瑞针织有限公司");
        // Choosing an organisation whose service has expired lands on OverDueActivity with that
        // organisation's name and end date.
        assertTrue(app.current() instanceof OverDueActivity);
        assertTrue(app.texts().toString().contains("宁波海瑞针织有限公司」的服务已于2024年10月31日到期"));
    }

    @Test
    public void noticeSwitchesAreStoredAndTurnPushOff() {
        settings();
        Application application = RuntimeEnvironment.getApplication();
        // Turning new-message notices off also sets the sound flag to false and stops
        // PushvcService.
        steps("click:isv_notification", "click:tb_receive_new_message");
        assertEquals(false, SPUtils.get(application, AppConfig.NOTICE_SETTING, true));
        assertEquals(false, SPUtils.get(application, AppConfig.NOTICE_SETTING_SOUND, true));
        assertEquals(PushvcService.class.getName(), shadowOf(application).getNextStoppedService().getComponent().getClassName());
        steps("back", "click:isv_notification");
        assertTrue(app.texts().contains("接收新消息通知功能已关闭"));
        while (shadowOf(application).getNextStartedService() != null) ;
        steps("click:tb_receive_new_message");
        assertEquals(true, SPUtils.get(application, AppConfig.NOTICE_SETTING, false));
        assertEquals(PushvcService.class.getName(), shadowOf(application).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheAndDownloadFolders() throws IOException {
        launchSignedIn();
        steps("tap:以后再说");
        File download = new File(FileUtils.getmDownLoadFile());
        download.mkdirs();
        // 2048 bytes in the download folder and 100 bytes in the cache folder give the label
        // something to measure and one file to count.
        Files.write(new File(download, "a_1.pdf").toPath(), new byte[2048]);
        File cached = new File(app.current().getCacheDir(), "c.tmp");
        Files.write(cached.toPath(), new byte[100]);
        steps("click:ll_chart", "click:txt_setting");
        // the label measures the cache folders, the downloads among them
        assertTrue(app.texts().contains(DataCleanManager.getTotalSize(app.current())));
        // 1个文件 counts only the single PDF in the download folder.
        assertTrue(app.texts().contains("1个文件"));
        steps("click:rl_cache_file", "tap:确定");
        assertEquals("缓存清理完毕！", app.newToast());
        assertFalse(cached.exists());
        // listFiles returns null if the folder itself was removed, and that case counts as empty.
        assertEquals(0, download.listFiles() == null ? 0 : download.listFiles().length);
        // After clearing, the size label reads 0B.
        assertTrue(app.texts().contains("0B"));
    }

    @Test
    public void theChosenStartPageOpensOnTheNextStart() {
        userCenter();
        // rb_task makes the next start open the ViewPager on item 2, and rb_order later makes it
        // open DocumentActivity.
        steps("click:txt_page", "click:rb_task");
        assertEquals("首屏设置成功", app.newToast());
        app.launch();
        assertEquals(2, ((ViewPager) app.view("view_pager")).getCurrentItem());
        steps("tap:以后再说", "click:ll_chart", "click:txt_page", "click:rb_order");
        app.launch();
        assertTrue(app.current() instanceof DocumentActivity);
    }

    @Test
    public void aboutShowsTheVersionOffersTheUpgradeAndRates() {
        userCenter();
        steps("click:txt_about");
        assertTrue(app.texts().contains("版本号:    V1.0"));
        steps("click:rl_check_version");
        assertTrue(app.texts().contains("发现新版本:1.1.0"));
        steps("tap:以后再说");
        // The click is made without settling, so the rating intent can be read before the app
        // moves on; settle() follows it.
        app.click(app.view("relayout_score"));
        Intent rate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        app.settle();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens a market link built from the application id.
        assertEquals(Uri.parse("market://details?id=com.zalsanor.ordermaster"), rate.getData());
    }

    @Test
    public void customerServiceOpensTheChatWithTheClientInfo() {
        // Storage permission is granted up front, because without it the chat does not open, as
        // customerServiceAsksForStorageFirst shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        userCenter();
        steps("click:txt_server");
        assertTrue(app.current() instanceof MQConversationActivity);
        assertTrue(app.texts().contains("name: 张伟"));
        // The chat screen receives the member's name, company and phone as client info.
        assertTrue(app.texts().contains("公司名称: 杭州远帆贸易有限公司"));
        assertTrue(app.texts().contains("tel: " + PHONE));
    }

    @Test
    public void logOutIsReachedFromSettings() {
        settings();
        steps("click:isv_logout", "tap:确定");
        assertTrue(app.current() instanceof LoginActivity);
    }

    // ---- rules and error paths ----

    @Test
    public void aCameraPhotoBecomesTheAvatar() throws IOException {
        userCenter();
        steps("click:rlay_user_info", "click:imageView_user");
        Activity profile = app.current();
        app.click(app.text("拍照"));
        // The camera is started for a result, and its intent carries the output file in
        // EXTRA_OUTPUT.
        Intent capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera app writes into the file it was given
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writing the sample to that path plays the camera's part before the result is delivered.
        Files.write(Paths.get(output.getPath()), Files.readAllBytes(Paths.get(MediaImages.SAMPLE)));
        // Request code 2 is the one the profile screen handles for a camera photo, and it uploads
        // the file it named.
        shadowOf(profile).callOnActivityResult(2, Activity.RESULT_OK, null);
        app.settle();
        assertArrayEquals(Files.readAllBytes(Paths.get(MediaImages.SAMPLE)), get(stubUser().get("avatar_url_new").getAsString()));
    }

    @Test
    public void anEmailOrPhoneOfAnotherAccountIsRefused() {
        userCenter();
        // An address without a domain fails the format check, and the following steps try an
        // address and a number held by other accounts.
        steps("click:rlay_user_info", "click:view_email", "type:et_email=zhangwei", "click:tv_get_verification_code");
        assertEquals("邮箱格式不正确", app.newToast());
        steps("type:et_email=lina@example.com", "click:tv_get_verification_code");
        assertEquals("该邮箱已被其他帐号使用", app.newToast());
        steps("back", "click:view_phone", "type:et_phone=13800000002", "click:tv_get_verification_code");
        assertEquals("该手机号已被其他帐号使用", app.newToast());
    }

    @Test
    public void newPasswordsThatDifferOrAreShortAreNotSent() {
        userCenter();
        steps("click:rlay_user_info", "click:view_update_password", "type:et_org_password=" + PASSWORD,
                "type:et_new_password=abcdef", "type:et_renew_password=abcdeg", "click:relayout_right");
        // When the two new passwords differ, the mismatch is reported first.
        assertEquals("密码不一致，请重新输入", app.newToast());
        steps("type:et_new_password=abc", "type:et_renew_password=abc", "click:relayout_right");
        // Six characters are the minimum, so abc is refused.
        assertEquals("密码长度至少为6位", app.newToast());
        // The old password still signs in, so neither attempt reached the stub.
        assertEquals("0", login(PHONE, PASSWORD).get("code").getAsString());
    }

    @Test
    public void aShortOrUnconfirmedGestureIsNotStored() {
        launchSignedIn();
        open(SetGesturePasswordActivity.class, null);
        // Three cells are fewer than the four required, so the draw is rejected at once.
        steps("draw:mLocusPassWordView=0,1,2");
        assertTrue(app.texts().contains("至少连接4个点，请重新绘制"));
        // A confirming draw that differs from the first one discards both draws.
        steps("draw:mLocusPassWordView=0,1,2,5", "draw:mLocusPassWordView=0,1,2,4");
        assertTrue(app.texts().contains("两次绘制的手势密码不一致，请重新绘制"));
        assertNull(PasswordTable.queryPassword(AppConfig.userId));
    }

    @Test
    public void aMemberOfOneOrgIsNotOfferedTheSwitch() {
        settings();
        // The default sign-in belongs to one organisation, so the 切换组织 entry is hidden.
        assertFalse(app.texts().contains("切换组织"));
    }

    @Test
    public void checkingWithNoNewerVersionSaysSo() {
        // Telling the stub that the latest version is 1.0 leaves nothing newer than the installed
        // V1.0.
        AppDriver.post("/stub/app_version", "app_version=1&version_name=1.0");
        launchSignedIn();
        steps("click:ll_chart", "click:txt_about", "click:rl_check_version");
        assertEquals("暂无新版本", app.newToast());
    }

    @Test
    public void customerServiceAsksForStorageFirst() {
        userCenter();
        app.click(app.view("txt_server"));
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Without the storage grant, a permission request starts, and the app stays on
        // MainActivity once it settles.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        app.settle();
        assertTrue(app.current() instanceof MainActivity);
    }

    // ---- helpers ----

    private void userCenter() {
        // Every user center test starts from a fresh sign-in, so AppConfig.userId and userToken
        // are set before anything reads them.
        launchSignedIn();
        steps("tap:以后再说", "click:ll_chart");
    }

    private void settings() {
        userCenter();
        steps("click:txt_setting");
    }

    /**
     * Inserts an open gesture row for the signed-in user, turning any exception from the table
     * into an unchecked one so that callers need no throws clause.
     */
    private static void storeGesture(String cells) {
        Password pwd = new Password();
        pwd.setUid(AppConfig.userId);
        pwd.setPassword(cells);
        pwd.setOpen(true);
        try {
            PasswordTable.insertPassword(pwd);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The signed-in member's profile as the stub now holds it (users/user_show). */
    private static JsonObject stubUser() {
        try {
            // The profile is fetched from the local stub on AppDriver.PORT, using the token the
            // app holds as the Authorization header.
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + AppDriver.PORT
                    + "/api/v3/users/user_show").openConnection();
            c.setRequestMethod("POST");
            c.setRequestProperty("Authorization", AppConfig.userToken);
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), "UTF-8")) {
                // Only the data object of the reply is returned, so callers read fields such as
                // email and avatar_url_new directly.
                return new JsonParser().parse(in).getAsJsonObject().getAsJsonObject("data");
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject login(String phone, String password) {
        // The stub's reply is returned whole; a code of "0" marks a successful sign-in, which the
        // tests compare against.
        return AppDriver.post("/api/v3/auth/login.json", "phone=" + phone + "&password=" + password);
    }

    private static byte[] get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Reads the whole body into memory in 8 KB chunks until the stream reports no more
            // bytes.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
