/*
 * Checks the bytes of two trade messages against the framing in TradeMessageBase: an int command
 * ID, an int session ID, then a body whose strings are an unsigned short byte count followed by
 * UTF-8. Requests are read back field by field; responses are built by hand in the same string
 * layout and then decoded.
 */
package com.teltavan.futuresapp.communicate.trade.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TradeMessagesTest {

    /**
     * Same layout as TradeMessageBase.putString, so hand-built responses match what getString
     * reads.
     */
    private static void writeString(ByteBuf buf, String value) {
        byte[] data = value.getBytes(StandardCharsets.UTF_8);
        buf.writeShort(data.length);
        buf.writeBytes(data);
    }

    @Test
    public void brokerRequestCarriesFixedStringFromVersion4() {
        TradeFetchBrokersMessage message = new TradeFetchBrokersMessage(7);
        message.setVersion(3);
        // At version 3 the request is the header alone: 0x64 is command 100, then session 7.
        assertEquals("0000006400000007", ByteBufUtil.hexDump(message.encodeRequest()));

        message.setVersion(4);
        ByteBuf request = message.encodeRequest();
        assertEquals(100, request.readInt());
        assertEquals(7, request.readInt());
        assertEquals(3, request.readShort());
        // toString reads all remaining bytes without consuming them, so this also proves nothing
        // follows the string.
        assertEquals("jps", request.toString(StandardCharsets.UTF_8));
    }

    @Test
    public void brokerListResponseDecodesEachBroker() {
        // Layout: a short broker count, then for each broker an ID, a name, two int ports and a
        // simulation flag string.
        ByteBuf response = Unpooled.buffer();
        response.writeShort(2);
        writeString(response, "0001");
        // Four characters but twelve UTF-8 bytes, so the length prefix must count bytes.
        writeString(response, "测试期货");
        response.writeInt(41205).writeInt(41213);
        writeString(response, "1");
        writeString(response, "0002");
        writeString(response, "B");
        response.writeInt(1).writeInt(2);
        writeString(response, "0");

        TradeFetchBrokersMessage message = new TradeFetchBrokersMessage();
        assertTrue(message.decodeResponse(response));
        List<TradeFetchBrokersMessage.BrokerInfo> brokers = message.getBrokerInfoList();
        assertEquals(2, brokers.size());
        assertEquals("0001", brokers.get(0).getBrokerID());
        assertEquals("测试期货", brokers.get(0).getBrokerName());
        assertEquals(41205, brokers.get(0).getTradePort());
        assertEquals(41213, brokers.get(0).getCommandPort());
        assertEquals("1", brokers.get(0).getSimulation());
        assertEquals("0002", brokers.get(1).getBrokerID());
        assertEquals("0", brokers.get(1).getSimulation());
        // Decoding must consume the whole response.
        assertEquals(0, response.readableBytes());

        // A negative count still decodes as success and leaves the earlier list in place.
        ByteBuf negative = Unpooled.buffer().writeShort(-1);
        assertTrue(message.decodeResponse(negative));
        assertEquals(2, message.getBrokerInfoList().size());
    }

    @Test
    public void collectInfoRequestSendsBlockThenAppID() {
        ByteBuf request = new TradeCollectInfoMessage().encodeRequest();
        assertEquals(16, request.readInt());
        assertEquals(0, request.readInt());
        // After a header of command 16 and session 0 comes a 265-byte zero block, then the
        // length-prefixed string.
        for (int i = 0; i < 265; i++) {
            assertEquals(0, request.readByte());
        }
        assertEquals(13, request.readShort());
        assertEquals("Nzg_ssn_1.3.1", request.toString(StandardCharsets.UTF_8));
    }
}
