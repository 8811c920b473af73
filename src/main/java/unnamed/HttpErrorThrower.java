/*
 * Throws an HttpException with the code and the body as a string, "null" when the body is null.
 */
package unnamed;

import com.alipay.android.phone.mrpc.core.HttpException;

/**
 * HTTP 错误抛出工具类。
 */
public final class HttpErrorThrower {
    public static void throwHttpError(Object body, Integer code) throws HttpException {
        String message = String.valueOf(body);
        throw new HttpException(code, message);
    }
}
