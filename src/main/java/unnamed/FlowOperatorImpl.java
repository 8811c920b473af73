/*
 * A flow operator that passes the upstream flow's items straight to the sink, while the base class
 * carries the context, capacity and overflow settings.
 */
package unnamed;

public final class FlowOperatorImpl extends ContextFlowOperator {

    public FlowOperatorImpl(Flow flow, CoroutineContext coroutineContext, int capacity, BufferOverflow bufferOverflow, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bits of i pick defaults: 2 selects EmptyContext, 4 selects capacity -3 and 8 selects
        // BufferOverflow.SUSPEND. For example, i = 6 keeps only the given overflow.
        this(flow, (i & 2) != 0 ? EmptyContext.INSTANCE : coroutineContext, (i & 4) != 0 ? -3 : capacity, (i & 8) != 0 ? BufferOverflow.SUSPEND : bufferOverflow);
    }

    public FlowOperatorImpl(Flow flow, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        super(flow, context, capacity, onBufferOverflow);
    }

    @Override
    public ChannelFlow fuse(CoroutineContext coroutineContext, int i, BufferOverflow bufferOverflow) {
        // Fusing builds a new operator over the same upstream with the new settings and leaves
        // this one unchanged.
        return new FlowOperatorImpl(upstream, coroutineContext, i, bufferOverflow);
    }

    @Override
    public Flow getFlow() {
        return upstream;
    }

    @Override
    public Object collectImpl(FlowSink channel, Continuation continuation) {
        Object collected = upstream.collect(channel, continuation);
        // The suspension marker is passed back so the caller suspends, and any completed result is
        // reported as Unit.
        if (collected == CoroutineSuspension.getCoroutineSuspended()) {
            return collected;
        }
        return Unit.INSTANCE;
    }
}
