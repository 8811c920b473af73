/*
 * Two callbacks: register a value callback for a target, and resolve an element key path.
 */
package unnamed;

import java.util.List;

public interface ProducerListener {
    void addValueCallback(Object target, AbstractTask task);

    void resolveKeyPath(ElementKeyPath keyPath, int value, List address, ElementKeyPath buffer);
}
