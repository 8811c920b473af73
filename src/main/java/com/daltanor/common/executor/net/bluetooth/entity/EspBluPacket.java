/*
 * Packet that also carries a reply type. One constructor takes data and identifier from a
 * MessageEntity's payload body and identifier and keeps the message. The other takes raw bytes and
 * a numeric identifier stored as a decimal string, so getMessage returns null; both leave the
 * sequence at 0.
 */
package com.daltanor.common.executor.net.bluetooth.entity;

import com.daltanor.common.entity.MessageEntity;

public class EspBluPacket extends BluPacket {
    private final int replyType;
    private final MessageEntity message;

    public EspBluPacket(int replyType, MessageEntity message) {
        this.replyType = replyType;
        this.message = message;
        setData(message.getPayload().getBody());
        setIdentifier(message.getIdentifier());
    }

    public EspBluPacket(int replyType, int identifier, byte[] data) {
        this.replyType = replyType;
        setData(data);
        message = null;
        setIdentifier(String.valueOf(identifier));
    }

    public MessageEntity getMessage() {
        return message;
    }

    public int getReplyType() {
        return replyType;
    }
}
