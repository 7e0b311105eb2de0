/*
 * Draws a horizontal bar whose filled width shows where a value lies between a minimum and a
 * maximum. Callers pass the three numbers through either updateData overload. The constructor
 * reads the bar color and alpha from XML attributes once. onDraw scales the view width by the
 * value's fraction of the range and fills that rectangle from the left edge.
 */
package com.renbelio.sfh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BarValueIndicator extends View
{

    private int foregroundBarColor = Color.GRAY;
    private Paint backgroundPaint = new Paint();
    private Paint foregroundPaint = new Paint();
    /**
     * Default alpha for the bar paint, from 0 to 255; the barAlphaValue attribute overrides it in
     * init.
     */
    private int barAlphaValue = 0x96;
    private RectF rectF;
    float minimum, maximum, value;

    public int DISPLAY_VALUE_TYPE = STRAIGHT_VALUE;
    public static int STRAIGHT_VALUE = 1;   /* value enum */

    public BarValueIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init(context, attrs);
    }

    /**
     * Only stores the numbers and does not invalidate, so the bar changes at the view's next draw.
     */
    public void updateData (float min, float max, float cur) {
        minimum = min;
        maximum = max;
        value = cur;

    }

    public void updateData (int min, int max, int cur) {
        minimum = min;
        maximum = max;
        value = cur;

    }


    private void init(Context context, AttributeSet attrs)
    {
        rectF = new RectF();

        final TypedArray styledAttributes = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.BarValueIndicator, 0, 0);

        try {
            foregroundBarColor = styledAttributes.getColor(R.styleable.BarValueIndicator_foregroundBarColor, foregroundBarColor );
            barAlphaValue = styledAttributes.getInt(R.styleable.BarValueIndicator_barAlphaValue, barAlphaValue);
        } finally {
            styledAttributes.recycle();
        }

        // Replaces the paint created at the field, so anti-aliasing, color and alpha all come from
        // here. Alpha is set after color because setColor also sets the alpha.
        foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        foregroundPaint.setColor(foregroundBarColor);
        foregroundPaint.setAlpha(barAlphaValue);
        foregroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int usablewidth = getWidth();
        int usableheight = getHeight();

        // Example: width 200, minimum 0, maximum 50 and value 25 give 200 / 50 * 25 = 100, which
        // is half the bar. The math runs in float and is truncated to int only at the end.
        usablewidth = (int) (usablewidth / (maximum - minimum) * (value - minimum));
        rectF.set(0, 0, usablewidth, usableheight);
        canvas.drawRect(rectF, foregroundPaint);

    }

}
