/*
 * Process-wide singleton holding the user's chart settings; Lombok @Data generates the getters and
 * setters that the chart reads and the tests change.
 */
package com.teltavan.futuresapp.manager;

import com.teltavan.futuresapp.type.DisplayStyle;

import lombok.Data;

/**
 * 用户的图表设置
 */
@Data
public class PrivateSettingManager {

    private static PrivateSettingManager instance = new PrivateSettingManager();

    /**
     * K线最高最低点标识
     */
    private boolean enableKLineHighLow = true;
    /**
     * 显示风格
     */
    private DisplayStyle displayStyle = DisplayStyle.DisplayStyle_Light;

    private PrivateSettingManager() {

    }

    public static PrivateSettingManager getInstance() {
        return instance;
    }
}
