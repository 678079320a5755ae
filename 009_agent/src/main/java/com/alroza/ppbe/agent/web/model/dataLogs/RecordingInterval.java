package com.alroza.ppbe.agent.web.model.dataLogs;

/**
 * How often a status record is taken. The web page sends and receives the ordinal (see
 * DataLogsSettingsData), so the values run from shortest to longest and keep this order.
 */
public enum RecordingInterval {
	MIN_1,
	MIN_2,
	MIN_3,
	MIN_5,
	MIN_10,
	MIN_20,
	MIN_30,
	MIN_60
}
