package unnamed;

/**
 * The wheel widget's styleable array and attribute indexes, set from the generated R.
 */
public final class WheelViewAttrs {
    public static int[] WheelView = R.styleable.WheelView;
    public static int visibleCount = R.styleable.WheelView_visibleCount;
    public static int selectedTextSize = R.styleable.WheelView_selectedTextSize;
    public static int selectedTextColor = R.styleable.WheelView_selectedTextColor;
    public static int normalTextSize = R.styleable.WheelView_normalTextSize;
    public static int normalTextColor = R.styleable.WheelView_normalTextColor;

    private WheelViewAttrs() {
    }
}
