/*
 * Exposes JSON REST endpoints under rest/v1/shutdown for reading and changing shutdown event
 * actions and VMware shutdown configuration. Most handlers delegate to an injected operator and
 * wrap the result in a 200 response. Every write endpoint first builds a user action log from the
 * same two i18n keys through initActionLog, then passes that log into the matching operator call,
 * so the log exists before the change is made. The configuration list is the one read that is
 * changed on the way out: a management tree from the equipment operator is attached to each entry.
 */
package com.alroza.ppbe.center.web.controller.rest.v1;

import com.alroza.ppbe.center.core.CenterManager;
import com.alroza.ppbe.center.database.model.filedb.DbUserActionLog;
import com.alroza.ppbe.center.web.model.equipmentManagement.EquipmentManagementOperator;
import com.alroza.ppbe.center.web.model.eventactions.EventActionGroupData;
import com.alroza.ppbe.center.web.model.eventactions.EventActionOperator;
import com.alroza.ppbe.center.web.model.vmwareConfiguration.VMwareConfiguration;
import com.alroza.ppbe.center.web.model.vmwareConfiguration.VMwareConfigurationOperator;
import com.alroza.ppbe.center.web.model.vmwareConfiguration.VmwarePowerSupplyDevicesCategory;
import com.alroza.ppbe.center.web.model.vmwareConfiguration.VmwarePowerSupplySetting;
import com.alroza.ppbe.center.web.model.vmwareConfiguration.VmwareShutdownCommandGroupData;
import com.alroza.ppbe.center.web.model.vmwareConfiguration.VmwareShutdownEventGroupData;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "rest/v1/shutdown", produces = MediaType.APPLICATION_JSON_VALUE)
public class ShutdownEventsController {
    /**
     * Used only by getVmwareConfigurations, to attach a management tree to each configuration.
     */
    @Autowired
    private EquipmentManagementOperator eqOperator;
    @Autowired
    private EventActionOperator eventActionOperator;
    @Autowired
    private VMwareConfigurationOperator vmwareConfigurationOperator;

    /**
     * Menu and page keys given to initActionLog by every write endpoint, so all changes made here
     * are logged under the same menu and page.
     */
    private final String SETTING_MENU_I18N_KEY = "setting__web_header";
    private final String SHUTDOWN_EVENTS_PAGE_I18N_KEY = "shutdown_events__web_header";

    @GetMapping(value = "/events")
    public ResponseEntity<EventActionGroupData> getShutdownEventActions() {
        var data = eventActionOperator.composeShutdownGroupData();
        return ResponseEntity.status(HttpStatus.OK).body(data);
    }

    @PostMapping(value = "/vmware/configurations")
    public ResponseEntity<?> addOrEditVMwareConfiguration(@RequestBody VMwareConfiguration vmwareConfiguration) {
        // The log is created before the change and handed to the operator along with the
        // configuration; the returned int is sent back unchanged as the response body.
        DbUserActionLog log = vmwareConfigurationOperator.initActionLog(SETTING_MENU_I18N_KEY, SHUTDOWN_EVENTS_PAGE_I18N_KEY);
        int gid = vmwareConfigurationOperator.addOrEditVMwareConfiguration(vmwareConfiguration, log);
        return ResponseEntity.status(HttpStatus.OK).body(gid);
    }

    @PostMapping(value = "/vmware/configurations/remove")
    public ResponseEntity<?> deleteVMwareConfiguration(@RequestBody long vmwareConfigurationId) {
        DbUserActionLog log = vmwareConfigurationOperator.initActionLog(SETTING_MENU_I18N_KEY, SHUTDOWN_EVENTS_PAGE_I18N_KEY);
        int gid = vmwareConfigurationOperator.deleteVMwareConfiguration(vmwareConfigurationId, log);
        return ResponseEntity.status(HttpStatus.OK).body(gid);
    }

    @GetMapping(value = "/vmware/powerSupplyConfiguration/devicesList")
    public ResponseEntity<List<VmwarePowerSupplyDevicesCategory>> getVMwarePowerSupplyDevicesList() {
        return ResponseEntity.status(HttpStatus.OK).body(vmwareConfigurationOperator.getVMwarePowerSupplyDevicesList());
    }

    @PostMapping(value = "/vmware/powerSupplyConfiguration/getSetting")
    public ResponseEntity<VmwarePowerSupplySetting> getVMwarePowerSupplySetting(@RequestBody Long vmwareConfigurationId) {
        return ResponseEntity.status(HttpStatus.OK).body(
                vmwareConfigurationOperator.getVMwarePowerSupplySetting(vmwareConfigurationId));
    }

    @GetMapping(value = "/vmware/configurations")
    public ResponseEntity<?> getVmwareConfigurations() {
        var list = vmwareConfigurationOperator.getVMwareConfigurations();
        // One equipment operator call is made per configuration, and each item is changed in place
        // by setVmwareNode before the list is serialized; an empty list comes back as an empty
        // JSON array.
        for (VMwareConfiguration item : list) {
            item.setVmwareNode(eqOperator.getVmwareShutdownCommandConfigurationWithManagementTree(
                    item.getVmwareConfigurationId()));
        }
        return ResponseEntity.status(HttpStatus.OK).body(list);
    }

    @GetMapping(value = "/vmware/commandItems")
    public ResponseEntity<?> getCommandItems() {
        // Here the command files come from the configuration operator, while commandFileNames
        // below reads them from the CenterManager singleton.
        var list =  vmwareConfigurationOperator.getCommandFileList();
        return ResponseEntity.status(HttpStatus.OK).body(list);
    }


    @PostMapping(value = "/vmware/powerSupplySetting")
    public ResponseEntity<?> saveVMwarePowerSupplySetting(@RequestBody VmwarePowerSupplySetting setting) {
        DbUserActionLog log = vmwareConfigurationOperator.initActionLog(SETTING_MENU_I18N_KEY, SHUTDOWN_EVENTS_PAGE_I18N_KEY);
        int r = vmwareConfigurationOperator.saveVMwarePowerSupplySetting(setting, log);
        return ResponseEntity.status(HttpStatus.OK).body(r);
    }

    @PostMapping(value = "/vmware/shutdownEvents/list")
    public ResponseEntity<VmwareShutdownEventGroupData> getVMwareShutdownEventsList(
            @RequestBody Long vmwareConfigurationId) {
        // Takes the id in the body like getSetting, and returns the operator's group data as is.
        return ResponseEntity.status(HttpStatus.OK).body(
                vmwareConfigurationOperator.getVMwareShutdownEventsList(vmwareConfigurationId));
    }

    @PostMapping(value = "/vmware/shutdownEvents/save")
    public ResponseEntity<?> saveVMwareShutdownEvents(@RequestBody VmwareShutdownEventGroupData setting) {
        DbUserActionLog log = vmwareConfigurationOperator.initActionLog(SETTING_MENU_I18N_KEY, SHUTDOWN_EVENTS_PAGE_I18N_KEY);
        // As with the other save endpoints, status 200 is returned whatever int the operator gives
        // back.
        int r = vmwareConfigurationOperator.saveVMwareShutdownEvents(setting, log);
        return ResponseEntity.status(HttpStatus.OK).body(r);
    }

    @GetMapping(value = "/vmware/shutdownCommandConfiguration/commandFileNames")
    public ResponseEntity<List<String>> getVMwareCommandFileNames() {
        // Reads straight from the CenterManager singleton instead of an injected operator.
        return ResponseEntity.status(HttpStatus.OK).body(CenterManager.getInstance().getCommandFileList());
    }


    @PostMapping(value = {"/vmware/shutdownCommandConfiguration/saveSetting"})
    public ResponseEntity<?> saveVMwareShutdownCommands(@RequestBody VmwareShutdownCommandGroupData setting) {
        // The log is built before the save, and the operator's int result becomes the body.
        DbUserActionLog log = vmwareConfigurationOperator.initActionLog(SETTING_MENU_I18N_KEY, SHUTDOWN_EVENTS_PAGE_I18N_KEY);
        int r = vmwareConfigurationOperator.saveVMwareShutdownCommands(setting, log);
        return ResponseEntity.status(HttpStatus.OK).body(r);
    }
}
