package com.daltanor.pet.react.entity;

import com.daltanor.common.entity.BaseEntity;

/** The JS side's pay call: the channel, the channel's charge (source) and the order token. */
public class PayEntity extends BaseEntity {
    private String channel;
    private String source;
    private String token;

    public String getChannel() {
        return channel;
    }

    public String getSource() {
        return source;
    }

    public String getToken() {
        return token;
    }
}
