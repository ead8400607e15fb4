/*
 * Builds a trade request with command ID 100 and parses its reply into a list of broker entries.
 * The request body is empty unless the inherited version is 4 or more, when one fixed string is
 * written. The reply starts with a short count, then for each entry two strings, two ints and one
 * string, read in that order into BrokerInfo objects and appended to the list that
 * getBrokerInfoList returns.
 */
package com.teltavan.futuresapp.communicate.trade.message;

import com.teltavan.futuresapp.communicate.trade.TradeMessageBase;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

public class TradeFetchBrokersMessage extends TradeMessageBase {

    private List<BrokerInfo> brokerInfoList;

    public TradeFetchBrokersMessage() {
        brokerInfoList = new ArrayList<>();
        // The no-argument form sends session 0; the other constructor takes the session from the
        // caller.
        commandID = 100;
        sessionID = 0;
    }



    //取得券商列表
    public TradeFetchBrokersMessage(final int sessionID) {
        brokerInfoList = new ArrayList<>();
        commandID = 100;
        this.sessionID = sessionID;
    }


    /**
     * Returns the held list itself, which stays empty until decodeResponseExecute runs; decoding
     * twice adds the second reply's entries after the first.
     */
    public List<BrokerInfo> getBrokerInfoList() {
        return brokerInfoList;
    }

    @Override
    protected void encodeRequestExecute(ByteBuf buf) {
        // Older versions send a body with no bytes at all.
        if(version >= 4){
            putString(buf, "jps");//固定字符串
        }
    }

    @Override
    protected boolean decodeResponseExecute(ByteBuf response) {
        // The count sets how many records follow; for example, a count of 2 means ten field reads
        // after it. A count of zero or less skips the loop and leaves the list unchanged.
        short brokerCount = getShort(response);
        for (int i = 0; i < brokerCount; i++) {
            BrokerInfo brokerInfo = new BrokerInfo();
            // The read order must match the reply layout exactly, because each getter consumes the
            // next field from the buffer.
            brokerInfo.setBrokerID(getString(response));
            brokerInfo.setBrokerName(getString(response));
            brokerInfo.setTradePort(getInt(response));
            brokerInfo.setCommandPort(getInt(response));
            brokerInfo.setSimulation(getString(response));
            brokerInfoList.add(brokerInfo);
        }
        // Reports success in every case; no field is checked.
        return true;
    }

    /**
     * Holds one decoded record; simulation keeps the raw string read from the reply.
     */
    public static class BrokerInfo {
        private String brokerID;// 券商代码
        private String brokerName;// 券商名称
        private int tradePort;//交易端口
        private int commandPort;//指令端口

        private String simulation;

        public int getTradePort() {
            return tradePort;
        }

        public void setTradePort(int tradePort) {
            this.tradePort = tradePort;
        }

        public int getCommandPort() {
            return commandPort;
        }

        public void setCommandPort(int commandPort) {
            this.commandPort = commandPort;
        }

        public String getSimulation() {
            return simulation;
        }

        public void setSimulation(String simulation) {
            this.simulation = simulation;
        }

        public String getBrokerID() {
            return brokerID;
        }

        public void setBrokerID(String brokerID) {
            this.brokerID = brokerID;
        }

        public String getBrokerName() {
            return brokerName;
        }

        public void setBrokerName(String brokerName) {
            this.brokerName = brokerName;
        }
    }
}
