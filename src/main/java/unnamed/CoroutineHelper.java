/*
 * Helpers for starting suspend blocks by hand. interceptedContinuation asks a context-aware
 * continuation for its intercepted form and otherwise returns the input unchanged. createCoroutine
 * wraps the completion via ProbeHelper, then either lets a CoroutineCreator build the coroutine or
 * wraps the raw block in an anonymous continuation whose label steps from 0 to 1 to 2.
 */
package unnamed;

public class CoroutineHelper {
   public static Continuation interceptedContinuation(Continuation continuation) {
      // getClass() serves as a null check, throwing NullPointerException for a null continuation.
      continuation.getClass();
      ContextContinuationImpl contextContinuation;
      if (continuation instanceof ContextContinuationImpl) {
         contextContinuation = (ContextContinuationImpl)continuation;
      } else {
         contextContinuation = null;
      }

      if (contextContinuation != null) {
         Continuation<Object> intercepted;
         // A null intercepted result falls through to returning the original continuation.
         if ((intercepted = contextContinuation.intercepted()) != null) {
            return intercepted;
         }
      }

      return continuation;
   }

   public static Continuation createCoroutine(Function2 block, final Object receiver, Continuation completion) {
      block.getClass();
      completion.getClass();
      Continuation probeCompletion = ProbeHelper.probeCoroutineCreated(completion);
      if (block instanceof CoroutineCreator) {
         return ((CoroutineCreator)block).create(receiver, probeCompletion);
      } else {
         // An empty context gets a ContinuationImpl; any other context is handed to
         // ContextContinuationImpl together with the probed completion.
         CoroutineContext context = probeCompletion.getContext();
         // State machine: the first resume runs the block, the second passes its result through
         return context == EmptyCoroutineContext.INSTANCE ? new ContinuationImpl(probeCompletion) {
            public int label;

            @Override
            public Object invokeSuspend(Object result) {
               switch(this.label) {
               case 0:
                  this.label = 1;
                  ResultUnwrapper.throwOnFailure(result);
                  block.getClass();
                  // The block receives this continuation, so if it suspends, its later resumption
                  // re-enters invokeSuspend at label 1 and the result is passed through.
                  return ((Function2)TypeChecks.checkArity(block, 2)).invoke(receiver, this);
               case 1:
                  this.label = 2;
                  ResultUnwrapper.throwOnFailure(result);
                  return result;
               default:
                  // A third resume of the same continuation reaches this error.
                  Checks.error("This coroutine had already completed");
                  return null;
               }
            }
         } : new ContextContinuationImpl(probeCompletion, context) {
            public int label;

            @Override
            public Object invokeSuspend(Object result) {
               switch(this.label) {
               case 0:
                  this.label = 1;
                  ResultUnwrapper.throwOnFailure(result);
                  block.getClass();
                  return ((Function2)TypeChecks.checkArity(block, 2)).invoke(receiver, this);
               case 1:
                  this.label = 2;
                  ResultUnwrapper.throwOnFailure(result);
                  return result;
               default:
                  Checks.error("This coroutine had already completed");
                  return null;
               }
            }
         };
      }
   }
}
