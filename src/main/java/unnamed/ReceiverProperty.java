/*
 * Declares a property tied to a receiver: reading its value or delegate takes the receiver object,
 * and its getter is also a UnaryFunction.
 */
package unnamed;

public interface ReceiverProperty
extends CallableProperty, UnaryFunction {
    public Object get(Object receiver);

    public Object getDelegate(Object receiver);

    public PropertyGetter getGetter();

    public static interface PropertyGetter
    extends CallableProperty.Getter, UnaryFunction {
    }
}
