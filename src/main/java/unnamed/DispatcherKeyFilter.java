/*
 * Stateless one-argument function used as the CloseableDispatcher key filter: it returns the given
 * context element cast to CloseableDispatcher, or null for any other element.
 */
package unnamed;

public final class DispatcherKeyFilter extends LambdaBase implements BooleanCallback {
    public static final DispatcherKeyFilter INSTANCE = new DispatcherKeyFilter();

    public DispatcherKeyFilter() {
        super(1);
    }

    public final CloseableDispatcher invoke(CoroutineContext.Element element) {
        if (element instanceof CloseableDispatcher) {
            return (CloseableDispatcher) element;
        }
        return null;
    }

    @Override
    public Object invoke(Object obj) {
        return invoke((CoroutineContext.Element) obj);
    }
}
