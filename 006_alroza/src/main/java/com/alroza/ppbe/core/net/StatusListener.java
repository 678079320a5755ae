package com.alroza.ppbe.core.net;

/**
 * Receives the status changes of a {@link MailMessage} given to its setCallback.
 * No caller asks anything more of it.
 */
public interface StatusListener {
}
