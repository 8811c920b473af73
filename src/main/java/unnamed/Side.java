/*
 * Names four sides of a box: left, right, top and bottom.
 */
package unnamed;

public enum Side {
    Left, Right, Top, Bottom
}
