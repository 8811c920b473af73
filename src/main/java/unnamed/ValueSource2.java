/*
 * Marker interface that adds no members to AnnotationHolder.
 */
package unnamed;

public interface ValueSource2 extends AnnotationHolder {}
