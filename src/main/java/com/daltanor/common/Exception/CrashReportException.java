/*
 * Checked exception whose key and message are public fields set after construction. Both toString
 * and getMessage report those fields, not the Throwable's own message.
 */
package com.daltanor.common.Exception;

public class CrashReportException extends Exception {
    public String key = "";
    public String message = "";

    @Override
    public String toString() {
        return "CrashReportException{" +
                "key='" + key + '\'' +
                ", message='" + message + '\'' +
                '}';
    }

    @Override
    public String getMessage() {
        return message;
    }
}
