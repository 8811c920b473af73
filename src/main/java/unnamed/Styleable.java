/*
 * Holds two styleable attribute arrays and the index constants into them, copied from the
 * generated R at class initialisation. A view passes ATTRS or RoundProgress to
 * obtainStyledAttributes and then reads each attribute from the returned TypedArray at the
 * matching index field. Each index belongs only to its own array: the two sets share attribute
 * names such as progressColor and max, but their positions need not match.
 */
package unnamed;

/**
 * Styleable arrays and attribute indexes of the progress widgets, set from the generated R.
 */
public final class Styleable {
    /**
     * The capitalised fields below are positions in this array, not attribute ids; using one with
     * the RoundProgress array would read whatever slot sits at that position.
     */
    public static int[] ATTRS = R.styleable.CircleProgressBar;
    public static int PROGRESS_COLOR = R.styleable.CircleProgressBar_progressColor;
    public static int BACKGROUND_COLOR = R.styleable.CircleProgressBar_backgroundColor;
    public static int BACKGROUND_STROKE_WIDTH = R.styleable.CircleProgressBar_backgroundStrokeWidth;
    public static int PROGRESS_STROKE_WIDTH = R.styleable.CircleProgressBar_progressStrokeWidth;
    public static int TEXT_COLOR = R.styleable.CircleProgressBar_textColor;
    public static int TEXT_SIZE = R.styleable.CircleProgressBar_textSize;
    public static int DURATION = R.styleable.CircleProgressBar_duration;
    public static int START_ANGLE = R.styleable.CircleProgressBar_startAngle;
    public static int STYLE = R.styleable.CircleProgressBar_style;
    public static int PROGRESS = R.styleable.CircleProgressBar_progress;
    public static int MAX = R.styleable.CircleProgressBar_max;
    public static int TEXT_GRAVITY = R.styleable.CircleProgressBar_textGravity;
    public static int SHOW_TEXT = R.styleable.CircleProgressBar_showText;
    public static int TEXT = R.styleable.CircleProgressBar_text;
    public static int CIRCLE_RADIUS = R.styleable.CircleProgressBar_circleRadius;
    public static int AUTO_START = R.styleable.CircleProgressBar_autoStart;

    /**
     * The RoundProgress_ indexes that follow pair with this array only.
     */
    public static int[] RoundProgress = R.styleable.RoundProgress;
    public static int RoundProgress_roundColor = R.styleable.RoundProgress_roundColor;
    public static int RoundProgress_roundWidth = R.styleable.RoundProgress_roundWidth;
    public static int RoundProgress_progressColor = R.styleable.RoundProgress_progressColor;
    public static int RoundProgress_progressWidth = R.styleable.RoundProgress_progressWidth;
    public static int RoundProgress_text = R.styleable.RoundProgress_text;
    public static int RoundProgress_textColor = R.styleable.RoundProgress_textColor;
    public static int RoundProgress_textSize = R.styleable.RoundProgress_textSize;
    public static int RoundProgress_max = R.styleable.RoundProgress_max;
    public static int RoundProgress_startAngle = R.styleable.RoundProgress_startAngle;
    public static int RoundProgress_showText = R.styleable.RoundProgress_showText;
    public static int RoundProgress_startColor = R.styleable.RoundProgress_startColor;
    public static int RoundProgress_midColor = R.styleable.RoundProgress_midColor;
    public static int RoundProgress_endColor = R.styleable.RoundProgress_endColor;

    private Styleable() {
    }
}
