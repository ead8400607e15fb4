/*
 * The two colour themes, light and dark, that views pick their colours by.
 */
package com.teltavan.futuresapp.type;

/**
 * 显示风格
 */
public enum DisplayStyle {
    DisplayStyle_Light,
    DisplayStyle_Dark
}
