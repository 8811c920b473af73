package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

/**
 * Flow operator over upstream that collects either directly, with only a context element switch,
 * or through the channel set up by ChannelFlowBase.
 */
abstract class ContextFlowOperator(
    @JvmField val upstream: ValueFlow,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: OverflowPolicy
) : ChannelFlowBase(context, capacity, onBufferOverflow) {

    override suspend fun collect(collector: ValueCollector) {
        // Fast paths: collect without going through a channel
        if (capacity == -3) {
            val callerContext = coroutineContext
            // Entries of context replace the caller's, so this equals callerContext only when
            // context adds or changes nothing.
            val flowContext = callerContext + context
            // Same context: collect directly
            if (flowContext == callerContext)
                return collectImpl(collector)

            // Same dispatcher: only the context needs to be switched
            if (flowContext[ContinuationInterceptor] == callerContext[ContinuationInterceptor])
                return collectWithContextElement(collector, flowContext)
        }
        return super.collect(collector)
    }

    // Runs collectImpl in the given context, emitting through a collector bound to the caller's context
    suspend fun collectWithContextElement(
        collector: ValueCollector,
        context: CoroutineContext
    ) {
        // The caller's context is read here, before the switch, so the wrapper holds the
        // collector's own context.
        runInContextUndispatched(context, wrapCollectorForContext(collector, coroutineContext)) { collectIn ->
            collectImpl(collectIn)
        }
    }

    override suspend fun collectTo(scope: ProducerChannelScope) =
        // Sends every collected value into the producer scope
        collectImpl(SendingValueCollector(scope))

    abstract suspend fun collectImpl(collector: ValueCollector)

    override fun toString(): String {
        return "$upstream -> ${super.toString()}"
    }
}
