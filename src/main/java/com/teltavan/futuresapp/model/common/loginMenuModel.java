package com.teltavan.futuresapp.model.common;

/**
 * 登录菜单, one entry of CommonDataManager.AdvertisementData's list. Nothing reads its fields yet.
 */
public class loginMenuModel {
}
