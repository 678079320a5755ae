package com.alroza.ppbe.agent.core;

/**
 * Package-private, so only this package can implement or use it.
 */
interface Listener {
	
	/**
	 * Shared stateless instance whose methods do nothing.
	 */
	Listener NOOP = new Listener() {
		public void onCode(int code) {
		}
		public void onChanged() {
		}
	};
	
	/**
	 * Called with a code.
	 */
	void onCode(int code);
	
	/**
	 * Called when some state changes.
	 */
	void onChanged();
}
