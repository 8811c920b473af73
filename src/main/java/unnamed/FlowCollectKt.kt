@file:JvmName("FlowCollectKt")

package unnamed

/**
 * Wraps this channel into a flow that consumes it.
 */
fun InboundChannel.consumeAsFlow(): ValueFlow = ChannelValueFlow(this, true)

/**
 * Always consumes, so the channel is cancelled once emitting ends.
 */
suspend fun ValueCollector.emitAll(channel: InboundChannel) = emitAllImpl(channel, true)

// Emits every element of the channel; when consume is set the channel is cancelled afterwards
suspend fun ValueCollector.emitAllImpl(channel: InboundChannel, consume: Boolean) {
    // Cancellation is checked before the channel is touched.
    ensureActive()
    var cause: Throwable? = null
    try {
        val iterator = channel.iterator()
        while (iterator.hasNext()) {
            emit(iterator.next())
        }
    } catch (e: Throwable) {
        // The failure is kept so cancelConsumed receives it. A normal finish passes null.
        cause = e
        throw e
    } finally {
        if (consume) channel.cancelConsumed(cause)
    }
}
