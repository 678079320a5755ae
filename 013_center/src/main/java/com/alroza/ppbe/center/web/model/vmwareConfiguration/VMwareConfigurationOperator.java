package com.alroza.ppbe.center.web.model.vmwareConfiguration;

import com.alroza.ppbe.center.core.CenterManager;
import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.database.model.filedb.DbUserActionLog;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareConfiguration;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareShutdownCommandConfiguration;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.center.database.service.DbVMwareConfigurationService;
import com.alroza.ppbe.center.database.service.DbVMwareShutdownCommandConfigurationService;
import com.alroza.ppbe.center.web.model.OperatorBase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The VMware configurations of the shutdown events page: their names, the power device that
 * supplies their hosts, the events that shut the hosts down and the hosts shut down. Each write
 * answers 0 for a configuration that is not stored, else the configuration's id (add or edit) or 1,
 * and records the user's action.
 */
@Component
public class VMwareConfigurationOperator extends OperatorBase {

    private static final String ACTION_KEY = "account_action__shutdown_events_edit";

    @Autowired
    private DbVMwareConfigurationService dbVMwareConfigurationService;
    @Autowired
    private DbVMwareShutdownCommandConfigurationService dbVMwareShutdownCommandConfigurationService;
    @Autowired
    private DbDeviceService dbDeviceService;

    public List<VMwareConfiguration> getVMwareConfigurations() {
        List<VMwareConfiguration> list = new ArrayList<>();
        for (DbVMwareConfiguration db : dbVMwareConfigurationService.getDbVMwareConfigurations()) {
            VMwareConfiguration item = new VMwareConfiguration();
            item.setVmwareConfigurationId(db.getId());
            item.setName(db.getName());
            list.add(item);
        }
        return list;
    }

    /** A configuration without an id is added; one with an id is renamed. */
    public int addOrEditVMwareConfiguration(VMwareConfiguration configuration, DbUserActionLog log) {
        DbVMwareConfiguration db = new DbVMwareConfiguration();
        if (configuration.getVmwareConfigurationId() != null) {
            db = dbVMwareConfigurationService.getDbVMwareConfigurationById(configuration.getVmwareConfigurationId());
            if (db == null) {
                return 0;
            }
        }
        db.setName(configuration.getName());
        db = dbVMwareConfigurationService.save(db);
        addAccountActionLog(log, ACTION_KEY, "account_action__vmware_configuration_save", db.getName());
        return db.getId().intValue();
    }

    public int deleteVMwareConfiguration(long vmwareConfigurationId, DbUserActionLog log) {
        DbVMwareConfiguration db = dbVMwareConfigurationService.getDbVMwareConfigurationById(vmwareConfigurationId);
        if (db == null) {
            return 0;
        }
        dbVMwareConfigurationService.deleteDbVMwareConfigurationById(vmwareConfigurationId);
        dbVMwareShutdownCommandConfigurationService.deleteByVmwareConfigurationId(vmwareConfigurationId);
        addAccountActionLog(log, ACTION_KEY, "account_action__vmware_configuration_remove", db.getName());
        return 1;
    }

    /** The centre's devices by type, in the order first met. */
    public List<VmwarePowerSupplyDevicesCategory> getVMwarePowerSupplyDevicesList() {
        Map<String, List<DbDevice>> byType = new LinkedHashMap<>();
        for (DbDevice device : dbDeviceService.getDeviceListWithoutPropertyAndState()) {
            byType.computeIfAbsent(String.valueOf(device.getType()), type -> new ArrayList<>()).add(device);
        }
        List<VmwarePowerSupplyDevicesCategory> list = new ArrayList<>();
        byType.forEach((type, devices) -> {
            VmwarePowerSupplyDevicesCategory category = new VmwarePowerSupplyDevicesCategory();
            category.setCategory(type);
            category.setDevices(devices);
            list.add(category);
        });
        return list;
    }

    /** Null for a configuration that is not stored. */
    public VmwarePowerSupplySetting getVMwarePowerSupplySetting(Long vmwareConfigurationId) {
        DbVMwareConfiguration db = dbVMwareConfigurationService.getDbVMwareConfigurationById(vmwareConfigurationId);
        if (db == null) {
            return null;
        }
        VmwarePowerSupplySetting setting = new VmwarePowerSupplySetting();
        setting.setVmwareConfigurationId(vmwareConfigurationId);
        setting.setDeviceId(db.getPowerSupplyDeviceId());
        return setting;
    }

    public int saveVMwarePowerSupplySetting(VmwarePowerSupplySetting setting, DbUserActionLog log) {
        DbVMwareConfiguration db = dbVMwareConfigurationService.getDbVMwareConfigurationById(setting.getVmwareConfigurationId());
        if (db == null) {
            return 0;
        }
        db.setPowerSupplyDeviceId(setting.getDeviceId());
        dbVMwareConfigurationService.save(db);
        addAccountActionLog(log, ACTION_KEY, "account_action__vmware_power_supply_save", db.getName());
        return 1;
    }

    public List<String> getCommandFileList() {
        return CenterManager.getInstance().getCommandFileList();
    }

    /** Null for a configuration that is not stored. */
    public VmwareShutdownEventGroupData getVMwareShutdownEventsList(Long vmwareConfigurationId) {
        DbVMwareConfiguration db = dbVMwareConfigurationService.getDbVMwareConfigurationById(vmwareConfigurationId);
        if (db == null) {
            return null;
        }
        VmwareShutdownEventGroupData data = new VmwareShutdownEventGroupData();
        data.setVmwareConfigurationId(vmwareConfigurationId);
        data.setEventIds(new ArrayList<>());
        if (db.getShutdownEventIds() != null && !db.getShutdownEventIds().isEmpty()) {
            for (String id : db.getShutdownEventIds().split(",")) {
                data.getEventIds().add(Integer.valueOf(id));
            }
        }
        return data;
    }

    public int saveVMwareShutdownEvents(VmwareShutdownEventGroupData setting, DbUserActionLog log) {
        DbVMwareConfiguration db = dbVMwareConfigurationService.getDbVMwareConfigurationById(setting.getVmwareConfigurationId());
        if (db == null) {
            return 0;
        }
        db.setShutdownEventIds(setting.getEventIds() == null ? ""
                : setting.getEventIds().stream().map(String::valueOf).collect(Collectors.joining(",")));
        dbVMwareConfigurationService.save(db);
        addAccountActionLog(log, ACTION_KEY, "account_action__vmware_shutdown_events_save", db.getName());
        return 1;
    }

    public int saveVMwareShutdownCommands(VmwareShutdownCommandGroupData setting, DbUserActionLog log) {
        DbVMwareConfiguration db = dbVMwareConfigurationService.getDbVMwareConfigurationById(setting.getVmwareConfigurationId());
        if (db == null) {
            return 0;
        }
        List<DbVMwareShutdownCommandConfiguration> commands = new ArrayList<>();
        if (setting.getEsxiHostIds() != null) {
            for (Long hostId : setting.getEsxiHostIds()) {
                DbVMwareShutdownCommandConfiguration command = new DbVMwareShutdownCommandConfiguration();
                command.setEsxiHostId(hostId);
                commands.add(command);
            }
        }
        dbVMwareShutdownCommandConfigurationService.replace(db.getId(), commands);
        addAccountActionLog(log, ACTION_KEY, "account_action__vmware_shutdown_commands_save", db.getName());
        return 1;
    }
}
