/*
 * Moves a view out of its parent into a black full-screen overlay, expands its first CardView,
 * hides the system bars and forces landscape. exit() reverses all of these steps. enter() records
 * the original parent, index, layout params and card size so exit() can restore them. It also
 * registers a back callback and a global layout listener, and keeps a weak per-activity entry that
 * exitSession() uses. onLayoutReady receives true whenever the fullscreen target gains a new
 * non-zero size, and false once the target is laid out inline again.
 */
package com.daltanor.feature.device.utils

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.cardview.widget.CardView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference
import unnamed.BooleanCallback
import unnamed.ExitRegistry
import unnamed.LivePlayerOverlay

/**
 * Instances come only from enter(), which captures the pre-fullscreen state these fields hold.
 */
class InlinePreviewFullscreen private constructor(
    private val activity: Activity,
    private val target: View,
    private val originalParent: ViewGroup,
    private val originalIndex: Int,
    private val originalParams: ViewGroup.LayoutParams,
    private val backdrop: FrameLayout,
    private val card: CardView?,
    private val originalCardWidth: Int,
    private val originalCardHeight: Int,
    private val originalRadius: Float,
    private val backCallback: OnBackPressedCallback,
    private val onLayoutReady: BooleanCallback
) {

    /**
     * Holds the last reported size so the listener only fires on real size changes.
     */
    private var lastW = 0
    private var lastH = 0
    private var exited = false
    var job: LivePlayerOverlay? = null
    /**
     * Reports true for each new non-zero size, for example again after rotation turns 1080×2000
     * into 2000×1080. Once exit() has started it stays silent.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        if (exited) return@OnGlobalLayoutListener
        val w = target.width
        val h = target.height
        if (w > 0 && h > 0 && (w != lastW || h != lastH)) {
            lastW = w; lastH = h
            onLayoutReady(true)
        }
    }

    fun addContent(view: View) {
        backdrop.addView(view, FrameLayout.LayoutParams(-1, -1))
    }

    /**
     * The exited flag makes a second call, whether from back, exitSession or the caller, do
     * nothing.
     */
    fun exit() {
        if (exited) return
        exited = true
        job?.release(); job = null
        sessions.remove(activity)

        target.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        backCallback.remove()

        // put the target back where it was taken from
        (target.parent as? ViewGroup)?.removeView(target)

        // The parent may have fewer children by now. For example, an original index of 3 with only
        // 2 children inserts at 2.
        val insertAt = originalIndex.coerceIn(0, originalParent.childCount)
        originalParent.addView(target, insertAt, originalParams)

        // Undoes expandCard by restoring the recorded size and radius and dropping the alignment
        // rules it added.
        card?.let { c ->
            when (val lp = c.layoutParams) {
                is RelativeLayout.LayoutParams -> {
                    lp.width = originalCardWidth
                    lp.height = originalCardHeight
                    lp.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                    lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    lp.removeRule(RelativeLayout.ALIGN_PARENT_START)
                    lp.removeRule(RelativeLayout.ALIGN_PARENT_END)
                    c.layoutParams = lp
                }
                else -> {
                    lp.width = originalCardWidth
                    lp.height = originalCardHeight
                    c.layoutParams = lp
                }
            }
            c.radius = originalRadius
        }

        (backdrop.parent as? ViewGroup)?.removeView(backdrop)
        WindowCompat.setDecorFitsSystemWindows(activity.window, true)
        WindowInsetsControllerCompat(activity.window, activity.window.decorView).apply {
            show(WindowInsetsCompat.Type.systemBars())
        }
        // Orientation is only reset while the activity is not finishing.
        if (!activity.isFinishing) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // report once the target has been laid out again inline
        target.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // This waits until the target is attached with a real width. The listener then
                // removes itself, so false is reported only once.
                if (target.isAttachedToWindow && target.width > 0) {
                    target.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    onLayoutReady(false)
                }
            }
        })

    }

    companion object {
        /**
         * Maps each activity to at most one session, and enter() replaces any earlier entry.
         */
        private val sessions = HashMap<Activity, WeakReference<InlinePreviewFullscreen>>()

        init {
            // Runs once when the class is initialized, which hands exitSession to ExitRegistry.
            ExitRegistry.register(::exitSession)
        }

        /**
         * Returns true only when a live, not yet exited session existed for this activity and was
         * closed now.
         */
        fun exitSession(activity: Activity): Boolean {
            val ref = sessions[activity] ?: return false
            val s = ref.get() ?: return false
            if (s.exited) return false
            s.exit()
            return true
        }

        fun enter(
            lifecycleOwner: LifecycleOwner,
            activity: Activity,
            target: View,
            onLayoutReady: BooleanCallback
        ): InlinePreviewFullscreen? {
            // The target must be a ViewGroup with a ViewGroup parent, and the activity must be a
            // ComponentActivity. Otherwise the method returns null before anything is changed.
            val originalParent = target.parent as? ViewGroup ?: return null
            val container = target as? ViewGroup ?: return null

            val activityOnBackPressedDispatcherOwner = activity as? ComponentActivity ?: return null

            // Only direct children are searched, and the first CardView found is the one that gets
            // expanded.
            val cards = (0 until container.childCount).map { container.getChildAt(it) }.filterIsInstance<CardView>()
            val card = cards.firstOrNull()

            val backdrop = FrameLayout(activity).apply {
                setBackgroundColor(Color.BLACK)
                isClickable = true
            }

            // The index and params must be read before removeView, because removing the view loses
            // them.
            val originalIndex = originalParent.indexOfChild(target)
            val originalParams = target.layoutParams
            // These defaults are only used when there is no card to restore.
            val originalCardWidth = card?.layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT
            val originalCardHeight = card?.layoutParams?.height ?: 0
            val originalRadius = card?.radius ?: 0f

            // move the target into a black overlay on top of the activity content
            originalParent.removeView(target)
            backdrop.addView(target, FrameLayout.LayoutParams(-1, -1))

            expandCard(card)

            activity.findViewById<ViewGroup>(android.R.id.content)
                .addView(backdrop, ViewGroup.LayoutParams(-1, -1))

            // The back callback needs the session and the session needs the callback, so the
            // session is assigned after the callback is created.
            lateinit var session: InlinePreviewFullscreen
            val callback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() { session.exit() }
            }

            session = InlinePreviewFullscreen(
                activity = activity,
                target = target,
                originalParent = originalParent,
                originalIndex = originalIndex,
                originalParams = originalParams,
                backdrop = backdrop,
                card = card,
                originalCardWidth = originalCardWidth,
                originalCardHeight = originalCardHeight,
                originalRadius = originalRadius,
                backCallback = callback,
                onLayoutReady = onLayoutReady
            )

            sessions[activity] = WeakReference(session)
            target.viewTreeObserver.addOnGlobalLayoutListener(session.layoutListener)

            activityOnBackPressedDispatcherOwner.onBackPressedDispatcher.addCallback(lifecycleOwner, callback)

            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

            // This posted check sends an initial true once the target is attached, even if no
            // layout change follows.
            target.post { notifyIfAttached(session, target, onLayoutReady) }

            WindowCompat.setDecorFitsSystemWindows(activity.window, false)
            WindowInsetsControllerCompat(activity.window, activity.window.decorView).apply {
                hide(WindowInsetsCompat.Type.systemBars())
            }

            return session
        }

        private fun notifyIfAttached(session: InlinePreviewFullscreen, target: View, onLayoutReady: BooleanCallback) {
            if (session.exited) return
            if (target.isAttachedToWindow) {
                onLayoutReady(true)
            }
        }

        /**
         * Sets the card to fill its parent with square corners, and with RelativeLayout params
         * also pins it to all four parent edges.
         */
        fun expandCard(card: CardView?) {
            card ?: return
            when (val lp = card.layoutParams) {
                is RelativeLayout.LayoutParams -> {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    lp.addRule(RelativeLayout.ALIGN_PARENT_START)
                    lp.addRule(RelativeLayout.ALIGN_PARENT_END)
                    card.layoutParams = lp
                }
                else -> {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                    card.layoutParams = lp
                }
            }
            card.radius = 0f
        }
    }
}
