/*
 * Declares native encryption and decryption calls, some taking an iv. Java holds no bodies, so
 * without the native library loaded any call throws UnsatisfiedLinkError.
 */
package com.daltanor.lib.crypto;

/**
 * 加密库
 */
public class XCryptoJNI {

	public final static native String customEncrypt(String in, String iv);

	public final static native String customDecrypt(String in, String iv);

	public final static native String encrypt2local(String in);

	public final static native String encrypt2server(String in);

	public final static native String decrypt__SWIG_0(String in, String iv);

	public final static native String decrypt__SWIG_1(String in);

	public final static native String serverKeyVersion();
}
