/*
 * Two-value enum with lowercase constants left and right.
 */
package unnamed;

public enum Side2 {
    left, right
}
