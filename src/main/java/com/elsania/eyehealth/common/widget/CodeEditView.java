/*
 * Collects up to four characters in a hidden 1×1 EditText and mirrors them into four TextView
 * boxes, moving a focus background from box to box as characters are typed or deleted. The key,
 * focus and text-change listeners on that EditText all index mTextViewsList by the current text
 * length, so the list order must match the box order. Tapping the view focuses the hidden field
 * and toggles the soft keyboard. Once four characters are in, focus passes to the optional cevNext
 * view.
 */
package com.elsania.eyehealth.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsania.eyehealth.R;

import java.util.ArrayList;

/**
 * 验证码输入框
 */
@Deprecated
public class CodeEditView extends LinearLayout implements TextWatcher, View.OnClickListener {

    /**
     * Box count and maximum length, used by the length filter, getTextValue and clearData; the
     * inflated layout supplies exactly four boxes, and afterTextChanged compares against a literal
     * 4.
     */
    private int editViewNum = 4;
    private EditText mEditText;
    private ArrayList<TextView> mTextViewsList = new ArrayList<>();
    private Context mContext;
    private int inputType = InputType.TYPE_CLASS_NUMBER; //键盘输入类型
    private CodeEditView cevNext; //下一个输入框对象
    public void setCevNext(CodeEditView cevNext) {
        this.cevNext = cevNext;
    }

    public float getTextValue() {
        // Pads the trimmed text with trailing zeros to editViewNum characters, parses it and
        // scales by 0.1. For example "12" becomes "1200" and returns 120.0. Empty or unparsable
        // text returns -1.
        String textValue = mEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(textValue)) {
            for (int i = textValue.length(); i < editViewNum; i++) {
                textValue += "0";
            }
            try {
                return Float.parseFloat(textValue) * 0.1f;
            } catch (NumberFormatException e) {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * 获取焦点
     */
    public void requestMyFocus() {
        // new Handler() binds to the calling thread's Looper, so call this from a thread that has
        // one, normally the UI thread. Focus and the keyboard toggle run 200 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                mEditText.setFocusable(true);
                mEditText.setFocusableInTouchMode(true);
                mEditText.requestFocus();

                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    public void requestMyFocusByPrev() {
        //如果是上一个输入控件传递过来
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
    }

    public CodeEditView(Context context) {
        super(context);
        init(context);
    }

    public CodeEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CodeEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The EditText is added before the layout is inflated, so it becomes this LinearLayout's
        // first child.
        initEditText(context);
        // inflate with a root attaches the layout to this view and returns the root, so view is
        // this and the click listener covers the whole widget.
        View view = LayoutInflater.from(context).inflate(R.layout.view_code_edit, this);
        mTextViewsList.add((TextView) view.findViewById(R.id.tv_num_1));
        mTextViewsList.add((TextView) view.findViewById(R.id.tv_num_2));
        mTextViewsList.add((TextView) view.findViewById(R.id.tv_num_3));
        mTextViewsList.add((TextView) view.findViewById(R.id.tv_num_4));
        view.setOnClickListener(this);
        mEditText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Runs for every delete key event and returns false, so the EditText still
                // performs the deletion. The box whose index equals the text length, the first
                // slot after the typed characters, is cleared when that index is within the four
                // boxes.
                if (keyCode == KeyEvent.KEYCODE_DEL) {    //删除
                    if (mEditText.getText().length() < mTextViewsList.size()) {
                        mTextViewsList.get(mEditText.getText().length()).setText("");
                        //删除后输入框非空时，当前位置恢复普通状态，前一个设为选中
                        if (mEditText.getText().length() > 0)
                            mTextViewsList.get(mEditText.getText().length()).setBackgroundResource(R.drawable.shape_code_edit_normal);
                        if (mEditText.getText().length() - 1 > 0)
                            mTextViewsList.get(mEditText.getText().length()-1).setBackgroundResource(R.drawable.shape_code_edit_focus);
                    }
                }
                return false;
            }
        });
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {//失去焦点，将当前位置输入框设为普通状态
                    // Empty text counts as length 1, so box 0 gets the state; otherwise the box of
                    // the last character does.
                    int length = mEditText.getText().length();
                    if (length == 0)
                        length = 1;
                    mTextViewsList.get(length - 1).setBackgroundResource(R.drawable.shape_code_edit_normal);
                } else {//获取焦点，设定焦点位置--选中对应位置对应输入框
                    int length = mEditText.getText().length();
                    if (length == 0)
                        length = 1;
                    mTextViewsList.get(length - 1).setBackgroundResource(R.drawable.shape_code_edit_focus);
                }
            }
        });
    }

    private void initEditText(Context context) {
        mEditText = new EditText(context);
        // Transparent background, zero text size and a 1×1 size keep the real input invisible
        // while the boxes show its content.
        mEditText.setBackgroundColor(Color.parseColor("#00000000"));
        mEditText.setMaxLines(1);
        mEditText.setInputType(inputType);
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(editViewNum)});
        mEditText.addTextChangedListener(this);

        mEditText.setTextSize(0);          //EditText输入字体大小设为0
        mEditText.setHeight(1);            //高度为1
        mEditText.setWidth(1);             //宽度为1
        addView(mEditText);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // For text of at most one character, the first box shows the whole text, which also clears
        // that box when the text becomes empty. For longer text only the last character is
        // written, to box length-1, and the focus background moves there from the previous box.
        // For "123", box 2 shows "3", box 1 turns normal and box 2 focused.
        if (editable.length() <= 1) {
            mTextViewsList.get(0).setText(editable);
            mTextViewsList.get(0).setBackgroundResource(R.drawable.shape_code_edit_focus);
        } else {
            mTextViewsList.get(mEditText.getText().length() - 1).setText(editable.subSequence(editable.length() - 1, editable.length()));
            mTextViewsList.get(mEditText.getText().length()-2).setBackgroundResource(R.drawable.shape_code_edit_normal);
            mTextViewsList.get(mEditText.getText().length()-1).setBackgroundResource(R.drawable.shape_code_edit_focus);
        }
        //输入完成时，下一个输入框请求获取焦点
        if (editable.length() == 4 && cevNext != null) {
            cevNext.requestMyFocusByPrev();
        }
    }

    @Override
    public void onClick(View v) {//点击获取焦点
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 清除数据
     */
    public void clearData() {
        mTextViewsList.get(mEditText.getText().length() == 0 ? 0 : mEditText.getText().length() - 1).setBackgroundResource(R.drawable.shape_code_edit_normal);
        // Emptying the text triggers afterTextChanged, which marks box 0 focused; the next line
        // resets it to normal, and then every box displays "0".
        mEditText.setText("");
        mTextViewsList.get(0).setBackgroundResource(R.drawable.shape_code_edit_normal);
        for (int i = 0; i < editViewNum; i++)
            mTextViewsList.get(i).setText("0");
    }

}
