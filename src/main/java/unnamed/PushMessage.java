/*
 * Hand-written protobuf message with an enum mode as field 1 and a nested extra message as field
 * 2. Each field has a set flag, and only set fields are written and sized. getSerializedSize
 * memoizes computeSize in memoizedSerializedSize, and mergeFrom reads tags until end of input or
 * an unknown field the parser declines.
 */
package unnamed;

import java.io.IOException;

public final class PushMessage extends ProtoMessage {
    public PushMode mode;
    public boolean hasMode() {return modeSet;}
    public boolean modeSet;
    /**
     * Setting mode marks it present even when the value equals the default.
     */
    public PushMessage setMode(PushMode mode1) {modeSet = true;mode = mode1;return this;}
    public PushMode getMode() {return mode;}

    public PushExtra extra;
    public boolean hasExtra() {return extraSet;}
    public boolean extraSet;
    public PushExtra getExtra() {return extra;}
    /**
     * Unlike mode, a null extra is rejected with NullPointerException.
     */
    public PushMessage setExtra(PushExtra extra1) {if (extra1==null) {throw new NullPointerException();} extraSet = true; extra = extra1;return this;}

    // define init value for message

    public PushMessage(){
        mode = PushMode.DEFAULT;
        extra = null;
    }

    public static PushMessage parseFrom(byte[] data) {
        return (PushMessage) new PushMessage().mergeFrom(data);
    }

    @Override
    public int getSerializedSize(){
        // -1 means not yet computed; the setters leave this cached value untouched.
        if (memoizedSerializedSize < 0){
            this.computeSize();
        }
        return memoizedSerializedSize;
    }
    public int memoizedSerializedSize = -1;


    @Override
    public void writeTo(com.xiaomi.push.c output) throws IOException {
        if(this.hasMode()) {
            output.v(1, this.getMode());
        }

        if(this.hasExtra()) {
            output.w(2, this.getExtra());
        }
    }

    @Override
    public int computeSize() {
        int size = 0;
        if(this.hasMode()) {
            size += com.xiaomi.push.c.e(1, this.getMode());
        }

        if(this.hasExtra()) {
            size += com.xiaomi.push.c.f(2, this.getExtra());
        }
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    public PushMessage mergeFrom(CodedInputStream input) {
        while(true) {
            int tag = input.readTag();
            switch(tag) {
                // Tag 0 marks the end of input.
                case 0:
                    return this;

                // Tag 8 is field 1 with varint wire type (1 << 3 | 0); 18 is field 2,
                // length-delimited (2 << 3 | 2).
                case 8:
                    this.setMode(input.readEnum());
                    break;

                case 18:
                    // A fresh PushExtra is filled and stored, replacing any earlier extra instead
                    // of merging into it.
                    PushExtra extra2 = new PushExtra();
                    input.readMessage(extra2);
                    setExtra(extra2);
                    break;

                default:
                    // Unknown fields are skipped when parseUnknownField returns true; otherwise
                    // parsing stops and the partly filled message is returned.
                    if(this.parseUnknownField(input, tag)) {
                        break;
                    }

                    return this;
            }
        }
    }
}
