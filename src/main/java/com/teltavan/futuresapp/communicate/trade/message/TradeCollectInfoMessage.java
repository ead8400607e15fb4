/*
 * Builds a trade request with command ID 16 on session 0. Its body is a 265-byte block followed by
 * a fixed application-ID string, which encodeRequestExecute writes in that order through the base
 * class's put helpers.
 */
package com.teltavan.futuresapp.communicate.trade.message;

import com.teltavan.futuresapp.FQTApplicationContext;
import com.teltavan.futuresapp.communicate.trade.TradeMessageBase;

import io.netty.buffer.ByteBuf;

public class TradeCollectInfoMessage extends TradeMessageBase {

    private byte[] information;
    private String appID = "Nzg_ssn_1.3.1";

    public TradeCollectInfoMessage() {
        FQTApplicationContext.getInstance().getGlobalApplication().getApplicationContext();
        information = new byte[265];
        this.commandID = 16;
        sessionID = 0;
    }

    @Override
    protected void encodeRequestExecute(ByteBuf buf) {
        putByteArray(buf, information);
        putString(buf, appID);
    }

    @Override
    protected boolean decodeResponseExecute(ByteBuf buf) {


        return false;
    }

}
