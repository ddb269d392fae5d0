/*
 * A dialog for choosing how vision was corrected, with left and right input fields tied to the
 * plastic-glass option. Clicking or focusing either field selects that option through
 * toggleSelect, while checking any other option clears both fields and the glass values in
 * DataCenter. The radio group's listener tracks the checked id in checkid, and submit or close
 * hands a result id to DialogCallBack. Views are looked up in onCreate, so methods that use them
 * need the dialog created first.
 */
package com.elsania.eyehealth.vision;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elsania.common.util.LogUtils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.common.utils.KeyRadioGroupV1;

public class VisionTypeChooseDialog extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Id of the checked radio button as reported by the group listener. It is 0 until the first
     * selection, and submit then passes 0.
     */
    int checkid = 0;
    private ImageView ivClose;
    private TextView tvRemind;
    private RadioButton rbWithoutGlasses;
    private RadioButton rbWithGlasses;
    private RadioButton rbPlasticGlass;
    private RadioButton rbSurgicalCorrection;
    private RadioButton rbContactLenses;
    private EditText etLeft, etRight;
    private KeyRadioGroupV1 rgContainer;
    private LinearLayout llPlasticGlass;
    private DialogCallBack listener;
    private Context context;
    /**
     * Set by the first checked-change event. Until then focus changes on the fields are ignored,
     * so focus landing on a field before any option was checked does not select the plastic-glass
     * option.
     */
    private boolean isntFirst = false;


    public VisionTypeChooseDialog(Context context, DialogCallBack listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_left:
            case R.id.et_right:
                toggleSelect();
                break;
        }
    }

    /**
     * Unchecks the previously checked button by hand before checking the plastic-glass one. This
     * is skipped when nothing was checked yet (checkid 0) or that button is already checked; with
     * checkid on the contact-lens button, that button is unchecked and the plastic-glass button
     * checked.
     */
    private void toggleSelect() {
        if (checkid != 0 && rbPlasticGlass.getId() != checkid) {
            RadioButton radio = findViewById(checkid);
            radio.setChecked(false);
        }
        rbPlasticGlass.setChecked(true);
        rbPlasticGlass.setFocusable(true);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && isntFirst) {
            toggleSelect();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose);
        rgContainer = findViewById(R.id.rg_container);
        rgContainer.setFocusable(true);
        ivClose = findViewById(R.id.iv_close);
        tvRemind = findViewById(R.id.tv_remind);
        rbWithoutGlasses = findViewById(R.id.rb_without_glasses);
        rbWithGlasses = findViewById(R.id.rb_with_glasses);
        rbPlasticGlass = findViewById(R.id.rb_plastic_glass);
        rbSurgicalCorrection = findViewById(R.id.rb_surgical_correction);
        rbContactLenses = findViewById(R.id.rb_contact_lenses);
        llPlasticGlass = findViewById(R.id.ll_plastic_glass);
        etLeft = findViewById(R.id.et_left);
        etRight = findViewById(R.id.et_right);

        etLeft.setOnClickListener(this);
        etLeft.setOnFocusChangeListener(this);
        etRight.setOnFocusChangeListener(this);
        etRight.setOnClickListener(this);
        etLeft.addTextChangedListener(new InputTextWatcher(etLeft));
        etRight.addTextChangedListener(new InputTextWatcher(etRight));
        rgContainer.setOnCheckedChangeListener(new KeyRadioGroupV1.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(KeyRadioGroupV1 group, int checkedId) {

                checkid = checkedId;
                LogUtils.d("checkid : " + checkid);
                isntFirst = true;
                // Leaving the plastic-glass option discards typed values both on screen and in
                // DataCenter, so no lens values stay attached to another correction type.
                if (checkid != R.id.rb_plastic_glass) {
                    DataCenter.getInstance().setGlassLeft("");
                    DataCenter.getInstance().setGlassRight("");
                    etLeft.setText("");
                    etRight.setText("");
                }
            }
        });

        // Submit does not dismiss the dialog: the callback gets checkid, 0 if nothing was checked,
        // and closing is left to it.
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.getResultId(VisionTypeChooseDialog.this, checkid);
                }
            }
        });

        // Close dismisses first, then reports the close icon's own view id instead of a radio id,
        // which lets the callback tell closing apart from a choice.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.getResultId(VisionTypeChooseDialog.this, v.getId());
                }
            }
        });
    }


    public String getInputString() {
        return ((EditText) findViewById(R.id.et_un_check_reason)).getText().toString().trim();
    }

    public void setHintString(String string) {
        ((EditText) findViewById(R.id.et_un_check_reason)).setHint(string);
    }

    /**
     * Hides the option group and the reminder text, leaving the reason field. Both views are
     * assigned in onCreate, so this must run after the dialog was created. Returns the dialog for
     * chaining.
     */
    public VisionTypeChooseDialog onlyShowReason() {
        rgContainer.setVisibility(View.GONE);
        tvRemind.setVisibility(View.GONE);
        return this;
    }


    /**
     * Returns the raw, untrimmed text, which after editing carries the minus sign added by
     * InputTextWatcher.
     */
    public String getLeft() {
        return etLeft.getText().toString();
    }

    public String getRight() {
        return etRight.getText().toString();
    }

    class InputTextWatcher implements TextWatcher {

        private EditText editText;

        public InputTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString();
            // The fixed literal and any text already containing a minus sign are left unchanged;
            // anything else gets a minus prepended. Because setText re-enters afterTextChanged,
            // the second pass lands in this branch and the recursion stops, so typing 2 gives -2
            // after one extra pass.
            if (TextUtils.equals(content, "未知") || content.contains("-")) {

            } else {
                content = "-" + content;
                editText.setText(content);
            }
            // Keeps the cursor at the end of the text after setText has replaced it.
            editText.setSelection(editText.getText().toString().length());
        }
    }

    /**
     * Receives either the checked radio id (or 0) from submit, or the close icon's id from close.
     */
    public interface DialogCallBack {
        void getResultId(VisionTypeChooseDialog dialog, int id);
    }
}
