package com.teltavan.futuresapp.model.quote;

import lombok.Data;

/**
 * 一根K线
 */
@Data
public class InstrumentMinuteKLineModel {
    private float open;// 开盘价
    private float high;// 最高价
    private float low;// 最低价
    private float close;// 收盘价
}
