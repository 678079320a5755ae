package com.alroza.ppbe.core.event;

/**
 * Asks for a fresh reading of one target while its logged operation is still pending. A log entry
 * calls tick every five seconds with its detail's id until the operation finishes or its retries
 * run out.
 */
public interface PollingService {

	void tick(Long id);
}
