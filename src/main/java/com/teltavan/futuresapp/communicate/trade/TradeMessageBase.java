package com.teltavan.futuresapp.communicate.trade;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 交易消息基类. A request is a header (command ID, then session ID, each an int) followed by the
 * body that the message writes in encodeRequestExecute. A response body is read back through
 * decodeResponseExecute.
 */
public abstract class TradeMessageBase {

    protected int commandID;
    protected int sessionID;
    /**
     * 交易协议版本, set by the sender before encoding.
     */
    protected int version;

    public void setVersion(int version) {
        this.version = version;
    }

    public ByteBuf encodeRequest() {
        ByteBuf buf = Unpooled.buffer();
        buf.writeInt(commandID);
        buf.writeInt(sessionID);
        encodeRequestExecute(buf);
        return buf;
    }

    public boolean decodeResponse(ByteBuf response) {
        return decodeResponseExecute(response);
    }

    protected abstract void encodeRequestExecute(ByteBuf buf);

    protected abstract boolean decodeResponseExecute(ByteBuf response);

    protected void putByteArray(ByteBuf buf, byte[] data) {
        buf.writeBytes(data);
    }

    /**
     * A string is its UTF-8 byte count as an unsigned short, then those bytes.
     */
    protected void putString(ByteBuf buf, String value) {
        byte[] data = value.getBytes(StandardCharsets.UTF_8);
        buf.writeShort(data.length);
        buf.writeBytes(data);
    }

    protected String getString(ByteBuf buf) {
        int length = buf.readUnsignedShort();
        return buf.readCharSequence(length, StandardCharsets.UTF_8).toString();
    }

    protected short getShort(ByteBuf buf) {
        return buf.readShort();
    }

    protected int getInt(ByteBuf buf) {
        return buf.readInt();
    }
}
