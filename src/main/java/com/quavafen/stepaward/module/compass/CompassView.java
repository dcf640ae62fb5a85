/*
 * Draws a placeholder compass dial, a filled grey circle with a red triangular needle pointing to
 * the top edge, and turns the whole view by the azimuth through View rotation instead of redrawing
 * it.
 */
package com.quavafen.stepaward.module.compass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * <p>描述：指南针表盘，按方位角转动</p>
 * 表盘为占位图：圆盘加指向北的指针
 */
public class CompassView extends View {
    private final Paint dialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path needle = new Path();

    public CompassView(Context context) {
        this(context, null);
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dialPaint.setColor(Color.parseColor("#37474F"));
        needlePaint.setColor(Color.parseColor("#E53935"));
    }

    /**
     * 设置方位角（度），表盘随之转动
     */
    public void setAzimuth(float azimuth) {
        // setRotation turns the view clockwise in degrees about its pivot, which defaults to the
        // view's centre, so the dial turns about the circle's middle.
        setRotation(azimuth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The smaller half-side keeps the circle inside the view; e.g. a 200x100 view gives cx
        // 100, cy 50, r 50, a tip at (100, 5) and a base from x 94 to 106.
        float r = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, r, dialPaint);
        // The path is a reused field, so it is reset before each draw.
        needle.reset();
        needle.moveTo(cx, cy - r * 0.9f);
        needle.lineTo(cx - r * 0.12f, cy);
        needle.lineTo(cx + r * 0.12f, cy);
        needle.close();
        canvas.drawPath(needle, needlePaint);
    }
}
