package unnamed

import io.reactivex.ObservableEmitter

// Forwards the result of an inner request to the emitter of an outer stream
class EmitterCallback(val emitter: ObservableEmitter<Void>) : BaseObserver<Void>() {
    /**
     * Success forwards the value and then completes, so the outer stream finishes after one item.
     */
    fun emitSuccess(data: Void) {
        super.onSuccess(data)
        emitter.onNext(data)
        emitter.onComplete()
    }

    /**
     * The failure is passed on to the outer emitter so that it terminates.
     */
    override fun onFailed(error: Throwable) {
        super.onFailed(error)
        emitter.onError(error)
    }

    override fun onSuccess(data: Void) {
        emitSuccess(data)
    }
}
