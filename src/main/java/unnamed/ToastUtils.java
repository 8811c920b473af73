package unnamed;

/** Same as ToastHelper (its callers use this name). */
public class ToastUtils extends ToastHelper {
}
