/*
 * Gives static forms of SemanticsModifier operations that take the modifier as an explicit first
 * argument. Key checks and folds go to SemanticsModifierUtils, merging goes through
 * ModifierChain.combine, and the semantics index is fixed.
 */
package unnamed;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.semantics.SemanticsModifier;

public abstract class SemanticsModifierHelper {

    public static boolean hasKey(SemanticsModifier $this, BooleanCallback predicate) {
        return SemanticsModifierUtils.hasKey($this, predicate);
    }

    public static boolean hasKeyOrChild(SemanticsModifier $this, BooleanCallback predicate) {
        return SemanticsModifierUtils.hasKeyOrChild($this, predicate);
    }

    public static Object fold(SemanticsModifier $this, Object initial, FoldOperation operation) {
        return SemanticsModifierUtils.fold($this, initial, operation);
    }

    public static Object foldRight(SemanticsModifier $this, Object initial, FoldOperation operation) {
        return SemanticsModifierUtils.foldRight($this, initial, operation);
    }

    public static Modifier mergeModifiers(SemanticsModifier $this, Modifier other) {
        return ModifierChain.combine($this, other);
    }

    /**
     * Returns -1 for any modifier; getSemanticsIndex forwards here, so changing this value changes
     * both methods.
     */
    public static int defaultIndex(SemanticsModifier $self) {
        return -1;
    }

    public static int getSemanticsIndex(SemanticsModifier $self) {
        return defaultIndex($self);
    }
}
