/*
 * Protobuf-style message with two string fields (field numbers 1 and 2) and one nested PayloadBody
 * (field 3), each tracked by a has-flag that its setter raises. parseFrom builds an empty instance
 * and merges the bytes through mergeFrom. mergeFrom reads tags until tag 0 or until the base class
 * refuses an unknown field. writeTo and computeSize emit and measure only fields whose flag is
 * set, and getSerializedSize caches that size in cachedSize.
 */
package unnamed;

import java.io.IOException;

public final class PushPayload extends ProtoMessage {
    public boolean hasBody;
    public boolean hasExtra;
    public boolean hasPayload;
    public PayloadBody body = null;
    /**
     * Starts at -1 to mark that no size has been computed yet.
     */
    public int cachedSize = -1;
    public String payload = "";
    public String extra = "";

    public static PushPayload parseFrom(byte[] bytes) {
        return (PushPayload) new PushPayload().mergeFromBytes(bytes);
    }

    @Override
    public int getSerializedSize() {
        int size = this.cachedSize;
        // Only the first call computes the size; later calls reuse the cached value.
        if (size < 0) {
            computeSize();
        }
        return this.cachedSize;
    }

    public PayloadBody getBody() {
        return this.body;
    }

    @Override
    public PushPayload mergeFrom(ProtoReader input) {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                // A tag packs the field number and wire type as (field << 3) | type: 10 is field 1
                // length-delimited, 18 is field 2, and 26 is field 3.
                if (tag == 10) {
                    setPayload(input.readString());
                } else if (tag == 18) {
                    setExtra(input.readString());
                } else if (tag != 26) {
                    // parseUnknownField skips fields it knows how to skip; a false return stops
                    // reading.
                    if (!parseUnknownField(input, tag)) {
                        break;
                    }
                } else {
                    // Field 3 is read as a nested length-delimited message into a fresh
                    // PayloadBody.
                    PayloadBody body = new PayloadBody();
                    input.readMessage(body);
                    setBody(body);
                }
            } else {
                break;
            }
        }
        return this;
    }

    public PushPayload setBody(PayloadBody body) {
        // Dereferences body so that a null argument throws NullPointerException before any state
        // changes.
        body.getClass();
        this.hasBody = true;
        this.body = body;
        return this;
    }

    public PushPayload setPayload(String str) {
        this.hasPayload = true;
        this.payload = str;
        return this;
    }

    public String getPayload() {
        return this.payload;
    }

    public boolean hasPayload() {
        return this.hasPayload;
    }

    public PushPayload setExtra(String str) {
        this.hasExtra = true;
        this.extra = str;
        return this;
    }

    public String getExtra() {
        return this.extra;
    }

    public boolean hasExtra() {
        return this.hasExtra;
    }

    public boolean hasBody() {
        return this.hasBody;
    }

    @Override
    public void writeTo(com.xiaomi.push.c output) throws IOException {
        if (hasPayload()) {
            output.x(1, getPayload());
        }
        if (hasExtra()) {
            output.x(2, getExtra());
        }
        if (hasBody()) {
            output.w(3, getBody());
        }
    }

    @Override
    public int computeSize() {
        int size = 0;
        if (hasPayload()) {
            // Field numbers match the tags read in mergeFrom, so a write-then-parse round trip
            // keeps the same fields.
            size = 0 + com.xiaomi.push.c.g(1, getPayload());
        }
        if (hasExtra()) {
            size += com.xiaomi.push.c.g(2, getExtra());
        }
        if (hasBody()) {
            size += com.xiaomi.push.c.f(3, getBody());
        }
        this.cachedSize = size;
        return size;
    }
}
