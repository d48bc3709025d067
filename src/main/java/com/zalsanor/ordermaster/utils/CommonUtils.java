package com.zalsanor.ordermaster.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.app.AppConfig;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Input checks, number formatting and small view helpers.
 */
public class CommonUtils {

    /**
     * Digits allowed before the decimal point of an amount or a count.
     */
    private static final int MAX_INTEGER_LENGTH = 10;
    /**
     * Decimal places used when the organisation's precision is not known yet.
     */
    private static final int DEFAULT_DECIMAL_LENGTH = 2;

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    // 中国大陆手机号: 11 digits starting with 13-19
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    // An optional minus sign, digits, and an optional decimal part; "12." is allowed.
    private static final Pattern NUMBER = Pattern.compile("^-?\\d+(\\.\\d*)?$");

    private CommonUtils() {
    }

    /**
     * 邮箱格式是否正确
     */
    public static boolean checkEmail(String email) {
        return EMAIL.matcher(email).matches();
    }

    /**
     * 是否手机号
     */
    public static boolean isPhoneNumber(String phone) {
        return PHONE.matcher(phone).matches();
    }

    /**
     * 金额/数量格式是否正确
     */
    public static boolean checkNumber(String number) {
        return NUMBER.matcher(number).matches();
    }

    /**
     * Removes every character that is not a digit or the first decimal point, e.g. "1a2.3.4"
     * gives "12.34". Text that is already clean comes back equal.
     */
    public static String clearWrongChar1(String str) {
        StringBuilder builder = new StringBuilder();
        boolean hasPoint = false;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= '0' && c <= '9') {
                builder.append(c);
            } else if (c == '.' && !hasPoint) {
                builder.append(c);
                hasPoint = true;
            }
        }
        return builder.toString();
    }

    /**
     * True when the amount has more than MAX_INTEGER_LENGTH integer digits or more decimal
     * places than the organisation's money precision.
     */
    public static boolean isMoreThan_Money(String str) {
        int decimals = AppConfig.precisionEntity != null ? AppConfig.precisionEntity.money_set : DEFAULT_DECIMAL_LENGTH;
        return isMoreThan(str, decimals);
    }

    /**
     * Same as isMoreThan_Money with the organisation's count precision.
     */
    public static boolean isMoreThan_Count(String str) {
        int decimals = AppConfig.precisionEntity != null ? AppConfig.precisionEntity.count_set : DEFAULT_DECIMAL_LENGTH;
        return isMoreThan(str, decimals);
    }

    private static boolean isMoreThan(String str, int maxDecimals) {
        int point = str.indexOf('.');
        if (point < 0) {
            return str.length() > MAX_INTEGER_LENGTH;
        }
        return point > MAX_INTEGER_LENGTH || str.length() - point - 1 > maxDecimals;
    }

    /**
     * 金额格式: two decimal places, no grouping, so the text can be parsed back as a number.
     */
    public static DecimalFormat getFormat() {
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    }

    /**
     * 隐藏软键盘 opened for the window of view.
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * True while this app's task holds more than one screen, i.e. another screen of the app lies
     * under the calling one.
     */
    public static boolean isRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        String packageName = context.getPackageName();
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (task.baseActivity != null && packageName.equals(task.baseActivity.getPackageName())) {
                return task.numActivities > 1;
            }
        }
        return false;
    }

    /**
     * Colours the divider lines of the wheels inside a DatePicker or TimePicker (spinner mode)
     * with the app's main colour. NumberPicker has no setter for this, so its field is set.
     */
    public static void setPickerDividerColor(Context context, FrameLayout picker) {
        int color = context.getResources().getColor(R.color.main_tone);
        setDividerColor(picker, color);
    }

    private static void setDividerColor(ViewGroup group, int color) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof NumberPicker) {
                try {
                    Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
                    field.setAccessible(true);
                    field.set(child, new ColorDrawable(color));
                    child.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (child instanceof ViewGroup) {
                setDividerColor((ViewGroup) child, color);
            }
        }
    }
}
