/*
 * Keeps app-wide shared data in one instance created at class load: a holiday set, the latest
 * quote server status and advertisement data. Callers get it through getInstance and replace each
 * piece whole with its setter. The getters return the stored objects themselves, so changes made
 * to a returned set or list are seen by every other caller.
 */
package com.teltavan.futuresapp.manager;

import com.teltavan.futuresapp.model.common.AdvertisementModel;
import com.teltavan.futuresapp.model.common.loginMenuModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.Data;

@Data
public class CommonDataManager {

    /**
     * Created eagerly, so getInstance never returns null; the private constructor stops other code
     * from making more instances.
     */
    private static CommonDataManager instance = new CommonDataManager();

    /**
     * Mutable holder with public fields; nothing here fills or checks it, so numbers start at 0
     * and tradingDay at null.
     */
    public static class QuoteServerStatus {
        public byte day;// 日
        public byte hour;// 时
        public short millisecond;// 毫秒
        public byte minute;// 分
        public byte month;// 月
        public short year;// 年
        public byte second;// 秒
        public int quoteStatus;
        public String tradingDay;// 交易日
    }

    public static class AdvertisementData {
        /**
         * Start as empty strings and empty lists so readers can use them before any data is set.
         */
        public String kaipingImgUrl = "";
        public String kaipingGoToUrl = "";
        public List<loginMenuModel> loginMenuModelList = new ArrayList<>();
        public List<AdvertisementModel> advertisementModelList = new ArrayList<>();
    }


    private Set<String> holidaySet = new HashSet<>();//假期
    /**
     * Null until setQuoteServerStatus is first called, unlike holidaySet and advertisementData,
     * which start as empty objects.
     */
    private QuoteServerStatus quoteServerStatus;

    private CommonDataManager.AdvertisementData advertisementData = new CommonDataManager.AdvertisementData();

    public void setAdvertisementData(CommonDataManager.AdvertisementData advertisementData) {
        this.advertisementData = advertisementData;
    }

    public void setHolidaySet(Set<String> holidaySet) {
        this.holidaySet = holidaySet;
    }

    public void setQuoteServerStatus(QuoteServerStatus quoteServerStatus) {
        this.quoteServerStatus = quoteServerStatus;
    }

    private CommonDataManager() {

    }


    public static CommonDataManager getInstance() {
        return instance;
    }

    public Set<String> getHolidaySet() {
        return holidaySet;
    }

    public QuoteServerStatus getQuoteServerStatus() {
        return quoteServerStatus;
    }

    public AdvertisementData getAdvertisementData() {
        return advertisementData;
    }
}
