/*
 * A horizontal row of single-character edit boxes with a bold "." label, built from styled
 * attributes in the constructor, for typing a decimal reading one digit per box. The box that last
 * gained focus is stored in currentPosition, which the text watcher and the delete-key listener
 * both use. Typing moves focus forward and delete on an empty box moves it back. When the box at
 * index 3 is edited and four boxes are filled, focus passes once to a linked instance.
 * getTextValue and setTextValue read and write the boxes as a string with a "." after the third
 * digit.
 */
package com.elsania.eyehealth.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsania.common.util.LogUtils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class VerificationCodeInput extends LinearLayout implements TextWatcher, View.OnKeyListener,
        View.OnFocusChangeListener {

    private static final String TYPE_NUMBER = "number";
    /**
     * Instance that receives focus once this one is full; null means no hand-off.
     */
    private VerificationCodeInput nextInput;
    /**
     * Number of digit boxes; replaced by styled attribute 0 when present.
     */
    private int box = 4;
    /**
     * Default box size in dp; converted to pixels only when the width or height attribute is
     * absent.
     */
    private int boxWidth = 55;
    private int boxHeight = 44;
    private int childHPadding = 5;
    private int childVPadding = 5;
    private String inputType = TYPE_NUMBER;
    private Drawable boxBgFocus = null;
    private Drawable boxBgNormal = null;
    private boolean focus = false;
    private List<LastInputEditText> mEditTextList = new ArrayList<>();
    /**
     * Index of the box that last gained focus; valid as a list index because initViews gives each
     * box an id equal to its index.
     */
    private int currentPosition = 0;
    /**
     * Cleared after the first hand-off to nextInput, so later edits of the box at index 3 never
     * hand off again; nothing here sets it back.
     */
    private boolean canDoToNext = true;


    public void setNextInput(VerificationCodeInput nextInput) {
        this.nextInput = nextInput;
    }

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by position in the styleable array: 0 count, 1 focus background, 2
        // normal background, 3 horizontal padding, 4 height, 5 vertical padding, 6 width, 7 input
        // type.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeInput);

        box = a.getInt(0, box);

        childHPadding = a.getDimensionPixelSize(3, 0);

        childVPadding = a.getDimensionPixelSize(5, 0);

        boxBgFocus = a.getDrawable(1);

        boxBgNormal = a.getDrawable(2);

        inputType = a.getString(7);

        boxWidth = a.getDimensionPixelSize(6, DensityUtil.dip2px(getContext(), boxWidth));

        boxHeight = a.getDimensionPixelSize(4, DensityUtil.dip2px(getContext(), boxHeight));

        a.recycle();

        // Boxes are built here, so every size and background must be read above first.
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void initViews() {

        for (int i = 0; i < box; ++i) {
            LastInputEditText inputText = new LastInputEditText(getContext());

            LayoutParams params = new LayoutParams(boxWidth, boxHeight);
            params.bottomMargin = childVPadding;
            params.topMargin = childVPadding;
            params.leftMargin = childHPadding;
            // The last box gets no right margin; the dot label follows it.
            if (i != (box - 1)) {
                params.rightMargin = childHPadding;
            }
            params.gravity = Gravity.CENTER;
            inputText.setOnKeyListener(this);
            setBg(inputText, false);
            inputText.setTextColor(Color.BLACK);
            inputText.setLayoutParams(params);
            inputText.setGravity(Gravity.CENTER);
            inputText.setInputType(InputType.TYPE_CLASS_NUMBER);
            // A limit of 2 rather than 1 lets a second digit arrive so afterTextChanged can keep
            // only the newest one: a box holding "3" that receives "7" becomes "37", then "7".
            inputText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(2)
            });
            inputText.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The id doubles as the list index that onFocusChange stores in currentPosition.
            inputText.setId(i);
            inputText.setEms(1);
            inputText.addTextChangedListener(this);
            inputText.setOnFocusChangeListener(this);
            // Child order matches list order, which getTextFull and getTextValue rely on when they
            // use getChildAt(i).
            addView(inputText, i);
            mEditTextList.add(inputText);
            // After the last box a 20 px wide bold "." is added as the final child; onMeasure
            // reserves those 20 px and onLayout places it.
            if (i == (box - 1)) {
                TextView textView = new TextView(getContext());
                LayoutParams params1 = new LayoutParams(20, boxHeight);
                params1.topMargin = childVPadding;
                params1.leftMargin = childHPadding;
                params.gravity = Gravity.CENTER;
                textView.setLayoutParams(params1);
                textView.setGravity(Gravity.BOTTOM);
                textView.setTextColor(Color.BLACK);
                textView.setText(".");
                textView.setTextSize(25);
                /**
                 * 加粗代码
                 */
                TextPaint paint = textView.getPaint();
                paint.setFakeBoldText(true);
                addView(textView, i + 1);
            }
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus records the position before showing the focus background; losing focus
        // restores the normal one.
        if (hasFocus) {
            currentPosition = v.getId();
            setBg(mEditTextList.get(currentPosition), true);
        } else {
            setBg((LastInputEditText) v, false);
        }
    }

    public void focus() {
        // Same scan as focusFirstEmptyNow, but posted 100 ms later on a Handler bound to the
        // calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    if (getChildAt(i) instanceof LastInputEditText) {
                        LastInputEditText editText = (LastInputEditText) getChildAt(i);
                        if (editText.getText().length() < 1) {
                            editText.setFocusable(true);
                            editText.setFocusableInTouchMode(true);
                            editText.requestFocus();
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        }, 100);
    }

    /**
     * Focuses the first empty box in child order; the scan stops at the first child that is not an
     * edit box, so the dot ends it.
     */
    public void focusFirstEmptyNow() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (getChildAt(i) instanceof LastInputEditText) {
                LastInputEditText editText = (LastInputEditText) getChildAt(i);
                if (editText.getText().length() < 1) {
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    break;
                }
            } else {
                break;
            }
        }
    }

    /**
     * Each setText("") also runs afterTextChanged; canDoToNext is not reset here.
     */
    public void clearData() {
        for (int i = 0; i < mEditTextList.size(); i++) {
            mEditTextList.get(i).setText("");
        }
    }

    /**
     * When the matching drawable is null the background is left as it was.
     */
    @SuppressLint("NewApi")
    private void setBg(LastInputEditText editText, boolean isFocus) {
        if (boxBgNormal != null && !isFocus) {
            editText.setBackground(boxBgNormal);
        } else if (boxBgFocus != null && isFocus) {
            editText.setBackground(boxBgFocus);
        }
    }

    /**
     * Counts non-empty boxes among the first box children; true only when exactly four are filled.
     */
    public boolean getTextFull() {
        int count = 0;
        for (int i = 0; i < box; i++) {
            LastInputEditText editText = (LastInputEditText) getChildAt(i);
            if (editText.getText().toString().length() != 0) {
                count++;
            }
        }
        return count == 4;
    }


    /**
     * An empty box contributes "0" and a "." follows index 2, so boxes "1","2","","5" give
     * "120.5". Returns null when every box is empty.
     */
    public String getTextValue() {
        StringBuilder stringBuffer = new StringBuilder();
        int count = 0;
        for (int i = 0; i < box; i++) {
            LastInputEditText editText = (LastInputEditText) getChildAt(i);
            String result = editText.getText().toString();
            if (result.length() == 0) {
                stringBuffer.append("0");
            } else {
                count++;
                stringBuffer.append(result);
            }
            if (i == 2) {
                stringBuffer.append(".");
            }
            LogUtils.d("数字：" + stringBuffer.toString());
        }
        if (count > 0) {
            return stringBuffer.toString();
        } else {
            return null;
        }
    }

    /**
     * Writes the decimal digits of value from the rightmost box leftward: 1205 fills 1,2,0,5, and
     * 45 sets only the last two boxes, leaving the others unchanged. Digits beyond the box count
     * are dropped, and zero or negative values write nothing.
     */
    public void setTextValue(int value) {
        int i = box - 1;
        LogUtils.d("value" + value);
        while (value > 0) {
            int num = value % 10;
            value = value / 10;
            if (i == -1) {
                break;
            }
            LogUtils.d(" remainder:" + num + " value:" + value);
            String text = String.valueOf(num);
            mEditTextList.get(i).setText(text);
            i--;
        }
    }


    /**
     * Acts only when four boxes are filled and a next input is linked. It focuses that input's
     * first empty box and blocks further hand-offs.
     */
    public void toNext() {

        if (getTextFull()) {
            if (nextInput != null) {
                nextInput.focusFirstEmptyNow();
                canDoToNext = false;
            }
        }

    }

    /**
     * Applies to every child, the dot label included.
     */
    @Override
    public void setEnabled(boolean enabled) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            child.setEnabled(enabled);
        }
    }


    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Measures every child, then derives the size from the first box. Height is box height plus
     * twice the vertical padding. Width is (box width + padding) × box + padding + 20 for the dot,
     * e.g. 100 px boxes, 10 px padding, 4 boxes → 470. resolveSize then fits each to its spec.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int childCount = this.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            final View childView = this.getChildAt(i);
            this.measureChild(childView, widthMeasureSpec, heightMeasureSpec);

        }

        if (childCount > 0) {
            final View childView = this.getChildAt(0);
            final int childHeight = childView.getMeasuredHeight();
            final int childWidth = childView.getMeasuredWidth();

            final int desireHeight = childHeight + childVPadding * 2;
            final int desireWidth = (childWidth + childHPadding) * box + childHPadding + 20;

            this.setMeasuredDimension(this.resolveSize(desireWidth, widthMeasureSpec), this.resolveSize(desireHeight, heightMeasureSpec));
        }


    }

    /**
     * Boxes are placed at (width + padding) × i. The box at index 3 is shifted right by twice the
     * padding, and the dot is laid out at that box's unshifted left, putting it between the third
     * and fourth digits. For example, with 100 px boxes and 10 px padding, boxes start at 0, 110
     * and 220, the dot at 330 and the fourth box at 350. The loop stops after the child before
     * last has placed the dot.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count - 1; ++i) {
            View child = getChildAt(i);
            child.setVisibility(VISIBLE);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();

            int childL = (w + childHPadding) * i;
            if (i == 3) {
                childL += childHPadding * 2;
            }
            int childT = childVPadding;
            child.layout(childL, childT, childL + w, childT + h);
            if (i == count - 2) {
                View childLay = getChildAt(i + 1);
                childLay.setVisibility(VISIBLE);
                int wLay = childLay.getMeasuredWidth();
                int hLay = childLay.getMeasuredHeight();
                int childLLay = (w + childHPadding) * i;
                int childTLay = childVPadding;
                childLay.layout(childLLay, childTLay, childLLay + wLay, childTLay + hLay);
                break;
            }
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Works on the box at currentPosition rather than on s. Trimming to the last character calls
     * setText, which re-enters this method with one character, and that pass moves focus forward
     * from positions 0 to 2. The hand-off check runs only for position 3.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (mEditTextList.get(currentPosition).getText().length() > 1) {
            mEditTextList.get(currentPosition).setText(mEditTextList.get(currentPosition).getText().toString().substring(mEditTextList.get(currentPosition).getText().length() - 1));
        } else if (mEditTextList.get(currentPosition).getText().length() > 0 && currentPosition != mEditTextList.size() - 1) {
            if (currentPosition <= 2) {
                mEditTextList.get(currentPosition + 1).requestFocus();
            }
        }
        if (canDoToNext) {
            if (currentPosition == 3) {
                toNext();
            }
        }
    }



    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Delete on an empty box moves focus back one box on key down only. Returning false leaves
        // the event to the box's own handling.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            LastInputEditText editText = (LastInputEditText) v;
            if (editText.getText().length() == 0) {
                int action = event.getAction();
                if (currentPosition != 0) {
                    if (action == KeyEvent.ACTION_DOWN) {
                        mEditTextList.get(currentPosition - 1).requestFocus();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Disables the edit boxes only; the dot is untouched and this method never re-enables
     * anything.
     */
    public void setEnabled() {
        for (int i = 0; i < mEditTextList.size(); i++) {
            mEditTextList.get(i).setEnabled(false);
        }
    }
}
