/*
 * Holds the setup of one event type: its level, category, EventTip settings and the message keys
 * for its name, past-tense name and description. The three keys are taken from parallel static
 * arrays indexed by the EventType ordinal, so each array's order must follow EventType's
 * declaration order. Instances are made by classes in this package, such as EventRegistry, which
 * also sets category directly. getDescription resolves its key through i18nMessages, while getName
 * and getPastName return the key itself for the caller to resolve.
 */
package com.alroza.ppbe.core.event;

import com.alroza.ppbe.core.team.i18nMessages;

public class SystemEvent {
    
    /**
     * Holds the level chosen at registration; EventRegistry starts every event at INFORMATION.
     */
    public enum EventLevel {

        INFORMATION,
        WARNING,
        SEVERE;
    }

    /**
     * Groups events by kind; EventRegistry gives each type OPERATION and moves three settings
     * types to SETTING.
     */
    public enum EventCategory {

        SETTING,
        OPERATION,
        COMMAND,
        STATE;
    }
    EventType action;
    EventLevel level;
    EventCategory category;
    /**
     * Each event owns its own EventTip, built for its type; EventRegistry saves and restores this
     * object's state.
     */
    EventTip settings;
    String name;
    String pastName;
    String descriptionKey;
    /**
     * Starts false in the constructor and no method here changes it.
     */
    boolean pending;
    
    /**
     * The key arrays are static, so they are filled when the class initializes, before any
     * constructor runs, even though they appear below it. Each array has 62 entries, so a type
     * whose ordinal is 62 or more throws ArrayIndexOutOfBoundsException here. Ordinal 32, for
     * example, picks "sysEvent.Description.MuteBeepingOfDevice", "sysEvent.Name.Mute" and
     * "sysEvent.PastName.Muted".
     */
    SystemEvent(EventType action, EventLevel level, EventCategory category) {
        this.action = action;
        this.level = level;
        this.category = category;
        this.descriptionKey = descriptionKeys[action.ordinal()];
        this.name = nameKeys[action.ordinal()];
        this.settings = new EventTip(action);
        this.pastName = pastNameKeys[action.ordinal()];
        this.pending = false;
    }
    /**
     * Index is the EventType ordinal; neighboring types share a key where their text is the same,
     * e.g. ordinals 0 to 3 all use an add key in nameKeys and pastNameKeys.
     */
    private static final String[] descriptionKeys = {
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
        "sysEvent.Description.VMServerPowerSourceSetup"

    };
    /**
     * Parallel to descriptionKeys and pastNameKeys: the same index names the same EventType in all
     * three arrays.
     */
    private static final String[] nameKeys = {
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
        "sysEvent.Name.VMServerPowerSourceSetup"
    };

    public EventType getAction() {
        return action;
    }

    public EventLevel getLevel() {
        return level;
    }

    public EventCategory getCategory() {
        return category;
    }

    /**
     * Returns the message key, not the translated text.
     */
    public String getName() {
        return name;
    }
    /**
     * Past-tense form of the entry at the same index in nameKeys, e.g. index 0 goes from
     * "sysEvent.Name.Add" to "sysEvent.PastName.Added".
     */
    private static final String[] pastNameKeys = {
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
        "sysEvent.PastName.VMServerPowerSourceSetup"
    };

    /**
     * Returns the message key, not the translated text.
     */
    public String getPastName() {
        return pastName;
    }

    /**
     * Looks the key up on each call, so the text follows the messages object passed in.
     */
    public String getDescription(i18nMessages messages) {
        return messages.getString(descriptionKey);
    }

    public EventTip getSettings() {
        return settings;
    }

    public boolean isPending() {
        return pending;
    }
}
