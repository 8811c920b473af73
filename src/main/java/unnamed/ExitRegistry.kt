package unnamed

import android.app.Activity

/** Holds the handlers that end a full-screen session of an activity (InlinePreviewFullscreen registers its own). */
object ExitRegistry {
    val handlers = mutableListOf<(Activity) -> Boolean>()

    fun register(handler: (Activity) -> Boolean) {
        handlers.add(handler)
    }
}
