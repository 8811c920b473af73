/*
 * Lifecycle callbacks for a download keyed by its URL: start, progress, success with the file,
 * error, and cancel.
 */
package com.daltanor.common.event;

import java.io.File;

import unnamed.BaseEvent;

public interface DownloadServiceEvent extends BaseEvent {
    void onStart(String url);

    void onProgress(String url,long totalSize, long downloadedBytes, int progress);

    void onSuccess(String url, File file);

    void onError(String url, Exception e);

    void onCancel(String url);
}
