/*
 * Persists each incoming event notice as an event log row and, for selected levels, attaches a
 * snapshot of current readings. onEvent writes the log, builds a DbStatusRecord from the status
 * map and a property of device 1 plus meter and line values from the DeviceStatusPoller, saves it,
 * then writes its id back into the log. The database services are looked up once in the
 * constructor. The formatter taken from EventManager at that time is reused to forward notices
 * when the event-viewer sync setting is on. The other EventSink callbacks are empty.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.agent.database.model.filedb.DbEventLog;
import com.alroza.ppbe.agent.database.model.filedb.DbStatusRecord;
import com.alroza.ppbe.agent.database.service.DbActionLogSettingService;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbDeviceStatusService;
import com.alroza.ppbe.agent.database.service.DbEventLogService;
import com.alroza.ppbe.agent.database.service.DbStatusRecordService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.event.EventSink;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.event.EventRecord;
import com.alroza.ppbe.core.event.MessageFormatterBase;
import com.alroza.ppbe.core.util.JsonUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Notices arrive through onEvent. Every status map key read below is dereferenced without a null
 * check, so each must be present in the map for device 1.
 */
class EventLogRecorder implements EventSink {
    private DbActionLogSettingService dbActionLogSettingService;
    private DbDeviceStatusService dbDeviceStatusService;
    private DbDevicePropertyService dbDevicePropertyService;
    private DbEventLogService dbEventLogService;
    private DbStatusRecordService dbStatusRecordService;

    /**
     * Supplies the meter group and the line reading that are copied into each snapshot.
     */
    DeviceStatusPoller deviceStatus;
    DeviceConfigSync statusSource;
    /**
     * Captured from the EventManager singleton when the recorder is built, so a later change to
     * that singleton's event source is not seen through this final field.
     */
    final MessageFormatterBase eventViewerSync;

    /**
     * Fetches the five database services through SpringUtilAgent and keeps the two collaborators
     * passed in. Neither argument is checked for null, and deviceStatus is dereferenced on every
     * snapshot.
     */
    EventLogRecorder(DeviceStatusPoller deviceStatus,DeviceConfigSync statusSource) {
        dbActionLogSettingService = SpringUtilAgent.getBean(DbActionLogSettingService.class);
        dbDeviceStatusService = SpringUtilAgent.getBean(DbDeviceStatusService.class);
        dbDevicePropertyService = SpringUtilAgent.getBean(DbDevicePropertyService.class);
        dbEventLogService = SpringUtilAgent.getBean(DbEventLogService.class);
        dbStatusRecordService = SpringUtilAgent.getBean(DbStatusRecordService.class);
        this.eventViewerSync = EventManager.getInstance().getEventSource();
        this.deviceStatus = deviceStatus;
        this.statusSource = statusSource;
    }

    @Override
    public void onEvent(EventSink.EventNotice eventInfo) {
        DbEventLog eventLog = new DbEventLog();
        // The Date constructor treats the device time as epoch milliseconds, and the status record
        // later reuses this same Date.
        eventLog.setCreateDate(new Date(eventInfo.device.getTime()));
        eventLog.setEventId(eventInfo.details.id());
        eventLog.setTemplate(eventInfo.details.description());
        // Variables are serialised to JSON only when there is at least one parameter. With a null
        // or empty parameter collection the field stays unset.
        if(eventInfo.device.getParams()!=null && eventInfo.device.getParams().size()!=0) {
            eventLog.setVariables(JsonUtil.toJson(eventInfo.device.getParams()));
        }
        // The log is not tied to a device: type is the ordinal of DeviceType.NONE, name and IP are
        // blank, and old-version is 0.
        eventLog.setDeviceType(DeviceType.NONE.ordinal());
        eventLog.setDeviceName("");
        eventLog.setDeviceIp("");
        eventLog.setOldVersion(0);
        // Saved before the snapshot is built, and getId() is read only after this call. The same
        // entity is saved a second time once the record id is known.
        dbEventLogService.save(eventLog);

        DbStatusRecord statusRecord = null;
        int level = eventInfo.details.level();
        int id = eventInfo.details.id();
        // Example: level 2 with any id, or level 1 with id 3, stores a snapshot. Level 1 with id
        // 4, or any level other than 1 and 2, stores only the log.
        boolean save = false;
        // a status snapshot is stored for level 2 events and for level 1 events other than ids 0, 1, 2 and 4
        if(level == 2)
            save = true;
        else if(level == 1 && id != 2 && id != 4
                && id != 1 && id != 0)
            save = true;
        if(save) {
            statusRecord = new DbStatusRecord();
            statusRecord.setCreateDate(eventLog.getCreateDate());
            statusRecord.setLogId(eventLog.getId());
            // Property 229 of device 1 supplies the three-phase flag, and getDbDeviceProperty must
            // return a non-null property here.
            statusRecord.setThreePhase(dbDevicePropertyService.getDbDeviceProperty(1L,229).getBooleanValue());
            DbDeviceStatus status;
            Map<Integer,DbDeviceStatus> deviceStatusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);
            List<Integer> valueList;
            // Input
            status = deviceStatusMap.get(0);
            valueList = status.getIntListValue();
            if(valueList.size() > 0) statusRecord.setUtilityVolt(valueList.get(0));
            if(valueList.size() > 1) statusRecord.setUtilityVoltP2(valueList.get(1));
            if(valueList.size() > 2) statusRecord.setUtilityVoltP3(valueList.get(2));
            status = deviceStatusMap.get(6);
            valueList = status.getIntListValue();
            if(valueList.size() > 0) statusRecord.setUtilityFreq(valueList.get(0));
            if(valueList.size() > 1) statusRecord.setUtilityFreqP2(valueList.get(1));
            if(valueList.size() > 2) statusRecord.setUtilityFreqP3(valueList.get(2));
            status = deviceStatusMap.get(230);
            valueList = status.getIntListValue();
            if(valueList.size() > 0) statusRecord.setUtilityCurrent(valueList.get(0));
            if(valueList.size() > 1) statusRecord.setUtilityCurrentP2(valueList.get(1));
            if(valueList.size() > 2) statusRecord.setUtilityCurrentP3(valueList.get(2));
            status = deviceStatusMap.get(231);
            valueList = status.getIntListValue();
            if(valueList.size() > 0) statusRecord.setUtilityPowerFactor(valueList.get(0));
            if(valueList.size() > 1) statusRecord.setUtilityPowerFactorP2(valueList.get(1));
            if(valueList.size() > 2) statusRecord.setUtilityPowerFactorP3(valueList.get(2));
            // Flag entries are copied with getBooleanValue and single numeric entries with
            // getIntValue, with no range check on either.
            status = deviceStatusMap.get(11);
            statusRecord.setUtilityFailure(status.getBooleanValue());
            status = deviceStatusMap.get(23);
            statusRecord.setUtilityFreqFail(status.getBooleanValue());
            status = deviceStatusMap.get(24);
            statusRecord.setUtilityVoltFail(status.getBooleanValue());

            status = deviceStatusMap.get(232);
            valueList = status.getIntListValue();
            if(valueList.size() > 0) statusRecord.setBypassVolt(valueList.get(0));
            if(valueList.size() > 1) statusRecord.setBypassVoltP2(valueList.get(1));
            if(valueList.size() > 2) statusRecord.setBypassVoltP3(valueList.get(2));
            status = deviceStatusMap.get(233);
            valueList = status.getIntListValue();
            if(valueList.size() > 0) statusRecord.setBypassFreq(valueList.get(0));
            if(valueList.size() > 1) statusRecord.setBypassFreqP2(valueList.get(1));
            if(valueList.size() > 2) statusRecord.setBypassFreqP3(valueList.get(2));
            status = deviceStatusMap.get(234);
            valueList = status.getIntListValue();
            if(valueList.size() > 0) statusRecord.setBypassCurrent(valueList.get(0));
            if(valueList.size() > 1) statusRecord.setBypassCurrentP2(valueList.get(1));
            if(valueList.size() > 2) statusRecord.setBypassCurrentP3(valueList.get(2));
            status = deviceStatusMap.get(235);
            valueList = status.getIntListValue();
            if(valueList.size() > 0) statusRecord.setBypassPowerFactor(valueList.get(0));
            if(valueList.size() > 1) statusRecord.setBypassPowerFactorP2(valueList.get(1));
            if(valueList.size() > 2) statusRecord.setBypassPowerFactorP3(valueList.get(2));

            status = deviceStatusMap.get(1);
            valueList = status.getIntListValue();
            if(valueList.size() > 0) statusRecord.setOutputVolt(valueList.get(0));
            if(valueList.size() > 1) statusRecord.setOutputVoltP2(valueList.get(1));
            if(valueList.size() > 2) statusRecord.setOutputVoltP3(valueList.get(2));
            // Output load comes from the poller's meter group rather than the status map. Each
            // meter slot is looked up twice and copied only when it is non-null.
            if(deviceStatus.getMeterGroup().getMeter(0) != null) statusRecord.setOutputLoad(deviceStatus.getMeterGroup().getMeter(0).value());
            if(deviceStatus.getMeterGroup().getMeter(1) != null) statusRecord.setOutputLoadP2(deviceStatus.getMeterGroup().getMeter(1).value());
            if(deviceStatus.getMeterGroup().getMeter(2) != null) statusRecord.setOutputLoadP3(deviceStatus.getMeterGroup().getMeter(2).value());
            status = deviceStatusMap.get(7);
            valueList = status.getIntListValue();
            if(valueList.size() > 0) statusRecord.setOutputFreq(valueList.get(0));
            if(valueList.size() > 1) statusRecord.setOutputFreqP2(valueList.get(1));
            if(valueList.size() > 2) statusRecord.setOutputFreqP3(valueList.get(2));
            status = deviceStatusMap.get(10);
            valueList = status.getIntListValue();
            if(valueList.size() > 0) statusRecord.setOutputCurrent(valueList.get(0));
            if(valueList.size() > 1) statusRecord.setOutputCurrentP2(valueList.get(1));
            if(valueList.size() > 2) statusRecord.setOutputCurrentP3(valueList.get(2));
            status = deviceStatusMap.get(34);
            statusRecord.setOutputOverload(status.getBooleanValue());
            status = deviceStatusMap.get(35);
            statusRecord.setOutputFreqFail(status.getBooleanValue());
            status = deviceStatusMap.get(36);
            statusRecord.setOutputVoltFail(status.getBooleanValue());
            status = deviceStatusMap.get(19);
            // Key 19 holds one mode code split into two flags: 1 or 2 sets boost, 3 sets buck, and
            // any other value such as 0 clears both. Both flags can never be true together.
            boolean boosting = status.getIntValue() == 1 || status.getIntValue() == 2;
            statusRecord.setBoostActive(boosting);
            boolean buck = status.getIntValue() == 3;
            statusRecord.setBuckActive(buck);
            status = deviceStatusMap.get(31);
            statusRecord.setBypassActive(status.getBooleanValue());
            status = deviceStatusMap.get(30);
            statusRecord.setBypassOverload(status.getBooleanValue());
            status = deviceStatusMap.get(236);
            valueList = status.getIntListValue();
            if(valueList.size() > 0) statusRecord.setOutputPowerFactor(valueList.get(0));
            if(valueList.size() > 1) statusRecord.setOutputPowerFactorP2(valueList.get(1));
            if(valueList.size() > 2) statusRecord.setOutputPowerFactorP3(valueList.get(2));
            status = deviceStatusMap.get(237);
            valueList = status.getIntListValue();
            if(valueList.size() > 0) statusRecord.setOutputActivePower(valueList.get(0));
            if(valueList.size() > 1) statusRecord.setOutputActivePowerP2(valueList.get(1));
            if(valueList.size() > 2) statusRecord.setOutputActivePowerP3(valueList.get(2));
            status = deviceStatusMap.get(238);
            valueList = status.getIntListValue();
            if(valueList.size() > 0) statusRecord.setOutputApparentPower(valueList.get(0));
            if(valueList.size() > 1) statusRecord.setOutputApparentPowerP2(valueList.get(1));
            if(valueList.size() > 2) statusRecord.setOutputApparentPowerP3(valueList.get(2));
            status = deviceStatusMap.get(239);
            valueList = status.getIntListValue();
            if(valueList.size() > 0) statusRecord.setOutputReactivePower(valueList.get(0));
            if(valueList.size() > 1) statusRecord.setOutputReactivePowerP2(valueList.get(1));
            if(valueList.size() > 2) statusRecord.setOutputReactivePowerP3(valueList.get(2));

            // Battery capacity is taken from the poller's getLineVoltage() value, not from the
            // status map.
            statusRecord.setBatteryCapacity(deviceStatus.getLineVoltage().value());
            status = deviceStatusMap.get(4);
            valueList = status.getIntListValue();
            // For this entry and for key 240 only two indexes are read: index 0 fills the positive
            // field and index 1 the Negative one.
            if(valueList.size() > 0) statusRecord.setBatteryVolt(valueList.get(0));
            if(valueList.size() > 1) statusRecord.setBatteryVoltNegative(valueList.get(1));
            status = deviceStatusMap.get(240);
            valueList = status.getIntListValue();
            if(valueList.size() > 0) statusRecord.setBatteryCurrent(valueList.get(0));
            if(valueList.size() > 1) statusRecord.setBatteryCurrentNegative(valueList.get(1));
            status = deviceStatusMap.get(8);
            statusRecord.setRemainingRuntime(status.getIntValue());
            status = deviceStatusMap.get(9);
            statusRecord.setRemainingChargeTime(status.getIntValue());
            status = deviceStatusMap.get(12);
            statusRecord.setBatteryCapacityLow(status.getBooleanValue());
            status = deviceStatusMap.get(192);
            statusRecord.setBatteryRuntimeLow(status.getBooleanValue());
            status = deviceStatusMap.get(15);
            statusRecord.setBatteryTesting(status.getBooleanValue());
            status = deviceStatusMap.get(26);
            statusRecord.setBatteryCharging(status.getBooleanValue());
            status = deviceStatusMap.get(27);
            statusRecord.setBatteryDischarging(status.getBooleanValue());
            status = deviceStatusMap.get(29);
            statusRecord.setBatteryNotPresent(status.getBooleanValue());

            status = deviceStatusMap.get(5);
            statusRecord.setTemperature(status.getIntValue());
            status = deviceStatusMap.get(20);
            statusRecord.setOverheat(status.getBooleanValue());
            status = deviceStatusMap.get(18);
            statusRecord.setHardwareFault(status.getBooleanValue());
            status = deviceStatusMap.get(241);
            statusRecord.setMaintenanceBreak(status.getBooleanValue());
            // The record is saved before its id is read back, and the log is then saved again to
            // link it to this snapshot.
            dbStatusRecordService.save(statusRecord);

            eventLog.setRecordId(statusRecord.getId());
            dbEventLogService.save(eventLog);
        }
        // The setting is read again on every event. Forwarding applies to all levels, whether or
        // not a snapshot was stored.
        boolean syncEventViewer = dbActionLogSettingService.getDbActionLogSetting().isSyncEventViewer();
        if(syncEventViewer)
            eventViewerSync.processResult(eventInfo);
    }

    /**
     * This and the remaining callbacks accept their arguments and do nothing. Updates, deletes,
     * restores, alarms, flushes, device records and level changes are not persisted by this
     * recorder.
     */
    public void onUpdate(EventSink.EventNotice eventInfo) {
    }

    public void onDelete(EventSink.EventNotice eventInfo) {
    }

    public void onRestore(EventSink.EventNotice eventInfo) {
    }

    public void onAlarm(EventSink.EventNotice eventInfo) {
    }

    public void flush() {
    }

    public void recordDevice(EventRecord status) {
    }

    public void setLevel(int level) {
    }

}
