/*
 * Saves and restores per-thread state held by the ThreadContextElement entries of a coroutine
 * context. updateThreadContext counts those entries, or takes a count or element the caller
 * already computed, and returns a token: a marker when there are none, the single element's own
 * returned state when there is one, or a ThreadLocalStack holding every element's state when there
 * are several. restoreThreadContext reads that token back for the same context. The three fold
 * functions are stateless shared singletons.
 */
package unnamed;

public abstract class ThreadContext {
   public static final Symbol noThreadElements = new Symbol("NO_THREAD_ELEMENTS");
   public static final Function2 threadElementCounter = ThreadElementCounter.INSTANCE;
   public static final Function2 threadElementFinder = ThreadElementFinder.INSTANCE;
   public static final Function2 threadStateUpdater = ThreadStateUpdater.INSTANCE;

   public static final void restoreThreadContext(CoroutineContext context,  Object oldState) {
      if (oldState != noThreadElements) {
         // Several elements were updated, so the stack restores each of them.
         if (oldState instanceof ThreadLocalStack) {
            ((ThreadLocalStack)oldState).restore(context);
         } else {
            // A token that is not a stack came from the single-element case, so the first
            // ThreadContextElement found in the context is the one that produced it.
            Object element = context.fold(null, threadElementFinder);
            ((ThreadContextElement)element).restoreThreadContext(context, oldState);
         }
      }
   }

   public static final Object threadElementCount(CoroutineContext context) {
      Object count = context.fold(0, threadElementCounter);
      return count;
   }

   public static final Object updateThreadContext(CoroutineContext context, Object countOrElement) {
      Object state = countOrElement;
      // A null argument means the caller has no precomputed count, so the context is folded here.
      if (countOrElement == null) {
         state = threadElementCount(context);
      }

      // The identity check holds because fold starts from a boxed 0, and Integer.valueOf caches
      // small values, so an unchanged zero count is that same cached instance.
      if (state == Integer.valueOf(0)) {
         return noThreadElements;
      } else if (state instanceof Integer) {
         // The count of two or more sizes the stack, and the fold pushes every element's saved
         // state onto it.
         return context.fold(new ThreadLocalStack(context, ((Integer)state).intValue()), threadStateUpdater);
      } else {
         // Exactly one element was found, so its own update result becomes the token.
         return ((ThreadContextElement)state).updateThreadContext(context);
      }
   }

   public static final class ThreadElementCounter extends Lambda implements Function2 {
      public static final ThreadElementCounter INSTANCE = new ThreadElementCounter();

      public ThreadElementCounter() {
         super(2);
      }

      // The first element found replaces the zero count; further elements turn it into a count.
      public final Object countElement(Object countSoFar, CoroutineContext.Element element) {
         if (element instanceof ThreadContextElement) {
            Integer count;
            if (countSoFar instanceof Integer) {
               count = (Integer)countSoFar;
            } else {
               count = null;
            }

            // When countSoFar is the single element returned earlier, it is not an Integer and
            // counts as 1. The second element therefore yields 2, and a third yields 3.
            int inCount;
            if (count != null) {
               inCount = count;
            } else {
               inCount = 1;
            }

            if (inCount == 0) {
               return element;
            }

            return inCount + 1;
         }

         // Elements that are not thread-context elements leave the accumulated value unchanged.
         return countSoFar;
      }

      @Override
      public Object invoke(Object countSoFar, Object element) {
         return countElement(countSoFar, (CoroutineContext.Element)element);
      }
   }

   public static final class ThreadElementFinder extends Lambda implements Function2 {
      public static final ThreadElementFinder INSTANCE = new ThreadElementFinder();

      public ThreadElementFinder() {
         super(2);
      }

      public final ThreadContextElement findElement(ThreadContextElement foundElement, CoroutineContext.Element element) {
         // Once an element is found it is kept, so the fold yields the first ThreadContextElement
         // in fold order, or null if there is none.
         if (foundElement != null) {
            return foundElement;
         }

         if (element instanceof ThreadContextElement) {
            return (ThreadContextElement)element;
         }

         return null;
      }

      @Override
      public Object invoke(Object foundElement, Object element) {
         return findElement((ThreadContextElement)foundElement, (CoroutineContext.Element)element);
      }
   }

   public static final class ThreadStateUpdater extends Lambda implements Function2 {
      public static final ThreadStateUpdater INSTANCE = new ThreadStateUpdater();

      public ThreadStateUpdater() {
         super(2);
      }

      public final ThreadLocalStack updateState(ThreadLocalStack state, CoroutineContext.Element element) {
         if (element instanceof ThreadContextElement) {
            ThreadContextElement threadElement = (ThreadContextElement)element;
            // Each element is updated against the stack's context, and the value it returns is
            // stored with it so that restore can hand that value back.
            state.push(threadElement, threadElement.updateThreadContext(state.context));
         }

         return state;
      }

      @Override
      public Object invoke(Object state, Object element) {
         return updateState((ThreadLocalStack)state, (CoroutineContext.Element)element);
      }
   }
}
