/*
 * Protobuf-style message of six fields that can be parsed from bytes, sized and written out. Each
 * field has a has-flag that its setter or mergeFrom sets. writeTo and computeSerializedSize read
 * only those flags, so a field left at its default is omitted, while one set explicitly, even to 0
 * or "", is included. mergeFrom reads tags until the input ends and routes each tag to the
 * matching setter.
 */
package unnamed;

import java.io.IOException;

public final class PushRequest extends ProtoMessage {
    /**
     * This stays -1 until computeSerializedSize runs; after that, getSerializedSize returns the
     * stored total without recomputing it.
     */
    public int cachedSize = -1;
    public long duration = 0;
    public boolean flag = false;
    public int code = 0;
    public boolean hasDuration;
    public boolean hasFlag;
    public boolean hasCode;
    public String key = "";
    public boolean hasKey;
    public String value = "";
    public boolean hasValue;
    public long timestamp = 0;
    public boolean hasTimestamp;

    public boolean getFlag() {
        return this.flag;
    }

    public boolean hasFlag() {
        return this.hasFlag;
    }

    public boolean hasCode() {
        return this.hasCode;
    }

    @Override
    public int getSerializedSize() {
        if (this.cachedSize < 0) {
            computeSerializedSize();
        }
        return this.cachedSize;
    }

    public static PushRequest parseFrom(byte[] data) {
        return (PushRequest) new PushRequest().mergeFromBytes(data);
    }

    public boolean hasKey() {
        return this.hasKey;
    }

    public long getDuration() {
        return this.duration;
    }

    @Override
    public void writeTo(com.xiaomi.push.c output) throws IOException {
        if (hasKey()) {
            output.x(1, getKey());
        }
        if (hasValue()) {
            output.x(2, getValue());
        }
        if (hasTimestamp()) {
            output.u(3, getTimestamp());
        }
        if (hasDuration()) {
            output.u(4, getDuration());
        }
        if (hasFlag()) {
            output.y(5, getFlag());
        }
        if (hasCode()) {
            output.t(6, getCode());
        }
    }

    public int getCode() {
        return this.code;
    }

    @Override
    public int computeSerializedSize() {
        // Adds up the per-field sizes under the same has-flag checks and field numbers as writeTo,
        // then caches the total.
        int i = hasKey() ? com.xiaomi.push.c.g(1, getKey()) + 0 : 0;
        if (hasValue()) {
            i += com.xiaomi.push.c.g(2, getValue());
        }
        if (hasTimestamp()) {
            i += com.xiaomi.push.c.d(3, getTimestamp());
        }
        if (hasDuration()) {
            i += com.xiaomi.push.c.d(4, getDuration());
        }
        if (hasFlag()) {
            i += com.xiaomi.push.c.h(5, getFlag());
        }
        if (hasCode()) {
            i += com.xiaomi.push.c.c(6, getCode());
        }
        this.cachedSize = i;
        return i;
    }

    public boolean hasTimestamp() {
        return this.hasTimestamp;
    }

    public String getKey() {
        return this.key;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public boolean hasDuration() {
        return this.hasDuration;
    }

    @Override
    public PushRequest mergeFrom(ProtoInput input) {
        while (true) {
            // Each tag is the field number shifted left three bits plus a wire type: 10 is field 1
            // with type 2 (the length-delimited key), 24 is field 3 with type 0 (the varint
            // timestamp), and 48 is field 6 with type 0.
            int b = input.readTag();
            // Tag 0 marks the end of the input.
            if (b == 0) {
                return this;
            }
            if (b == 10) {
                setKey(input.readString());
            } else if (b == 18) {
                setValue(input.readString());
            } else if (b == 24) {
                setTimestamp(input.readLong());
            } else if (b == 32) {
                setDuration(input.readLong());
            } else if (b == 40) {
                setFlag(input.readBool());
            } else if (b == 48) {
                setCode(input.readInt());
            } else if (!skipUnknownField(input, b)) {
                return this;
            }
        }
    }

    /**
     * Each setter records presence, stores the value and returns this, so calls can be chained and
     * the field is serialized even when set to its default.
     */
    public PushRequest setFlag(boolean value) {
        this.hasFlag = true;
        this.flag = value;
        return this;
    }

    public PushRequest setCode(int value) {
        this.hasCode = true;
        this.code = value;
        return this;
    }

    public PushRequest setTimestamp(long value) {
        this.hasTimestamp = true;
        this.timestamp = value;
        return this;
    }

    public PushRequest setDuration(long value) {
        this.hasDuration = true;
        this.duration = value;
        return this;
    }

    public PushRequest setKey(String value) {
        this.hasKey = true;
        this.key = value;
        return this;
    }

    public PushRequest setValue(String value) {
        this.hasValue = true;
        this.value = value;
        return this;
    }

    public String getValue() {
        return this.value;
    }

    public boolean hasValue() {
        return this.hasValue;
    }
}
