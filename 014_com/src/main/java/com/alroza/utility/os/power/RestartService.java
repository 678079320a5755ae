package com.alroza.utility.os.power;

/**
 * Restarts this program's own service.
 */
public interface RestartService {

	/**
	 * For systems where the service cannot be restarted: does nothing and reports failure.
	 */
	RestartService dummy = new RestartService() {
		@Override
		public boolean invoke() {
			return false;
		}
	};

	boolean invoke();
}
