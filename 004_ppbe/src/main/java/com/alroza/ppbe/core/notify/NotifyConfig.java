/*
 * Per-notification configuration: an enabled flag, an account string and the event sink to use.
 */
package com.alroza.ppbe.core.notify;

import com.alroza.ppbe.core.event.EventSink;

public interface NotifyConfig {
    public boolean isEnabled();

    public String getAccount();

    public EventSink getEventSink();
}
