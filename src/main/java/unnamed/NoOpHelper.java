package unnamed;

/**
 * 空操作辅助类，提供无副作用的默认实现。
 */
public abstract class NoOpHelper {

    /**
     * 辅助方法：空操作
     */
    public static void noOp() {
        // 空方法
    }
}
