/*
 * Throws a RuntimeException whose message is prefix, data and extra joined, e.g. "id=", 5 and "!"
 * give "id=5!".
 */
package unnamed;

/**
 * Exception 抛出工具类。
 * 用于封装常见的异常抛出逻辑。
 */
public final class ExceptionThrower {

    /**
     * 辅助方法：抛出格式化异常
     */
    public static void throwWithMessage(String prefix, Object data, Object extra, Throwable cause) {
        StringBuilder sb = new StringBuilder(prefix).append(data);
        throw new RuntimeException(sb.append(extra).toString(), cause);
    }
}
