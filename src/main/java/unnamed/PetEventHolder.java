/*
 * An event holder that rejects a null EventSource with requireNonNull before handing it to
 * BaseEventHolder.
 */
package unnamed;

import java.util.Objects;

public final class PetEventHolder extends BaseEventHolder {

    public PetEventHolder(EventSource eventSource) {
        super(Objects.requireNonNull(eventSource));
    }
}
