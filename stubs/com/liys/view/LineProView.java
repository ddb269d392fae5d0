// Stand-in for LView's LineProView (com.liys.view), not served by any registry: a horizontal progress line
// (grey track, blue part for the progress in percent).
package com.liys.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LineProView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double progress;

    public LineProView(Context context) {
        this(context, null);
    }

    public LineProView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xFFE0E0E0);
        progressPaint.setColor(0xFF2196F3);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * @param progress 0..100, clamped; redraws the line
     */
    public void setProgress(double progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    public double getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = getHeight() - getPaddingTop() - getPaddingBottom();
        float y = getPaddingTop() + stroke / 2f;
        float start = getPaddingLeft() + stroke / 2f;
        float end = getWidth() - getPaddingRight() - stroke / 2f;
        trackPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        canvas.drawLine(start, y, end, y, trackPaint);
        if (progress > 0) {
            canvas.drawLine(start, y, start + (float) ((end - start) * progress / 100), y, progressPaint);
        }
    }
}
