// Stand-in for JPush: the result of an alias, tag or mobile-number operation.
package cn.jpush.android.api;

import java.util.Set;

public class JPushMessage {
    private String alias;
    private Set<String> tags;
    private String mobileNumber;
    private int errorCode;
    private int sequence;

    public JPushMessage(int sequence, int errorCode, String alias, Set<String> tags, String mobileNumber) {
        this.sequence = sequence;
        this.errorCode = errorCode;
        this.alias = alias;
        this.tags = tags;
        this.mobileNumber = mobileNumber;
    }

    public String getAlias() { return alias; }

    public Set<String> getTags() { return tags; }

    public String getMobileNumber() { return mobileNumber; }

    public int getErrorCode() { return errorCode; }

    public int getSequence() { return sequence; }

    @Override
    public String toString() {
        return "JPushMessage{alias=" + alias + ", tags=" + tags + ", mobileNumber=" + mobileNumber
                + ", errorCode=" + errorCode + ", sequence=" + sequence + "}";
    }
}
