/*
 * Relays download lifecycle callbacks to every registered DownloadServiceEvent holder. Each of the
 * five methods follows the same pattern: it returns at once if the inherited registers map is
 * null. Otherwise it builds one Runnable per holder that rechecks validity and forwards the call,
 * then hands it to EventDispatcher with the receiver and the isPostMainThread flag. The proxy
 * keeps no state of its own, so it neither orders nor filters events per URL; that sequence comes
 * from the caller.
 */
package com.daltanor.common.event;

import com.daltanor.lib.eventbus.EventProxy;

import java.io.File;

import unnamed.BaseEvent;
import unnamed.EventDispatcher;
import unnamed.EventHolder;

public class DownloadServiceEventProxy extends EventProxy<DownloadServiceEvent> implements DownloadServiceEvent {

    @Override
    public void onCancel(final String url) {
        if (null != registers) {
            for (final EventHolder entry : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // A holder that becomes invalid after queuing but before the task runs
                        // receives no cancel.
                        if (entry.isValid()) {
                            ((DownloadServiceEvent) entry.getEvent()).onCancel(url);
                        }
                    }
                };
                EventDispatcher.dispatch((BaseEvent) entry.getEvent(), isPostMainThread, task);
            }
        }
    }

    @Override
    public void onError(final String url, final Exception e) {
        if (null != registers) {
            for (final EventHolder entry : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // Every receiver gets the same exception object by reference; nothing here
                        // logs or rethrows it.
                        if (entry.isValid()) {
                            ((DownloadServiceEvent) entry.getEvent()).onError(url, e);
                        }
                    }
                };
                EventDispatcher.dispatch((BaseEvent) entry.getEvent(), isPostMainThread, task);
            }
        }
    }

    @Override
    public void onProgress(final String url, final long totalSize, final long downloadedBytes, final int progress) {
        if (null != registers) {
            for (final EventHolder entry : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // The three numbers travel unchanged as primitives; the proxy neither
                        // computes nor validates progress from totalSize and downloadedBytes.
                        if (entry.isValid()) {
                            ((DownloadServiceEvent) entry.getEvent()).onProgress(url, totalSize, downloadedBytes, progress);
                        }
                    }
                };
                // Every progress call queues one task per holder, so 3 holders and 100 updates
                // produce 300 dispatched tasks.
                EventDispatcher.dispatch((BaseEvent) entry.getEvent(), isPostMainThread, task);
            }
        }
    }

    @Override
    public void onStart(final String url) {
        if (null != registers) {
            for (final EventHolder entry : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        if (entry.isValid()) {
                            ((DownloadServiceEvent) entry.getEvent()).onStart(url);
                        }
                    }
                };
                EventDispatcher.dispatch((BaseEvent) entry.getEvent(), isPostMainThread, task);
            }
        }
    }

    @Override
    public void onSuccess(final String url, final File file) {
        if (null != registers) {
            for (final EventHolder entry : registers.values()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // Every receiver is handed the same File reference for the finished
                        // download.
                        if (entry.isValid()) {
                            ((DownloadServiceEvent) entry.getEvent()).onSuccess(url, file);
                        }
                    }
                };
                EventDispatcher.dispatch((BaseEvent) entry.getEvent(), isPostMainThread, task);
            }
        }
    }
}
