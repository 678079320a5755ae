/*
 * Stand-in for CloudEvent of the vendor's cloud client library (the package the agent's cloud classes
 * import), which no registry serves
 * and whose server can't be had. Only the members the project uses.
 */
package powerpanel.business.cloud;

/**
 * A UPS event as published to the cloud: one field per category, holding the event's bit as a hex
 * string.
 */
public class CloudEvent {
	public String I;
	public String O;
	public String U;
	public String B;
	public String B1;
	public String D;
	public String H;
	public String C;

	/** The category field an event code goes into. */
	public enum CloudEventType {
		INPUT, OUTPUT, UPS_STATUS, BATTERY_STATUS, BATTERY_STATUS_1, DIAGNOSTIC, HARDWARE_FAULT, UPS_COMMUNICATION
	}

	/** The events the cloud knows, each a bit within its category. */
	public enum CloudEventCode {
		ID_UTILITY_FAILURE(CloudEventType.INPUT, 0),
		ID_UTILITY_FAILURE_RESTORE(CloudEventType.INPUT, 1),
		ID_AVR_BOOST_ACTIVE(CloudEventType.INPUT, 2),
		ID_AVR_BOOST_RESTORE(CloudEventType.INPUT, 3),
		ID_AVR_BUCK_ACTIVE(CloudEventType.INPUT, 4),
		ID_AVR_BUCK_RESTORE(CloudEventType.INPUT, 5),
		ID_UTILITY_TRANSFER_HIGH(CloudEventType.INPUT, 6),
		ID_UTILITY_TRANSFER_HIGH_RESTORE(CloudEventType.INPUT, 7),
		ID_UTILITY_TRANSFER_LOW(CloudEventType.INPUT, 8),
		ID_UTILITY_TRANSFER_LOW_RESTORE(CloudEventType.INPUT, 9),
		ID_UPS_BYPASS(CloudEventType.OUTPUT, 0),
		ID_UPS_BYPASS_RESTORE(CloudEventType.OUTPUT, 1),
		ID_BYPASS_OVERLAD(CloudEventType.OUTPUT, 2),
		ID_BYPASS_OVERLAD_RESTORE(CloudEventType.OUTPUT, 3),
		ID_UPS_OVERLOAD(CloudEventType.OUTPUT, 4),
		ID_UPS_OVERLOAD_RESTORE(CloudEventType.OUTPUT, 5),
		ID_ENTER_ECO(CloudEventType.OUTPUT, 6),
		ID_LEAVE_ECO(CloudEventType.OUTPUT, 7),
		ID_WIRING_FAULT(CloudEventType.UPS_STATUS, 0),
		ID_WIRING_FAULT_RESTORE(CloudEventType.UPS_STATUS, 1),
		ID_BATTERY_LOW(CloudEventType.BATTERY_STATUS, 0),
		ID_BATTERY_LOW_RESTORE(CloudEventType.BATTERY_STATUS, 1),
		ID_BATTERY_NOT_PRESENT(CloudEventType.BATTERY_STATUS, 2),
		ID_BATTERY_REPLACED(CloudEventType.BATTERY_STATUS_1, 0),
		ID_BATTERY_REPLACEMENT_RECOMMENDED(CloudEventType.BATTERY_STATUS_1, 1),
		ID_BATTERY_TEST_START(CloudEventType.DIAGNOSTIC, 0),
		ID_BATTERY_TEST_PASS(CloudEventType.DIAGNOSTIC, 1),
		ID_BATTERY_TEST_FAIL(CloudEventType.DIAGNOSTIC, 2),
		ID_CALIBRATION_START(CloudEventType.DIAGNOSTIC, 3),
		ID_CALIBRATION_COMPLETE(CloudEventType.DIAGNOSTIC, 4),
		ID_CALIBRATION_ABORT(CloudEventType.DIAGNOSTIC, 5),
		ID_HARDWARE_FAULT(CloudEventType.HARDWARE_FAULT, 0),
		ID_HARDWARE_FAULT_RESTORE(CloudEventType.HARDWARE_FAULT, 1),
		ID_HARDWARE_STATUS(CloudEventType.HARDWARE_FAULT, 2),
		ID_HARDWARE_STATUS_RESTORE(CloudEventType.HARDWARE_FAULT, 3),
		ID_COMMUNICATION_LOST(CloudEventType.UPS_COMMUNICATION, 0),
		ID_COMMUNICATION_ESTABLISHED(CloudEventType.UPS_COMMUNICATION, 1);

		private final CloudEventType type;
		private final int bit;

		CloudEventCode(CloudEventType type, int bit) {
			this.type = type;
			this.bit = bit;
		}

		public CloudEventType eventType() {
			return type;
		}

		/** The event as a bit mask within its category. */
		public long emqEvent() {
			return 1L << bit;
		}
	}

	/** The bit mask as upper-case hex text. */
	public static String getEventInHexString(long event) {
		return Long.toHexString(event).toUpperCase();
	}
}
