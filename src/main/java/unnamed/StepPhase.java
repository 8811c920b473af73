/*
 * Three ordered phases; copyValues returns a fresh array in declaration order on each call.
 */
package unnamed;

public enum StepPhase {
    start,
    middle,
    end;

    public static StepPhase[] copyValues()
    {
        return new StepPhase[]{
                StepPhase.start,
                StepPhase.middle,
                StepPhase.end
        };
    }
}
