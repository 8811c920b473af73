/*
 * Converts messages between a byte wire format and an object made of a version byte, an action
 * byte and a PayloadEntity. parse first tries the input as UTF-8 JSON and wraps it as a
 * JSON-action message through parseFromJson. Only when that fails does it read a binary frame
 * whose first byte picks one of three layouts, and it hands the header length and remaining bytes
 * to PayloadEntity.parse. dataToBytes writes a frame back out in the unencrypted layout, and any
 * input that fits no branch yields a default instance that isValid rejects.
 */
package com.daltanor.common.entity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Encoder;
import unnamed.EndianUtils;
import unnamed.Logger;
import unnamed.StringUtils2;

/**
 * 消息实体
 */
public class MessageEntity extends BaseEntity {

    /**
     * Wire versions in the first frame byte: 1 is plain, 2 and 3 carry Encoder-decrypted content,
     * and 3 also has an explicit cipher length field.
     */
    public static final byte VERSION_1 = 1;
    public static final byte VERSION_2 = 2;
    public static final byte VERSION_3 = 3;

    /**
     * Action codes; 0 means unset, and PayloadEntity.isValid relaxes its header checks for JSON
     * and REPLY.
     */
    public static final byte ACTION_PUSH = 1;
    public static final byte ACTION_CALL = 2;
    public static final byte ACTION_REPLY = 3;
    public static final byte ACTION_JSON = 4;

    /**
     * A fresh instance is version 1, action 0 and has no payload, so isValid is false until action
     * and payload are set.
     */
    private byte version = VERSION_1;
    private byte action = 0;
    private PayloadEntity payload = null;

    public static MessageEntity parse(byte[] data) {

        Logger.debug("parse:{}", data);
        if (data == null || data.length == 0) {
            return new MessageEntity();
        }
        try {
            // The JSON probe runs first, so input that parses as a JSON object never reaches the
            // binary branches.
            String jsonStr = new String(data, "UTF-8");
            new JSONObject(jsonStr);
            return parseFromJson(jsonStr);
        } catch (JSONException | UnsupportedEncodingException e) {
            Logger.debug("Input is not valid JSON, falling back to binary parse.");
            // The binary branches need at least seven bytes; shorter input, or an unknown version
            // byte, falls through to the empty instance.
            if (data.length > 6) {
                byte version = data[0];
                Logger.debug("parse version:{}", version);
                if (version == VERSION_1) {
                    MessageEntity me = new MessageEntity();
                    me.version = version;
                    me.action = data[1];
                    // Version 1 layout is byte 0 version, byte 1 action, bytes 2 to 5 the
                    // big-endian header length, then header and body; a 42-byte frame with length
                    // bytes 0,0,0,34 gives a 34-byte header and 36 payload bytes, the last 2 being
                    // the body.
                    int payloadHeaderLength = EndianUtils.bytesToIntBigEndian(ByteBuffer.allocate(4).put(data, 2, 4).array());
                    Logger.debug("payload HeaderLength:{}", payloadHeaderLength);
                    // If the declared header length exceeds these bytes, PayloadEntity.parse
                    // returns a payload with only default headers.
                    byte[] payLoadData = ByteBuffer.allocate(data.length - 6).put(data, 6, data.length - 6).array();
                    Logger.debug("payloadBytes:{}", payLoadData);
                    me.payload = PayloadEntity.parse(payloadHeaderLength, payLoadData);
                    me.setSource(new String(data));
                    Logger.debug("payload:{}", me.payload);
                    return me;
                }
                if (version == VERSION_2) {
                    MessageEntity me = new MessageEntity();
                    me.version = version;
                    // Version 2 treats every byte after the version as cipher text; the decrypted
                    // bytes start with the action and a 4-byte header length, hence the 5-byte
                    // minimum.
                    String result = new String(data, 1, data.length - 1);
                    result = Encoder.decrypt(result);
                    byte[] payloadBytes = result.getBytes();
                    if (payloadBytes.length < 5) {
                        return new MessageEntity();
                    }
                    me.action = payloadBytes[0];
                    int payloadHeaderLength = EndianUtils.bytesToIntBigEndian(ByteBuffer.allocate(4).put(payloadBytes, 1, 4).array());
                    Logger.debug("payload HeaderLength:{}", payloadHeaderLength);
                    byte[] payLoadData = ByteBuffer.allocate(payloadBytes.length - 5).put(payloadBytes, 5, payloadBytes.length - 5).array();
                    Logger.debug("payloadBytes:{}", payLoadData);
                    me.payload = PayloadEntity.parse(payloadHeaderLength, payLoadData);
                    me.setSource(new String(data));
                    Logger.debug("payload:{}", me.payload);
                    return me;
                }
                if (version == VERSION_3) {
                    MessageEntity me = new MessageEntity();
                    me.version = version;
                    // Version 3 reads the cipher length from bytes 2 to 5 and never reads byte 1;
                    // the range check keeps the slice from index 6 inside the array, and bytes
                    // past that length are ignored.
                    int encryptLength = EndianUtils.bytesToIntBigEndian(ByteBuffer.allocate(4).put(data, 2, 4).array());
                    if (encryptLength < 0 || encryptLength > data.length - 6) {
                        return new MessageEntity();
                    }
                    String encryptData = new String(data, 6, encryptLength);
                    encryptData = Encoder.decrypt(encryptData);
                    byte[] payloadBytes = encryptData.getBytes();
                    if (payloadBytes.length < 5) {
                        return new MessageEntity();
                    }
                    me.action = payloadBytes[0];
                    int payloadHeaderLength = EndianUtils.bytesToIntBigEndian(ByteBuffer.allocate(4).put(payloadBytes, 1, 4).array());
                    Logger.debug("payload HeaderLength:{}", payloadHeaderLength);
                    byte[] payLoadData = ByteBuffer.allocate(payloadBytes.length - 5).put(payloadBytes, 5, payloadBytes.length - 5).array();
                    Logger.debug("payloadBytes:{}", payLoadData);
                    me.payload = PayloadEntity.parse(payloadHeaderLength, payLoadData);
                    me.setSource(new String(data));
                    Logger.debug("payload:{}", me.payload);
                    return me;
                }
            }
        }
        return new MessageEntity();
    }

    /**
     * Wraps JSON text as a version 1, ACTION_JSON message whose body is the UTF-8 text typed json,
     * so PayloadEntity.isValid passes for any non-empty text; a failed JSON check returns the
     * empty instance.
     */
    private static MessageEntity parseFromJson(String jsonStr) {
        MessageEntity me = new MessageEntity();
        try {
            new JSONObject(jsonStr); // 验证是否为有效JSON
            me.version = VERSION_1;
            me.action = ACTION_JSON;
            PayloadEntity payload = new PayloadEntity();
            payload.setBody(jsonStr.getBytes("UTF-8"));
            payload.setContentType("json");
            me.payload = payload;
            me.setSource(jsonStr);
            Logger.debug("Parsed from JSON: {}", me);
            return me;
        } catch (JSONException | UnsupportedEncodingException e) {
            Logger.error("Failed to parse JSON string: " + jsonStr, e);
            return new MessageEntity();
        }
    }

    /**
     * Null or empty strings give the empty instance; otherwise the string is encoded with the
     * platform default charset and parsed as bytes.
     */
    public static MessageEntity parse(String message) {

        Logger.debug("parse:{}", message);
        if (StringUtils2.isEmpty(message)) {
            return new MessageEntity();
        }

        return parse(message.getBytes());
    }

    /**
     * Writes the stored version byte, then action, a 4-byte big-endian length counting header
     * bytes only, the header text and the body, with no encryption step; payload must be non-null,
     * and one invalid for the action gives an empty array.
     */
    public byte[] dataToBytes() {
        if (!payload.isValid(action)) {
            return "".getBytes();
        }
        String headStr = payload.headerToData(action);
        byte[] headData = headStr.getBytes();
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        result.write(version);
        try {
            ByteArrayOutputStream pd = new ByteArrayOutputStream();
            pd.write(action);
            pd.write(EndianUtils.intToBigEndianBytes(headData.length));
            pd.write(headData);
            pd.write(payload.getBody());
            result.write(pd.toByteArray());
            pd.close();
        } catch (IOException e) {
            Logger.exception(e);
        }
        Logger.debug("version:{} action:{} heardLength:{} payload:{} ", version, action, headData.length, result);
        byte[] ret = result.toByteArray();
        Logger.debug("dataToByte size:{} result: \n#####\n{}\n#####", ret.length, ret);
        try {
            result.close();
        } catch (IOException e) {
            Logger.exception(e);
        }
        return ret;
    }

    public byte getAction() {
        return action;
    }

    public String getIdentifier() {
        if (isValid()) {
            return payload.getIdentifier();
        }
        return "";
    }

    public PayloadEntity getPayload() {
        return payload;
    }

    public byte getVersion() {
        return version;
    }

    /**
     * Needs a non-zero version and action plus a payload valid for that action; failures log a
     * warning, which getIdentifier and toString also trigger on invalid messages.
     */
    public boolean isValid() {
        if (version != 0 && action != 0 && payload != null && payload.isValid(action)) {
            return true;
        }
        Logger.warn("无效 message version:{} action:{} payload:{}", version, action, payload);
        return false;
    }

    public void setAction(byte action) {
        this.action = action;
    }

    public void setPayload(PayloadEntity payload) {
        this.payload = payload;
    }

    public void setVersion(byte version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "version:%1d action:%1d identifier:%s payload:%s", getVersion(), getAction(), getIdentifier(), getPayload());
    }
} // MessageEntity
