/*
 * Marker type that extends BaseSource without adding members.
 */
package unnamed;

public interface NamedSource extends BaseSource {
}
