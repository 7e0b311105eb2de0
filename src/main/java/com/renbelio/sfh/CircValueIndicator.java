/*
 * Circular gauge view that draws rings and a centered text label in a display mode chosen by
 * DISPLAY_VALUE_TYPE. Callers store values through updateData and updateDataTime, and onDraw reads
 * them on every draw; init builds the paints once from XML attributes. Hour-minute-second mode
 * draws three concentric rings for the time, and percentage mode draws one arc for the fraction of
 * the maximum. Other modes draw only the label, with a dollar sign prepended in monetary mode.
 * setDisplayValue and setProgressWithAnimation change the value and trigger a redraw.
 */
package com.renbelio.sfh;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class CircValueIndicator extends View {


    /**
     * mainRectF bounds the outer ring, and the minutes and seconds rectangles are each inset by
     * spacing from the one outside. All three are reused on every draw instead of being allocated
     * in onDraw.
     */
    private RectF mainRectF, rectFMinutes, rectFSeconds;

    private Paint backgroundPaint, foregroundPaint, foregroundTextPaint, foregroundBoundingRectangle,
                  backgroundPercentagePaint;
    /**
     * In percentage mode this is multiplied by 100 before display, so 0.25 shows as 25%.
     */
    private double displayValue;
    double minimum, maximum;
    int hours, minutes, seconds;

    private float strokeWidth = 12;
    private float timeStrokeWidth = 6;
    /**
     * Shown until updateData(String) replaces it. Time and percentage modes overwrite it in onDraw
     * on every draw.
     */
    private String textLabel = "4.4%";

    /**
     * Canvas arc angles start at three o'clock and run clockwise, so 90 starts every arc at the
     * bottom of the circle.
     */
    private int startAngle = 90;

    private int foregroundCircleColor = Color.GREEN;
    private int foregroundCircleColorPercentage = Color.GREEN;
    private int backgroundCircleColor = Color.DKGRAY;
    private int backgroundCirclePercentageColor = Color.DKGRAY;


    private int foregroundTextColor = Color.WHITE;
    private float foregroundTextSize = 12;

    private int foregroundColorHours = Color.GREEN;
    private int foregroundColorMinutes = Color.GREEN;
    private int foregroundColorSeconds = Color.GREEN;
    private int foregroundColorPercentage = Color.BLUE;

    private Paint foregroundPaintHours = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint foregroundPaintMinutes = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint foregroundPaintSeconds = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint foregroundPaintPercentage = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Inset between concentric rings, derived in init as half the stroke width.
     */
    private float spacing;

    /**
     * Display mode values compared against DISPLAY_VALUE_TYPE in onDraw.
     */
    public static int HOUR_MINUTE_SECOND_VALUE = 2;  /* value enum */
    public static int PERCENTAGE_VALUE = 3;   /* value enum */
    private Rect rect;


    public static int MONETARY_VALUE = 4;      /* value enum */
    public static int STRAIGHT_VALUE = 1;   /* value enum */

    /**
     * Selects the branch in onDraw. The default STRAIGHT_VALUE draws textLabel as it is, with no
     * ring.
     */
    public int DISPLAY_VALUE_TYPE = STRAIGHT_VALUE;

    public CircValueIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    /**
     * Only stores the time without invalidating, so the rings update at the next draw.
     */
    public void updateDataTime (int h, int m, int s) {
        hours = h;
        minutes = m;
        seconds = s;

    }

    public void updateData (float min, float max, float cur) {
        minimum = min;
        maximum = max;
        displayValue = cur;

    }

    /**
     * The label is drawn as given in straight mode, with a dollar prefix in monetary mode. Time
     * and percentage modes replace it.
     */
    public void updateData (String text) {

        textLabel = text;

    }

    public void updateData (int min, int max, int cur) {

        minimum = min;
        maximum = max;
        displayValue = cur;

    }


    private void init (Context context, AttributeSet attrs) {
        mainRectF = new RectF();
        rectFMinutes = new RectF();
        rectFSeconds = new RectF();
        rect = new Rect();

        final TypedArray styledAttributes = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.CircValueIndicator, 0, 0);

        try {
            strokeWidth = styledAttributes.getDimension(R.styleable.CircValueIndicator_indicatorStrokeWidth, strokeWidth);
            timeStrokeWidth = styledAttributes.getDimension(R.styleable.CircValueIndicator_indicatorTimeStrokeWidth, timeStrokeWidth);
            // Example: a stroke width of 12 gives a spacing of 6 between rings.
            spacing       = strokeWidth/2;

            backgroundCircleColor = styledAttributes.getColor(R.styleable.CircValueIndicator_backgroundCircleColor, backgroundCircleColor);
            // the percentage background falls back to the regular background color
            backgroundCirclePercentageColor = styledAttributes.getColor(R.styleable.CircValueIndicator_backgroundCirclePercentageColor, backgroundCircleColor);
            foregroundCircleColor = styledAttributes.getColor(R.styleable.CircValueIndicator_foregroundCircleColor, foregroundCircleColor);
            foregroundCircleColorPercentage = styledAttributes.getColor(R.styleable.CircValueIndicator_foregroundColorPercentage, foregroundCircleColorPercentage);

            foregroundTextColor = styledAttributes.getColor(R.styleable.CircValueIndicator_valueTextColor, foregroundTextColor);
            foregroundTextSize  = styledAttributes.getDimension(R.styleable.CircValueIndicator_valueTextSize, foregroundTextSize );
            //HOURS and minutes colors
            foregroundColorHours = styledAttributes.getColor(R.styleable.CircValueIndicator_foregroundColorHours, foregroundColorHours);
            foregroundColorMinutes = styledAttributes.getColor(R.styleable.CircValueIndicator_foregroundColorMinutes, foregroundColorMinutes);
            foregroundColorSeconds = styledAttributes.getColor(R.styleable.CircValueIndicator_foregroundColorSeconds, foregroundColorSeconds);

        } finally {
            styledAttributes.recycle();
        }

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        backgroundPaint.setColor(Util.adjustAlpha(backgroundCircleColor, 0.50f));
        backgroundPaint.setStyle(Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        foregroundPaint.setColor(foregroundCircleColor);
        foregroundPaint.setStyle(Style.STROKE);
        foregroundPaint.setStrokeWidth(strokeWidth);

        foregroundTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        foregroundTextPaint.setColor(foregroundTextColor);
        foregroundTextPaint.setStyle(Style.FILL_AND_STROKE);
        foregroundTextPaint.setTextSize(foregroundTextSize);
        foregroundTextPaint.setTextAlign(Align.LEFT);

        foregroundBoundingRectangle = new Paint(Paint.ANTI_ALIAS_FLAG);
        foregroundBoundingRectangle.setColor(Color.WHITE);
        foregroundBoundingRectangle.setStyle(Style.STROKE);
        foregroundBoundingRectangle.setStrokeWidth(2);

        backgroundPercentagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        backgroundPercentagePaint.setColor(Util.adjustAlpha (backgroundCirclePercentageColor, 0.999f));
        backgroundPercentagePaint.setColor(backgroundCirclePercentageColor);
        backgroundPercentagePaint.setStyle(Style.STROKE);
        backgroundPercentagePaint.setStrokeWidth(strokeWidth);


        foregroundPaintPercentage = new Paint(Paint.ANTI_ALIAS_FLAG);

        foregroundPaintPercentage.setColor(foregroundCircleColorPercentage);
        foregroundPaintPercentage.setStyle(Style.STROKE);
        foregroundPaintPercentage.setStrokeWidth(strokeWidth);


        //We now prepare the paints for showing HOURS, minutes and seconds
        foregroundPaintHours = new Paint(Paint.ANTI_ALIAS_FLAG);

        foregroundPaintHours.setColor(foregroundColorHours);
        foregroundPaintHours.setStyle(Style.STROKE);
        foregroundPaintHours.setStrokeWidth(timeStrokeWidth);

        foregroundPaintMinutes = new Paint(Paint.ANTI_ALIAS_FLAG);

        foregroundPaintMinutes.setColor(foregroundColorMinutes);
        foregroundPaintMinutes.setStyle(Style.STROKE);
        foregroundPaintMinutes.setStrokeWidth(timeStrokeWidth);

        foregroundPaintSeconds = new Paint(Paint.ANTI_ALIAS_FLAG);

        foregroundPaintSeconds.setColor(foregroundColorSeconds);
        foregroundPaintSeconds.setStyle(Style.STROKE);
        foregroundPaintSeconds.setStrokeWidth(timeStrokeWidth);
    }


    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int usablewidth = getWidth();
        int usableheight = getHeight();


        float angleSweep =0;

        // Angle sweep depends on the percentage of the displayed value

        mainRectF.set(0 + strokeWidth / 2, 0 + strokeWidth / 2, usablewidth
                - strokeWidth / 2, usableheight - strokeWidth / 2);

        // Hours fill the outer ring over 24 and minutes and seconds fill the inner rings over 60.
        // Each ring gets a background oval before its arc.
        if (  DISPLAY_VALUE_TYPE == HOUR_MINUTE_SECOND_VALUE ) {
            canvas.drawOval(mainRectF, backgroundPaint);
            // The float cast avoids integer division; 6 hours gives 6/24*360 = 90 degrees, where
            // int math would give 0.
            angleSweep = ((float) hours/24) *360;
            canvas.drawArc(mainRectF, startAngle, angleSweep, false, foregroundPaintHours);
            //Now we need to rectangle for minutes and seconds

            rectFMinutes.set(mainRectF.left + spacing, mainRectF.top + spacing,mainRectF.right -
                               spacing, mainRectF.bottom - spacing);
            canvas.drawOval(rectFMinutes, backgroundPaint);
            angleSweep = ((float) minutes/60) *360;
            canvas.drawArc(rectFMinutes, startAngle, angleSweep, false, foregroundPaintMinutes);


            //Now we need to rectangle for  seconds

            rectFSeconds.set(rectFMinutes.left + spacing, rectFMinutes.top + spacing,rectFMinutes.right -
                    spacing, rectFMinutes.bottom - spacing);
            canvas.drawOval(rectFSeconds, backgroundPaint);
            angleSweep = ((float) seconds/60) *360;
            canvas.drawArc(rectFSeconds, startAngle, angleSweep, false, foregroundPaintSeconds);
            textLabel = hours + ":" + minutes + ":" + seconds;
            // The pattern has two fields, so only hours and minutes appear and the seconds
            // argument is not printed. For example, 7, 5, 30 gives 07:05.
            textLabel = String.format("%02d:%02d", hours, minutes, seconds);

        } else if (DISPLAY_VALUE_TYPE == PERCENTAGE_VALUE) {

            // Example: displayValue 0.5 and maximum 100 give percentage 50 and a sweep of
            // 50/100*360 = 180 degrees.
            double percentage = displayValue*100;

            double percentageSweep = percentage / maximum*360;
            // Past a full turn only the remainder is drawn, and the background switches to the
            // percentage background color. Example: displayValue 1.5 and maximum 100 give 540,
            // which draws as 180 over that background; exactly 720 leaves no arc.
            if (percentageSweep > 360) {
                percentageSweep = percentageSweep % 360;
                canvas.drawOval(mainRectF, backgroundPercentagePaint);
            } else
                canvas.drawOval(mainRectF, backgroundPaint);

            canvas.drawArc(mainRectF, startAngle, (float) percentageSweep, false, foregroundPaintPercentage);


            DecimalFormat decimalFormat;
            // Default-locale number format, so the grouping and decimal separators follow the
            // device locale. The pattern groups thousands and keeps at most two decimals, for
            // example 1234.567 as 1,234.57 in an English locale.
            decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance();
            decimalFormat.applyPattern ("###,###,###,###.##");
            String formattedPercentage = null;

            try {
                decimalFormat.applyPattern ("###,###,###,###.##");
                formattedPercentage = decimalFormat.format(percentage);

            } catch (Exception ep) {
                ep.printStackTrace();
            }
            textLabel = formattedPercentage + "%";

        } else if ( ( DISPLAY_VALUE_TYPE == MONETARY_VALUE ) && !textLabel.contains("$") )
            textLabel = "$" + textLabel;


        rect.set((int) mainRectF.left, (int) mainRectF.top, (int) mainRectF.right, (int) mainRectF.bottom);

        // getClipBounds replaces the values just set with the canvas clip bounds, so cWidth and
        // cHeight are the clip size.
        canvas.getClipBounds( rect );
        float cHeight = rect.height();
        float cWidth  = rect.width();
        // rect is reused for the text bounds, measured relative to the baseline origin.
        foregroundTextPaint.getTextBounds(textLabel, 0, textLabel.length(), rect);
        // Centering example: clip width 200, text width 60 and bounds left 2 give x = 100 - 30 - 2
        // = 68. For y, the text bottom minus its height is subtracted from the vertical center so
        // the glyphs sit centered around it.
        float x = cWidth / 2f - rect.width() / 2f - rect.left;
        float y = cHeight / 2f + rect.height() / 2f - rect.bottom;
        canvas.drawText(textLabel, x, y, foregroundTextPaint);

    }


    /**
     * Offsets r in place, so the caller's Rect is moved by x and y before it is drawn.
     */
    private void drawTextBounds(Canvas canvas, Rect r, int x, int y) {
        foregroundTextPaint.setTextAlign(Align.LEFT);

        // draw bounds rect for testing
        r.offset(x, y);
        canvas.drawRect(r, foregroundTextPaint);
    }

    public void setProgressWithAnimation(){
        // ObjectAnimator finds the property by name and drives setDisplayValue(float), which
        // invalidates on each frame.
        ObjectAnimator animation = ObjectAnimator.ofFloat(this, "displayValue", (float) displayValue);
        animation.setDuration(3000);
        animation.setInterpolator(new DecelerateInterpolator());
        // This later call replaces the decelerate interpolator, so the animation accelerates. A
        // repeat count of 4 gives five 3-second runs after a 1-second delay.
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setRepeatMode(ValueAnimator.RESTART);
        animation.setRepeatCount(4);
        animation.setStartDelay(1000);
        animation.start();
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Updates only the background and foreground paints. spacing, the time paints and the
     * percentage paints keep the widths set in init. invalidate redraws the view and requestLayout
     * re-measures it.
     */
    public void setStrokeWidth(float strokeWidth){
        this.strokeWidth = strokeWidth;
        this.backgroundPaint.setStrokeWidth(strokeWidth);
        this.foregroundPaint.setStrokeWidth(strokeWidth);
        this.invalidate();
        this.requestLayout();

    }

    /**
     * Unlike updateData, this invalidates, so the new value is drawn right away.
     */
    public void setDisplayValue(float progress) {
        this.displayValue = progress;
        invalidate();
    }
}
