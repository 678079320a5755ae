/*
 * Serves JSON REST endpoints under rest/v1/vmware for listing, reading, adding and removing VMware
 * servers of the ESXi and vCenter types through VMwareOperator. An add writes an account action
 * log only after the operator reports success, and it looks up the stored host or vCenter by
 * address to get its name. A removal works the other way round: it builds a log first and passes
 * it into the delete call. Both paths use the dashboard i18n key for menu and page.
 */
package com.alroza.ppbe.center.web.controller.rest.v1;

import com.alroza.ppbe.center.database.model.filedb.DbUserActionLog;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareESXiHost;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareVCenter;
import com.alroza.ppbe.center.database.service.DbVMwareESXiHostService;
import com.alroza.ppbe.center.database.service.DbVMwareVCenterService;
import com.alroza.ppbe.center.web.model.vmware.VMwareOperator;
import com.alroza.ppbe.center.web.model.vmware.VMwareServerSetting;
import com.alroza.ppbe.center.web.model.vmware.VMwareServerType;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "rest/v1/vmware", produces = MediaType.APPLICATION_JSON_VALUE)
public class VMwareController {
    /**
     * Does the list, read, add, delete and logging work; the two database services below are used
     * only to look up names for the add log.
     */
    @Autowired
    VMwareOperator operator;
    @Autowired
    private DbVMwareVCenterService dbVMwareVCenterService;
    @Autowired
    private DbVMwareESXiHostService dbVMwareESXiHostService;

    /**
     * Both keys hold the same value, so the log records the dashboard header as both menu and
     * page.
     */
    private final String DASHBOARD_MENU_I18N_KEY = "dashboard__web_header";
    private final String DASHBOARD_PAGE_I18N_KEY = "dashboard__web_header";

    @GetMapping(value="/servers/{groupId}")
    public ResponseEntity<List<VMwareServerSetting>> getVMwareServerList(@PathVariable("groupId") Long groupId) {
        // The servers of one group, chosen by the groupId path segment, are returned with 200
        // whatever the list holds.
        List<VMwareServerSetting> settings = operator.getVMwareServerSettingList(groupId);
        return ResponseEntity.status(HttpStatus.OK).body(settings);
    }

    @GetMapping(value="/server/{id}")
    public ResponseEntity<VMwareServerSetting> getVMwareServer(@PathVariable("id") Long id) {
        VMwareServerSetting setting = operator.getVMwareServerSetting(id);
        // A null setting gives 404 with an empty body; otherwise the result is 200 with the
        // setting.
        return ResponseEntity.status(setting == null ? HttpStatus.NOT_FOUND : HttpStatus.OK).body(setting);
    }

    @PostMapping(value = "/server/add/{groupId}")
    public ResponseEntity<?> addVMwareServer(@PathVariable("groupId") Long groupId,
                                             @RequestBody VMwareServerSetting setting) {
        // A false result skips logging and returns 400 with no body.
        if (operator.addVMwareServer(groupId, setting)) {
            if (setting.getServerType() == VMwareServerType.TYPE_ESXi) {
                // The name in the log comes from the stored record, found by the address sent in
                // the request, not from the request body itself.
                DbVMwareESXiHost esxi = dbVMwareESXiHostService.getESXiHostByAddress(setting.getAddress());
                operator.addAccountActionLog(DASHBOARD_MENU_I18N_KEY, DASHBOARD_PAGE_I18N_KEY,
                        "account_action__esxi_action_add",
                        "account_action__dashboard_esxi_add", esxi.getName());
            } else if (setting.getServerType() == VMwareServerType.TYPE_vCENTER) {
                DbVMwareVCenter vcenter = dbVMwareVCenterService.getVCenterByAddress(setting.getAddress());
                operator.addAccountActionLog(DASHBOARD_MENU_I18N_KEY, DASHBOARD_PAGE_I18N_KEY,
                        "account_action__vcenter_action_add",
                        "account_action__dashboard_vcenter_add", vcenter.getName());
            }
            // For a server type other than ESXi or vCenter the add still returns 200, but no log
            // is written.
            return ResponseEntity.status(HttpStatus.OK).body(null);
        } else {
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }
    }

    @PostMapping(value = "/server/remove")
    public ResponseEntity<?> deleteVMwareServer(@RequestParam String id,
                                                  @RequestParam String type) {
        // id and type arrive as string request parameters and go to the operator unparsed,
        // together with a log created before the delete.
        DbUserActionLog log = operator.initActionLog(DASHBOARD_MENU_I18N_KEY, DASHBOARD_PAGE_I18N_KEY);
        if (operator.deleteVMwareServer(id, type, log)) {
            return ResponseEntity.status(HttpStatus.OK).body(null);
        } else {
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }
    }
}
