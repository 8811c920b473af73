package unnamed;

/**
 * The result is untyped, so the receiver must know its concrete type.
 */
public interface ResultListener {
    void onResult(Object obj);
}
