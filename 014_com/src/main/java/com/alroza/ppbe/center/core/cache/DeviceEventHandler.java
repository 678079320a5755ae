/*
 * Turns incoming device events, from SNMP traps or team members, into state changes and event
 * notifications for one selected device. A caller first picks the device with selectDevice, which
 * looks it up in the FacilityStore. Each handler method then funnels into handleEvent, which
 * checks trap senders against the configured SNMP community or user, reads an outlet index for
 * outlet-related codes, and passes control to dispatch. dispatch filters codes by device type
 * through isSupported, and updateState changes the device's State object and asks the
 * StatusUpdater to raise or clear events. The selected device is mutable state that every later
 * call reads.
 */
package com.alroza.ppbe.center.core.cache;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.DeviceManagement;
import com.alroza.ppbe.center.core.xml.facility.structure.BatteryState;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.center.core.xml.facility.structure.DiagnosticResult;
import com.alroza.ppbe.center.core.xml.facility.structure.DiagnosticType;
import com.alroza.ppbe.center.core.xml.facility.structure.InputState;
import com.alroza.ppbe.center.core.xml.facility.structure.LoadState;
import com.alroza.ppbe.center.core.xml.facility.structure.Outlet;
import com.alroza.ppbe.center.core.xml.facility.structure.OutputState;
import com.alroza.ppbe.center.core.xml.facility.structure.State;
import com.alroza.ppbe.center.core.xml.facility.structure.SystemState;
import com.alroza.ppbe.center.core.xml.facility.structure.WarningLevel;
import com.alroza.ppbe.core.event.EventListener;
import com.alroza.ppbe.core.event.TrapInfo;
import com.alroza.ppbe.core.net.MissingValueException;
import com.alroza.ppbe.core.snmp.binding.BindingException;
import com.alroza.ppbe.core.snmp.binding.BindingKey;
import com.alroza.ppbe.core.team.TeamMember;
import com.alroza.utility.Logger;

public class DeviceEventHandler implements EventListener {
	private FacilityStore deviceFinder;
	final StatusUpdater dispatcher;

	boolean suppressed = false;
	/**
	 * Set only by selectDevice; handleEvent, isSupported and updateState read it without a null
	 * check, so a successful selectDevice must come before any event is handled.
	 */
	private Device device;

	public DeviceEventHandler(StatusUpdater d, FacilityStore store) {
		dispatcher = d;
		this.deviceFinder = store;
	}

	/**
	 * Drops codes the current device type does not support, then applies the rest; with no
	 * StatusUpdater nothing is applied, because updateState calls it for almost every code.
	 */
	private void dispatch(int eventCode, long now, Integer outletIndex) {
		if (!isSupported(eventCode)) {
			Logger.println(1, "ignore event " + eventCode);
			return;
		}
		if (dispatcher == null) {
			return;
		}
		if (eventCode != -1) {
			updateState(eventCode, outletIndex, now);
		}
	}

	@Override
	public void handleTeamEvent(TeamMember from, int eventCode, long now) {
		// Team events carry no trap info, so they skip the SNMP authentication in handleEvent
		// entirely.
		handleEvent(eventCode, now, (TrapInfo) null);
	}

	@Override
	public void handleNamedEvent(String text, int event, long now, TrapInfo auth) {
		handleEvent(event, now, auth);
	}

	@Override
	public void handleEvent(int eventCode, long now, TrapInfo auth) {
		// Stays null unless the code is outlet-related and the trap binds an outlet index;
		// updateState then leaves the outlet untouched.
		Integer outletIndex = null;
		if (auth != null) {
			// Because && binds tighter than ||, this returns for any AGENT device and for RMC
			// devices that are not legacy, so their traps are ignored before authentication.
			if (device.getType() == DeviceType.AGENT || device.getType() == DeviceType.RMC && !device.isLegacy()) {
				return;
			}
			// Protocol 0 accepts the trap if either the community or the v3 user check passes, 1
			// needs the community, 2 needs the user, and any other value rejects every trap.
			switch (CenterContext.getInstance().getSettings().getSnmpSettings().getTrapProtocol().value()) {
			case 0: // allow both
				if (!checkCommunity(auth, eventCode)) {
					if (!checkUser(auth, eventCode)) {
						return;
					}
				}
				break;
			case 1: // v1
				if (!checkCommunity(auth, eventCode)) {
					return;
				}
				break;
			case 2: // v3
				if (!checkUser(auth, eventCode)) {
					return;
				}
				break;
			default:
				Logger.println(1, "Don't know use which SNMP protocol");
				return;
			}
		}
		switch (eventCode) {
		// 0x35 and 0x36 are 53 and 54, the outlet on and off codes that updateState handles for a
		// PDU.
		case 0x35:
		case 0x36:
		case 0x38:
		case 0x44:
		case 0x4b:
		case 0x4c:
		case 0x4d:
			if (auth != null) {
				try {
					// Any failure to read the index is only logged, and the event is still
					// dispatched with a null index.
					outletIndex = (Integer) auth.getValue(BindingKey.OUTLET_INDEX, Integer.class);
				} catch (ClassCastException e) {
					Logger.println(e);
				} catch (BindingException ex) {
					Logger.println(ex);
				} catch (MissingValueException netEx) {
					Logger.println(netEx);
				}
			}
		// The outlet cases have no break, so they fall through to this dispatch once the index has
		// been read.
		default:
			dispatch(eventCode, now, outletIndex);
			break;

		}
	}

	/**
	 * Returns whether the serial matched a device; on a miss the field becomes null, replacing any
	 * device selected earlier.
	 */
	public boolean selectDevice(String serial) {
		device = deviceFinder.findDevice(serial);
		return device != null ? true : false;
	}

	private boolean checkCommunity(TrapInfo a, int code) {
		// A trap without a community string fails here without logging, so under protocol 0 it can
		// still pass through checkUser.
		if (a.getCommunity() == null) {
			return false;
		}
		if (!a.getCommunity().equals(CenterContext.getInstance().getSettings().getSnmpSettings().getCommunity().value())) {
			Logger.println(1, "version 1 community auth failed: " + code);
			return false;
		}
		return true;
	}

	private boolean checkUser(TrapInfo a, int code) {
		if (a.getUserName() == null) {
			return false;
		}
		if (!a.getUserName().equals(CenterContext.getInstance().getSettings().getSnmpSettings().getUserName().value())) {
			Logger.println(1, "version 3 user name auth failed: " + code);
			return false;
		}
		// The context name is compared only when one is configured and non-empty; otherwise the
		// user name alone decides.
		String contextName = CenterContext.getInstance().getSettings().getSnmpSettings().getContextName().value();
		if (contextName != null && !contextName.isEmpty() && !contextName.equals(a.getContextName())) {
			Logger.println(1, "version 3 context name auth failed: " + code);
			return false;
		}
		return true;
	}

	/**
	 * Only legacy RMC devices and PDUs have supported codes; every code for any other device type
	 * returns false and is logged and dropped by dispatch.
	 */
	private boolean isSupported(int eventCode) {
		if (device.getType() == DeviceType.RMC && device.isLegacy()) {
			switch (eventCode) {
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 26:
			case 27:
			case 28:
			case 30:
			case 35:
			case 36:
			case 37:
			case 42:
			case 43:
			case 44:
			case 80:
			case 85:
			case 86:
			case 87:
			case 99:
			case 100:
			case 108:
				return true;
			default:
				break;
			}
		} else if (device.getType() == DeviceType.PDU) {
			switch (eventCode) {
			case 42:
			case 43:
			case 45:
			case 46:
			case 47:
			case 48:
			case 49:
			case 50:
			case 53:
			case 54:
			case 55:
			case 56:
			case 57:
			case 58:
			case 59:
			case 60:
			case 61:
			case 62:
			case 67:
			case 68:
			case 69:
			case 70:
			case 71:
			case 72:
			case 73:
			case 74:
			case 75:
			case 76:
			case 77:
				return true;
			default:
				break;
			}
		}
		return false;
	}

	private void updateState(int eventCode, Integer index, long now) {
		// In both branches, a clearing code resets a state field to NORMAL only while it still
		// holds the value its paired raising code set. For example, 24 resets OVERLOAD but leaves
		// BYPASS from 21 alone.
		DeviceManagement holder = CenterContext.getInstance().getStateHolder();
		WarningLevel level = WarningLevel.NORMAL;
		State state = device.getState();
		if (device.getType() == DeviceType.RMC && device.isLegacy()) {
			switch (eventCode) {
			case 2:
			case 3: // lost comm.
				dispatcher.raiseEventNow(device, 2, now);
				dispatcher.minLevel(level, WarningLevel.SEVERE);
				state.getEvent().setLocalCommLost(true);
				state.getSystem().setLocalCommEstablished(false);
				break;
			case 4: // establish comm.
				dispatcher.clearEvent(device, 2, 4);
				state.getEvent().setLocalCommLost(false);
				state.getSystem().setLocalCommEstablished(true);
				break;
			// Input
			case 5: // input fail
				dispatcher.raiseEventNow(device, 5, now);
				state.getInput().setState(InputState.POWER_FAILURE);
				dispatcher.minLevel(level, WarningLevel.WARNING);
				break;
			case 6: // input good
				dispatcher.clearEvent(device, 5, 6);
				state.getInput().setState(InputState.NORMAL);
				break;
			// Battery
			case 14: // low battery
				state.getBattery().setState(BatteryState.LOW_BATTERY);
				dispatcher.raiseEventNow(device, 14, now);
				dispatcher.minLevel(level, WarningLevel.SEVERE);
				break;
			case 15: // battery charging
				// Only a low battery becomes charging; a battery in TEST or FULLY_CHARGED keeps
				// its state while event 14 is cleared.
				if (state.getBattery().getState() == BatteryState.LOW_BATTERY) {
					state.getBattery().setState(BatteryState.CHARGING);
				}
				dispatcher.clearEvent(device, 14, 15);
				break;
			case 16: // battery test start
				// Starting a quick test clears the deep test 35 and both earlier quick results 17
				// and 18 before raising 16. Case 35 does the same for the deep test.
				state.getBattery().setState(BatteryState.TEST);
				state.getBattery().setDiagnosticType(DiagnosticType.QUICK);
				dispatcher.clearEvent(device, 35, null);
				dispatcher.clearEvent(device, 17, null);
				dispatcher.clearEvent(device, 18, null);
				dispatcher.raiseEventNow(device, 16, now);
				break;
			case 17: // battery test fail
				state.getBattery().setDiagnosticResult(DiagnosticResult.FAIL);
				dispatcher.clearEvent(device, 16, null);
				dispatcher.raiseEventNow(device, 17, now);
				break;
			case 18: // battery test pass
				state.getBattery().setDiagnosticResult(DiagnosticResult.PASS);
				dispatcher.clearEvent(device, 16, null);
				dispatcher.raiseEventNow(device, 18, now);
				break;
			// Output
			case 19: // bypass overload
				// A bypass overload raises both the overload 23 and the bypass 21 events, which is
				// why code 20 clears both pairs.
				state.getOutput().setState(OutputState.BYPASS_OVERLOAD);
				dispatcher.raiseEventNow(device, 23, now);
				dispatcher.raiseEventNow(device, 21, now);
				dispatcher.minLevel(level, WarningLevel.WARNING);
				break;
			case 20:
				if (state.getOutput().getState() == OutputState.BYPASS_OVERLOAD) {
					state.getOutput().setState(OutputState.NORMAL);
				}
				dispatcher.clearEvent(device, 21, 22);
				dispatcher.clearEvent(device, 23, 24);
				break;
			case 21:
				state.getOutput().setState(OutputState.BYPASS);
				dispatcher.raiseEventNow(device, 21, now);
				break;
			case 22:
				if (state.getOutput().getState() == OutputState.BYPASS) {
					state.getOutput().setState(OutputState.NORMAL);
				}
				dispatcher.clearEvent(device, 21, 22);
				break;
			case 23:
				state.getOutput().setState(OutputState.OVERLOAD);
				dispatcher.raiseEventNow(device, 23, now);
				dispatcher.minLevel(level, WarningLevel.WARNING);
				break;
			case 24:
				if (state.getOutput().getState() == OutputState.OVERLOAD) {
					state.getOutput().setState(OutputState.NORMAL);
				}
				dispatcher.clearEvent(device, 23, 24);
				break;
			// System
			case 26:
				state.getSystem().setState(SystemState.HARDWARE_FAULT);
				dispatcher.raiseEventNow(device, 26, now);
				dispatcher.minLevel(level, WarningLevel.SEVERE);
				break;
			case 27:
				dispatcher.clearEvent(device, 26, 27);
				if (state.getSystem().getState() == SystemState.HARDWARE_FAULT) {
					state.getSystem().setState(SystemState.NORMAL);
				}
				break;
			case 28:
				state.getOutput().setState(OutputState.BOOST);
				break;
			case 30:
				state.getOutput().setState(OutputState.BUCK);
				break;
			case 35:
				state.getBattery().setState(BatteryState.TEST);
				state.getBattery().setDiagnosticType(DiagnosticType.DEEP);
				dispatcher.clearEvent(device, 16, null);
				dispatcher.clearEvent(device, 37, null);
				dispatcher.clearEvent(device, 36, null);
				dispatcher.raiseEventNow(device, 35, now);
				break;
			case 36:
				state.getBattery().setDiagnosticResult(DiagnosticResult.PASS);
				dispatcher.clearEvent(device, 35, null);
				dispatcher.raiseEventNow(device, 36, now);
				break;
			case 37:
				state.getBattery().setDiagnosticResult(DiagnosticResult.ABORT);
				dispatcher.clearEvent(device, 35, null);
				dispatcher.raiseEventNow(device, 37, now);
				break;
			case 42: // discovered device, untouched before
				// Acts only the first time a device is discovered: it clears events 108 and 87,
				// sets the warning level back to NORMAL and reloads the load states. Later 42
				// events change nothing.
				if (device.isUntouched()) {
					device.setUntouched(false);
					dispatcher.clearEvent(device, 108, 88);
					dispatcher.clearEvent(device, 87, 88);
					holder.updateWarningLevel(device, WarningLevel.NORMAL);
					CenterContext.getInstance().getSettingsStore().refreshLoadStates(device);
				}
				break;
			case 43:
			case 44:
			case 87:
			case 108:
				// Codes 43, 44, 87 and 108 all raise the same event 87.
				dispatcher.raiseEventNow(device, 87, now);
				break;
			case 80: // battery fully charged
				state.getBattery().setState(BatteryState.FULLY_CHARGED);
				dispatcher.raiseEventNow(device, 80, now);
				break;
			case 85: // System Overheat
				state.getSystem().setState(SystemState.OVERHEAT);
				dispatcher.raiseEventNow(device, 85, now);
				dispatcher.minLevel(level, WarningLevel.WARNING);
				break;
			case 86:
				dispatcher.clearEvent(device, 85, 86);
				if (state.getSystem().getState() == SystemState.OVERHEAT) {
					state.getSystem().setState(SystemState.NORMAL);
				}
				break;
			case 99: // Bad Wiring Fault
				state.getSystem().setState(SystemState.WIRING_FAULT);
				// Unlike the other raising cases, this calls raiseEvent without the event time.
				dispatcher.raiseEvent(device, 99);
				dispatcher.minLevel(level, WarningLevel.WARNING);
				break;
			case 100:
				dispatcher.clearEvent(device, 99, 100);
				if (state.getSystem().getState() == SystemState.WIRING_FAULT) {
					state.getSystem().setState(SystemState.NORMAL);
				}
				break;
			default:
				break;
			}
		} else if (device.getType() == DeviceType.PDU) {
			Outlet outlet = null;
			Boolean wasOn = null;
			// The index is one-based. With three outlets, index 3 reads element 2, while 0 or 4
			// leaves outlet and wasOn null.
			if (index != null && state.getOutlet().size() >= index && index > 0) {
				outlet = state.getOutlet().get(index - 1);
				// Captured before the dispatcher calls so that the flag can be compared with its
				// value after them.
				wasOn = outlet.isOn();
			}
			switch (eventCode) {
			case 42: // discovered device, untouched before
				if (device.isUntouched()) {
					device.setUntouched(false);
					dispatcher.clearEvent(device, 87, 42);
					holder.updateWarningLevel(device, WarningLevel.NORMAL);
					CenterContext.getInstance().getSettingsStore().refreshLoadStates(device);
				}
				break;
			case 43:
				dispatcher.raiseEvent(device, 87);
				break;
			case 53: // outlet On
				// Raises the opposite code 54 with a null value and then 53 at the index. If these
				// calls changed the outlet's on flag, the value captured before them is written
				// back.
				dispatcher.raiseEventWithValueId(device, 54, null, index);
				dispatcher.raiseEventAt(device, 53, index, now);
				if (outlet != null && wasOn != null && outlet.isOn() != wasOn.booleanValue()) {
					outlet.setOn(wasOn);
				}
				break;
			case 54: // outlet Off
				dispatcher.raiseEventWithValueId(device, 53, null, index);
				dispatcher.raiseEventAt(device, 54, index, now);
				if (outlet != null && wasOn != null && outlet.isOn() != wasOn.booleanValue()) {
					outlet.setOn(wasOn);
				}
				break;
			case 57:
				// Low load, near overload and overload share one load-state field, so each raise
				// replaces the others and each clear resets only its own value.
				state.getPduStatus().setLoadState(LoadState.LOWLOAD);
				dispatcher.raiseEventNow(device, 57, now);
				break;
			case 58:
				if (state.getPduStatus().getLoadState() == LoadState.LOWLOAD) {
					state.getPduStatus().setLoadState(LoadState.NORMAL);
				}
				dispatcher.clearEvent(device, 57, 58);
				break;
			case 59:
				state.getPduStatus().setLoadState(LoadState.NEAR_OVERLOAD);
				dispatcher.raiseEventNow(device, 59, now);
				break;
			case 60:
				if (state.getPduStatus().getLoadState() == LoadState.NEAR_OVERLOAD) {
					state.getPduStatus().setLoadState(LoadState.NORMAL);
				}
				dispatcher.clearEvent(device, 59, 60);
				break;
			case 61:
				state.getPduStatus().setLoadState(LoadState.OVERLOAD);
				dispatcher.raiseEventNow(device, 61, now);
				break;
			case 62:
				if (state.getPduStatus().getLoadState() == LoadState.OVERLOAD) {
					state.getPduStatus().setLoadState(LoadState.NORMAL);
				}
				dispatcher.clearEvent(device, 61, 62);
				break;
			default:
				break;
			}
		}
	}
}
