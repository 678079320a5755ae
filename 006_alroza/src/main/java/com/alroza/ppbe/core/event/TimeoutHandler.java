package com.alroza.ppbe.core.event;

/**
 * Handles the timeout events.
 * 
 */
public abstract class TimeoutHandler {

	/**
	 * A do-nothing handler that can be used wherever a handler is required but no timeout work is
	 * wanted.
	 */
	public static final TimeoutHandler NONE = new TimeoutHandler() {
		@Override
		public void tick(long time) {
		}
	};

	/**
	 * Handles a timeout tick.
	 * 
	 * @param tickCount
	 *            the time.
	 */
	public abstract void tick(long tickCount);

}
