package unnamed

import android.database.ContentObserver
import android.os.Handler
import android.os.Looper

/**
 * Watches the SMS inbox while a code is awaited.
 */
open class SmsObserver(handler: Handler = Handler(Looper.getMainLooper())) : ContentObserver(handler)
