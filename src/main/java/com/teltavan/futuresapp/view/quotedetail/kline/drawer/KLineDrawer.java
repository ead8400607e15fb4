/*
 * Draws a candlestick chart, with its frame and overlays, into a Canvas for the display area held
 * by the base drawer. It uses the bar list, scroll position, selection and slot width kept in the
 * base class. display draws the bottom and top frame lines and four vertical dotted guides and
 * stores the frame's top and bottom Y. drawKLine then scales the visible bars between those two Y
 * values and draws up to two labelled grid lines, the bars, optional high/low markers, a floating
 * horizontal line and the long and short cost lines. setInstrumentPositionInfo must be called
 * before a display with data, because drawKLine reads the position info without a null check.
 */
package com.teltavan.futuresapp.view.quotedetail.kline.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.blankj.utilcode.util.SizeUtils;
import com.teltavan.futuresapp.R;
import com.teltavan.futuresapp.manager.PrivateSettingManager;
import com.teltavan.futuresapp.manager.trade.TradeAccountManager;
import com.teltavan.futuresapp.model.quote.InstrumentMinuteKLineModel;
import com.teltavan.futuresapp.type.DisplayStyle;
import com.teltavan.futuresapp.view.quotedetail.kline.QuoteKLineView;

import java.text.DecimalFormat;

/**
 * K线Drawer
 */
public class KLineDrawer extends DrawerBase {

    /**
     * 图表框实线宽
     */
    private static final float GRAPH_FRAME_SOLID_LINE_WIDTH = 0.6f;
    /**
     * 图表网格线虚线宽
     */
    private static final float GRAPH_FRAME_DOTTED_LINE_WIDTH = 0.6f;
    /**
     * 最高最低点标识线宽
     */
    private static final float PEAK_VALLEY_SLASHLINE_WIDTH = 1f;
    /**
     * 最高最低点标识线的长度
     */
    private final float PEAK_VALLEY_SLASHLINE_LENGTH = SizeUtils.dp2px(15);
    /**
     * 最高最低点标识箭头线的长度
     */
    private final float PEAK_VALLEY_SLASHLINE_ARROW_SIDELENGTH = SizeUtils.dp2px(4);

    /**
     * 坐标字体大小
     */
    private static final int FONT_SIZE_Y_LABEL = 14;
    /**
     * 最高最低点文字大小
     */
    private static final int FONT_SIZE_PEAK_VALLEY_DESC = 12;
    /**
     * 最高最低点文字行高
     */
    private int peakValleyTextHeight = 0;
    /**
     * 持仓成本文字大小
     */
    private static final int FONT_SIZE_CCL_DESC = 15;
    /**
     * 均线数据文字大小
     */
    private static final int FONT_SIZE_TOP_MADATA_DESC = 14;
    /**
     * 均线数据文字行高
     */
    private int maDataTextHeight = 0;
    /**
     * 当前图表可视区域最小值
     */
    private float currentMinValue;
    /**
     * 当前图表坐标密度
     */
    private float currentDensity;
    /**
     * 图表坐标线颜色
     */
    private int graphAxisColor;
    /**
     * 坐标label颜色
     */
    private int graphAxisLabelColor;
    /**
     * k线涨颜色
     */
    private int kLinePlusColor;
    /**
     * k线跌颜色
     */
    private int kLineMinusColor;
    /**
     * k线平颜色
     */
    private int kLineBalanceColor;
    /**
     * k线选中颜色
     */
    private int selectedBarLineColor;
    /**
     * 图表底部Y坐标
     */
    private float graphBottomY;
    /**
     * 图表顶部Y坐标
     */
    private float graphTopY;
    /**
     * 持仓信息
     */
    private TradeAccountManager.InstrumentPositionInfo ipinfo;

    /**
     * Text heights are measured once here, before any display. display uses maDataTextHeight to
     * place the top frame line, and drawKLine uses peakValleyTextHeight to decide whether a high
     * or low label would run into the frame.
     */
    public KLineDrawer(Context context, Rect displayArea, float x1Proportion, float x2Proportion, float x3Proportion, float x4Proportion) {
        super(context, displayArea, x1Proportion, x2Proportion, x3Proportion, x4Proportion);
        calculateAxisFontHeight();
    }

    /**
     * drawKLine reads this reference on every draw with data. It draws a cost line for each side
     * that reports a position with a positive open cost.
     */
    public void setInstrumentPositionInfo(TradeAccountManager.InstrumentPositionInfo ipinfo){
        this.ipinfo = ipinfo;
    }

    @Override
    public String getCurrentYLinePositionValueString() {
        // Inverts the mapping used by drawKLine: price = min + (bottom - y) / density, using the
        // minimum and scale stored by the latest drawKLine. Example: min 3500, density 2 px per
        // unit, bottom 440 and a line at y 240 give 3500 + 200 / 2, which returns "3600.0".
        // displayArea.bottom is the same Y that display stores in graphBottomY.
        if (needDisplayYLine) {
            return String.format("%.1f", currentMinValue + (displayArea.bottom - currentYLinePosition) / currentDensity);
        } else {
            // While the floating line is hidden there is no value to show, so callers get null.
            return null;
        }
    }

    @Override
    protected void initAllColor(DisplayStyle displayStyle) {
        // Only the light and dark styles assign colors, so any other style leaves the fields as
        // they were. The rise, fall and flat colors match in both styles; only the frame, label
        // and selection colors differ.
        if (displayStyle == DisplayStyle.DisplayStyle_Light) {
            this.graphAxisColor = context.getResources().getColor(R.color.quote_detail_kline_separator_light);
            this.graphAxisLabelColor = context.getResources().getColor(R.color.fqt_black);
            this.kLinePlusColor = context.getResources().getColor(R.color.fqt_common_plus);
            this.kLineMinusColor = context.getResources().getColor(R.color.fqt_common_minus);
            this.kLineBalanceColor = context.getResources().getColor(R.color.fqt_common_gray);
            this.selectedBarLineColor = context.getResources().getColor(R.color.quote_detail_kline_selected_line_light);
        } else if (displayStyle == DisplayStyle.DisplayStyle_Dark) {
            this.graphAxisColor = context.getResources().getColor(R.color.quote_detail_kline_separator_dark);
            this.graphAxisLabelColor = context.getResources().getColor(R.color.fqt_white);
            this.kLinePlusColor = context.getResources().getColor(R.color.fqt_common_plus);
            this.kLineMinusColor = context.getResources().getColor(R.color.fqt_common_minus);
            this.kLineBalanceColor = context.getResources().getColor(R.color.fqt_common_gray);
            this.selectedBarLineColor = context.getResources().getColor(R.color.quote_detail_kline_selected_line_dark);
        }
    }

    @Override
    public void display(Canvas canvas) {
        // 绘制坐标轴 ( 画出最底部的图表的X坐标轴 )
        float axisY = displayArea.bottom;
        // The bottom frame line sits on displayArea.bottom. That Y is also where the window's
        // minimum price is drawn.
        drawLine(canvas, displayArea.left, axisY, displayArea.right, axisY, SizeUtils.dp2px(GRAPH_FRAME_SOLID_LINE_WIDTH), graphAxisColor);
        // 定义底部X轴坐标的Y值
        graphBottomY = axisY;
        // 画出顶部的X坐标轴
        axisY = displayArea.top + maDataTextHeight * 2 + SizeUtils.dp2px(1);
        drawLine(canvas, displayArea.left, axisY, displayArea.right, axisY, SizeUtils.dp2px(GRAPH_FRAME_SOLID_LINE_WIDTH), graphAxisColor);
        // 定义顶部X轴坐标的Y值
        graphTopY = axisY;
        // 画出竖直坐标虚线
        drawDottedLine(canvas, x1Proportion, graphTopY, x1Proportion, graphBottomY, SizeUtils.dp2px(GRAPH_FRAME_DOTTED_LINE_WIDTH), graphAxisColor);
        drawDottedLine(canvas, x2Proportion, graphTopY, x2Proportion, graphBottomY, SizeUtils.dp2px(GRAPH_FRAME_DOTTED_LINE_WIDTH), graphAxisColor);
        drawDottedLine(canvas, x3Proportion, graphTopY, x3Proportion, graphBottomY, SizeUtils.dp2px(GRAPH_FRAME_DOTTED_LINE_WIDTH), graphAxisColor);
        drawDottedLine(canvas, x4Proportion, graphTopY, x4Proportion, graphBottomY, SizeUtils.dp2px(GRAPH_FRAME_DOTTED_LINE_WIDTH), graphAxisColor);
        // 画K线
        drawKLine(canvas, displayArea);
    }

    private void drawKLine(Canvas canvas, Rect displayArea) {
        // An empty list draws nothing further, not even the floating line or the cost lines.
        if (kLineDataList.size() == 0) {
            return;
        }

        // 计算要画的k线个数
        int rightNeedDrawCount = rightMaxCount;
        int leftNeedDrawCount;

        // The window starts at index currentRightPos, and the right block takes up to
        // rightMaxCount bars, cut to what the list still holds. Example: with 25 bars,
        // currentRightPos 10 and rightMaxCount 20, the sum 30 exceeds 25, so the right count
        // becomes 15 and no bars are left for the left block.
        if (currentRightPos + rightMaxCount > kLineDataList.size()) {
            rightNeedDrawCount = kLineDataList.size() - currentRightPos;
        }
        // If currentRightPos is at or past the end of the list, the subtraction above goes
        // negative, so it is clamped to zero.
        if (rightNeedDrawCount <= 0) {
            rightNeedDrawCount = 0;
        }

        // The left block takes the bars after the right block, up to leftMaxCount. Example: 50
        // bars, currentRightPos 10, right count 20 and leftMaxCount 30 leave 20 bars. Since 50 >
        // 40, the left count becomes 50 - 20 - 10 = 20, and bars 10 to 49 are drawn.
        if (kLineDataList.size() - currentRightPos - rightNeedDrawCount <= 0) {
            leftNeedDrawCount = 0;
        } else {
            leftNeedDrawCount = leftMaxCount;
            if (leftNeedDrawCount + rightNeedDrawCount > kLineDataList.size() - currentRightPos) {
                leftNeedDrawCount = kLineDataList.size() - rightNeedDrawCount - currentRightPos;
            }
        }

        int totalDrawCount = leftNeedDrawCount + rightNeedDrawCount;

        // 计算最小／最大值, 为k线分配空间大小作准备
        float maxValue = -1.0E7f;
        float minValue = 1.0E7f;
        // Only the visible bars are scanned, so the vertical scale fits the current window rather
        // than the whole list.
        for (int i = currentRightPos; i < currentRightPos + totalDrawCount; i++) {
            InstrumentMinuteKLineModel kLineDetailModel = kLineDataList.get(i).klineData;
            if (kLineDetailModel.getHigh() > maxValue) {
                maxValue = kLineDetailModel.getHigh();
            }
            if (kLineDetailModel.getLow() < minValue) {
                minValue = kLineDetailModel.getLow();
            }
        }
        // A flat window (one bar at a single price, or no trades) gets a range of 1 around its
        // price, so the density stays finite and the bars sit mid-graph.
        if (maxValue == minValue) {
            // A flat window gets a range of 1 so the density stays finite. Example: one bar at 100
            // becomes 99.5 to 100.5, and the bar lands mid-graph.
            maxValue += 0.5f;
            minValue -= 0.5f;
        }

        float canDrawHeight = graphBottomY - graphTopY;
        // density is pixels per price unit. Example: a 400 px frame over 3500 to 3900 gives 1 px
        // per unit.
        float density = canDrawHeight / (maxValue - minValue);
        // Both values are stored so getCurrentYLinePositionValueString can map the floating line's
        // Y back to a price.
        currentDensity = density;
        currentMinValue = minValue;

        // 画坐标线
        int yAxisLeftValue = 0;
        int yAxisRightValue = 0;
        final double VALUE_RANGE_FOR_DRAW = 2.5;

        // valueRange is the price range divided by 2.5, rounded to the nearest integer, and it
        // selects the grid spacing. Example: a range of 300 gives 120, which falls in the 100 to
        // 999 branch.
        int valueRange = (int) ((maxValue - minValue) / VALUE_RANGE_FOR_DRAW + 0.5);
        if (valueRange >= 100 && valueRange <= 999) {
            // step rounds valueRange up to the next hundred, and the scan walks up from the
            // rounded minimum to the first multiple of step. Example: min 3500, max 3800,
            // valueRange 120 and step 200 stop at 3600, so the values are 3600 and 3800. Only 3600
            // is drawn, because 3800 is not below max.
            int step = ((valueRange + 99) / 100) * 100;
            int x = (int) (minValue + 0.5f);
            for (; x < maxValue; x++) {
                if (x % step == 0) {
                    yAxisLeftValue = x;
                    yAxisRightValue = step + yAxisLeftValue;
                    break;
                }
            }
        } else if (valueRange >= 10 && valueRange <= 99) {
            // This branch rounds to tens instead. Example: a range of 50 gives valueRange 20 and
            // step 20, so the first multiple of 20 at or above the rounded minimum becomes the
            // lower line.
            int step = ((valueRange + 9) / 10) * 10;
            int x = (int) (minValue + 0.5f);
            for (; x < maxValue; x++) {
                if (x % step == 0) {
                    yAxisLeftValue = x;
                    yAxisRightValue = step + yAxisLeftValue;
                    break;
                }
            }
        } else if (valueRange < 10 && valueRange > 1) {
            // For a valueRange from 2 to 9, one line sits at the truncated midpoint. A valueRange
            // of 0, 1 or 1000 and above leaves both values at 0, so no grid line is drawn.
            yAxisLeftValue = (int) (((maxValue + minValue) / 2.0f));
        }
        // A grid value is drawn only if it is positive and strictly inside the window. This skips
        // the 0 left by an unmatched branch and any value that falls on a frame edge.
        if (yAxisLeftValue > 0 && yAxisLeftValue > minValue && yAxisLeftValue < maxValue) {
            // Price p maps to graphBottomY - (p - min) * density, which puts the minimum on the
            // bottom frame line and the maximum on the top one.
            float yPos = graphBottomY - (yAxisLeftValue - minValue) * density;
            drawDottedLine(canvas, displayArea.left, yPos, displayArea.right, yPos, SizeUtils.dp2px(GRAPH_FRAME_DOTTED_LINE_WIDTH), graphAxisColor);
            drawTextString(canvas, Integer.valueOf(yAxisLeftValue).toString(), displayArea.left, yPos, -1, 1, graphAxisLabelColor, SizeUtils.dp2px(FONT_SIZE_Y_LABEL));
        }
        if (yAxisRightValue > 0 && yAxisRightValue > minValue && yAxisRightValue < maxValue) {
            float yPos = graphBottomY - (yAxisRightValue - minValue) * density;
            drawDottedLine(canvas, displayArea.left, yPos, displayArea.right, yPos, SizeUtils.dp2px(GRAPH_FRAME_DOTTED_LINE_WIDTH), graphAxisColor);
            drawTextString(canvas, Integer.valueOf(yAxisRightValue).toString(), displayArea.left, yPos, -1, 1, graphAxisLabelColor, SizeUtils.dp2px(FONT_SIZE_Y_LABEL));
        }

        // 画k线
        float gap = getKLineGap(currentKLineWidth);
        float actualKLineWidth = currentKLineWidth - gap;
        float xPos = x4Proportion;

        // 影线宽度，选中线与浮动Y轴线宽度至少为1
        float shadowLineWidth = actualKLineWidth / 5.0f;
        float normalLineWidth = shadowLineWidth;
        if (normalLineWidth < 1.0f) {
            normalLineWidth = 1.0f;
        }

        // This loop draws the right block. i = 0 draws index currentRightPos + rightNeedDrawCount
        // - 1 at x4Proportion and moves right, ending with index currentRightPos at the far right.
        // List indices therefore grow from right to left.
        for(int i = 0; i < rightNeedDrawCount; i++) {
            int kLineDataItemIndex = rightNeedDrawCount - i - 1 + currentRightPos;
            QuoteKLineView.KLineInnerDataStruct kLineData = kLineDataList.get(kLineDataItemIndex);

            float highY = graphBottomY - (kLineData.klineData.getHigh() - minValue) * density;
            float lowY = graphBottomY - (kLineData.klineData.getLow() - minValue) * density;
            float openY = graphBottomY - (kLineData.klineData.getOpen() - minValue) * density;
            float closeY = graphBottomY - (kLineData.klineData.getClose() - minValue) * density;

            // The selection mark is a vertical line through the body centre, spanning the frame.
            // It is drawn before the body, so the body paints over it.
            if (kLineDataItemIndex == currentSelectedIndex && currentSelectedIndex >= 0) {
                // 画选中标识
                final float selectLineXPos = xPos + actualKLineWidth / 2.0f;
                drawLine(canvas, selectLineXPos, graphTopY, selectLineXPos, graphBottomY, normalLineWidth, selectedBarLineColor);
            }

            int color;
            // An open and close within 0.001 of each other count as flat. The bar is then a 1dp
            // horizontal line at the open level plus its wick, in the flat color.
            if (Math.abs(kLineData.klineData.getOpen() - kLineData.klineData.getClose()) < 0.001) {
                color = kLineBalanceColor;
                drawLine(canvas, xPos, openY, xPos + actualKLineWidth, openY, SizeUtils.dp2px(PEAK_VALLEY_SLASHLINE_WIDTH), kLineBalanceColor);
                float xLine = xPos + actualKLineWidth / 2.0f;
                drawLine(canvas, xLine, highY, xLine, lowY, shadowLineWidth, color);
            }
            else if (kLineData.klineData.getOpen() < kLineData.klineData.getClose()) {
                // 收盘高于开盘， 即阳线
                // 画矩形
                color = kLinePlusColor;
                // On a rising bar closeY is the smaller Y, because higher prices sit higher on
                // screen. The rectangle therefore runs from closeY at the top down to openY.
                drawFilledRect(canvas, xPos, closeY, xPos + actualKLineWidth, openY, color);
                float xLine = xPos + actualKLineWidth / 2.0f;
                drawLine(canvas, xLine, highY, xLine, lowY, shadowLineWidth, color);
            } else {
                // 收盘低于开盘， 即阴线
                color = kLineMinusColor;
                // On a falling bar the open is the higher price, so the rectangle runs from openY
                // at the top down to closeY.
                drawFilledRect(canvas, xPos, openY, xPos + actualKLineWidth, closeY, color);
                float xLine = xPos + actualKLineWidth / 2.0f;
                drawLine(canvas, xLine, highY, xLine, lowY, shadowLineWidth, color);
            }

            float markerX = xPos + actualKLineWidth / 2.0f;
            /*计算最高最低点标识的箭头尺寸*/
            float arrowSpan = PEAK_VALLEY_SLASHLINE_ARROW_SIDELENGTH * 1.4f;
            float arrowOffset = arrowSpan / 2.0f;
            float leaderLength = PEAK_VALLEY_SLASHLINE_LENGTH;
            // A marker is drawn only when the bar is flagged and the high/low setting is on, and
            // it uses the bar's color. The peak is tested first, so a bar flagged as both gets
            // only the high label.
            if (kLineData.isPeak && PrivateSettingManager.getInstance().isEnableKLineHighLow()) {
                /*最高值*/
                Paint font = new Paint();
                font.setTextSize(SizeUtils.dp2px(FONT_SIZE_PEAK_VALLEY_DESC));
                String peakValleyText = String.format("%.1f", kLineData.klineData.getHigh());
                Rect boundsF = new Rect();
                font.getTextBounds(peakValleyText, 0, peakValleyText.length(), boundsF);
                // When a label above the high would reach the top frame, the marker moves beside
                // the bar instead. Y drops by half a text height, and a 15dp dashed leader with a
                // chevron carries the label.
                if (highY - peakValleyTextHeight <= graphTopY) {
                    /*最高值在顶部*/
                    highY += peakValleyTextHeight / 2;
                    // The label goes on the left when its left edge would still be right of
                    // displayArea.left. Otherwise it is placed on the right of the bar.
                    if (markerX - leaderLength - boundsF.width() > displayArea.left) {
                        /*文字显示在标识矢量线左侧*/
                        drawDashedLine(canvas, markerX, highY, markerX - leaderLength, highY, SizeUtils.dp2px(PEAK_VALLEY_SLASHLINE_WIDTH), color);
                        drawLine(canvas, markerX - leaderLength, highY, markerX - leaderLength + arrowOffset, highY - arrowOffset, SizeUtils.dp2px(PEAK_VALLEY_SLASHLINE_WIDTH), color);
                        drawLine(canvas, markerX - leaderLength, highY, markerX - leaderLength + arrowOffset, highY + arrowOffset, SizeUtils.dp2px(PEAK_VALLEY_SLASHLINE_WIDTH), color);
                        drawTextString(canvas, peakValleyText, markerX - leaderLength - boundsF.width(), highY
                                , -1, 0
                                , color, SizeUtils.dp2px(FONT_SIZE_PEAK_VALLEY_DESC));
                    } else {
                        /*文字显示在标识矢量线右侧*/
                        drawDashedLine(canvas, markerX, highY, markerX + leaderLength, highY, SizeUtils.dp2px(PEAK_VALLEY_SLASHLINE_WIDTH), color);
                        drawLine(canvas, markerX + leaderLength, highY, markerX + leaderLength - arrowOffset, highY - arrowOffset, SizeUtils.dp2px(PEAK_VALLEY_SLASHLINE_WIDTH), color);
                        drawLine(canvas, markerX + leaderLength, highY, markerX + leaderLength - arrowOffset, highY + arrowOffset, SizeUtils.dp2px(PEAK_VALLEY_SLASHLINE_WIDTH), color);
                        drawTextString(canvas, peakValleyText, markerX + leaderLength, highY
                                , -1, 0
                                , color, SizeUtils.dp2px(FONT_SIZE_PEAK_VALLEY_DESC));
                    }
                } else {
                    // With room above, the label is placed at the bar centre, 1 px above the high.
                    drawTextString(canvas, peakValleyText, markerX, highY - 1, 0, 1, color, SizeUtils.dp2px(FONT_SIZE_PEAK_VALLEY_DESC));
                }
            } else if (kLineData.isValley && PrivateSettingManager.getInstance().isEnableKLineHighLow()){
                /*最低值*/
                Paint font = new Paint();
                font.setTextSize(SizeUtils.dp2px(FONT_SIZE_PEAK_VALLEY_DESC));
                String peakValleyText = String.format("%.1f", kLineData.klineData.getLow());
                Rect boundsF = new Rect();
                font.getTextBounds(peakValleyText, 0, peakValleyText.length(), boundsF);
                // The low is tested against displayArea.bottom, the same Y as graphBottomY. A
                // label that would cross it moves beside the bar, half a text height higher.
                if (lowY + peakValleyTextHeight >= displayArea.bottom) {
                    /*最低值在底部*/
                    lowY -= peakValleyTextHeight / 2;
                    if (markerX - leaderLength - boundsF.width() > displayArea.left) {
                        /*文字显示在标识矢量线左侧*/
                        drawDashedLine(canvas, markerX, lowY, markerX - leaderLength, lowY, SizeUtils.dp2px(PEAK_VALLEY_SLASHLINE_WIDTH), color);
                        drawLine(canvas, markerX - leaderLength, lowY, markerX - leaderLength + arrowOffset, lowY - arrowOffset, SizeUtils.dp2px(PEAK_VALLEY_SLASHLINE_WIDTH), color);
                        drawLine(canvas, markerX - leaderLength, lowY, markerX - leaderLength + arrowOffset, lowY + arrowOffset, SizeUtils.dp2px(PEAK_VALLEY_SLASHLINE_WIDTH), color);
                        drawTextString(canvas, peakValleyText, markerX - leaderLength - boundsF.width(), lowY-3
                                , -1, 0
                                , color, SizeUtils.dp2px(FONT_SIZE_PEAK_VALLEY_DESC));
                    } else {
                        /*文字显示在标识矢量线右侧*/
                        drawDashedLine(canvas, markerX, lowY, markerX + leaderLength, lowY, SizeUtils.dp2px(PEAK_VALLEY_SLASHLINE_WIDTH), color);
                        drawLine(canvas, markerX + leaderLength, lowY, markerX + leaderLength - arrowOffset, lowY - arrowOffset, SizeUtils.dp2px(PEAK_VALLEY_SLASHLINE_WIDTH), color);
                        drawLine(canvas, markerX + leaderLength, lowY, markerX + leaderLength - arrowOffset, lowY + arrowOffset, SizeUtils.dp2px(PEAK_VALLEY_SLASHLINE_WIDTH), color);
                        drawTextString(canvas, peakValleyText, markerX + leaderLength, lowY-3
                                , -1, 0
                                , color, SizeUtils.dp2px(FONT_SIZE_PEAK_VALLEY_DESC));
                    }
                } else {
                    // With room below, the label is placed at the bar centre, 1 px below the low.
                    drawTextString(canvas, peakValleyText, markerX, lowY + 1, 0, -1, color, SizeUtils.dp2px(FONT_SIZE_PEAK_VALLEY_DESC));
                }
            }

            // 右移一根K线
            xPos += currentKLineWidth;
        }

        // The left block starts one slot left of x4Proportion with the index right after the right
        // block, and moves left. The i < size check repeats the bound that the counts already
        // keep.
        xPos = x4Proportion - currentKLineWidth;
        for (int i = rightNeedDrawCount + currentRightPos; i < totalDrawCount + currentRightPos && i < kLineDataList.size(); i++) {
            if (i == currentSelectedIndex && currentSelectedIndex >= 0) {
                // 画选中标识
                float selectLineXPos = xPos + actualKLineWidth / 2.0f;
                drawLine(canvas, selectLineXPos, graphTopY, selectLineXPos, graphBottomY, normalLineWidth, selectedBarLineColor);
            }
            int color;
            QuoteKLineView.KLineInnerDataStruct kLineData = kLineDataList.get(i);
            float highY = graphBottomY - (kLineData.klineData.getHigh() - minValue) * density;
            float lowY = graphBottomY - (kLineData.klineData.getLow() - minValue) * density;
            float openY = graphBottomY - (kLineData.klineData.getOpen() - minValue) * density;
            float closeY = graphBottomY - (kLineData.klineData.getClose() - minValue) * density;
            if (Math.abs(kLineData.klineData.getOpen() - kLineData.klineData.getClose()) < 0.001) {
                color = kLineBalanceColor;
                drawLine(canvas, xPos, openY, xPos + actualKLineWidth, openY, SizeUtils.dp2px(PEAK_VALLEY_SLASHLINE_WIDTH), kLineBalanceColor);
                float xLine = xPos + actualKLineWidth / 2.0f;
                drawLine(canvas, xLine, highY, xLine, lowY, shadowLineWidth, color);
            }
            else if (kLineData.klineData.getOpen() < kLineData.klineData.getClose()) {
                // 收盘高于开盘， 即阳线
                // 画矩形
                color = kLinePlusColor;
                drawFilledRect(canvas, xPos, closeY, xPos + actualKLineWidth, openY, color);
                float xLine = xPos + actualKLineWidth / 2.0f;
                drawLine(canvas, xLine, highY, xLine, lowY, shadowLineWidth, color);
            } else {
                // 收盘低于开盘， 即阴线
                color = kLineMinusColor;
                drawFilledRect(canvas, xPos, openY, xPos + actualKLineWidth, closeY, color);
                float xLine = xPos + actualKLineWidth / 2.0f;
                drawLine(canvas, xLine, highY, xLine, lowY, shadowLineWidth, color);
            }

            /*计算最高最低点标识的箭头尺寸*/
            float arrowSpan = PEAK_VALLEY_SLASHLINE_ARROW_SIDELENGTH * 1.4f;
            float arrowOffset = arrowSpan / 2.0f;
            float leaderLength = PEAK_VALLEY_SLASHLINE_LENGTH;
            float markerX = xPos + currentKLineWidth / 2.0f;

            if (kLineData.isPeak && PrivateSettingManager.getInstance().isEnableKLineHighLow()) {
                /*最高值*/
                Paint font = new Paint();
                font.setTextSize(SizeUtils.dp2px(FONT_SIZE_PEAK_VALLEY_DESC));
                String peakValleyText = String.format("%.1f", kLineData.klineData.getHigh());
                Rect boundsF = new Rect();
                font.getTextBounds(peakValleyText, 0, peakValleyText.length(), boundsF);
                if (highY - peakValleyTextHeight <= graphTopY) {
                    /*最高值在顶部*/
                    highY += peakValleyTextHeight / 2;
                    if (markerX - leaderLength - boundsF.width() > displayArea.left) {
                        /*文字显示在标识矢量线左侧*/
                        drawDashedLine(canvas, markerX, highY, markerX - leaderLength, highY, SizeUtils.dp2px(PEAK_VALLEY_SLASHLINE_WIDTH), color);
                        drawLine(canvas, markerX - leaderLength, highY, markerX - leaderLength + arrowOffset, highY - arrowOffset, SizeUtils.dp2px(PEAK_VALLEY_SLASHLINE_WIDTH), color);
                        drawLine(canvas, markerX - leaderLength, highY, markerX - leaderLength + arrowOffset, highY + arrowOffset, SizeUtils.dp2px(PEAK_VALLEY_SLASHLINE_WIDTH), color);
                        drawTextString(canvas, peakValleyText, markerX - leaderLength - boundsF.width(), highY+3
                                , -1, 0
                                , color, SizeUtils.dp2px(FONT_SIZE_PEAK_VALLEY_DESC));
                    } else {
                        /*文字显示在标识矢量线右侧*/
                        drawDashedLine(canvas, markerX, highY, markerX + leaderLength, highY, SizeUtils.dp2px(PEAK_VALLEY_SLASHLINE_WIDTH), color);
                        drawLine(canvas, markerX + leaderLength, highY, markerX + leaderLength - arrowOffset, highY - arrowOffset, SizeUtils.dp2px(PEAK_VALLEY_SLASHLINE_WIDTH), color);
                        drawLine(canvas, markerX + leaderLength, highY, markerX + leaderLength - arrowOffset, highY + arrowOffset, SizeUtils.dp2px(PEAK_VALLEY_SLASHLINE_WIDTH), color);
                        drawTextString(canvas, peakValleyText, markerX + leaderLength, highY+3
                                , -1, 0
                                , color, SizeUtils.dp2px(FONT_SIZE_PEAK_VALLEY_DESC));
                    }
                } else {
                    drawTextString(canvas, peakValleyText, markerX, highY - 1, 0, 1, color, SizeUtils.dp2px(FONT_SIZE_PEAK_VALLEY_DESC));
                }
            } else if (kLineData.isValley && PrivateSettingManager.getInstance().isEnableKLineHighLow()){
                /*最低值*/
                Paint font = new Paint();
                font.setTextSize(SizeUtils.dp2px(FONT_SIZE_PEAK_VALLEY_DESC));
                String peakValleyText = String.format("%.1f", kLineData.klineData.getLow());
                Rect boundsF = new Rect();
                font.getTextBounds(peakValleyText, 0, peakValleyText.length(), boundsF);
                if (lowY + peakValleyTextHeight >= displayArea.bottom) {
                    /*最低值在底部*/
                    lowY -= peakValleyTextHeight / 2;
                    if (markerX - leaderLength - boundsF.width() > displayArea.left) {
                        /*文字显示在标识矢量线左侧*/
                        drawDashedLine(canvas, markerX, lowY, markerX - leaderLength, lowY, SizeUtils.dp2px(PEAK_VALLEY_SLASHLINE_WIDTH), color);
                        drawLine(canvas, markerX - leaderLength, lowY, markerX - leaderLength + arrowOffset, lowY - arrowOffset, SizeUtils.dp2px(PEAK_VALLEY_SLASHLINE_WIDTH), color);
                        drawLine(canvas, markerX - leaderLength, lowY, markerX - leaderLength + arrowOffset, lowY + arrowOffset, SizeUtils.dp2px(PEAK_VALLEY_SLASHLINE_WIDTH), color);
                        drawTextString(canvas, peakValleyText, markerX - leaderLength - boundsF.width(), lowY-3
                                , -1, 0
                                , color, SizeUtils.dp2px(FONT_SIZE_PEAK_VALLEY_DESC));
                    } else {
                        /*文字显示在标识矢量线右侧*/
                        drawDashedLine(canvas, markerX, lowY, markerX + leaderLength, lowY, SizeUtils.dp2px(PEAK_VALLEY_SLASHLINE_WIDTH), color);
                        drawLine(canvas, markerX + leaderLength, lowY, markerX + leaderLength - arrowOffset, lowY - arrowOffset, SizeUtils.dp2px(PEAK_VALLEY_SLASHLINE_WIDTH), color);
                        drawLine(canvas, markerX + leaderLength, lowY, markerX + leaderLength - arrowOffset, lowY + arrowOffset, SizeUtils.dp2px(PEAK_VALLEY_SLASHLINE_WIDTH), color);
                        drawTextString(canvas, peakValleyText, markerX + leaderLength, lowY-3
                                , -1, 0
                                , color, SizeUtils.dp2px(FONT_SIZE_PEAK_VALLEY_DESC));
                    }
                } else {
                    drawTextString(canvas, peakValleyText, markerX, lowY+1, 0, -1, color, SizeUtils.dp2px(FONT_SIZE_PEAK_VALLEY_DESC));
                }
            }

            // Each left-block bar moves one full slot further left, mirroring the right block's
            // step.
            xPos -= currentKLineWidth;
        }

        // 画浮动Y轴坐标
        if (needDisplayYLine && currentYLinePosition >= 0) {
            drawLine(canvas, displayArea.left, currentYLinePosition, displayArea.right, currentYLinePosition, normalLineWidth, selectedBarLineColor);
        }

        //显示持仓成本
        if(ipinfo.hasLongPosition && ipinfo.longOpenCost > 0) {
            float costLineY;
            if (ipinfo.longOpenCost >= maxValue){
                costLineY = graphTopY;
            }else if (ipinfo.longOpenCost <= minValue) {
                costLineY = graphBottomY;
            }else {
                float costPrice = (float)ipinfo.longOpenCost;
                // This equals graphBottomY - (cost - min) * density. Example: top 40, bottom 440,
                // window 3500 to 3900 and cost 3600 give 400 / 400 × 300 + 40 = 340.
                costLineY = (graphBottomY - graphTopY) / (maxValue - minValue) * (maxValue - costPrice) + graphTopY;
            }
            drawDottedLine(canvas, displayArea.left, costLineY, displayArea.right, costLineY, SizeUtils.dp2px(GRAPH_FRAME_DOTTED_LINE_WIDTH), kLinePlusColor);

            // The lot count adds tdLongPosition and ydLongPosition. The label is the cost, 买, the
            // lot count, 手, and then 亏 for a negative profit or 赚 otherwise, so zero shows 赚.
            // Example: cost 3600.0, 3 lots, profit -120 and scale 0 give "3600.0买3手亏-120". The
            // sign is kept.
            int positionLots = ipinfo.tdLongPosition + ipinfo.ydLongPosition;
            String costLabel = ipinfo.longOpenCost + "买" + positionLots +"手";

            if(ipinfo.longPositionAccumProfit < 0)
            {
                costLabel += "亏" + formatDoubleToString(ipinfo.longPositionAccumProfit, ipinfo.priceTick);
            }else{
                costLabel += "赚" + formatDoubleToString(ipinfo.longPositionAccumProfit, ipinfo.priceTick);
            }

            // The long label sits 20 px above its line at x = 0 in the rise color. The short label
            // sits 20 px below its line, which keeps the two apart when the costs are close.
            costLineY -= 20;
            drawTextString(canvas, costLabel, 0, costLineY, -1, 0, kLinePlusColor, SizeUtils.dp2px(FONT_SIZE_CCL_DESC));
        }

        // The short side mirrors the long side, using 卖, the td and yd short counts and the fall
        // color.
        if(ipinfo.hasShortPosition && ipinfo.shortOpenCost > 0)
        {
            float costLineY;
            if (ipinfo.shortOpenCost >= maxValue){
                costLineY = graphTopY;
            }else if (ipinfo.shortOpenCost <= minValue) {
                costLineY = graphBottomY;
            }else {
                float costPrice = (float)ipinfo.shortOpenCost;
                costLineY = (graphBottomY - graphTopY) / (maxValue - minValue) * (maxValue - costPrice) + graphTopY;
            }
            drawDottedLine(canvas, displayArea.left, costLineY, displayArea.right, costLineY, SizeUtils.dp2px(GRAPH_FRAME_DOTTED_LINE_WIDTH), kLineMinusColor);

            int positionLots = ipinfo.tdShortPosition + ipinfo.ydShortPosition;
            String costLabel = ipinfo.shortOpenCost + "卖" + positionLots + "手";
            if(ipinfo.shortPositionAccumProfit < 0) {
                costLabel += "亏" + formatDoubleToString(ipinfo.shortPositionAccumProfit, ipinfo.priceTick);
            }else {
                costLabel += "赚" + formatDoubleToString(ipinfo.shortPositionAccumProfit, ipinfo.priceTick);
            }

            costLineY += 20;
            drawTextString(canvas, costLabel, 0, costLineY, -1, 0, kLineMinusColor, SizeUtils.dp2px(FONT_SIZE_CCL_DESC));
        }
    }

    /**
     * Builds a DecimalFormat pattern of "#" plus one "0" per decimal place. Example: scale 2 gives
     * "#.00", so 1234.5 becomes "1234.50" and 0.5 becomes ".50". Zero or a negative scale gives
     * "#", which rounds half-even, so 2.5 becomes "2". The default locale's symbols are used.
     */
    public static String formatDoubleToString(double d,int scale){
        StringBuilder pattern = new StringBuilder();
        pattern.append("#");
        if (scale > 0) {
            pattern.append(".");
            for (int i = 0; i < scale; i++) {
                pattern.append("0");
            }
        }
        DecimalFormat df = new DecimalFormat(pattern.toString());

        return df.format(d);
    }

    public final static float EPSILON = 0.0001f;
    /**
     * Three-way float comparison that treats differences under EPSILON as equal. Example:
     * compare(1.00005f, 1f) returns 0 and compare(1.001f, 1f) returns 1.
     */
    public static int compare(float v1, float v2) {
        return compare(v1, v2, EPSILON);
    }
    public static int compare(float v1, float v2, float precision) {
        // Differences strictly below precision count as equal. Otherwise the sign of v1 - v2
        // decides between 1 and -1.
        if (Math.abs(v1 - v2) < precision) {
            return 0;
        } else if (v1 > v2) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Slots wider than 5dp get a 1dp gap, and those wider than 3dp get 0.5dp. Below that the
     * thresholds switch to raw pixels: 1.5 px above 3 px width, and 1 px otherwise.
     */
    private float getKLineGap(float kLineWidth) {
        if (kLineWidth > SizeUtils.dp2px(5.0f)) {
            return SizeUtils.dp2px(1.0f);
        } else if (kLineWidth > SizeUtils.dp2px(3.0f)) {
            return SizeUtils.dp2px(0.5f);
        } else if (kLineWidth > 3.0f) {
            return 1.5f;
        }

        return 1.0f;
    }

    /**
     * Measures a fixed sample string at two text sizes. The MA height gets 4dp of padding, while
     * the high/low height is the bare glyph bounds.
     */
    private void calculateAxisFontHeight() {

        // 取到文字高度
        Paint innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        innerPaint.setTextSize(SizeUtils.dp2px(FONT_SIZE_TOP_MADATA_DESC));
        Rect destRect = new Rect();
        String textTemp = "MA123456.9";
        // The measured length is capped at 10 characters. The sample is exactly 10 long, so the
        // whole string is measured.
        int nLen = (textTemp.length() < 10 ? textTemp.length() : 10);
        innerPaint.getTextBounds(textTemp, 0, nLen, destRect);
        maDataTextHeight = destRect.height() + SizeUtils.dp2px(4);

        /*最高值最低值文字高度*/
        innerPaint.setTextSize(SizeUtils.dp2px(FONT_SIZE_PEAK_VALLEY_DESC));
        Rect tDestRect = new Rect();
        String tTextTemp = "MA123456.9";
        int tNLen = (tTextTemp.length() < 10 ? tTextTemp.length() : 10);
        innerPaint.getTextBounds(tTextTemp, 0, tNLen, tDestRect);
        peakValleyTextHeight = tDestRect.height();
    }
}
