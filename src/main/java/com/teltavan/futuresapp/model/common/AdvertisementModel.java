package com.teltavan.futuresapp.model.common;

/**
 * 广告, one entry of CommonDataManager.AdvertisementData's list. Nothing reads its fields yet.
 */
public class AdvertisementModel {
}
