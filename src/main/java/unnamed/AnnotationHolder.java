package unnamed;

import java.util.List;

/**
 * An object that holds annotations.
 */
public interface AnnotationHolder {

    /** Returns the list of annotations associated with this holder. */
    List getAnnotations();
}
