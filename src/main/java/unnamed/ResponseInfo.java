/*
 * Outcome of one request: the status code, identifiers, host, IP, port, path, duration, error
 * text, upload token and JSON body. The constructor also records the current session id and a
 * timestamp taken when the object is created. toString prints every field for logging.
 */
package unnamed;

import org.json.JSONObject;

public final class ResponseInfo {
    public final String error;
    public final String host;
    public final String ip;
    public final String path;
    public final int port;

    public final String reqId;
    public final String sessionId;
    public final int statusCode;
    public final long timeStamp;
    public final UploadToken upToken;
    public final long duration;
    public final String xlog;
    public final String xvia;
    public final JSONObject response;
    /**
     * context and crc32 are the only non-final fields, so they can change after construction.
     */
    public String context;
    public long crc32;

    public ResponseInfo(JSONObject response, int statusCode, String reqId, String xlog,
                 String xvia, String host, String path, String ip, int port, long duration,
                 String error, UploadToken upToken, String context, long crc32) {
        this.response = response;
        this.statusCode = statusCode;
        this.reqId = reqId;
        this.xlog = xlog;
        this.xvia = xvia;
        this.host = host;
        this.path = path;
        this.duration = duration;
        this.error = error;
        this.ip = ip;
        this.port = port;
        // Read from the SessionHolder singleton when the object is built, not when it is printed.
        this.sessionId = SessionHolder.getInstance().id;
        // Seconds since the epoch, truncated by integer division: 12,999 ms becomes 12.
        this.timeStamp = System.currentTimeMillis() / 1000;
        this.upToken = upToken;
        this.context = context;
        this.crc32 = crc32;
    }

    @Override
    public String toString() {
        // String fields print in single quotes and nulls print as null; sessionId appears under
        // the label id.
        return "ResponseInfo{statusCode=" + this.statusCode + ", reqId='" + this.reqId + "', xlog='" + this.xlog + "', xvia='" + this.xvia + "', error='" + this.error + "', duration=" + this.duration + ", host='" + this.host + "', ip='" + this.ip + "', port=" + this.port + ", path='" + this.path + "', id='" + this.sessionId + "', timeStamp=" + this.timeStamp + ", upToken=" + this.upToken + ", response=" + this.response + ", crc32=" + this.crc32 + ", context='" + this.context + "'" + '}';
    }
}
