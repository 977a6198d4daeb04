/*
 * Wraps an inflated edit field with an underline view whose colour follows the field's state. A
 * tap shows the cursor, sets the normal line colour, notifies an optional touch listener and logs
 * a page view chosen by the field's tag. Losing focus turns the line white. Reading empty content
 * turns the line to the warning colour until the next text change restores it.
 */
package com.seltatix.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.seltatix.common.AppResources;
import com.seltatix.common.support.Analytics;

public class ColorLineEditText extends LinearLayout{
    private static final String TAG = "ColorLineEditText";
    /**
     * Assigned only after init returns. The touch, focus and text callbacks read it, and those run
     * later on user input.
     */
    private Context context;
    private AppCompatEditText editText;
    private View lineView;
    private boolean touched = false;
    /**
     * Set by an empty read in getEditTextContent and cleared by the next text change, so
     * afterTextChanged resets the line colour only once.
     */
    private boolean warningShown = false;

    private EditTextTouchListener touchListener;


    public interface EditTextTouchListener{
        void onEditTouched();
    }



    public void setColorEtTouchListener(EditTextTouchListener touchListener){
        this.touchListener = touchListener;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit ends the warning state, including the one made by clearText.
            if (warningShown) {
                warningShown = false;
                lineView.setBackgroundColor(context.getResources().getColor(AppResources.Color.baby_predict_edit_text_line));
            }
        }
    };

    public ColorLineEditText(Context context) {
        super(context);
        init(context);
        this.context = context;
    }

    public ColorLineEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
        this.context = context;
    }

    public ColorLineEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        this.context = context;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ColorLineEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
        this.context = context;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context){
        // Inflating with this view as root attaches the layout's views directly into this
        // LinearLayout.
        View rootView = LayoutInflater.from(context).inflate(AppResources.Layout2.item_color_edittext, this);
        editText = rootView.findViewById(AppResources.Id.et_predict);
        lineView = rootView.findViewById(AppResources.Id.line_et);
        editText.addTextChangedListener(textWatcher);
        // The cursor stays hidden until the first tap, which turns it on in onTouch.
        editText.setCursorVisible(false);
        editText.setOnTouchListener((v, event) -> onTouch(v, event));
        editText.setOnFocusChangeListener((v, hasFocus) -> onFocusChange(v, hasFocus));
    }

    private boolean onTouch(View v, MotionEvent event) {
        // Acts only when the finger lifts, so one tap fires the listener and the analytics once
        // rather than on every move.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touched = true;
            editText.setCursorVisible(true);
            lineView.setBackgroundColor(context.getResources().getColor(AppResources.Color.baby_predict_edit_text_line));
            if (touchListener != null) {
                touchListener.onEditTouched();
            }
            // v is the inner edit field, so the tag must be set on that field and be a String or
            // null. "f" logs the father-input page view, "m" logs the mother-input one, and any
            // other tag, or none, logs nothing.
            String flag = (String) v.getTag();
            if (flag != null && flag.equals("f")) {
                Analytics.record("/BABY_PREDICT_BY_NAME_FATHER_INPUT_PV");
            }
            if (flag != null && flag.equals("m")) {
                Analytics.record("/BABY_PREDICT_BY_NAME_MOTHER_INPUT_PV");
            }
        }
        // Returning false leaves the event to the edit field itself, so the field still takes
        // focus and places the cursor.
        return false;
    }

    private void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            lineView.setBackgroundColor(context.getResources().getColor(AppResources.Color.white));
        }
    }

    public void setLineColor(@ColorRes int color){
        lineView.setBackgroundColor(context.getResources().getColor(color));
    }

    /**
     * Clear the content in text field.
     */
    public void clearText() {
        if (editText != null) {
            editText.setText("");
        }
    }

    public String getEditTextContent(){
        if (editText == null){
            return "";
        }
        // Reading an empty field has a side effect: the line turns to the warning colour and
        // warningShown is set, so a caller validating input gets the visual warning just by
        // calling this.
        if (TextUtils.isEmpty(editText.getText().toString())){
            lineView.setBackgroundColor(context.getResources().getColor(AppResources.Color.baby_predict_edit_text_warn));
            warningShown = true;
        }
        return editText.getText().toString();
    }
}
