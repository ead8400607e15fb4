/*
 * Base for chart drawers: it holds the pixel geometry of the display area, the scroll, selection
 * and crosshair state that the owning view writes into its public fields, and one shared Paint
 * behind the line, rectangle and text helpers. A subclass supplies display, the colour set for a
 * DisplayStyle and the crosshair price text. The constructor converts the four proportions to
 * pixels through setDisplayArea, then calls initAllColor with the user's current style.
 */
package com.teltavan.futuresapp.view.quotedetail.kline.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.teltavan.futuresapp.manager.PrivateSettingManager;
import com.teltavan.futuresapp.type.DisplayStyle;
import com.teltavan.futuresapp.view.quotedetail.kline.QuoteKLineView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表Drawer基类
 */
public abstract class DrawerBase {

    protected Context context;
    protected Rect displayArea;
    /**
     * 竖直坐标线的X坐标, each a proportion of the display area's width
     */
    protected float x1Proportion;
    /**
     * Like x1Proportion, this field and the next two hold pixel x positions once setDisplayArea
     * has run; only proportions keeps the fractions.
     */
    protected float x2Proportion;
    protected float x3Proportion;
    protected float x4Proportion;
    /**
     * The original fractions, kept so each new display area is scaled from them rather than from
     * values already scaled.
     */
    private final float[] proportions;

    /**
     * K线数据, newest first
     */
    public List<QuoteKLineView.KLineInnerDataStruct> kLineDataList = new ArrayList<>();
    /**
     * x4右侧、左侧最多可画的K线个数
     */
    public int rightMaxCount;
    public int leftMaxCount;
    /**
     * 最右侧K线的下标
     */
    public int currentRightPos;
    /**
     * Bar width in pixels, set by the view; the view's scroll, selection and sizing arithmetic
     * divides by it.
     */
    public int currentKLineWidth;
    /**
     * 选中K线的下标, negative when none is selected
     */
    public int currentSelectedIndex = -1;
    /**
     * 浮动Y轴线
     */
    public boolean needDisplayYLine;
    /**
     * Pixel y of the crosshair, copied from the touch.
     */
    public float currentYLinePosition;

    /**
     * Shared by every helper, so each one sets style, path effect and colour before drawing
     * instead of relying on the previous call.
     */
    private final Paint paint = new Paint();

    public DrawerBase(Context context, Rect displayArea, float x1Proportion, float x2Proportion, float x3Proportion, float x4Proportion) {
        this.context = context;
        this.proportions = new float[]{x1Proportion, x2Proportion, x3Proportion, x4Proportion};
        paint.setAntiAlias(true);
        // Uses whatever Rect is passed; the view passes an empty one, so all x positions are 0
        // until its onSizeChanged.
        setDisplayArea(displayArea);
        // Called from the superclass constructor, so it runs before any subclass field initializer
        // or constructor body.
        initAllColor(PrivateSettingManager.getInstance().getDisplayStyle());
    }

    public void setDisplayArea(Rect displayArea) {
        this.displayArea = displayArea;
        // Example: an area 0..400 with 0.2, 0.4, 0.6 and 0.8 gives 80, 160, 240 and 320.
        x1Proportion = displayArea.left + displayArea.width() * proportions[0];
        x2Proportion = displayArea.left + displayArea.width() * proportions[1];
        x3Proportion = displayArea.left + displayArea.width() * proportions[2];
        x4Proportion = displayArea.left + displayArea.width() * proportions[3];
    }

    public abstract String getCurrentYLinePositionValueString();

    protected abstract void initAllColor(DisplayStyle displayStyle);

    public abstract void display(Canvas canvas);

    protected void drawLine(Canvas canvas, float startX, float startY, float stopX, float stopY, float width, int color) {
        // A null effect clears any dash pattern left by a pattern line.
        setStroke(width, color, null);
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    protected void drawDottedLine(Canvas canvas, float startX, float startY, float stopX, float stopY, float width, int color) {
        // Dots: on and off runs of twice the width each, so width 1 gives 2 px on and 2 px off.
        drawPatternLine(canvas, startX, startY, stopX, stopY, width, color, new DashPathEffect(new float[]{2 * width, 2 * width}, 0));
    }

    protected void drawDashedLine(Canvas canvas, float startX, float startY, float stopX, float stopY, float width, int color) {
        // Dashes: on for six widths, off for three.
        drawPatternLine(canvas, startX, startY, stopX, stopY, width, color, new DashPathEffect(new float[]{6 * width, 3 * width}, 0));
    }

    private void drawPatternLine(Canvas canvas, float startX, float startY, float stopX, float stopY, float width, int color, DashPathEffect effect) {
        setStroke(width, color, effect);
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(stopX, stopY);
        canvas.drawPath(path, paint);
    }

    protected void drawFilledRect(Canvas canvas, float left, float top, float right, float bottom, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setColor(color);
        canvas.drawRect(left, top, right, bottom, paint);
    }

    /**
     * horizontalAlign -1/0/1: x is the text's left edge/centre/right edge;
     * verticalAlign -1/0/1: y is its top/centre/bottom.
     */
    protected void drawTextString(Canvas canvas, String text, float x, float y, int horizontalAlign, int verticalAlign, int color, float textSize) {
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setColor(color);
        paint.setTextSize(textSize);
        // Negative, zero and positive choose left, centre and right alignment.
        paint.setTextAlign(horizontalAlign < 0 ? Paint.Align.LEFT : horizontalAlign == 0 ? Paint.Align.CENTER : Paint.Align.RIGHT);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline;
        // Ascent is negative and descent positive, so with ascent -11, descent 3 and y 100 the
        // baseline is 111 for top, 104 for centre and 97 for bottom.
        if (verticalAlign < 0) {
            baseline = y - fm.ascent;
        } else if (verticalAlign == 0) {
            baseline = y - (fm.ascent + fm.descent) / 2;
        } else {
            baseline = y - fm.descent;
        }
        canvas.drawText(text, x, baseline, paint);
    }

    private void setStroke(float width, int color, DashPathEffect effect) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        paint.setPathEffect(effect);
    }
}
