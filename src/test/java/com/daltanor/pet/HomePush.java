package com.daltanor.pet;

import com.daltanor.common.entity.MessageEntity;
import com.daltanor.common.event.PushMessageEvent;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import unnamed.ServiceLocator;

/**
 * Delivers a server push (MQTT frame v1, action PUSH) to the app's PushMessageEvent listeners, as the
 * MQTT client does when the broker hands one over.
 */
public final class HomePush {
    private HomePush() {
    }

    public static void push(String uri, String json) {
        byte[] header = ("uri:" + uri + "\nidentifier:server_1\ncontent-type:json").getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(MessageEntity.VERSION_1);
        out.write(MessageEntity.ACTION_PUSH);
        out.writeBytes(ByteBuffer.allocate(4).putInt(header.length).array());
        out.writeBytes(header);
        out.writeBytes(json.getBytes(StandardCharsets.UTF_8));
        ServiceLocator.get(PushMessageEvent.class).onMessagePush(MessageEntity.parse(out.toByteArray()));
    }
}
