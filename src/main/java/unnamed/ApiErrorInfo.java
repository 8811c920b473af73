/*
 * Carries a backend answer's error code and message, set field by field, with a toString for logs.
 */
package unnamed;

/**
 * Error of a backend answer: code and message.
 */
public class ApiErrorInfo {
    public int code;
    /**
     * Starts empty, so toString prints '' until a message is set.
     */
    public String message = "";

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ApiErrorInfo{code=" + code + ", message='" + message + "'}";
    }
}
