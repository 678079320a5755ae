package com.alroza.ppbe.core.event;

import com.alroza.ppbe.core.team.i18nMessages;

/**
 * Display keys, level, kind and notification settings for one event code.
 */
public class ActionEntry {
	public enum ActionKind {
		SETTING,
		OPERATION,
		COMMAND,
		STATE;
	}

	public enum ActionLevel {
		INFORMATION, 
		WARNING,
		SEVERE,
	}

	/**
	 * Indexed by EventType ordinal, like NAMES and PAST_NAMES, so adding or reordering codes means
	 * editing all three arrays in step. A code whose ordinal lies past the end makes the
	 * constructor throw ArrayIndexOutOfBoundsException. Repeated keys occupy distinct ordinals, so
	 * removing one shifts every later code.
	 */
	private static final String DESCRIPTIONS[] = {
		"sysEvent.Description.AddGroupInPowerEquipmentPage",
		"sysEvent.Description.AddGroupInITEquipmentPage",
		"sysEvent.Description.AddDeviceInPowerEquipmentPage",
		"sysEvent.Description.AddDeviceInITEquipmentPage",
		"sysEvent.Description.SettingComputerEquipIntoDevice",
		"sysEvent.Description.RemoveGroupFromPowerEquipmentPage",
		"sysEvent.Description.RemoveGroupFromITEquipmentPage",
		"sysEvent.Description.RemoveDeviceFromPowerEquipmentPage",
		"sysEvent.Description.RemoveComputerEquipmentFromITEquipmentPage",
		"sysEvent.Description.RemoveComputerEquipmentFromDevice",
		"sysEvent.Description.RenameGroupFromPowerEquipmentPage",
		"sysEvent.Description.RenameGroupOfITEquipmentPage",
		"sysEvent.Description.RenameDevice",
		"sysEvent.Description.RenameComputerEquipment",
		"sysEvent.Description.ModifyComputerEquipment",
		"sysEvent.Description.MoveGroupToGroupInPowerEquipmentPage",
		"sysEvent.Description.MoveGroupToGroupInITEquipmentPage",
		"sysEvent.Description.MoveDeviceToGroupInPowerEquipmentPage",
		"sysEvent.Description.MoveComputerEquipmentToGroupInITEquipmentPage",
		"sysEvent.Description.MoveComputerEquipmentToDeviceInPowerEquipmentPage",
		"sysEvent.Description.InitiatedShutdownComputer",
		"sysEvent.Description.FinishedShutdownComputer",
		"sysEvent.Description.InitiatedRestartComputer",
		"sysEvent.Description.FinishedRestartComputer",
		"sysEvent.Description.PowerOnInitiated",
		"sysEvent.Description.PowerOnFinished",
		"sysEvent.Description.PowerOffInitiated",
		"sysEvent.Description.PowerOffFinished",
		"sysEvent.Description.PowerCycleInitiated",
		"sysEvent.Description.PowerCycleFinished",
		"sysEvent.Description.BatteryTestInitiated",
		"sysEvent.Description.BatteryTestFinished",
		"sysEvent.Description.MuteBeepingOfDevice",
		"sysEvent.Description.SettingAlarmEnabled",
		"sysEvent.Description.SettingAlarmDisabled",
		"sysEvent.Description.DisplayOultetLocationNumberInPDU",
		"sysEvent.Description.PDUConnectUPS",
		"sysEvent.Description.PDUDisconnectUPS",
		"sysEvent.Description.PDUConnectionChanged",
		"sysEvent.Description.ATSchangePreferredSource", 
		"sysEvent.Description.ATSchangePreferredSource", 
		"sysEvent.Description.ATSchangePreferredSource",
		"sysEvent.Description.ATSchangeUpsSource", 
		"sysEvent.Description.ATSchangeUpsSource", 
		"sysEvent.Description.ATSchangeUpsSource",
		"sysEvent.Description.ATSchangeUpsSource",
		"sysEvent.Description.ATSchangeUpsSource",
		"sysEvent.Description.ATSchangeUpsSource",
		"sysEvent.Description.ATSchangeUpsSource",
		"sysEvent.Description.ATSchangeUpsSource",
		"sysEvent.Description.ATSchangeUpsSource",
		"sysEvent.Description.ATSchangeUpsSource",
		"sysEvent.Description.ATSchangeUpsSource",
		"sysEvent.Description.ATSchangeUpsSource",
		"sysEvent.Description.UninstallSensor",
		"sysEvent.Description.VMServerVcenterAdd",
		"sysEvent.Description.VMServerEsxiAdd",
		"sysEvent.Description.VMServerRemove",
		"sysEvent.Description.VMServerSettingAlert",
		"sysEvent.Description.VMServerEventActionAlert",
		"sysEvent.Description.VMServerPowerSourceSetup",
		"sysEvent.Description.VMServerPowerSourceSetup",
	};

	/**
	 * Same length and order as DESCRIPTIONS; these hold message keys, not display text.
	 */
	private static final String NAMES[] = {
		"sysEvent.Name.Add",
		"sysEvent.Name.Add",
		"sysEvent.Name.Add",
		"sysEvent.Name.Add",
		"sysEvent.Name.Attach",
		"sysEvent.Name.Remove",
		"sysEvent.Name.Remove",
		"sysEvent.Name.Remove",
		"sysEvent.Name.Remove",
		"sysEvent.Name.Detach",
		"sysEvent.Name.Rename",
		"sysEvent.Name.Rename",
		"sysEvent.Name.Rename",
		"sysEvent.Name.Rename",
		"sysEvent.Name.Modify",
		"sysEvent.Name.Move",
		"sysEvent.Name.Move",
		"sysEvent.Name.Move",
		"sysEvent.Name.Move",
		"sysEvent.Name.Move",
		"sysEvent.Name.Shutdown",
		"sysEvent.Name.Shutdown",
		"sysEvent.Name.Restart",
		"sysEvent.Name.Restart",
		"sysEvent.Name.PowerOn",
		"sysEvent.Name.PowerOn",
		"sysEvent.Name.PowerOff",
		"sysEvent.Name.PowerOff",
		"sysEvent.Name.PowerCycle",
		"sysEvent.Name.PowerCycle",
		"sysEvent.Name.BatteryTest",
		"sysEvent.Name.BatteryTest",
		"sysEvent.Name.Mute",
		"sysEvent.Name.SetEnabledAlarm",
		"sysEvent.Name.SetDisabledAlarm",
		"sysEvent.Name.Locate",
		"sysEvent.Name.AttachPDU",
		"sysEvent.Name.DetachPDU",
		"sysEvent.Name.MovePDU",
		"sysEvent.Name.SetPreferredSource",
		"sysEvent.Name.SetPreferredSource",
		"sysEvent.Name.SetPreferredSource",
		"sysEvent.Name.SetAtsUpsSourcePreferredSource",
		"sysEvent.Name.SetAtsUpsSourcePreferredSource",
		"sysEvent.Name.SetAtsUpsSourcePreferredSource",
		"sysEvent.Name.SetAtsUpsSourcePreferredSource",
		"sysEvent.Name.SetAtsUpsSourcePreferredSource",
		"sysEvent.Name.SetAtsUpsSourcePreferredSource",
		"sysEvent.Name.SetAtsUpsSourcePreferredSource",
		"sysEvent.Name.SetAtsUpsSourcePreferredSource",
		"sysEvent.Name.SetAtsUpsSourcePreferredSource",
		"sysEvent.Name.SetAtsUpsSourcePreferredSource",
		"sysEvent.Name.SetAtsUpsSourcePreferredSource",
		"sysEvent.Name.SetAtsUpsSourcePreferredSource",
		"sysEvent.Name.UninstallSensor",
		"sysEvent.Name.VMServerVcenterAdd",
		"sysEvent.Name.VMServerEsxiAdd",
		"sysEvent.Name.VMServerRemove",
		"sysEvent.Name.VMServerSettingAlert",
		"sysEvent.Name.VMServerEventActionAlert",
		"sysEvent.Name.VMServerPowerSourceSetup",
		"sysEvent.Name.VMServerPowerSourceSetup",
	};

	/**
	 * Same length and order as DESCRIPTIONS and NAMES.
	 */
	private static final String PAST_NAMES[] = {
		"sysEvent.PastName.Added",
		"sysEvent.PastName.Added",
		"sysEvent.PastName.Added",
		"sysEvent.PastName.Added",
		"sysEvent.PastName.Attached",
		"sysEvent.PastName.Removed",
		"sysEvent.PastName.Removed",
		"sysEvent.PastName.Removed",
		"sysEvent.PastName.Removed",
		"sysEvent.PastName.Detached",
		"sysEvent.PastName.Renamed",
		"sysEvent.PastName.Renamed",
		"sysEvent.PastName.Renamed",
		"sysEvent.PastName.Renamed",
		"sysEvent.PastName.Modified",
		"sysEvent.PastName.Moved",
		"sysEvent.PastName.Moved",
		"sysEvent.PastName.Moved",
		"sysEvent.PastName.Moved",
		"sysEvent.PastName.Moved",
		"sysEvent.PastName.Shutdown",
		"sysEvent.PastName.Shutdown",
		"sysEvent.PastName.Restarted",
		"sysEvent.PastName.Restarted",
		"sysEvent.PastName.PoweredOn",
		"sysEvent.PastName.PoweredOn",
		"sysEvent.PastName.PoweredOff",
		"sysEvent.PastName.PoweredOff",
		"sysEvent.PastName.PoweredCycle",
		"sysEvent.PastName.PoweredCycle",
		"sysEvent.PastName.BatteryTested",
		"sysEvent.PastName.BatteryTested",
		"sysEvent.PastName.Muted",
		"sysEvent.PastName.SetEnabledAlarm",
		"sysEvent.PastName.SetDisabledAlarm",
		"sysEvent.PastName.Located",
		"sysEvent.PastName.AttachedPDU",
		"sysEvent.PastName.DetachedPDU",
		"sysEvent.PastName.MovedPDU",
		"sysEvent.PastName.SetPreferredSource",
		"sysEvent.PastName.SetPreferredSource",
		"sysEvent.PastName.SetPreferredSource",
		"sysEvent.PastName.SetAtsUpsSourcePreferredSource",
		"sysEvent.PastName.SetAtsUpsSourcePreferredSource",
		"sysEvent.PastName.SetAtsUpsSourcePreferredSource",
		"sysEvent.PastName.SetAtsUpsSourcePreferredSource",
		"sysEvent.PastName.SetAtsUpsSourcePreferredSource",
		"sysEvent.PastName.SetAtsUpsSourcePreferredSource",
		"sysEvent.PastName.SetAtsUpsSourcePreferredSource",
		"sysEvent.PastName.SetAtsUpsSourcePreferredSource",
		"sysEvent.PastName.SetAtsUpsSourcePreferredSource",
		"sysEvent.PastName.SetAtsUpsSourcePreferredSource",
		"sysEvent.PastName.SetAtsUpsSourcePreferredSource",
		"sysEvent.PastName.SetAtsUpsSourcePreferredSource",
		"sysEvent.PastName.UninstallSensor",
		"sysEvent.PastName.VMServerVcenterAdd",
		"sysEvent.PastName.VMServerEsxiAdd",
		"sysEvent.PastName.VMServerRemove",
		"sysEvent.PastName.VMServerSettingAlert",
		"sysEvent.PastName.VMServerEventActionAlert",
		"sysEvent.PastName.VMServerPowerSourceSetup",
		"sysEvent.PastName.VMServerPowerSourceSetup",
	};

	EventType code;
	ActionLevel level;
	ActionKind kind;
	NotificationSettings settings;
	String name;
	String pastName;
	String description;
	boolean available;

	/**
	 * Each type gets its own NotificationSettings built from the code, and available starts false
	 * and is never changed here.
	 */
	ActionEntry(EventType code, ActionLevel level, ActionKind kind) {
		this.code = code;
		this.level = level;
		this.kind = kind;
		// A null code throws NullPointerException on ordinal().
		description = DESCRIPTIONS[code.ordinal()];
		name = NAMES[code.ordinal()];
		settings = new NotificationSettings(code);
		pastName = PAST_NAMES[code.ordinal()];
		available = false;
	}
	
	public EventType getCode() {
		return code;
	}

	public ActionLevel getLevel() {
		return level;
	}
	
	public ActionKind getKind() {
		return kind;
	}

	/**
	 * Returns the message key unresolved, unlike describe.
	 */
	public String getName() {
		return name;
	}
	
	public String getPastName() {
		return pastName;
	}

	/**
	 * The description key is resolved through the given message bundle on every call, so the text
	 * depends on which bundle the caller passes.
	 */
	public String describe(i18nMessages message) {
		return message.getString(description);
	}
	
	public NotificationSettings getSettings() {
		return settings;
	}
	
	public boolean isAvailable() {
		return available;
	}

}
