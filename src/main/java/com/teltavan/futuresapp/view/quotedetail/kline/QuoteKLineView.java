/*
 * Shows a candlestick chart whose painting is handed to a KLineDrawer; the view owns the drawer
 * and writes its public scroll, selection and crosshair fields directly. Data arrives through
 * setKLineDataList, layout sizes the drawer in onSizeChanged, and each onDraw first flags the
 * visible high and low, then lets the drawer paint, then adds the crosshair price at the right
 * edge. Touches go to a GestureDetector: a drag shifts currentRightPos by whole bar widths, and a
 * long press turns on the crosshair, which then follows moves until the finger lifts.
 */
package com.teltavan.futuresapp.view.quotedetail.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.teltavan.futuresapp.R;
import com.teltavan.futuresapp.manager.PrivateSettingManager;
import com.teltavan.futuresapp.manager.trade.TradeAccountManager;
import com.teltavan.futuresapp.model.quote.InstrumentMinuteKLineModel;
import com.teltavan.futuresapp.type.DisplayStyle;
import com.teltavan.futuresapp.view.quotedetail.kline.drawer.KLineDrawer;

import java.util.ArrayList;
import java.util.List;

/**
 * K线图, drawn by its KLineDrawer
 */
public class QuoteKLineView extends View {

    /**
     * Wraps one bar with flags that markPeakAndValley clears and recomputes on every draw, so they
     * describe only the current scroll position.
     */
    public static class KLineInnerDataStruct {
        public InstrumentMinuteKLineModel klineData;
        public boolean isPeak;// 可视区域最高点
        public boolean isValley;// 可视区域最低点
    }

    /**
     * 竖直坐标线位置; bars fill rightward and leftward from the fourth
     */
    private static final float X4_PROPORTION = 0.8f;
    /**
     * Bar width in dp; the constructor converts it to pixels, and all position arithmetic divides
     * by that pixel value.
     */
    private static final float KLINE_WIDTH = 8;
    private static final int FONT_SIZE_Y_LINE_VALUE = 14;

    private final KLineDrawer drawer;
    private final GestureDetector gestureDetector;
    private final Paint yLineValuePaint = new Paint();
    /**
     * Touch x and currentRightPos captured at finger down; onScroll measures the whole drag from
     * these rather than summing distanceX.
     */
    private float downX;
    private int downRightPos;

    public QuoteKLineView(Context context) {
        super(context);
        // The area starts empty and is replaced in onSizeChanged; the fourth proportion is the
        // same X4_PROPORTION that onSizeChanged and select use, so all three agree on x4.
        drawer = new KLineDrawer(context, new Rect(), 0.2f, 0.4f, 0.6f, X4_PROPORTION);
        drawer.currentKLineWidth = SizeUtils.dp2px(KLINE_WIDTH);
        // Starts with an empty position record until setInstrumentPositionInfo supplies a real
        // one.
        drawer.setInstrumentPositionInfo(new TradeAccountManager.InstrumentPositionInfo());

        // Colours are chosen once here, so the display style must be set before the view is built;
        // later changes do not recolour it.
        boolean dark = PrivateSettingManager.getInstance().getDisplayStyle() == DisplayStyle.DisplayStyle_Dark;
        setBackgroundColor(getResources().getColor(dark ? R.color.fqt_black : R.color.fqt_white));
        yLineValuePaint.setColor(getResources().getColor(dark ? R.color.fqt_white : R.color.fqt_black));
        yLineValuePaint.setTextSize(SizeUtils.dp2px(FONT_SIZE_Y_LINE_VALUE));
        // Right alignment lets onDraw anchor the price at the view's right edge.
        yLineValuePaint.setTextAlign(Paint.Align.RIGHT);
        yLineValuePaint.setAntiAlias(true);

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                downX = e.getX();
                downRightPos = drawer.currentRightPos;
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // With no bars there is nothing to select, so the crosshair stays off.
                if (drawer.kLineDataList.isEmpty()) {
                    return;
                }
                drawer.needDisplayYLine = true;
                select(e.getX(), e.getY());
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging right brings older bars in from the left.
                int pos = downRightPos + (int) ((e2.getX() - downX) / drawer.currentKLineWidth);
                // Example: with 8 px bars, a drag of +80 px from 0 gives 10; with three bars this
                // is clamped to 2, the oldest. On an empty list the upper bound is -1 and the
                // lower bound of 0 wins.
                drawer.currentRightPos = Math.max(0, Math.min(pos, drawer.kLineDataList.size() - 1));
                invalidate();
                return true;
            }
        });
    }

    /**
     * @param kLineList bars, newest first
     */
    public void setKLineDataList(List<InstrumentMinuteKLineModel> kLineList) {
        List<KLineInnerDataStruct> dataList = new ArrayList<>();
        for (InstrumentMinuteKLineModel model : kLineList) {
            KLineInnerDataStruct data = new KLineInnerDataStruct();
            data.klineData = model;
            dataList.add(data);
        }
        drawer.kLineDataList = dataList;
        // A new list puts the newest bar back at the right and clears any selection, since old
        // indices would point into different bars.
        drawer.currentRightPos = 0;
        drawer.currentSelectedIndex = -1;
        invalidate();
    }

    public void setInstrumentPositionInfo(TradeAccountManager.InstrumentPositionInfo ipinfo) {
        drawer.setInstrumentPositionInfo(ipinfo);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawer.setDisplayArea(new Rect(0, 0, w, h));
        // Example: w 400 gives x4 320, room for 10 bars of 8 px to its right and 40 to its left.
        float x4 = w * X4_PROPORTION;
        drawer.rightMaxCount = (int) ((w - x4) / drawer.currentKLineWidth);
        drawer.leftMaxCount = (int) (x4 / drawer.currentKLineWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Must run before display so the drawer sees flags for the current window.
        markPeakAndValley();
        drawer.display(canvas);
        String yLineValue = drawer.getCurrentYLinePositionValueString();
        if (yLineValue != null) {
            // Subtracting descent lifts the text so its bottom rests on the crosshair line.
            canvas.drawText(yLineValue, getWidth(), drawer.currentYLinePosition - yLineValuePaint.descent(), yLineValuePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event reaches the detector, and returning true claims the whole gesture so later
        // moves and the lift still arrive here.
        gestureDetector.onTouchEvent(event);
        if (drawer.needDisplayYLine) {
            int action = event.getActionMasked();
            // While the crosshair is on, moves update it; a lift or cancel hides it and drops the
            // selection.
            if (action == MotionEvent.ACTION_MOVE) {
                select(event.getX(), event.getY());
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                drawer.needDisplayYLine = false;
                drawer.currentSelectedIndex = -1;
                invalidate();
            }
        }
        return true;
    }

    /**
     * Puts the floating Y line at y and selects the on-screen bar under x.
     */
    private void select(float x, float y) {
        // Bars actually shown: right of x4 up to rightMaxCount, then the rest to the left up to
        // leftMaxCount.
        int rightCount = Math.min(drawer.rightMaxCount, drawer.kLineDataList.size() - drawer.currentRightPos);
        int leftCount = Math.min(drawer.leftMaxCount, drawer.kLineDataList.size() - drawer.currentRightPos - rightCount);
        float x4 = getWidth() * X4_PROPORTION;
        // Mirrors KLineDrawer: the right side runs from x4 rightward to currentRightPos, the left
        // side from x4 leftward to older bars.
        int index;
        if (x >= x4) {
            // Example with three bars, 8 px wide, x4 320 and currentRightPos 0: rightCount is 3,
            // so x 331 gives 2 - (11 / 8) = index 1.
            index = drawer.currentRightPos + rightCount - 1 - (int) ((x - x4) / drawer.currentKLineWidth);
        } else {
            index = drawer.currentRightPos + rightCount + (int) ((x4 - x) / drawer.currentKLineWidth);
        }
        // Clamping keeps the index on a drawn bar; a touch left of the data, such as x 100 giving
        // 3 + 27 = 30, falls back to the oldest shown, here 2.
        drawer.currentSelectedIndex = Math.max(drawer.currentRightPos, Math.min(index, drawer.currentRightPos + rightCount + leftCount - 1));
        drawer.currentYLinePosition = y;
        invalidate();
    }

    /**
     * Flags the highest high and the lowest low among the bars on screen.
     */
    private void markPeakAndValley() {
        List<KLineInnerDataStruct> dataList = drawer.kLineDataList;
        // Example: currentRightPos 0 with capacities 10 and 40 and three bars gives min(3, 50) =
        // 3.
        int end = Math.min(dataList.size(), drawer.currentRightPos + drawer.rightMaxCount + drawer.leftMaxCount);
        int peak = -1;
        int valley = -1;
        for (int i = 0; i < dataList.size(); i++) {
            KLineInnerDataStruct data = dataList.get(i);
            data.isPeak = false;
            data.isValley = false;
            if (i < drawer.currentRightPos || i >= end) {
                continue;
            }
            // Strict comparisons keep the earlier, newer bar on ties.
            if (peak < 0 || data.klineData.getHigh() > dataList.get(peak).klineData.getHigh()) {
                peak = i;
            }
            if (valley < 0 || data.klineData.getLow() < dataList.get(valley).klineData.getLow()) {
                valley = i;
            }
        }
        // Peak and valley are found in the same pass, so a found peak means a found valley; both
        // may be the same bar when only one is visible.
        if (peak >= 0) {
            dataList.get(peak).isPeak = true;
            dataList.get(valley).isValley = true;
        }
    }
}
