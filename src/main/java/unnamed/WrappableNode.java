package unnamed;

public abstract class WrappableNode extends NodeBase implements NodeListener {

    // Returns this node wrapped, unless it is already a wrapper.
    public final WrappableNode toWrapped() {
        // A wrapper returns itself, so calling this again on a result never nests wrappers.
        if (this instanceof WrappedNode) {
            return this;
        }
        return new WrappedNode(this);
    }


}
