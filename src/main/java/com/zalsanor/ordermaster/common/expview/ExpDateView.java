/*
 * Shows a labeled date, time or date-time field that opens a picker dialog when its content or
 * arrow is tapped, and writes the confirmed choice back into the field. dateType decides both the
 * picker layout built by getTargetView and the text format, so setDateType should run before
 * initData or setContent. The calendar, the cached mYear to mMinutes fields and the mDate and
 * mTime strings carry the selection between setContent, the picker callbacks and the dialog's
 * confirm handler. The confirm handler also reports the value to an optional
 * FormDateTimeViewSelect, and long presses go to an optional OnExpLongClickListener.
 */
package com.zalsanor.ordermaster.common.expview;

import android.content.Context;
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
import com.zalsanor.ordermaster.utils.Logger;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.MaterialDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

//日期时间选择视图
public class ExpDateView extends RelativeLayout implements View.OnClickListener, TimePicker.OnTimeChangedListener, DatePicker.OnDateChangedListener, View.OnLongClickListener {

    /**
     * These values are accepted by setDateType; they pick the text format: yyyy-MM-dd, HH:mm, or
     * both joined by one space.
     */
    public static final int DATE_TYPE = 0;
    public static final int TIME_TYPE = 1;
    public static final int DATETIME_TYPE = 2;
    TextView txt_lable;
    TextView txt_content;
    ImageView iv_arrow;
    View v_line;
    private ViewBean mViewBean;
    private OnExpLongClickListener onExpLongClickListener;
    /**
     * The same three formats print the current time at startup and parse values passed to
     * setContent, so text in any other shape fails to parse there.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");


    /**
     * The calendar starts at the current time and is moved by setContent; the int fields cache its
     * parts (month zero-based) so the pickers can be preset each time the dialog opens.
     */
    private Calendar calendar;
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinutes;

    private MaterialDialog materialDialog;
    private View mTargetView;
    private String dateTime;
    private String mDate;
    private String mTime;
    private String content;
    /**
     * Read only by the DATETIME_TYPE confirm path: when true and the picked time is "00:00", only
     * the date part is stored.
     */
    private boolean timeDefaultZero = false;

    /**
     * Starts at 0, which is DATE_TYPE.
     */
    private int dateType = 0;

    public void setOnExpLongClickListener(OnExpLongClickListener onExpLongClickListener) {
        this.onExpLongClickListener = onExpLongClickListener;
    }

    @Override
    public boolean onLongClick(View v) {
        if (onExpLongClickListener != null) {
            onExpLongClickListener.onExpLongClick(v);
        }
        // Returning false leaves the long press unconsumed, so the listener is notified without
        // stopping the framework's further handling.
        return false;
    }

    public ExpDateView(Context context) {this(context, null);}

    public ExpDateView(Context context, AttributeSet attrs) {this(context, attrs, 0);}

    public ExpDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true adds the layout as children of this view, and
        // ButterKnife fills the view fields from it; the listener calls below would fail if the
        // fields were still null.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.exp_date_layout, this, true));
        txt_content.setOnClickListener(this);
        iv_arrow.setOnClickListener(this);
        setOnLongClickListener(this);
        txt_content.setOnLongClickListener(this);
        //获取当前时间

        calendar = Calendar.getInstance(Locale.CHINA);
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinutes = calendar.get(Calendar.MINUTE);
        // Builds the picker for the default DATE_TYPE; setDateType rebuilds it for another type.
        mTargetView = getTargetView();

        dateTime = dateTimeFormat.format(calendar.getTime());
        mDate = dateFormat.format(calendar.getTime());
        mTime = timeFormat.format(calendar.getTime());
    }


    @Override
    public void onClick(View v) {
        //显示日期选择对话框
        if (mClickable) {
            // A View can have only one parent, so if the picker is still attached from an earlier
            // dialog it is detached and a fresh picker view is built.
            if (mTargetView.getParent() != null) {
                ((ViewGroup) mTargetView.getParent()).removeAllViews();
                mTargetView = getTargetView();
            }
            // Resets the strings from the cached fields so changes from a cancelled dialog are
            // dropped; months are zero-based, so index 0 becomes "01".
            mDate = mYear + "-" + pad(mMonth + 1) + "-" + pad(mDay);
            mTime = pad(mHour) + ":" + pad(mMinutes);
            // init presets the date and registers this view as the OnDateChangedListener, so
            // onDateChanged keeps mDate current while the user scrolls.
            mDatePicker.init(mYear, mMonth, mDay, ExpDateView.this);
            // The time picker exists only after a TIME_TYPE or DATETIME_TYPE picker has been
            // built.
            if (mTimePicker != null) {
                mTimePicker.setCurrentHour(mHour);
                mTimePicker.setCurrentMinute(mMinutes);
            }
            // On confirm the value is composed by type and passed through setContent, which parses
            // it back into the calendar and cached fields so the next opening starts at this
            // choice.
            materialDialog = DialogUtils.showDialog(getContext(), null, mTargetView, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String value = "";
                    switch (dateType) {
                        case DATE_TYPE:
                            value = mDate;
                            break;
                        case TIME_TYPE:
                            value = mTime;
                            break;
                        case DATETIME_TYPE:
                            // With the flag set, a picked midnight yields just the date string,
                            // which setContent accepts through its date-length branch.
                            if (timeDefaultZero && mTime.equals("00:00")) {
                                value = mDate;
                            } else {
                                value = mDate + " " + mTime;
                            }
                            break;
                    }
                    setContent(value);
                    if (dateTimeViewSelect != null) {
                        dateTimeViewSelect.dateTimeViewSelect(value);
                        // onChanged receives content as set by setContent, which equals value
                        // unless value was empty.
                        dateTimeViewSelect.onChanged(content);
                    }
                }
            }, "取消", new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, so 1 is added and pad gives two digits: index 8 becomes "09".
        mDate = year + "-" + pad(monthOfYear + 1) + "-" + pad(dayOfMonth);
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        mTime = pad(hourOfDay) + ":" + pad(minute);
    }


    /**
     * Callback notified after each confirmed pick: first with the composed value, then with the
     * stored content.
     */
    public interface FormDateTimeViewSelect {
        void dateTimeViewSelect(String value);

        void onChanged(String value);
    }

    private FormDateTimeViewSelect dateTimeViewSelect;

    //初始化数据
    public void initData(ViewBean viewBean) {
        // The label and hint come from the bean, and required fields get "(必填)" appended to the
        // hint. initDefaultDate then shows the calendar's time in the current dateType format.
        this.mViewBean = viewBean;
        setLable(viewBean.getLableText());
        String hint = viewBean.getHintText();
        setHintText(viewBean.isRequired() ? hint + "(必填)" : hint);
        setShowArrow(viewBean.isArrowIcom());
        initDefaultDate();
    }

    /**
     * Rebuilds the picker view so its layout matches the new type.
     */
    public void setDateType(int type) {
        this.dateType = type;
        mTargetView = getTargetView();
    }

    /**
     * Formats the calendar, which holds the current time unless setContent moved it, and shows it
     * in the format of dateType; an unknown type keeps the previous content.
     */
    private void initDefaultDate() {
        Date date = calendar.getTime();
        dateTime = dateTimeFormat.format(date);
        mDate = dateFormat.format(date);
        mTime = timeFormat.format(date);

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
            default:
                break;
        }

        setContent(content);
    }

    /**
     * 指定的时间选择器
     */
    private DatePicker mDatePicker;

    private TimePicker mTimePicker;


    /**
     * Inflates with no parent so the dialog can attach the view. It stores the pickers and sets
     * the time picker to 24-hour mode at the cached hour and minute. The date picker's listener is
     * attached later, by init in onClick. For an unknown dateType, the previous mTargetView is
     * returned unchanged.
     */
    private View getTargetView() {

        switch (dateType) {
            case DATE_TYPE: {
                mTargetView = LayoutInflater.from(getContext()).inflate(R.layout.view_picker_date, null);
                mDatePicker = mTargetView.findViewById(R.id.datePicker);
                CommonUtils.setPickerDividerColor(getContext(), mDatePicker);
            }
            break;
            case TIME_TYPE: {
                mTargetView = LayoutInflater.from(getContext()).inflate(R.layout.view_picker_time, null);
                mTimePicker = mTargetView.findViewById(R.id.timePicker);
                CommonUtils.setPickerDividerColor(getContext(), mTimePicker);
                mTimePicker.setOnTimeChangedListener(this);
                mTimePicker.setIs24HourView(true);
                mTimePicker.setCurrentHour(mHour);
                mTimePicker.setCurrentMinute(mMinutes);
            }
            break;
            case DATETIME_TYPE: {
                mTargetView = LayoutInflater.from(getContext()).inflate(R.layout.view_picker_date_time, null);
                mDatePicker = mTargetView.findViewById(R.id.datePicker);
                CommonUtils.setPickerDividerColor(getContext(), mDatePicker);
                mTimePicker = mTargetView.findViewById(R.id.timePicker);
                CommonUtils.setPickerDividerColor(getContext(), mTimePicker);
                mTimePicker.setOnTimeChangedListener(this);
                mTimePicker.setIs24HourView(true);
                mTimePicker.setCurrentHour(mHour);
                mTimePicker.setCurrentMinute(mMinutes);
            }
            break;
        }
        return mTargetView;
    }

    //    ====以下时属性方法

    public String getValue() {
        return txt_content.getText().toString();
    }

    /**
     * The text is shown before parsing, so if parsing throws, the exception is caught and the
     * shown text no longer matches the calendar and cached fields.
     */
    public void setContent(String value) {
        content = value;
        Logger.e("csh", "===>" + value);
        try {
            txt_content.setText(value);
            if (!StringUtils.strIsEmpty(value)) {
                switch (dateType) {
                    case DATE_TYPE: {
                        calendar.setTime(dateFormat.parse(value));
                        mDate = value;
                    }
                    break;
                    case TIME_TYPE: {
                        calendar.setTime(timeFormat.parse(value));
                        mTime = value;
                    }
                    break;
                    case DATETIME_TYPE: {
                        // A 10-character value is read as a bare date at midnight. Otherwise the
                        // value must be "yyyy-MM-dd HH:mm", and the time starts at index 11, just
                        // after the space; a 16-character value gives mTime from characters 11 to
                        // 15.
                        if (value.length() == "yyyy-MM-dd".length()) {
                            calendar.setTime(dateTimeFormat.parse(value + " 00:00"));
                            mDate = value;
                            mTime = "00:00";
                        } else {
                            calendar.setTime(dateTimeFormat.parse(value));
                            mDate = value.substring(0, "yyyy-MM-dd".length());
                            mTime = value.substring("yyyy-MM-dd".length() + 1);
                        }

                    }
                    break;
                }
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);
                mHour = calendar.get(Calendar.HOUR_OF_DAY);
                mMinutes = calendar.get(Calendar.MINUTE);
            } else {//当指定为默认值时 如果为空默认取当前时间
                value = dateFormat.format(calendar.getTime());
                content = value;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TextView getEditView() {
        return txt_content;
    }

    private boolean mClickable = true;

    /**
     * Disabling clears the hint and hides the arrow while keeping its space; enabling shows the
     * arrow again but does not restore the hint.
     */
    public void setCanEdit(boolean canEdit) {
        mClickable = canEdit;
        if (!canEdit) {
            txt_content.setHint("");
            iv_arrow.setVisibility(INVISIBLE);
        } else {
            iv_arrow.setVisibility(VISIBLE);
        }
    }

    /**
     * Reads the shown text and trims it, unlike getValue, which returns it untrimmed; neither
     * reads the content field.
     */
    public String getContent() {
        return txt_content.getText().toString().trim();
    }

    public void setHintText(String value) {
        txt_content.setHint(value);
    }


    public void setLable(String value) {
        if (!StringUtils.strIsEmpty(value)) {
            txt_lable.setText(value);
        }
    }

    public void setShowArrow(boolean isShow) {
        iv_arrow.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }


    /**
     * Unlike setCanEdit, this also grays the label and removes the arrow from the layout with
     * GONE.
     */
    public void setEnable(boolean enable) {
        mClickable = enable;
        if (enable) {
            txt_lable.setTextColor(getResources().getColor(R.color.text_black_gray));
            iv_arrow.setVisibility(VISIBLE);
        } else {
            txt_lable.setTextColor(getResources().getColor(R.color.gray));
            iv_arrow.setVisibility(GONE);
        }
    }

    /**
     * Gives two digits for 0 to 9, so 7 becomes "07"; values of 10 and above are returned as they
     * are.
     */
    private String pad(int c) {
        if (c >= 10) {
            return String.valueOf(c);
        } else {
            return "0" + String.valueOf(c);
        }
    }

    public void setDateTimeViewSelect(FormDateTimeViewSelect dateTimeViewSelect) {
        this.dateTimeViewSelect = dateTimeViewSelect;
    }

}
