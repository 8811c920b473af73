/*
 * Holds a message payload as a string header map plus a body byte array, and converts both to and
 * from the text header block inside MessageEntity frames. parse splits the header block into
 * key:value lines and routes the body through setBody, which gunzips it and decrypts it when an
 * encrypted header is present. After needEncrypted, setBody instead encrypts and optionally gzips.
 * headerToData writes the map back out for dataToBytes, isValid decides per action which headers
 * must exist, and every setBody path ends by rewriting content-length to the final body size.
 */
package com.daltanor.common.entity;

import com.daltanor.common.tools.AppTools;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Encoder;
import unnamed.GzipMoc;
import unnamed.Logger;
import unnamed.Md5Util;
import unnamed.StringUtils2;

/**
 * 负载消息实体
 */
public class PayloadEntity extends BaseEntity {

    /**
     * HEADER_* are header keys and most CONTENT_* are values, but setBody uses CONTENT_ENCRYPTED
     * and CONTENT_ACCEPT_ENCRYPTED as keys.
     */
    public static final String CONTENT_TYPE_JSON = "json";
    public static final String CONTENT_TYPE_PLAIN = "plain";
    public static final String CONTENT_ENCODING_PLAIN = "plain";
    public static final String CONTENT_ENCODING_GZIP = "gzip";
    public static final String CONTENT_ACCEPT_ENCRYPTED = "accept-encrypted";
    public static final String CONTENT_ENCRYPTED = "encrypted";
    public static final String HEADER_CONTENT_TYPE = "content-type";
    public static final String HEADER_CONTENT_LENGTH = "content-length";
    public static final String HEADER_CONTENT_ENCODING = "content-encoding";
    public static final String HEADER_IDENTIFIER = "identifier";
    public static final String HEADER_URI = "uri";
    public static final String HEADER_ABTEST_FLAG = "v-feature";

    /**
     * Starts filled by createHeaders, so parsed headers override these defaults and any header
     * missing from the input keeps its default.
     */
    private final Map<String, String> heads = createHeaders();
    private byte[] body = null;
    /**
     * Set only by needEncrypted and never cleared; it switches setBody from decoding to encoding.
     */
    private boolean encrypted = false;

    private Map<String, String> createHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_CONTENT_TYPE, CONTENT_TYPE_JSON);
        headers.put(HEADER_CONTENT_ENCODING, CONTENT_ENCODING_PLAIN);
        headers.put(HEADER_CONTENT_LENGTH, "0");
        headers.put(HEADER_ABTEST_FLAG, "search");
        return headers;
    }

    /**
     * A negative header length, or one longer than data, yields a payload with only default
     * headers and no body. A line is kept only when splitting on ':' gives exactly two parts, so
     * lines without a colon or with colons in the value are dropped; with 36 bytes of data and a
     * header length of 34, bytes 34 and 35 become the body.
     */
    public static PayloadEntity parse(int payloadHeaderLength, byte[] data) {
        Logger.debug("payloadHeaderLength:{} data:{}", payloadHeaderLength, data);
        PayloadEntity pe = new PayloadEntity();
        if (data != null && payloadHeaderLength >= 0 && data.length >= payloadHeaderLength) {
            String header = new String(ByteBuffer.allocate(payloadHeaderLength).put(data, 0, payloadHeaderLength).array());
            Logger.debug("header:{}", header);
            String[] lines = header.split("\n");
            for (String line : lines) {
                String[] sp = line.split(":");
                if (sp.length == 2) {
                    pe.setHeads(sp[0], sp[1]);
                }
            }
            Logger.debug("payloadEntity:{}", pe);
            Logger.debug("body length:{}", pe.getContentLength());
            Logger.debug("body length:{}", data.length - payloadHeaderLength);
            byte[] body;
            // A header that fills all of data gives an empty, non-null body.
            if (data.length == payloadHeaderLength) {
                body = "".getBytes();
            } else {
                body = ByteBuffer.allocate(data.length - payloadHeaderLength).put(data, payloadHeaderLength, data.length - payloadHeaderLength).array();
            }
            Logger.debug("body:{}", body);
            // A new payload is never marked for encryption, so this call takes the decoding
            // branch.
            pe.setBody(body, pe.getContentType(), pe.getContentEncoding());
            Logger.debug("payloadEntity:{}", pe);
        } // if
        return pe;
    }

    public byte[] getBody() {
        if (body != null) {
            return body;
        }
        return "".getBytes();
    }

    public String getContentEncoding() {
        String contentEncoding = heads.get(HEADER_CONTENT_ENCODING);
        if (StringUtils2.isEmpty(contentEncoding)) {
            return "";
        }
        return contentEncoding;
    }

    public int getContentLength() {
        String contentLength = heads.get(HEADER_CONTENT_LENGTH);
        if (StringUtils2.isEmpty(contentLength)) {
            return 0;
        }
        // Integer.valueOf throws NumberFormatException when the header is not a decimal integer.
        return Integer.valueOf(contentLength);
    }

    public String getContentType() {

        String contentType = heads.get(HEADER_CONTENT_TYPE);
        if (StringUtils2.isEmpty(contentType)) {
            return "";
        }
        return contentType;
    }

    public Map<String, String> getHeads() {
        return heads;
    }

    public String getIdentifier() {
        String identifier = heads.get(HEADER_IDENTIFIER);
        if (StringUtils2.isEmpty(identifier)) {
            return "";
        }
        return identifier;
    }

    public String getUri() {

        String uri = heads.get(HEADER_URI);
        if (StringUtils2.isEmpty(uri)) {
            return "";
        }
        return uri;
    }

    /**
     * Joins entries as key:value with newlines between them and none at the end, in HashMap
     * iteration order; returns an empty string when the payload is not valid for the action.
     */
    public String headerToData(int action) {

        StringBuilder s = new StringBuilder();
        if (isValid(action)) {
            int i = 0;
            for (Map.Entry<String, String> head : heads.entrySet()) {
                s.append(head.getKey()).append(":").append(head.getValue());
                if (i < heads.entrySet().size() - 1) {
                    s.append("\n");
                }
                i++;
            }
        }
        return s.toString();
    }

    /**
     * ACTION_JSON needs a non-empty body typed json, ACTION_REPLY needs only an identifier, and
     * any other action, including 0, needs both a uri and an identifier.
     */
    public boolean isValid(int action) {
        if (action == MessageEntity.ACTION_JSON) {
            return body != null && body.length > 0 && CONTENT_TYPE_JSON.equals(getContentType());
        } else if (action == MessageEntity.ACTION_REPLY) {
            return !StringUtils2.isEmpty(getIdentifier());
        } else if (StringUtils2.isEmpty(getUri()) || StringUtils2.isEmpty(getIdentifier())) {
            Logger.warn("无效 payload url:{} identifier:{}", getUri(), getIdentifier());
            return false;
        }
        return true;
    }

    /**
     * Must be called before setBody to take effect; a body already stored is not re-encoded.
     */
    public void needEncrypted() {
        encrypted = true;
    }

    public void setBody(byte[] body, String contentType, String contentEncoding) {

        setContentType(contentType);
        setContentEncoding(contentEncoding);
        Logger.debug("contentType:{}", contentType);
        Logger.debug("contentEncoding:{}", contentEncoding);
        Logger.debug("body:{}", body);
        // Outbound path: Encoder.encrypt returns JSON text whose ciphertext Md5Util.decode turns
        // into the new body and whose cipherversion forms the aes-<version> value of both
        // encryption headers; if that text is not JSON, the headers stay unset and the plaintext
        // body is kept.
        if (encrypted) {
            Logger.debug("需要加密");
            Logger.debug("原始数据：{}", body);
            String jsonText = Encoder.encrypt(new String(body));
            if (AppTools.isDebugMode()) {
                Logger.debug("测试解密：{}", Encoder.decrypt(jsonText));
            }
            Logger.debug("加密数据：{}", jsonText);
            try {
                JSONObject json = new JSONObject(jsonText);
                String version = json.optString("cipherversion", "");
                String data = json.optString("ciphertext", "");
                Logger.debug("cipherversion:{}", version);
                Logger.debug("ciphertext:{}", data);
                byte[] cipher = Md5Util.decode(data);
                String encKey = "aes-" + version;
                heads.put(CONTENT_ENCRYPTED, encKey);
                heads.put(CONTENT_ACCEPT_ENCRYPTED, encKey);
                body = cipher;
            } catch (JSONException e) {
                Logger.exception(e);
            }//try

            // Compression runs after encryption, so the cipher bytes are what get gzipped.
            if ("gzip".equals(contentEncoding)) {
                this.body = GzipMoc.gzipCompress(body);
            } else {
                this.body = body;
            }
        } else {
            // The inbound path reverses that order: gunzip first, then decrypt.
            if ("gzip".equals(contentEncoding)) {
                body = GzipMoc.gzipDecompress(body);
                this.body = body;
            } else {
                this.body = body;
            }
            if (heads.containsKey(CONTENT_ENCRYPTED)) {
                Logger.debug("需要解密");
                Logger.debug("原始数据：{}", body);
                String encryStr = heads.get(CONTENT_ENCRYPTED);
                // Only a value that splits on '-' into exactly two parts is used; the second part
                // picks the Encoder version, and the body is first turned back into text by
                // Md5Util.encode.
                String[] splits = encryStr.split("-");
                if (splits.length == 2) {
                    String input = Md5Util.encode(body);
                    Logger.debug("原始数据：{}", input);
                    String decrypted = Encoder.decryptWithVersion(splits[1], input);
                    byte[] decry = decrypted.getBytes();
                    Logger.debug("解密数据：{}", decrypted);
                    Logger.debug("解密数据：{}", decry);
                    body = decry;
                    this.body = decry;
                }
            }
        }
        Logger.debug("body：{}", body);
        // Taken from the stored body, so it reflects any decompression, decryption or compression
        // done above.
        setContentLength(String.valueOf(getBody().length));
    }

    /**
     * Both single-argument forms reset content-type to json and encoding to plain, overwriting
     * parsed values.
     */
    public void setBody(byte[] body) {

        setBody(body, CONTENT_TYPE_JSON, CONTENT_ENCODING_PLAIN);
    }

    public void setBody(String body) {

        setBody(body.getBytes(), CONTENT_TYPE_JSON, CONTENT_ENCODING_PLAIN);
    }

    public void setBody(String body, String contentType, String contentEncoding) {
        setBody(body.getBytes(), contentType, contentEncoding);
    }

    public void setContentEncoding(String contentEncoding) {
        this.heads.put(HEADER_CONTENT_ENCODING, contentEncoding);
    }

    public void setContentLength(String contentLength) {
        this.heads.put(HEADER_CONTENT_LENGTH, contentLength);
    }

    public void setContentType(String contentType) {
        this.heads.put(HEADER_CONTENT_TYPE, contentType);
    }

    public void setHeads(String head, String data) {
        this.heads.put(head, data);
    }

    /**
     * Merges into the existing headers instead of replacing them.
     */
    public void setHeads(Map<String, String> heads) {
        this.heads.putAll(heads);
    }

    public void setIdentifier(String identifier) {

        this.heads.put(HEADER_IDENTIFIER, identifier);
    }

    public void setUri(String uri) {
        Logger.debug("uri:{}", uri);
        this.heads.put(HEADER_URI, uri);
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "heads:%s body size:%d", heads, getBody().length);
    }
} // PayloadEntity
