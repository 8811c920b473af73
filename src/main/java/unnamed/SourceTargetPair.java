/*
 * Holds two SourceValue and two TargetValue references in final public fields, assigned once in
 * the constructor as given, with no checks or behavior.
 */
package unnamed;

public class SourceTargetPair {
    public final SourceValue firstSource;
    public final SourceValue secondSource;
    public final TargetValue firstTarget;
    public final TargetValue secondTarget;

    public SourceTargetPair(SourceValue firstSource, SourceValue secondSource, TargetValue firstTarget, TargetValue secondTarget) {
        this.firstSource = firstSource;
        this.secondSource = secondSource;
        this.firstTarget = firstTarget;
        this.secondTarget = secondTarget;
    }
}
