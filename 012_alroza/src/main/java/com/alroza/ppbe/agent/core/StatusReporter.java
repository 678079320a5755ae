/*
 * Turns each event notice into a status report for a StatusSender: a header taken from the event
 * and, for most event codes, a body filled from the owning DeviceStatus's readings and flags. Only
 * onEvent does any work; every other EventSink callback is empty.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.core.event.EventSink;
import com.alroza.ppbe.core.statusreport.StatusBody;
import com.alroza.ppbe.core.statusreport.StatusHeader;
import com.alroza.ppbe.core.statusreport.StatusSender;

class StatusReporter implements EventSink {

	DeviceStatus owner;
	StatusSender sender;

	/**
	 * Both references are kept as given; owner is read on every event and sender receives every
	 * report.
	 */
	StatusReporter(DeviceStatus owner, StatusSender sender) {
		this.owner = owner;
		this.sender = sender;
	}

        @Override
        public void onEvent(EventSink.EventNotice event) {
		// The header carries the device id, the event detail id as its type, and the device's
		// time.
		StatusHeader header = new StatusHeader();
		header.setSource(event.device.getDeviceId());
		header.setType(event.details.id());
		header.setTime(event.device.getTime());

		// The body stays null for the listed codes, and the sender is still called with that null
		// body; for example an event with id 38 sends a header only.
		StatusBody body = null;
		int type = event.details.id();
		// no status body for these event codes
		boolean skip = type == 38
			|| type == 39
			|| type == 1
			|| type == 2
			|| type == 3;
		if (!skip) {
			body = new StatusBody();
			body.setType(header.getType());

			// Values are read from owner when onEvent runs, not from the event, so they show the
			// owner's state at that moment.
			body.getInputVoltage().setValue(owner.inputVoltage.getValue());
			body.getOutputVoltage().setValue(owner.outputVoltage.getValue());

			body.getBypass().setValue(owner.bypassFlag.getValue());
			body.getTestStatus().setValue(owner.testFlag.getValue());
			body.getSelfTestStatus().setValue(owner.selfTestFlag.getValue());

			body.getRatedPower().setValue(owner.ratedPower.getValue());
			body.getLoadLevel().setValue(owner.loadLevel.getValue());
			body.getFrequency().setValue(owner.frequency.getValue());
			body.getBatteryVoltage().setValue(owner.batteryVoltage.getValue());

			body.getFan().setValue(owner.fanFlag.getValue());
			// testFlag and selfTestFlag each feed two body fields: TestStatus and TestFlag, and
			// SelfTestStatus and SelfTestFlag.
			body.getTestFlag().setValue(owner.testFlag.getValue());
			body.getSelfTestFlag().setValue(owner.selfTestFlag.getValue());
			body.getAlarmA().setValue(owner.alarmFlagA.getValue());
			body.getAlarmB().setValue(owner.alarmFlagB.getValue());
			body.getTempFlag().setValue(owner.tempFlag.getValue());
			body.getSensor().setValue(owner.sensorFlag.getValue());

			body.getRuntime().setValue(owner.runtime.getValue());
			body.getCapacity().setValue(owner.capacity.getValue());
			body.getTemperature().setValue(owner.temperature.getValue());
			body.getHumidity().setValue(owner.humidity.getValue());
			body.getFlagB1().setValue(owner.flagB1.getValue());
			body.getFlagB5().setValue(owner.flagB5.getValue());
			body.getFlagB2().setValue(owner.flagB2.getValue());
			body.getFlagB3().setValue(owner.flagB3.getValue());
			body.getFlagB4().setValue(owner.flagB4.getValue());
			body.getSettingValue().setValue(owner.settingValue.getValue());
			body.getStatusFlagX().setValue(owner.statusFlagX.getValue());
			body.getStatusFlagY().setValue(owner.statusFlagY.getValue());
		}
		sender.send(header, body);
	}

        /**
         * These callbacks, together with flush, recordDevice and setLevel, ignore their arguments,
         * so alarms, restores, deletes and updates produce no report here.
         */
        public void onAlarm(EventSink.EventNotice event) {
	}

        public void onRestore(EventSink.EventNotice event) {
	}

        public void onDelete(EventSink.EventNotice event) {
	}

        public void onUpdate(EventSink.EventNotice event) {
	}

        public void flush() {
	}

        public void recordDevice(com.alroza.ppbe.core.event.EventRecord record) {
	}

        public void setLevel(int level) {
	}
}
