/*
 * Renders QuoteKLineView into a real bitmap with Robolectric's native graphics, then checks
 * colours pixel by pixel in single columns and checks every string drawn along with its paint
 * colour. The chart fixture is 400 by 300, so x4 sits at 320 and the three 8-pixel bars occupy
 * 336, 328 and 320 from newest to oldest. Touch tests feed MotionEvents straight to onTouchEvent
 * and advance the main looper for long presses. PrivateSettingManager is a shared singleton, so
 * each test's changes are undone afterwards.
 */
package com.teltavan.futuresapp.view.quotedetail.kline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.teltavan.futuresapp.R;
import com.teltavan.futuresapp.manager.PrivateSettingManager;
import com.teltavan.futuresapp.manager.trade.TradeAccountManager;
import com.teltavan.futuresapp.model.quote.InstrumentMinuteKLineModel;
import com.teltavan.futuresapp.type.DisplayStyle;
import com.teltavan.futuresapp.view.quotedetail.kline.drawer.KLineDrawer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuoteKLineViewTest {

    private static final int WIDTH = 400;
    private static final int HEIGHT = 300;

    /** Keeps each drawn text with its colour, and draws into a bitmap. */
    private static class RecordingCanvas extends Canvas {
        final Bitmap bitmap;
        /**
         * Maps each text to the colour of its last drawing; a repeated string keeps only the later
         * colour.
         */
        final Map<String, Integer> texts = new HashMap<>();

        RecordingCanvas(Bitmap bitmap) {
            super(bitmap);
            this.bitmap = bitmap;
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // Records before drawing so the bitmap still receives the text.
            texts.put(text, paint.getColor());
            super.drawText(text, x, y, paint);
        }

        /**
         * Needs an exact ARGB match somewhere in column x, so tests probe one pixel inside a bar,
         * where antialiasing does not blend colours.
         */
        boolean columnHas(int x, int color) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
            return false;
        }
    }

    private static InstrumentMinuteKLineModel bar(float open, float high, float low, float close) {
        InstrumentMinuteKLineModel model = new InstrumentMinuteKLineModel();
        model.setOpen(open);
        model.setHigh(high);
        model.setLow(low);
        model.setClose(close);
        return model;
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    /** Newest first: a rising bar at x 336, a falling one at 328, a flat one at 320. */
    private static QuoteKLineView chart() {
        QuoteKLineView view = new QuoteKLineView(RuntimeEnvironment.getApplication());
        view.setKLineDataList(Arrays.asList(
                bar(3700, 3850, 3690, 3800),
                bar(3650, 3660, 3500, 3550),
                bar(3600, 3620, 3580, 3600)));
        // layout fires onSizeChanged, which sizes the drawer; without it the chart has no width.
        view.layout(0, 0, WIDTH, HEIGHT);
        return view;
    }

    private static RecordingCanvas draw(QuoteKLineView view) {
        RecordingCanvas canvas = new RecordingCanvas(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return canvas;
    }

    private static void touch(QuoteKLineView view, long downTime, int action, float x, float y) {
        // Sharing downTime keeps the events in one gesture for the GestureDetector.
        view.onTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @After
    public void resetSettings() {
        // Restores the singleton defaults that several tests change.
        PrivateSettingManager.getInstance().setDisplayStyle(DisplayStyle.DisplayStyle_Light);
        PrivateSettingManager.getInstance().setEnableKLineHighLow(true);
    }

    @Test
    public void drawsBarsGridAndHighLowMarkers() {
        RecordingCanvas canvas = draw(chart());
        // Column 337 lies inside the rising newest bar, 329 inside the falling one.
        assertTrue(canvas.columnHas(337, color(R.color.fqt_common_plus)));
        assertTrue(canvas.columnHas(329, color(R.color.fqt_common_minus)));
        assertFalse(canvas.columnHas(337, color(R.color.fqt_common_minus)));
        // A range of 350 gives a grid step of 200.
        assertTrue(canvas.texts.containsKey("3600"));
        assertTrue(canvas.texts.containsKey("3800"));
        assertEquals(color(R.color.fqt_black), (int) canvas.texts.get("3600"));
        // Marker labels: 3850 is the highest high (the newest bar) and 3500 the lowest low (the
        // middle bar).
        assertTrue(canvas.texts.containsKey("3850.0"));
        assertTrue(canvas.texts.containsKey("3500.0"));
    }

    @Test
    public void flatWindowStillDrawsItsBar() {
        QuoteKLineView view = new QuoteKLineView(RuntimeEnvironment.getApplication());
        view.setKLineDataList(Arrays.asList(bar(3600, 3600, 3600, 3600)));
        view.layout(0, 0, WIDTH, HEIGHT);
        // High equal to low gives a zero price range, yet the bar, with open equal to close, is
        // still painted gray at column 321.
        assertTrue(draw(view).columnHas(321, color(R.color.fqt_common_gray)));
    }

    @Test
    public void smallRangeGetsOneMidpointLineAndDarkLabels() {
        // Set before construction, because the view and drawer pick their colours in their
        // constructors.
        PrivateSettingManager.getInstance().setDisplayStyle(DisplayStyle.DisplayStyle_Dark);
        QuoteKLineView view = new QuoteKLineView(RuntimeEnvironment.getApplication());
        view.setKLineDataList(Arrays.asList(bar(3600, 3610, 3595, 3605), bar(3601, 3603, 3590, 3598)));
        view.layout(0, 0, WIDTH, HEIGHT);
        RecordingCanvas canvas = draw(view);
        assertEquals(color(R.color.fqt_white), (int) canvas.texts.get("3600"));
        // Three strings in all: the single midpoint grid label and, with markers on by default,
        // the high and low labels.
        assertEquals(3, canvas.texts.size());
    }

    @Test
    public void longPressShowsCrosshairPriceAndSelectsBarUntilLifted() {
        // Markers off, so a 3500.0 label can only come from the crosshair.
        PrivateSettingManager.getInstance().setEnableKLineHighLow(false);
        QuoteKLineView view = chart();
        int selected = color(R.color.quote_detail_kline_selected_line_light);
        long downTime = SystemClock.uptimeMillis();
        // x 331 selects index 1: one whole bar right of x4, counting down from index 2.
        touch(view, downTime, MotionEvent.ACTION_DOWN, 331, 150);
        // Advancing the looper past the long-press timeout lets the detector's delayed message
        // fire onLongPress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        touch(view, downTime, MotionEvent.ACTION_MOVE, 331, HEIGHT);

        RecordingCanvas canvas = draw(view);
        // The selection line runs through bar 1's column but not bar 0's.
        assertTrue(canvas.columnHas(331, selected));
        assertFalse(canvas.columnHas(339, selected));
        // At the bottom edge the crosshair sits on the lowest low.
        assertTrue(canvas.texts.containsKey("3500.0"));
        assertFalse(canvas.texts.containsKey("3850.0"));

        // Lifting hides the crosshair and clears the selection.
        touch(view, downTime, MotionEvent.ACTION_UP, 331, HEIGHT);
        canvas = draw(view);
        assertFalse(canvas.columnHas(331, selected));
        assertFalse(canvas.texts.containsKey("3500.0"));
    }

    @Test
    public void dragRightScrollsToOlderBarsAndMarksTheirHigh() {
        QuoteKLineView view = chart();
        long downTime = SystemClock.uptimeMillis();
        // A drag of 80 px is 10 bars, clamped to index 2, the oldest, which is then the only bar
        // drawn, at x4.
        touch(view, downTime, MotionEvent.ACTION_DOWN, 100, 150);
        touch(view, downTime, MotionEvent.ACTION_MOVE, 140, 150);
        touch(view, downTime, MotionEvent.ACTION_MOVE, 180, 150);
        touch(view, downTime, MotionEvent.ACTION_UP, 180, 150);
        RecordingCanvas canvas = draw(view);
        // Scrolling stops at the oldest bar, which is then alone on screen: both the peak and
        // the valley, it shows only its high.
        assertFalse(canvas.columnHas(337, color(R.color.fqt_common_plus)));
        assertTrue(canvas.texts.containsKey("3620.0"));
        assertFalse(canvas.texts.containsKey("3580.0"));
    }

    @Test
    public void costLabelsShowLossAsKuiAndZeroAsZhuan() {
        QuoteKLineView view = chart();
        TradeAccountManager.InstrumentPositionInfo ipinfo = new TradeAccountManager.InstrumentPositionInfo();
        ipinfo.hasLongPosition = true;
        ipinfo.longOpenCost = 3675;
        ipinfo.tdLongPosition = 1;
        ipinfo.ydLongPosition = 2;
        ipinfo.longPositionAccumProfit = -20.5f;
        ipinfo.hasShortPosition = true;
        ipinfo.shortOpenCost = 3900;
        ipinfo.tdShortPosition = 1;
        ipinfo.priceTick = 2;
        // Hand counts add today's and yesterday's lots, 1 + 2 = 3 on the long side; profit prints
        // with priceTick decimals, so -20.5 becomes -20.50 and zero becomes .00.
        view.setInstrumentPositionInfo(ipinfo);
        RecordingCanvas canvas = draw(view);
        // Long labels use the plus colour with 买 and short ones the minus colour with 卖; a
        // negative profit reads 亏 and zero reads 赚.
        assertEquals(color(R.color.fqt_common_plus), (int) canvas.texts.get("3675.0买3手亏-20.50"));
        assertEquals(color(R.color.fqt_common_minus), (int) canvas.texts.get("3900.0卖1手赚.00"));
    }

    @Test
    public void formatDoubleToStringKeepsScaleDigits() {
        // Pads to the scale, drops the leading zero of values below one, and rounds 2.6 to 3 at
        // scale 0.
        assertEquals("1234.50", KLineDrawer.formatDoubleToString(1234.5, 2));
        assertEquals(".50", KLineDrawer.formatDoubleToString(0.5, 2));
        assertEquals("3", KLineDrawer.formatDoubleToString(2.6, 0));
    }
}
