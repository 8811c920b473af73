/*
 * Declares one native verify method whose body comes from a loaded native library.
 */
package com.daltanor.lib.auth;

public class XAuthJNI {

	public final static native String verify(Object keyString);
}
