/*
 * Combines coroutine contexts and finds thread-context frames on a coroutine's chain of callers.
 * newCoroutineContext and foldCopies test the contexts with hasCopyableElements; when neither has
 * copyable elements they simply join them with plus, and otherwise the original is rebuilt element
 * by element and the added context folded before the two are joined. withCoroutineContext builds
 * on newCoroutineContext and adds the default dispatcher when no interceptor is present.
 * probeCoroutineResumed uses findCallerStackFrame to reach the nearest ThreadContextFrame above a
 * resumed continuation and hands it the context and state.
 */
package unnamed;

public abstract class CoroutineContextsKt {

    public static final CoroutineContext newCoroutineContext(CoroutineContext context, CoroutineContext addedContext, boolean isNewContext) {
        boolean hasCopyableOriginal = hasCopyableElements(context);
        boolean hasCopyableAdded = hasCopyableElements(addedContext);
        if (!hasCopyableOriginal && !hasCopyableAdded) {
            return context.plus(addedContext);
        }
        // The holder starts with the added context and is replaced by its folded copy when that
        // has copyable elements. The result joins it onto the folded original with plus, so its
        // elements replace same-keyed ones.
        DelayHolder delayHolder = new DelayHolder();
        delayHolder.value = addedContext;
        EmptyContext emptyContext = EmptyContext.INSTANCE;
        CoroutineContext folded = (CoroutineContext) context.fold(emptyContext, new PlusCombiner());
        if (hasCopyableAdded) {
            delayHolder.value = ((CoroutineContext) delayHolder.value).fold(emptyContext, ContextCombiner.INSTANCE);
        }
        return folded.plus((CoroutineContext) delayHolder.value);
    }

    public static final String coroutineNameOf(CoroutineContext context) {
        return null;
    }

    /**
     * Folds from FALSE with CopyableFinder, which returns the flag it receives, so the result is
     * false for every context and callers take their plain plus branch.
     */
    public static final boolean hasCopyableElements(CoroutineContext context) {
        return ((Boolean) context.fold(Boolean.FALSE, CopyableFinder.INSTANCE)).booleanValue();
    }

    /**
     * Checks only the added context; when it has copyable elements, newCoroutineContext repeats
     * the check on both contexts.
     */
    public static final CoroutineContext foldCopies(CoroutineContext context, CoroutineContext addedContext) {
        if (!hasCopyableElements(addedContext)) {
            return context.plus(addedContext);
        }
        return newCoroutineContext(context, addedContext, false);
    }

    public static final CoroutineContext withCoroutineContext(CoroutineScope scope, CoroutineContext context) {
        CoroutineContext combined = newCoroutineContext(scope.getCoroutineContext(), context, true);
        // Appends the default dispatcher unless the result already is that dispatcher or carries a
        // ContinuationInterceptor, so a context holding only a name comes back as that name plus
        // Dispatchers.getDefault().
        return (combined == Dispatchers.getDefault() || combined.get(ContinuationInterceptor.Key) != null) ? combined : combined.plus(Dispatchers.getDefault());
    }

    public static final ThreadContextFrame findCallerStackFrame(CoroutineStackFrame frame) {
        // The starting frame is tested for SuspendMarker but is never returned, because the loop
        // moves to the caller before testing for ThreadContextFrame. A SuspendMarker or the end of
        // the chain yields null.
        do {
            if (frame instanceof SuspendMarker) {
                return null;
            }
            frame = frame.getCallerFrame();
            if (frame == null) {
                return null;
            }
        } while (!(frame instanceof ThreadContextFrame));
        return (ThreadContextFrame) frame;
    }

    public static final ThreadContextFrame probeCoroutineResumed(Continuation continuation, CoroutineContext context, Object state) {
        if (!(continuation instanceof CoroutineStackFrame)) {
            return null;
        }
        // Only a context carrying a ThreadContextKeys.KEY element leads to the walk; the frame
        // found, if any, is given the context and state and then returned.
        if (context.get(ThreadContextKeys.KEY) != null) {
            ThreadContextFrame callerFrame = findCallerStackFrame((CoroutineStackFrame) continuation);
            if (callerFrame != null) {
                callerFrame.updateThreadContext(context, state);
            }
            return callerFrame;
        }
        return null;
    }

    /**
     * Fold step that adds each element to the accumulator; folding a context from EmptyContext
     * with it rebuilds that context one element at a time.
     */
    static final class PlusCombiner extends Lambda implements Function2 {

        public PlusCombiner() {
            super(2);
        }

        public final CoroutineContext invoke(CoroutineContext context, CoroutineContext.Element element) {
            return context.plus(element);
        }

        /**
         * Untyped entry point used through Function2; it casts and forwards to the typed overload,
         * as in the other combiners.
         */
        @Override
        public Object invoke(Object context, Object element) {
            return invoke((CoroutineContext) context, (CoroutineContext.Element) element);
        }
    }

    public static final class CopyableFinder extends Lambda implements Function2 {
        public static final CopyableFinder INSTANCE = new CopyableFinder();

        public CopyableFinder() {
            super(2);
        }

        // the accumulated flag is passed through unchanged
        public final Boolean invoke(boolean found, CoroutineContext.Element element) {
            return found;
        }

        @Override
        public Object invoke(Object found, Object element) {
            return invoke(((Boolean) found).booleanValue(), (CoroutineContext.Element) element);
        }
    }

    /**
     * Same plus step as PlusCombiner, kept as one shared instance and used to fold the added
     * context.
     */
    public static final class ContextCombiner extends Lambda implements Function2 {
        public static final ContextCombiner INSTANCE = new ContextCombiner();

        public ContextCombiner() {
            super(2);
        }

        public final CoroutineContext invoke(CoroutineContext acc, CoroutineContext.Element element) {
            return acc.plus(element);
        }

        @Override
        public Object invoke(Object acc, Object element) {
            return invoke((CoroutineContext) acc, (CoroutineContext.Element) element);
        }
    }
}
