/*
 * Stand-in for CloudWebsiteEvent of the vendor's cloud client library (the package the agent's cloud classes
 * import), which no registry serves
 * and whose server can't be had. Only the members the project uses.
 */
package powerpanel.business.cloud;

/**
 * The event ids the cloud website shows.
 */
public class CloudWebsiteEvent {

	/** A website event id; ID_NONE (0) marks an event the website does not show. */
	public enum WebsiteEventId {
		ID_NONE(0),
		ID_UTILITY_FAILURE(1),
		ID_UTILITY_FAILURE_RESTORE(2),
		ID_AVR_BOOST_ACTIVE(3),
		ID_AVR_BOOST_RESTORE(4),
		ID_AVR_BUCK_ACTIVE(5),
		ID_AVR_BUCK_RESTORE(6),
		ID_UPS_BYPASS(7),
		ID_UPS_BYPASS_RESTORE(8),
		ID_BYPASS_OVERLAD(9),
		ID_BYPASS_OVERLAD_RESTORE(10),
		ID_UPS_OVERLOAD(11),
		ID_UPS_OVERLOAD_RESTORE(12),
		ID_ENTER_ECO(13),
		ID_LEAVE_ECO(14),
		ID_WIRING_FAULT(15),
		ID_WIRING_FAULT_RESTORE(16),
		ID_BATTERY_LOW(17),
		ID_BATTERY_LOW_RESTORE(18),
		ID_BATTERY_NOT_PRESENT(19),
		ID_BATTERY_REPLACED(20),
		ID_BATTERY_TEST_START(21),
		ID_BATTERY_TEST_PASS(22),
		ID_BATTERY_TEST_FAIL(23),
		ID_CALIBRATION_START(24),
		ID_CALIBRATION_COMPLETE(25),
		ID_CALIBRATION_ABORT(26),
		ID_HARDWARE_FAULT(27),
		ID_COMMUNICATION_LOST(28),
		ID_COMMUNICATION_ESTABLISHED(29);

		private final int value;

		WebsiteEventId(int value) {
			this.value = value;
		}

		public int value() {
			return value;
		}
	}
}
