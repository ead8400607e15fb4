/*
 * Holds the per-instrument position record that the chart's drawer receives; callers write its
 * public fields directly, split by long and short side and by today's and yesterday's lots.
 */
package com.teltavan.futuresapp.manager.trade;

public class TradeAccountManager {

    /**
     * 一个合约的持仓
     */
    public static class InstrumentPositionInfo {
        public boolean hasLongPosition;
        public double longOpenCost;// 多头开仓成本
        public int tdLongPosition;// 今多仓
        public int ydLongPosition;// 昨多仓
        public float longPositionAccumProfit;// 多头浮动盈亏

        public boolean hasShortPosition;
        public double shortOpenCost;// 空头开仓成本
        public int tdShortPosition;// 今空仓
        public int ydShortPosition;// 昨空仓
        public float shortPositionAccumProfit;// 空头浮动盈亏

        public int priceTick;// 小数位数
    }
}
