/*
 * Callback pair signalling that a search ended normally or failed.
 */
package com.alroza.ppbe.core.agent;

public interface SearchCompletionListener {
    void done();
    void onFailed();
}
