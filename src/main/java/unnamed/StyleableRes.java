/*
 * Holds three styleable attribute arrays with their index constants, copied from the generated R
 * at class initialisation. A widget passes the array to obtainStyledAttributes and reads each
 * value from the TypedArray at the index field of the same group; an index from one group used
 * against another group's array reads an unrelated slot.
 */
package unnamed;

/**
 * Styleable arrays and attribute indexes of the seek bar, dialog action and wheel widgets, set
 * from the generated R.
 */
public final class StyleableRes {
    /**
     * The TextSeekBar_ indexes below are positions in this array; minValue, maxValue and
     * initialValue are separate slots, so nothing here keeps the initial value between the two
     * bounds.
     */
    public static int[] TextSeekBar = R.styleable.TextSeekBar;
    public static int TextSeekBar_textColor = R.styleable.TextSeekBar_textColor;
    public static int TextSeekBar_textSize = R.styleable.TextSeekBar_textSize;
    public static int TextSeekBar_labelPadding = R.styleable.TextSeekBar_labelPadding;
    public static int TextSeekBar_minValue = R.styleable.TextSeekBar_minValue;
    public static int TextSeekBar_maxValue = R.styleable.TextSeekBar_maxValue;
    public static int TextSeekBar_initialValue = R.styleable.TextSeekBar_initialValue;
    public static int TextSeekBar_showLabel = R.styleable.TextSeekBar_showLabel;
    public static int TextSeekBar_suffix = R.styleable.TextSeekBar_suffix;

    public static int[] UiDialogActionButton = R.styleable.UiDialogActionButton;
    /**
     * The android_ entries are platform attributes included in this styleable, so layouts set them
     * with the android: prefix while code reads them through these indexes.
     */
    public static int UiDialogActionButton_android_background = R.styleable.UiDialogActionButton_android_background;
    public static int UiDialogActionButton_android_gravity = R.styleable.UiDialogActionButton_android_gravity;
    public static int UiDialogActionButton_android_textColor = R.styleable.UiDialogActionButton_android_textColor;
    public static int UiDialogActionButton_android_textSize = R.styleable.UiDialogActionButton_android_textSize;
    public static int UiDialogActionButton_android_textStyle = R.styleable.UiDialogActionButton_android_textStyle;
    public static int UiDialogActionButton_buttonMinWidth = R.styleable.UiDialogActionButton_buttonMinWidth;
    public static int UiDialogActionButton_buttonPadding = R.styleable.UiDialogActionButton_buttonPadding;
    public static int UiDialogActionButton_imageHeight = R.styleable.UiDialogActionButton_imageHeight;
    public static int UiDialogActionButton_negativeColor = R.styleable.UiDialogActionButton_negativeColor;
    public static int UiDialogActionButton_positiveColor = R.styleable.UiDialogActionButton_positiveColor;

    // WheelView: u1 the array, v1 visible count, w1/x1 selected colour/size, y1/z1 colour/size.
    public static int[] u1 = R.styleable.WheelView;
    /**
     * As with the other groups, these indexes are only valid against u1.
     */
    public static int v1 = R.styleable.WheelView_visibleCount;
    public static int w1 = R.styleable.WheelView_selectedTextColor;
    public static int x1 = R.styleable.WheelView_selectedTextSize;
    public static int y1 = R.styleable.WheelView_textColor;
    public static int z1 = R.styleable.WheelView_textSize;

    private StyleableRes() {
    }
}
