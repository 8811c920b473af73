package com.daltanor.lib.uploader;

/** An upload to the object store failed. */
public class UploadException extends Exception {
}
