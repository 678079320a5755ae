package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.agent.database.service.DbDeviceStatusService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

/**
 * The UPS readings that AgentContext.getUnits() hands out (display.StatusFormatter and
 * display.StatusBroadcaster read them), over the running core: the stored status rows of device 1
 * (values in thousandths, runtime and charge time in seconds) and UpsDevice's states, read when
 * asked. A value or state is available while it differs from what it was at its last refresh()
 * (the broadcaster refreshes them after each push, so a push carries what changed), and valid
 * while the UPS gives it.
 */
public class AgentServices {

	private final UpsDevice device = new UpsDevice();
	private final Map<String, Value> values = new LinkedHashMap<String, Value>();

	/** One int reading (a stored status); valid when the UPS gives it. */
	public static class Value {
		final Supplier<Integer> source;
		private boolean refreshed;
		private Object seen;

		Value(Supplier<Integer> source) {
			this.source = source;
		}

		Object read() {
			return source.get();
		}

		public void refresh() {
			seen = read();
			refreshed = true;
		}

		public boolean isAvailable() {
			return !refreshed || !Objects.equals(seen, read());
		}

		public boolean isValid() {
			return read() != null;
		}

		public int getValue() {
			Integer value = source.get();
			return value != null ? value : -1;
		}
	}

	/** One reading of a set (a line's voltage ...), in thousandths. */
	public static class Reading {
		private final int value;

		Reading(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public static class LoadReading extends Reading {
		LoadReading(int value) {
			super(value);
		}
	}

	/** A stored status's values, one per line; single when it holds more than one line. */
	public static class Readings<T extends Reading> {
		private final List<T> items;

		Readings(List<T> items) {
			this.items = items;
		}

		public boolean isAvailable() {
			return !items.isEmpty();
		}

		public boolean isValid() {
			return !items.isEmpty();
		}

		public boolean isSingle() {
			return items.size() > 1;
		}

		public List<T> getItems() {
			return items;
		}

		public T getItem(int index) {
			return items.get(index);
		}
	}

	/** A state as numbered flags (StatusFormatter's texts say what each flag means); invalid when the UPS does not tell it. */
	public static class State extends Value {
		private final Supplier<List<Integer>> flags;

		State(Supplier<List<Integer>> flags) {
			super(() -> null);
			this.flags = flags;
		}

		@Override
		Object read() {
			return flags.get();
		}

		public boolean hasFlag(int flag) {
			return getFlags().contains(flag);
		}

		public List<Integer> getFlags() {
			List<Integer> current = flags.get();
			return current != null ? current : new ArrayList<Integer>();
		}
	}

	public static class Flag {
		private final boolean value;

		Flag(boolean value) {
			this.value = value;
		}

		public boolean getValue() {
			return value;
		}

		public boolean isAvailable() {
			return true;
		}

		public boolean isValid() {
			return true;
		}

		public boolean isActive() {
			return value;
		}

		public boolean isEnabled() {
			return value;
		}
	}

	/** A switched outlet bank: its state 0 off, 1 on. */
	public class Outlet {
		private final int bank;
		private final Value state;

		Outlet(int bank) {
			this.bank = bank;
			this.state = new Value(() -> {
				UpsDevice.OutletState s = device.getOutletState(bank);
				return s == UpsDevice.OutletState.BANK_OUTLET_STATE_NCL_ON ? 1
						: s == UpsDevice.OutletState.BANK_OUTLET_STATE_NCL_OFF ? 0 : null;
			});
		}

		public boolean isEnabled() {
			return state.isValid();
		}

		public boolean isValid() {
			return state.isValid();
		}

		public Value getState() {
			return state;
		}

		/** An outlet warns while it is off. */
		public Flag getWarning() {
			return new Flag(state.getValue() == 0);
		}
	}

	/** The switched outlets: outlet n is bank n + 1 (bank 1 is the critical-load one). */
	public class Outlets {
		public boolean isSupported() {
			return device.getBankCount() > 1;
		}

		public boolean isValid() {
			return isSupported();
		}

		public Outlet getOutlet(int outlet) {
			return outlet + 1 <= device.getBankCount() ? new Outlet(outlet + 1) : null;
		}
	}

	/** The UPS's modules, as the running poller keeps them (numbered from 1 here). */
	public static class Modules {
		private DeviceStatusPoller.ModuleGroup group() {
			DeviceStatusPoller poller = SystemState.getInstance().getDeviceStatus();
			return poller != null ? poller.getModuleGroup() : null;
		}

		public int getCount() {
			return group() != null ? group().snapshot().length : 0;
		}

		public boolean isAvailable() {
			return getCount() > 0;
		}

		public boolean isValid() {
			return getCount() > 0;
		}

		public DeviceStatusPoller.ModuleState getModule(int index) {
			return group().getModule(index - 1);
		}
	}

	/** Whether the status shows every line (a three-phase UPS). */
	public class PhaseConfig {
		public boolean isEnabled() {
			return true;
		}

		public boolean isPhaseArch() {
			return device.isThreePhase();
		}
	}

	/** The output watts: the load (in percent) times the rating in watts over 100. */
	public class WattConfig {
		public boolean isEnabled() {
			return device.hasLoadPercent();
		}

		public int getPercent() {
			return device.getLoadPercent();
		}
	}

	public AgentServices() {
		device.init();
	}

	private static DbDeviceStatus status(int id) {
		DbDeviceStatus s = SpringUtilAgent.getBean(DbDeviceStatusService.class).getDbDeviceStatus(1L, id);
		return s != null && s.isAvailable() ? s : null;
	}

	private static List<Integer> list(int id) {
		DbDeviceStatus s = status(id);
		List<Integer> list = new ArrayList<Integer>();
		if (s != null) {
			if (s.getIntListValue() != null && !s.getIntListValue().isEmpty())
				list.addAll(s.getIntListValue());
			else
				list.add(s.getIntValue());
		}
		return list;
	}

	/** The stored status of this id as one value, kept under its name so refresh() reaches it. */
	private Value value(String name, int id) {
		return values.computeIfAbsent(name, n -> new Value(() -> {
			List<Integer> list = list(id);
			return list.isEmpty() ? null : list.get(0);
		}));
	}

	private State state(String name, Supplier<List<Integer>> flags) {
		return (State) values.computeIfAbsent(name, n -> new State(flags));
	}

	private static Readings<Reading> readings(int id) {
		List<Reading> items = new ArrayList<Reading>();
		for (Integer v : list(id))
			items.add(new Reading(v));
		return new Readings<Reading>(items);
	}

	private static Readings<Reading> none() {
		return new Readings<Reading>(new ArrayList<Reading>());
	}

	private static List<Integer> flags(Integer... flags) {
		List<Integer> list = new ArrayList<Integer>();
		for (Integer f : flags)
			if (f != null)
				list.add(f);
		return list;
	}

	// ---- utility (input) ----

	/** 0 normal, 2 blackout, 3 over voltage, 4 under voltage. */
	public State getUtilityState() {
		return state("utilityState", () -> {
			switch (device.getInputStatus()) {
			case INPUT_STATUS_NONE: return null;
			case INPUT_STATUS_NORMAL: return flags(0);
			case INPUT_STATUS_BLACKOUT: return flags(2);
			case INPUT_STATUS_OVER_VOLTAGE: return flags(3);
			case INPUT_STATUS_UNDER_VOLTAGE: return flags(4);
			default: return flags(5);
			}
		});
	}

	public Readings<Reading> getUtilityVoltages() { return readings(0); }
	public Readings<Reading> getUtilityFrequencies() { return readings(6); }
	public Readings<Reading> getUtilityCurrents() { return none(); }
	public Readings<Reading> getUtilityPowerFactors() { return none(); }
	public Value getInputVoltage() { return value("inputVoltage", 0); }
	public Value getInputFrequency() { return value("inputFrequency", 6); }

	// ---- bypass: the core tells none ----

	public State getBypassState() { return state("bypassState", () -> null); }
	public Readings<Reading> getBypassVoltages() { return none(); }
	public Readings<Reading> getBypassCurrents() { return none(); }
	public Readings<Reading> getBypassFrequencies() { return none(); }
	public Readings<Reading> getBypassPowerFactors() { return none(); }

	// ---- output ----

	/** 0 normal (on line or on battery), 1 on bypass, 2 no output. */
	public State getOutputState() {
		return state("outputState", () -> {
			switch (device.getOutputStatus()) {
			case OUTPUT_STATUS_UNKNOWN: case OUTPUT_STATUS_NONE: return null;
			case OUTPUT_STATUS_OFF: return flags(2);
			case OUTPUT_STATUS_ON_BYPASS: return flags(1);
			default: return flags(0);
			}
		});
	}

	public Readings<Reading> getOutputVoltages() { return readings(1); }
	public Readings<Reading> getOutputFrequencies() { return readings(7); }
	public Readings<Reading> getOutputCurrents() { return readings(10); }
	public Readings<Reading> getOutputPowerFactors() { return none(); }
	public Readings<Reading> getActivePowers() { return readings(377); }
	public Readings<Reading> getApparentPowers() { return none(); }
	public Readings<Reading> getReactivePowers() { return none(); }

	public Readings<LoadReading> getOutputLoads() {
		List<LoadReading> items = new ArrayList<LoadReading>();
		for (Integer v : list(2))
			items.add(new LoadReading(v));
		return new Readings<LoadReading>(items);
	}

	public Value getOutputVoltage() { return value("outputVoltage", 1); }
	public Value getOutputFrequency() { return value("outputFrequency", 7); }
	public Value getOutputCurrent() { return value("outputCurrent", 10); }
	public Value getLoadPercent() { return value("loadPercent", 2); }
	public Value getLoadWatts() { return value("loadWatts", 376); }
	public Outlets getOutlets() { return new Outlets(); }

	// ---- battery ----

	/** 0 fully charged, 1 discharging (on battery), 4 capacity critically low. */
	public State getBatteryState() {
		return state("batteryState", () -> {
			UpsDevice.BatteryStatus b = device.getBatteryStatus();
			if (b == UpsDevice.BatteryStatus.STATUS_UNKNOWN || b == UpsDevice.BatteryStatus.STATUS_NONE)
				return null;
			boolean onBattery = device.getOutputStatus() == UpsDevice.OutputLineState.OUTPUT_STATUS_ON_BATTERY;
			return flags(onBattery ? 1 : 0, b == UpsDevice.BatteryStatus.STATUS_BATTERY_LOW ? 4 : null);
		});
	}

	public Value getBatteryCapacity() { return value("batteryCapacity", 3); }
	public Readings<Reading> getBatteryVoltages() { return readings(4); }
	public Readings<Reading> getBatteryCurrents() { return none(); }
	public Value getRuntime() { return value("runtime", 8); }
	public Value getRemainingRuntime() { return getRuntime(); }
	public Value getChargeTime() { return value("chargeTime", 9); }
	public Value getBatteryTemperature() { return value("batteryTemperature", 245); }
	public Value getBatteryVoltage() { return value("batteryVoltage", 4); }

	/** Whether the runtime is over what the hour and minute fields show (99 hours and more). */
	public Flag getRuntimeFormatWarning() {
		return new Flag(getRuntime().getValue() >= 99 * 3600);
	}

	// ---- the UPS system ----

	/** 0 normal, 1 fault (the stored hardware fault, status 18). */
	public State getUpsSystemState() {
		return state("upsSystemState", () -> {
			DbDeviceStatus fault = status(18);
			return fault == null ? null : flags(fault.getBooleanValue() ? 1 : 0);
		});
	}

	public Value getTemperature() { return value("temperature", 5); }
	public Flag getMaintenanceBreak() { return new Flag(false) { public boolean isAvailable() { return false; } public boolean isValid() { return false; } }; }
	public Modules getModules() { return new Modules(); }
	public PhaseConfig getPhaseConfig() { return new PhaseConfig(); }
	public WattConfig getWattConfig() { return new WattConfig(); }

	// ---- the readings the broadcaster refreshes after each push ----

	public State getUpsState() { return getUpsSystemState(); }
	public State getPowerSource() { return getOutputState(); }
	public State getChargeState() { return getBatteryState(); }
	public State getFaultState() { return getUpsSystemState(); }
	public State getOverloadState() { return getOutputState(); }
	public State getWarningState() { return getUpsSystemState(); }
	public State getAlarmState() { return getUpsSystemState(); }
	public Value getSelfTestResult() { return value("selfTestResult", 190); }
	public Value getSelfTestDate() { return unknown("selfTestDate"); }
	public Value getCalibrationResult() { return unknown("calibrationResult"); }
	public Value getCalibrationDate() { return unknown("calibrationDate"); }
	public Value getLastPowerEvent() { return unknown("lastPowerEvent"); }
	public Value getShutdownCountdown() { return unknown("shutdownCountdown"); }
	public Value getEnergySaving() { return unknown("energySaving"); }
	public Value getBatteryReplaceDate() { return unknown("batteryReplaceDate"); }
	public Value getHumidity() { return unknown("humidity"); }
	public Value getEcoMode() { return unknown("ecoMode"); }

	/** A reading the core's stored status does not hold: never available. */
	private Value unknown(String name) {
		return values.computeIfAbsent(name, n -> new Value(() -> null));
	}
}
