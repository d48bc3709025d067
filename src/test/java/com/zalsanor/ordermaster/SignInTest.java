/*
 * Covers the way from app start to the main screen: the first-start guide, typed login with its
 * local checks, password reset by text or voice code, the forced change of a temporary password,
 * choosing an organisation, the expiry notice, the gesture lock and logging out. Tests drive
 * screens by step strings and check the current activity, toasts and the stub's own answers.
 * signIn posts to the stub's login endpoint directly, so a test can confirm which password the
 * server now accepts, or take the session over as if from another device.
 */
package com.zalsanor.ordermaster;

import android.content.Intent;

import com.zalsanor.ordermaster.activity.ChooseOrgActivity;
import com.zalsanor.ordermaster.activity.GuideActivity;
import com.zalsanor.ordermaster.activity.HomeLoginActivity;
import com.zalsanor.ordermaster.activity.LoginActivity;
import com.zalsanor.ordermaster.activity.MainActivity;
import com.zalsanor.ordermaster.activity.OverDueActivity;
import com.zalsanor.ordermaster.activity.UpdatePasswordActivity;
import com.zalsanor.ordermaster.db.PasswordTable;
import com.zalsanor.ordermaster.model.Password;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and sign-in: launch routing, guide, log in, password reset, organisations, expiry notice, gesture lock, log out. */
public class SignInTest extends AppTest {

    /**
     * Returns only the code field; tests expect 0 for an accepted login and -1 for a refused
     * password.
     */
    private String signIn(String phone, String password) {
        return AppDriver.post("/api/v3/auth/login.json", "phone=" + phone + "&password=" + password).get("code").getAsString();
    }

    @Test
    public void firstStartShowsTheGuideWhoseButtonOpensLogin() {
        // With no guide flag stored, the launch lands on the guide.
        assertTrue(app.launch() instanceof GuideActivity);
        // The button shows on the last of the three pages.
        steps("swipe:view_pager", "swipe:view_pager", "click:btn_next");
        assertTrue(app.current() instanceof LoginActivity);
        // The guide is now marked as seen: the next start goes straight to login.
        steps("relaunch");
        assertTrue(app.current() instanceof LoginActivity);
    }

    @Test
    public void startWithAStoredSessionOpensTheMainScreen() {
        assertTrue(launchSignedIn() instanceof MainActivity);
    }

    @Test
    public void typedSignInEndsOnTheExpiryNoticeWithTheStubsDescription() {
        // skipGuide marks the guide as seen, so the launch goes straight to login.
        app.skipGuide();
        app.launch();
        // A correct login for this member's organisation ends on OverDueActivity, the expiry
        // notice.
        steps("type:et_phone=" + PHONE, "type:et_password=" + PASSWORD, "click:btn_login");
        assertTrue(app.current() instanceof OverDueActivity);
        assertTrue(app.texts().toString().contains("服务已于"));
        // Its button dials the number it shows.
        steps("click:call_phone");
        // The dial intent is read from the shadow application, since no dialler runs under
        // Robolectric.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
    }

    @Test
    public void signInChecksTheAccountAndPasswordBeforeTheServerAnswers() {
        app.skipGuide();
        app.launch();
        // The checks run in order: the account format first (a five-digit phone), then the
        // password length, then the server's answer to a wrong six-digit password.
        steps("type:et_phone=12345", "type:et_password=" + PASSWORD, "click:btn_login");
        assertEquals("帐号格式不正确", app.newToast());
        steps("type:et_phone=" + PHONE, "type:et_password=12345", "click:btn_login");
        assertEquals("密码长度至少为6位", app.newToast());
        steps("type:et_password=654321", "click:btn_login");
        assertEquals("帐号或密码错误", app.newToast());
        assertTrue(app.current() instanceof LoginActivity);
    }

    @Test
    public void forgottenPasswordIsResetWithATextCode() {
        app.skipGuide();
        app.launch();
        // 000000 is a code the stub refuses.
        steps("click:btn_forget_password", "type:et_phone=" + PHONE, "click:tv_get_verification_code",
                "type:et_verification_code=000000", "click:relayout_right");
        // A wrong code is refused by the stub and the screen stays.
        assertTrue(app.current().getClass().getSimpleName().equals("FindPasswordActivity"));
        // code: fills the field with the current code for that phone rather than a fixed value.
        steps("code:et_verification_code=" + PHONE, "click:relayout_right");
        assertTrue(app.current() instanceof UpdatePasswordActivity);
        steps("type:et_new_password=abcdef", "type:et_renew_password=abcdef", "click:relayout_right");
        assertTrue(app.current() instanceof LoginActivity);
        // The old password is now refused with -1 and the new one accepted with 0.
        assertEquals("-1", signIn(PHONE, PASSWORD));
        assertEquals("0", signIn(PHONE, "abcdef"));
    }

    @Test
    public void voiceCodeIsSentToAPhone() {
        app.skipGuide();
        app.launch();
        // The voice code is offered once the text code's 60 s countdown has run out.
        steps("click:btn_forget_password", "type:et_phone=" + PHONE, "click:tv_get_verification_code", "wait:61000",
                "click:tv_get_voice", "tap:确定");
        // The stub's own endpoint returns the code it holds for the account; six digits show that
        // the voice request reached it.
        assertTrue(AppDriver.post("/stub/code", "account=" + PHONE).get("data").getAsString().matches("\\d{6}"));
    }

    @Test
    public void temporaryPasswordIsReplacedThenTheOrganisationIsChosen() {
        app.skipGuide();
        app.launch();
        // Signing in with a temporary password leads to the password change screen, not the main
        // screen.
        steps("type:et_phone=13800000003", "type:et_password=888888", "click:btn_login");
        assertTrue(app.current() instanceof UpdatePasswordActivity);
        // Entries that do not match keep the change screen open.
        steps("type:et_new_password=qwerty1", "type:et_renew_password=qwerty2", "click:relayout_right");
        assertTrue(app.current() instanceof UpdatePasswordActivity);
        steps("type:et_renew_password=qwerty1", "click:relayout_right");
        assertTrue(app.current() instanceof ChooseOrgActivity);
        assertEquals("0", signIn("13800000003", "qwerty1"));
    }

    @Test
    public void memberOfSeveralOrganisationsChoosesOneAndMeetsItsExpiry() {
        app.skipGuide();
        app.launch();
        // A member of several organisations is sent to the chooser; item 1 picks the second, whose
        // service has also expired.
        steps("type:et_phone=13800000002", "type:et_password=" + PASSWORD, "click:btn_login");
        assertTrue(app.current() instanceof ChooseOrgActivity);
        steps("item:list_view=1");
        assertTrue(app.current() instanceof OverDueActivity);
    }

    /** Starts from a stored session whose gesture lock is on, with the pattern 0,1,2,5. */
    private void launchLocked() throws Exception {
        // The password row's uid must be the stored user id, so the session is stored before
        // storedUserId reads it.
        app.storeSession(PHONE, PASSWORD);
        Password password = new Password();
        password.setUid(storedUserId());
        password.setPassword("0,1,2,5");
        password.setOpen(true);
        // The stored row with open set to true is what makes the launch stop at HomeLoginActivity.
        PasswordTable.insertPassword(password);
        assertTrue(app.launch() instanceof HomeLoginActivity);
    }

    @Test
    public void gestureLockRefusesAWrongPatternAndOpensMainOnTheRightOne() throws Exception {
        launchLocked();
        // Pattern cells are given as indexes; a wrong pattern keeps the lock screen.
        steps("draw:mLocusPassWordView=0,3,6,7");
        assertTrue(app.current() instanceof HomeLoginActivity);
        steps("draw:mLocusPassWordView=0,1,2,5");
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void theFifthWrongPatternLocksOutAlthoughBackWasPressedBetween() throws Exception {
        launchLocked();
        String wrong = "draw:mLocusPassWordView=0,3,6,7";
        // Back sends the app home; the user comes back to the same lock screen
        steps(wrong, wrong, wrong, wrong, "back", wrong);
        // Five wrong patterns in all, counted across the back press, delete the pattern and ask
        // for a new login.
        assertTrue(app.texts().toString(), app.texts().contains("你输入手势密码错误超过5次，系统已将手势密码删除，请重新登录"));
    }

    /**
     * The USER_ID stored at sign-in, or the default when no session is stored.
     */
    private String storedUserId() {
        return (String) com.zalsanor.ordermaster.common.SPUtils.get(RuntimeEnvironment.getApplication(),
                com.zalsanor.ordermaster.app.AppConfig.USER_ID, "");
    }

    @Test
    public void logOutFromSettingsClearsTheSession() {
        launchSignedIn();
        // The settings entry is reached from the ll_chart tab, and logging out asks for
        // confirmation.
        steps("click:ll_chart", "click:txt_setting", "click:isv_logout", "tap:确定");
        assertTrue(app.current() instanceof LoginActivity);
        assertEquals("", storedUserId());
    }

    @Test
    public void signingInElsewhereLogsThisDeviceOut() {
        launchSignedIn();
        // A second login for the same account replaces the token on the stub, so the one the app
        // stored is out of date.
        assertEquals("0", signIn(PHONE, PASSWORD));
        // On the next start the stub answers the old token with "signed in elsewhere": the app leaves for login
        // and says why.
        steps("relaunch");
        assertTrue(app.current() instanceof LoginActivity);
        assertTrue(ShadowToast.showedToast("你的帐号已在其他地方登录，本地已经下线。"));
        // The app only shows the toast; no dialog stays open over the login screen.
        assertNull(app.visibleDialog());
    }
}
