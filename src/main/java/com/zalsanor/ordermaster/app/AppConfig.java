package com.zalsanor.ordermaster.app;

import android.os.Environment;

import com.zalsanor.ordermaster.entity.PrecisionEntity;
import com.zalsanor.ordermaster.entity.UserInfoEntity;

/**
 * App-wide state of the running session, plus the SharedPreferences keys (upper-case names) under
 * which SPUtils stores the values that must outlive the process.
 */
public class AppConfig {

    // SharedPreferences keys
    public static final String USER_ID = "user_id";
    public static final String USER_TOKE = "user_token";
    public static final String PHONE = "phone";
    public static final String ORG_ID = "org_id";
    public static final String ORG_NAME = "org_name";
    public static final String ORG_SERIAL_NUBER = "org_serial_number";
    public static final String MEMBER_ID = "member_id";
    public static final String IS_ADMIN = "is_admin";
    public static final String IS_CHIOCE_ORG = "is_chioce_org";
    public static final String NOTICE_SETTING = "notice_setting";
    public static final String NOTICE_SETTING_SOUND = "notice_setting_sound";
    public static final String NOTICE_SETTING_VIBRATE = "notice_setting_vibrate";
    public static final String Guide_Version = "guide_version";
    public static final String Guide_ProductSpecsActivity = "guide_product_specs_activity";
    public static final String Guide_ReportTaskActivity = "guide_report_task_activity";

    /** Folder of the photos taken with the camera; ends with "/" so a file name can be appended. */
    public static final String CAMERA_PIC_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/OrderMaster/camera/";

    // Session
    public static String userId;
    public static String userToken;
    public static String orgId;
    public static String orgName;
    public static String orgSerialNumber;
    public static String isChioceOrg;
    public static String isAdmin;
    /** Push client id of this device (set when the push service reports it). */
    public static String client_id;
    public static UserInfoEntity userInfoEntity;

    // Rights and number precision from OrdersService.getSystemPopedom
    public static String createOrderPopedom;
    public static String createCustomerPopedom;
    public static PrecisionEntity precisionEntity;

    /** "0" while there are unread notices (MainActivity shows its dot then), "1" when all are read. */
    public static String is_all_read = "0";

    /** Start tab of the main screen. */
    public static int first_page = 0;

    // Notice settings, loaded from SharedPreferences at start (IApplication)
    public static boolean noticeSetting = true;
    public static boolean noticeSound = true;
    public static boolean noticeVibrate = true;

    /**
     * Set when the account was disabled ("1"), deleted ("2") or signed in elsewhere ("4");
     * BaseActivity.onRestart then shows the notice and logs out.
     */
    public static boolean isDisabled = false;
    public static String disabledType = "";

    // Gesture lock: isHome is set when the app goes to the background, at goBackgroundTime
    public static boolean isHome = false;
    public static long goBackgroundTime;
    // Set by the gesture lock screens
    public static boolean isShowPassed = false;
    public static boolean forgetPassword = false;
}
