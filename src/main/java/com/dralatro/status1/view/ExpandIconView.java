/*
 * Draws two stroked lines that meet at a peak in the middle of the padded content box, sized from
 * the box's shorter side.
 */
package com.dralatro.status1.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The arrow on a sliding panel's header: a chevron pointing up, the way the panel opens.
 */
public class ExpandIconView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ExpandIconView(Context context) {
        // Null attributes, as when the view is built in code.
        this(context, null);
    }

    public ExpandIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF424242);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // A 3 dp stroke with round ends, so the two lines join smoothly at the peak.
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + w / 2;
        float cy = getPaddingTop() + h / 2;
        // A 90x60 content box gives half = 20, so the chevron is 40 wide and 20 tall around the
        // centre.
        float half = Math.min(w, h) / 3;
        canvas.drawLine(cx - half, cy + half / 2, cx, cy - half / 2, paint);
        canvas.drawLine(cx, cy - half / 2, cx + half, cy + half / 2, paint);
    }
}
