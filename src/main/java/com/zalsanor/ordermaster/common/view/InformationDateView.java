/*
 * A tappable form row that lets the user pick a date, a time, or both, and shows the chosen value
 * under its title. init reads the styleable attributes, seeds the picker state (mYear to mMinutes,
 * mDate, mTime) from the current clock, and builds the picker view that matches dateType. onClick
 * loads that state into the pickers and shows them in a dialog. The picker listeners keep mDate
 * and mTime in step with the pickers, and the confirm button formats them into content through
 * setContent. setContent also parses a string back into the numeric fields, so the next dialog
 * opens on that value.
 */
package com.zalsanor.ordermaster.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.ButterKnife;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.DialogUtils;
import com.zalsanor.ordermaster.utils.CommonUtils;
import com.zalsanor.ordermaster.utils.DateUtil;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.MaterialDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class InformationDateView extends RelativeLayout implements View.OnClickListener {

    /**
     * These patterns match every string this view writes and parses: yyyy-MM-dd is 10 characters
     * long, HH:mm is 5, and the combined form is 16 with a space at position 10.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    TextView titleView;
    TextView contentView;
    ImageView navigationView;

    private View rootView;
    private String title;
    /**
     * A color resource id, not a color value. 0 means no color was given.
     */
    private int titleColor;
    private String content;
    private String hint;
    private boolean showNow;
    private boolean isRequest; // 是否必填
    /**
     * One of DATE_TYPE, TIME_TYPE or DATETIME_TYPE. It selects the picker layout, the format of
     * the confirmed value and the parsing done in setContent.
     */
    private int dateType; // 类型
    private boolean mClickable; // 是否可点击
    private Context context;

    private static final int DATE_TYPE = 0;
    private static final int TIME_TYPE = 1;
    private static final int DATETIME_TYPE = 2;
    /**
     * The picker view placed in the dialog. onClick rebuilds it when a previous dialog still holds
     * it as a child.
     */
    private View mTargetView;
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;
    /**
     * Numeric picker state. mMonth is zero-based as in Calendar, so January is 0.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mMinutes;
    private int mHour;
    /**
     * Text forms of the picked date and time in the yyyy-MM-dd and HH:mm patterns. dateTime is set
     * only by initDefaultDate and is read only by the showNow branch in init.
     */
    private String mDate;
    private String mTime;
    private String dateTime;
    /**
     * When true, the default time is 00:00, and a DATETIME_TYPE value confirmed at 00:00 is stored
     * as the date alone.
     */
    private boolean timeDefaultZero;

    /**
     * The last dialog shown. The date listener retitles it with the weekday as the date changes.
     */
    private MaterialDialog materialDialog;

    public InformationDateView(Context context) {
        this(context, null);
    }

    public InformationDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InformationDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Each value comes from a fixed index of the InfoView styleable, and the given defaults
        // apply when an attribute is absent.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.InfoView, defStyleAttr, 0);
        title = typedArray.getString(9);
        titleColor = typedArray.getResourceId(10, 0);
        content = typedArray.getString(0);
        hint = typedArray.getString(2);
        isRequest = typedArray.getBoolean(4, false);
        dateType = typedArray.getInt(1, DATE_TYPE);//默认0
        timeDefaultZero = typedArray.getBoolean(8, false);
        showNow = typedArray.getBoolean(7, false);
        typedArray.recycle();
        // A required row gets a fixed suffix appended to its hint.
        if (isRequest) {
            hint += "(必填)";
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.view_information_select, this, true);
        ButterKnife.bind(this, rootView);
        // The listener is on the whole inflated row, so a tap anywhere on the row opens the
        // picker.
        rootView.setOnClickListener(this);
        if (!StringUtils.strIsEmpty(title)) {
            titleView.setText(title);
            if (titleColor != 0) {
                titleView.setTextColor(getResources().getColor(titleColor));
            }
        }
        // initDefaultDate must run before getTargetView, because the time pickers are set from
        // mHour and mMinutes. It must also run before the showNow switch, which reads mDate, mTime
        // and dateTime.
        initDefaultDate();
        mTargetView = getTargetView();
        // showNow replaces any content attribute with the current moment in the format for
        // dateType.
        if (showNow) {
            switch (dateType) {
                case DATE_TYPE:
                    content = mDate;
                    break;
                case TIME_TYPE:
                    content = mTime;
                    break;
                case DATETIME_TYPE:
                    content = dateTime;
                    break;
            }
        }
        // With a value, the title shrinks to 12 and the value line is shown. Without one, the
        // title grows to 16 and the value line, hint included, is hidden.
        if (!StringUtils.strIsEmpty(content)) {
            titleView.setTextSize(12);
            contentView.setVisibility(VISIBLE);
            contentView.setText(content);
        } else {
            titleView.setTextSize(16);
            contentView.setVisibility(GONE);
        }
        if (!StringUtils.strIsEmpty(hint)) {
            contentView.setHint(hint);
        }
        // Taps are accepted from here on, until setmClickable(false) is called.
        mClickable = true;
    }

    /**
     * Resets the picker state to now. With timeDefaultZero, the hour and minute become 0 and mTime
     * becomes "00:00", but dateTime still carries the real clock: at 14:07, dateTime ends in
     * "14:07" while mTime is "00:00".
     */
    private void initDefaultDate() {
        Calendar ca = Calendar.getInstance();
        Date now = ca.getTime();
        mYear = ca.get(Calendar.YEAR);
        mMonth = ca.get(Calendar.MONTH);
        mDay = ca.get(Calendar.DAY_OF_MONTH);
        if (timeDefaultZero) {
            setTimeZero();
            mTime = "00:00";
        } else {
            mHour = ca.get(Calendar.HOUR_OF_DAY);
            mMinutes = ca.get(Calendar.MINUTE);
            mTime = timeFormat.format(now);
        }
        dateTime = dateTimeFormat.format(now);
        mDate = dateFormat.format(now);
    }

    /**
     * Inflates a fresh picker layout for dateType with no parent, so the dialog can take it. Only
     * TIME_TYPE and DATETIME_TYPE create a TimePicker and attach the time listener. The DatePicker
     * gets its listener later, from init in onClick.
     */
    private View getTargetView() {
        switch (dateType) {
            case DATE_TYPE:
                mTargetView = LayoutInflater.from(getContext()).inflate(
                        R.layout.view_picker_date, null);
                mDatePicker = (DatePicker) mTargetView
                        .findViewById(R.id.datePicker);
                CommonUtils.setPickerDividerColor(context, mDatePicker);
                break;
            case TIME_TYPE:
                mTargetView = LayoutInflater.from(getContext()).inflate(
                        R.layout.view_picker_time, null);
                mTimePicker = (TimePicker) mTargetView.findViewById(R.id.timePicker);
                CommonUtils.setPickerDividerColor(context, mTimePicker);
                mTimePicker.setOnTimeChangedListener(timePickerChangeListener);
                // The 24-hour display matches the HH:mm strings that the listener builds.
                mTimePicker.setIs24HourView(true);
                mTimePicker.setCurrentHour(mHour);
                mTimePicker.setCurrentMinute(mMinutes);
                break;
            case DATETIME_TYPE:
                mTargetView = LayoutInflater.from(getContext()).inflate(
                        R.layout.view_picker_date_time, null);
                mDatePicker = (DatePicker) mTargetView
                        .findViewById(R.id.datePicker);
                CommonUtils.setPickerDividerColor(context, mDatePicker);
                mTimePicker = (TimePicker) mTargetView.findViewById(R.id.timePicker);
                CommonUtils.setPickerDividerColor(context, mTimePicker);
                mTimePicker.setOnTimeChangedListener(timePickerChangeListener);
                mTimePicker.setIs24HourView(true);
                mTimePicker.setCurrentHour(mHour);
                mTimePicker.setCurrentMinute(mMinutes);
                break;
        }
        return mTargetView;
    }

    /**
     * 时间选择器的改变监听
     */
    private TimePicker.OnTimeChangedListener timePickerChangeListener = new TimePicker.OnTimeChangedListener() {

        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
            // Keeps mTime in HH:mm form: hour 9 and minute 5 give "09:05".
            mTime = InformationDateView.pad(hourOfDay) + ":" + InformationDateView.pad(minute);
        }
    };
    /**
     * 日期选择器的监听
     */
    private DatePicker.OnDateChangedListener datePickerChangeListener = new DatePicker.OnDateChangedListener() {

        @Override
        public void onDateChanged(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
            // DatePicker months are zero-based, hence the +1: month 2 and day 7 give the parts
            // "03" and "07".
            mDate = year + "-" + InformationDateView.pad(monthOfYear + 1)
                    + "-" + InformationDateView.pad(dayOfMonth);
            if (materialDialog != null) {
                // Updates the open dialog's title to DateUtil.dayForWeek of the new date.
                materialDialog.setTitle(DateUtil.dayForWeek(mDate));
            }
        }
    };

    /**
     * 小于10前面补“0”，返回补0后的字符串
     */
    private static String pad(int c) {
        // Values from 0 to 9 gain one leading zero, so 7 becomes "07", while 12 stays "12".
        if (c >= 10) {
            return String.valueOf(c);
        } else {
            return "0" + String.valueOf(c);
        }
    }

    /**
     * Returns the string last stored by init or setContent, which may be empty after the row is
     * cleared.
     */
    public String getValue() {
        return content;
    }

    /**
     * Stores and shows content, then parses it to move the picker state to that value. An empty
     * value hides the value line and leaves the picker state unchanged.
     */
    public void setContent(String content) {
        this.content = content;
        if (content != null) {
            contentView.setText(content);
        }

        if (!StringUtils.strIsEmpty(content)) {
            titleView.setTextSize(12);
            contentView.setVisibility(VISIBLE);
        } else {
            titleView.setTextSize(16);
            contentView.setVisibility(GONE);
        }

        Calendar ca = Calendar.getInstance();
        try {
            if (!StringUtils.strIsEmpty(content)) {
                switch (dateType) {
                    case DATE_TYPE:
                        ca.setTime(dateFormat.parse(content));
                        mDate = content;
                        break;
                    case TIME_TYPE:
                        ca.setTime(timeFormat.parse(content));
                        mTime = content;
                        break;
                    case DATETIME_TYPE:
                        // A 10-character value is a bare yyyy-MM-dd date, as the confirm button
                        // writes for a midnight pick with timeDefaultZero. Any other value is
                        // split at the fixed positions of yyyy-MM-dd HH:mm: characters 0 to 9 are
                        // the date and 11 onward the time.
                        if (content.length() == 10) {
                            ca.setTime(dateTimeFormat.parse(content + " 00:00"));
                            mDate = content;
                            mTime = "00:00";
                        } else {
                            ca.setTime(dateTimeFormat.parse(content));
                            mDate = content.substring(0, 10);
                            mTime = content.substring(11);
                        }
                        break;
                }
                // Runs only after a successful parse. For TIME_TYPE, the date fields receive the
                // parser's default date, which no picker shows.
                mYear = ca.get(Calendar.YEAR);
                mMonth = ca.get(Calendar.MONTH);
                mDay = ca.get(Calendar.DAY_OF_MONTH);
                mHour = ca.get(Calendar.HOUR_OF_DAY);
                mMinutes = ca.get(Calendar.MINUTE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (mClickable) {
            // A view cannot have two parents, so if the last dialog still holds mTargetView, that
            // parent is emptied and a new picker is built.
            if (null != mTargetView.getParent()) {
                ((ViewGroup) mTargetView.getParent()).removeAllViews();
                mTargetView = getTargetView();
            }
            // 设置选择器的初始日期和时间
            if (mDatePicker != null) {
                // init both sets the date, using the zero-based mMonth, and attaches
                // datePickerChangeListener.
                mDatePicker.init(mYear, mMonth, mDay,
                        datePickerChangeListener);
            }
            if (mTimePicker != null) {
                mTimePicker.setCurrentHour(mHour);
                mTimePicker.setCurrentMinute(mMinutes);
            }
            // The dialog title is the weekday of mDate, or no title if mDate is empty. The second
            // listener belongs to the extra button labelled by the string argument.
            materialDialog = DialogUtils.showDialog(getContext(), StringUtils.strIsEmpty(mDate) ? null : DateUtil.dayForWeek(mDate), mTargetView, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String temp = "";
                    // Builds the value from mDate and mTime, which the listeners have kept in step
                    // with the pickers.
                    switch (dateType) {
                        case DATE_TYPE:
                            temp = mDate;
                            break;
                        case TIME_TYPE:
                            temp = mTime;
                            break;
                        case DATETIME_TYPE:
                            // With timeDefaultZero, a midnight pick is stored as the 10-character
                            // date only, which setContent later reads back as a bare date.
                            if (timeDefaultZero && mTime.equals("00:00")) {
                                temp = mDate;
                            } else {
                                temp = mDate + " " + mTime;
                            }
                            break;
                    }
                    // setContent runs before the callbacks, so listeners already see the new
                    // value. dateTimeViewSelect receives temp and contentChangedListener receives
                    // content, which hold the same string here.
                    InformationDateView.this.setContent(temp);
                    if (dateTimeViewSelect != null) {
                        dateTimeViewSelect.dateTimeViewSelect(temp);
                    }
                    if (contentChangedListener != null) {
                        contentChangedListener.onChanged(content);
                    }
                }
            }, "清除", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empties the value and resets the picker state to now, honouring
                    // timeDefaultZero. Only contentChangedListener is told, and it receives an
                    // empty string.
                    InformationDateView.this.setContent("");
                    InformationDateView.this.initDefaultDate();
                    if (contentChangedListener != null) {
                        contentChangedListener.onChanged(content);
                    }
                }
            });
        }
    }

    /**
     * Called only when the user confirms, and it receives the new string.
     */
    public interface FormDateTimeViewSelect {
        void dateTimeViewSelect(String value);
    }

    private FormDateTimeViewSelect dateTimeViewSelect;

    public void setDateTimeViewSelect(FormDateTimeViewSelect dateTimeViewSelect) {
        this.dateTimeViewSelect = dateTimeViewSelect;
    }

    /**
     * Called both on confirm and on clear.
     */
    public interface ContentChangedListener {
        void onChanged(String content);
    }

    private ContentChangedListener contentChangedListener;

    public void setContentChangedListener(ContentChangedListener contentChangedListener) {
        this.contentChangedListener = contentChangedListener;
    }

    /**
     * Expects View.VISIBLE, INVISIBLE or GONE.
     */
    public void setArrowVisible(int visible) {
        navigationView.setVisibility(visible);
    }

    /**
     * When false, onClick does nothing, so no dialog opens.
     */
    public void setmClickable(boolean mClickable) {
        this.mClickable = mClickable;
    }

    /**
     * Changes only the numeric time. mTime keeps its text until setContent or the time listener
     * rewrites it.
     */
    public void setTimeZero() {
        this.mHour = 0;
        this.mMinutes = 0;
    }

    /**
     * Unlike init, this does not apply titleColor.
     */
    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }
}
