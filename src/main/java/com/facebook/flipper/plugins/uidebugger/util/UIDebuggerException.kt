/*
 * An Exception subclass that only carries a message; it adds no fields or logic.
 */
package com.facebook.flipper.plugins.uidebugger.util

public class UIDebuggerException(message: String) : Exception(message)
