/*
 * Immutable set of four edge values for top, right, bottom and left, with value-style equality,
 * hashing and a readable string.
 */
package unnamed;

public final class SafeAreaEdges {

    public final SafeAreaViewEdgeValue top;

    public final SafeAreaViewEdgeValue right;

    public final SafeAreaViewEdgeValue bottom;

    public final SafeAreaViewEdgeValue left;

    public SafeAreaEdges(SafeAreaViewEdgeValue top, SafeAreaViewEdgeValue right, SafeAreaViewEdgeValue bottom, SafeAreaViewEdgeValue left) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }

    public final SafeAreaViewEdgeValue getBottom() {
        return this.bottom;
    }

    public final SafeAreaViewEdgeValue getLeft() {
        return this.left;
    }

    public final SafeAreaViewEdgeValue getRight() {
        return this.right;
    }

    public final SafeAreaViewEdgeValue getTop() {
        return this.top;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SafeAreaEdges)) {
            return false;
        }
        SafeAreaEdges safeAreaEdges = (SafeAreaEdges) o;
        // Edges are compared by reference rather than with equals, so two distinct edge objects
        // make the sets unequal even if they hold the same value.
        if (this.top != safeAreaEdges.top) {
            return false;
        }
        if (this.right != safeAreaEdges.right) {
            return false;
        }
        if (this.bottom != safeAreaEdges.bottom) {
            return false;
        }
        if (this.left != safeAreaEdges.left) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // hashCode is called on each edge, so a null edge throws NullPointerException here even
        // though equals accepts it.
        return (((((this.top.hashCode() * 31) + this.right.hashCode()) * 31) + this.bottom.hashCode()) * 31) + this.left.hashCode();
    }

    @Override
    public String toString() {
        return "SafeAreaViewEdges(top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + ", left=" + this.left + ')';
    }
}
