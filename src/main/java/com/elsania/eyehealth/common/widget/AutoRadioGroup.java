/*
 * Lays out its children left to right and wraps to a new line when the next child, with its
 * margins and the group's horizontal padding, would pass the available width. onMeasure sums line
 * widths and heights to size the group. onLayout repeats the same wrap test against the final
 * width to place each child, so the two methods must keep matching rules. Every child's layout
 * params are cast to MarginLayoutParams.
 */
package com.elsania.eyehealth.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

public class AutoRadioGroup extends RadioGroup {
    private static final String TAG = "RadioGroupEx";

    public AutoRadioGroup(Context context) {
        super(context);
    }

    public AutoRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        //保存测量的宽和高
        int measureWidth = 0;
        int measureHeight = 0;

        //计算每行的宽度和总高度
        int totalLineWidth = 0;
        int totalLineHeight = 0;
        //测量子View
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Children are measured above because the loop reads getMeasuredWidth and
        // getMeasuredHeight.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            ViewGroup.MarginLayoutParams childLayoutParams = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
            //子view本身的构造长，使用子view的参考宽度
            int characterW = childView.getMeasuredWidth();
            //累加
            if (totalLineWidth + characterW + childLayoutParams.leftMargin + childLayoutParams.rightMargin + getPaddingLeft() + getPaddingRight() > width){
                //当前子view应该新开一行显示
                //比较使用上一行的宽度做为参考和参考宽度值，取最大值
                measureWidth = Math.max(totalLineWidth,measureWidth);
                // In this branch the finished line's width goes into measureWidth, and the new
                // line starts with this child alone. Example with width 300, no padding or
                // margins, and three children 120 wide and 40 high: line width becomes 120, then
                // 240, then 360 > 300 wraps. That leaves measureWidth 240 and measureHeight 40
                // before the last-child step adds the second line's 40.
                totalLineWidth = characterW + childLayoutParams.leftMargin + childLayoutParams.rightMargin;
                //使用上一行的高度之和做为总高度
                measureHeight += totalLineHeight;
                // If the very first child is already too wide it also lands in this branch; the
                // empty line before it adds 0 to measureHeight, so no blank row appears.
                totalLineHeight =  childView.getMeasuredHeight() + childLayoutParams.topMargin + childLayoutParams.bottomMargin;
            } else {
                totalLineWidth += characterW + childLayoutParams.leftMargin + childLayoutParams.rightMargin;
                //存在多个view的高度不同，应该使用当前行中最高的view高度为行高
                totalLineHeight = Math.max(totalLineHeight, childView.getMeasuredHeight() + childLayoutParams.topMargin + childLayoutParams.bottomMargin);
            }
            //当前子view已经是最后一个时，将宽度和高度值更新
            if (i == childCount - 1) {
                // The last line is never closed by a wrap, so its width and height are added here.
                // With no children the loop never runs and only padding is measured.
                measureWidth = Math.max(measureWidth,totalLineWidth);
                measureHeight += totalLineHeight;
            }
        }
        //添加padding
        measureWidth += getPaddingLeft() + getPaddingRight();
        // Line widths are kept without padding, so padding is added once here; in EXACTLY mode the
        // parent's size replaces the computed one.
        measureHeight += getPaddingTop() + getPaddingBottom();
        //设置最后的宽度和高度
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? width : measureWidth,
                heightMode == MeasureSpec.EXACTLY ? height : measureHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //对子布局逐个进行摆放，超出可用宽度则换行显示
        //每个子view摆放时都是针对最坐左侧的点为参考点的
        int lineHeight = 0;
        //当前每个子view的摆放的坐标
        int characterWidth = 0;
        int characterHeight = 0;

        // Available width comes from the final bounds; as in onMeasure, the wrap test counts right
        // padding and both of the child's margins.
        int widthSpace = r - l;
        int childCount = getChildCount();
        //获取当前的padding值，作为初始点
        characterWidth = getPaddingLeft();
        characterHeight = getPaddingTop();

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            ViewGroup.MarginLayoutParams childLP = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
            //当前子view要摆放的位置宽度，另外要累加view的宽度和边距
            //先判断在加上本身的宽度和本身的margin是否出屏幕
            if (characterWidth + childLP.leftMargin + childLP.rightMargin + childView.getMeasuredWidth() + getPaddingRight() > widthSpace){
                //另起一行，高度加上上一行的行高
                characterWidth = getPaddingLeft();
                // A new line starts below the tallest child of the previous line, which lineHeight
                // tracked.
                characterHeight += lineHeight;
                //更新行高
                lineHeight = getChildAt(i).getMeasuredHeight() +  childLP.topMargin + childLP.bottomMargin;
            } else {
                //同一行。比较之前的行行高，取最大值
                lineHeight = Math.max(lineHeight,
                        childView.getMeasuredHeight() + childLP.topMargin + childLP.bottomMargin);
            }
            //开始摆放
            int characterL = characterWidth + childLP.leftMargin;
            // Margins offset the child from the running cursor; characterWidth then advances past
            // the child and both its margins.
            int characterT = characterHeight + childLP.topMargin;
            int characterR = characterL + childView.getMeasuredWidth();
            int characterB = characterT + childView.getMeasuredHeight();
            childView.layout(characterL, characterT, characterR, characterB);
            //累加每个字符view的宽度
            characterWidth += childLP.leftMargin + childView.getMeasuredWidth() + childLP.rightMargin;
        }
    }
}
