/*
 * Builds a StackTraceElement for a coroutine from the DebugMetadata annotation on its class, using
 * its reflected "label" field to choose the line number.
 */
package unnamed

import kotlin.coroutines.jvm.internal.DebugMetadata

object CoroutineStackTraces {
    private fun getDebugMetadata(coroutine: fr): DebugMetadata? {
        return coroutine.javaClass.getAnnotation(
            DebugMetadata::class.java
        )
    }

    private fun getLabel(coroutine: fr): Int {
        if (coroutine is fa6) {
            return 0
        }
        return try {
            val labelField = coroutine.javaClass.getDeclaredField("label")
            labelField.setAccessible(true)
            val value = labelField[coroutine]
            ((value as? Int) ?: 0) - 1
        } catch (e: Exception) {
            -1
        }
    }

    fun getStackTraceElement(coroutine: fr): StackTraceElement? {
        val debugMetadata = getDebugMetadata(coroutine) ?: return null
        if (debugMetadata.v < 1) {
            return null
        }
        val label: Int = getLabel(coroutine)
        // The stored label is one past the lineNumbers index, so a label field of 3 reads l[2]. A
        // missing or unreadable field gives -1 and line -1. fa6 instances use index 0.
        val lineNumber = if (label < 0) -1 else debugMetadata.l[label]
        // module name of the coroutine's class, if known
        val moduleName = r14.a.b(coroutine)
        val fileNameComponent = if (moduleName == null) debugMetadata.c else "$moduleName/" + debugMetadata.c
        return StackTraceElement(fileNameComponent, debugMetadata.m, debugMetadata.f, lineNumber)
    }
}
