/*
 * A labeled single-line text entry row. The constructor reads a title, initial content, a hint, a
 * required flag and an arrow flag from the InfoView styled attributes, inflates
 * view_information_edit into this layout and lets ButterKnife fill titleView, contentText and
 * navigationView. Those widget fields stay null until that bind call, so every setter must run
 * after construction. A TextWatcher on the EditText keeps the content field equal to the trimmed
 * text after each edit and then notifies the optional EditTextChangedCallback. getValue reads the
 * live EditText rather than the cached field.
 */
package com.zalsanor.ordermaster.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class InformationEditView extends RelativeLayout {

    private View rootView;
    private String title;
    private String content;
    private String hint;
    private boolean isRequest;
    private String regEx;
    private EditTextChangedCallback callback;

    //箭头
    private boolean showArrow;

    /**
     * These are package-private rather than private so that the generated
     * InformationEditView_ViewBinding can assign them from the inflated layout.
     */
    TextView titleView;
    EditText contentText;
    ImageView navigationView;

    public EditText getContentText() {
        return contentText;
    }

    public InformationEditView(Context context) {
        this(context, null);
    }

    public InformationEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InformationEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // The indices are positions in the InfoView styleable array, so reordering that
        // declaration changes which attribute each field receives. The array is recycled right
        // after the reads.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.InfoView, defStyleAttr, 0);
        title = typedArray.getString(9);
        content = typedArray.getString(0);
        hint = typedArray.getString(2);
        isRequest = typedArray.getBoolean(4, false);
        showArrow = typedArray.getBoolean(6, false);
        typedArray.recycle();
        // For a required field, the suffix "(必填)" is appended to a non-empty hint. A missing or
        // empty hint becomes the empty string instead.
        if (isRequest) {
            hint = TextUtils.isEmpty(hint) ? "" : hint + "(必填)";
        }
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the layout's views become children of this
        // RelativeLayout, and the returned root is this view itself.
        rootView = inflater.inflate(R.layout.view_information_edit, this, true);
        // This must follow inflation, because the binding looks up the child views by id and
        // throws if any of them is missing.
        ButterKnife.bind(this, rootView);
        if (!StringUtils.strIsEmpty(title)) {
            titleView.setText(title);
        }
        if(!StringUtils.strIsEmpty(hint)){
            contentText.setHint(hint);
        }
        // The arrow is hidden with GONE, not INVISIBLE, so it frees its space when showArrow is
        // false, which is the default.
        if (showArrow) {
            navigationView.setVisibility(VISIBLE);
        } else {
            navigationView.setVisibility(View.GONE);
        }
        contentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //去除两边空格
                content = contentText.getText().toString().trim();
                // The callback runs after content is updated, so a listener that calls getValue
                // sees the new text.
                if (callback != null){
                    callback.afterTextChanged();
                }
            }
        });

    }


    /**
     * Surrounding whitespace is dropped on every read, so "  12 " yields "12".
     */
    public String getValue() {
        return contentText.getText().toString().trim();

    }

    /**
     * setText fires the watcher, which overwrites content with the trimmed text and notifies the
     * callback. The cursor is then moved to the end, so after "abc" the selection sits at 3.
     */
    public void setContent(String content) {
        this.content = content;
        contentText.setText(content);
        if(!StringUtils.strIsEmpty(content)){
            contentText.setSelection(content.length());

        }
    }

    /**
     * One string is used for both the title label and the hint, and both fields are overwritten.
     */
    public void setHint(String content) {
        this.title = content;
        this.hint = content;
        titleView.setText(content);
        contentText.setHint(content);
    }


    /**
     * Unlike setHint, this changes the hint and visibility only for a non-empty title. An empty
     * title clears the label text but keeps the previous hint.
     */
    public void setTitle(String title) {
        this.title = title;
        this.hint = title;
        titleView.setText(title);
        if (!StringUtils.strIsEmpty(title)) {
            titleView.setVisibility(VISIBLE);
            contentText.setHint(title);
        }
    }

    /**
     * Toggling focusable and clickable blocks typing while the field stays enabled with its normal
     * text color.
     */
    public void setCanEdit(boolean canEdit) {
        contentText.setFocusable(canEdit);
        contentText.setClickable(canEdit);
    }

    /**
     * The title gets the text_gray color whichever value is passed; only the EditText's enabled
     * state follows the argument.
     */
    public void setEnable(boolean isSelect) {
        titleView.setTextColor(getResources().getColor(R.color.text_gray));
        contentText.setEnabled(isSelect);
    }


    public void setInputType(int inputType){
        contentText.setInputType(inputType);
    }



    /**
     * Returns true only when a regEx is set and the whole string matches it (matches, not find).
     * With no pattern it returns false, and an invalid pattern makes compile throw
     * PatternSyntaxException.
     */
    private boolean stringFilter(String str) throws PatternSyntaxException {
        if(!StringUtils.strIsEmpty(regEx)){
            Pattern pattern = Pattern.compile(regEx);
            Matcher matcher = pattern.matcher(str);
            return matcher.matches();
        }
        return false;
    }

    /**
     * The pattern is stored as text and compiled anew on each stringFilter call.
     */
    public void setRegEx(String regEx) {
        this.regEx = regEx;
    }


    public void setCallback(EditTextChangedCallback callback) {
        this.callback = callback;
    }

    /**
     * The listener is notified after every edit with no arguments, so it must read the new value
     * through getValue or getContentText.
     */
    public interface EditTextChangedCallback{
        public void afterTextChanged();
    }
}
