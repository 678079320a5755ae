/*
 * Serves the advanced settings page under rest/v1/advanced: cloud settings, event-action command
 * data, profile export and import, and a one-off command test. Each endpoint hands its work to one
 * of three injected operators and turns the operator's answer into an HTTP status. A null or false
 * answer from the operator becomes 400, usually with an empty body, and anything else becomes 200.
 * The controller keeps no state of its own beyond the injected operators, so the endpoints can be
 * called in any order.
 */
package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.agent.web.model.advanced.CommandTestData;
import com.alroza.ppbe.agent.web.model.advanced.CommandTestResult;
import com.alroza.ppbe.agent.web.model.cloud.CloudOperator;
import com.alroza.ppbe.agent.web.model.cloud.CloudSetting;
import com.alroza.ppbe.agent.web.model.eventactions.AdvancedGroupSelectItems;
import com.alroza.ppbe.agent.web.model.eventactions.EventActionData;
import com.alroza.ppbe.agent.web.model.eventactions.EventActionOperator;
import com.alroza.ppbe.agent.web.model.profile.ProfileOperator;
import com.alroza.ppbe.core.CommonConfig;
import com.alroza.ppbe.web.model.profile.ProfileImportResult;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping(value = "rest/v1/advanced", produces = MediaType.APPLICATION_JSON_VALUE)
public class AdvancedController {

    @Autowired
    EventActionOperator eventActionOperator;

    @Autowired
    CloudOperator cloudOperator;

    @Autowired
    ProfileOperator profileOperator;

    /**
     * The flag is read from the CommonConfig singleton rather than from cloudOperator, so this
     * endpoint always answers 200, even when the cloud settings themselves cannot be loaded.
     */
    @GetMapping("/cloud_settings/isEnableCloudFunction")
    public ResponseEntity<Boolean> isEnableCloudFunction() {
        return ResponseEntity.status(HttpStatus.OK)
                .body(CommonConfig.getInstance().isCloudFunctionEnabled());
    }

    @GetMapping("/cloud_settings")
    public ResponseEntity<CloudSetting> getCloudSettings() {
        CloudSetting cloudData = cloudOperator.getCloudSettings();
        // A null result from the operator is the only failure signal here, and it is answered with
        // 400 and no body.
        if (cloudData != null)
            return ResponseEntity.status(HttpStatus.OK).body(cloudData);
        else
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
    }

    @GetMapping("/cloud_settings/verification")
    public ResponseEntity<Boolean> verifyCloudSettings() {
        // Both outcomes send a null body even though the declared type is Boolean, so a client
        // must judge the result by the status code alone.
        if (cloudOperator.verifyCloudSettings())
            return ResponseEntity.status(HttpStatus.OK).body(null);
        else
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
    }

    @PutMapping("/cloud_settings")
    public ResponseEntity<CloudSetting> setCloudSettings(@RequestBody CloudSetting cloudData) {

        // The saved settings are not echoed back; only the status shows whether setCloudSettings
        // accepted them.
        if (cloudOperator.setCloudSettings(cloudData))
            return ResponseEntity.status(HttpStatus.OK).body(null);
        else
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
    }

    @GetMapping("/events_items")
    public ResponseEntity<AdvancedGroupSelectItems> getCommandSelectItems() {
        AdvancedGroupSelectItems advancedGroupSelectItems = eventActionOperator.composeCommandGroupSelectItems();
        return ResponseEntity.status(HttpStatus.OK).body(advancedGroupSelectItems);
    }

    @GetMapping("/events")
    public ResponseEntity<List<EventActionData>> getCommandEventActions() {
        List<EventActionData> eventActionDataList = eventActionOperator.composeCommandData();
        return ResponseEntity.status(HttpStatus.OK).body(eventActionDataList);
    }

    @PutMapping("/events")
    public ResponseEntity<?> applyScript(@RequestBody List<EventActionData> advancedCommandData) {
        // The whole list is handed to the operator in one call, so a false result fails the entire
        // batch with 400.
        if (eventActionOperator.saveAdvancedData(advancedCommandData))
            return ResponseEntity.status(HttpStatus.OK).body(null);
        else
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
    }

    @GetMapping("/profile/export")
    public ResponseEntity<Resource> exportProfile() {
        Resource exportedFile = profileOperator.exportProfile();
        // The download name comes from the resource's own getFilename and is wrapped in quotes in
        // Content-Disposition, so a browser saves it as a zip attachment named after the exported
        // file.
        if (exportedFile != null)
            return ResponseEntity.ok()
                    .contentType(MediaType.parseMediaType("application/zip"))
                    .header(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=\"" + exportedFile.getFilename() + "\"")
                    .body(exportedFile);
        else
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
    }

    @PostMapping("/profile/import")
    public ResponseEntity<ProfileImportResult> importProfile(@RequestParam("file") MultipartFile profilePackage) {
        // The upload must arrive as a multipart part named "file", and a null import result is the
        // only case mapped to 400.
        ProfileImportResult importResult = profileOperator.importProfile(profilePackage);
        if (importResult != null)
            return ResponseEntity.status(HttpStatus.OK).body(importResult);
        else
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
    }

    @PostMapping("/command/test")
    public ResponseEntity<CommandTestResult> commandTest(@RequestBody CommandTestData commandTestData) {
        // The result object is created before the call so both branches return a body, unlike the
        // other failure paths here; when the operator returns null, the client gets 400 with the
        // text "fail".
        CommandTestResult commandTestResult = new CommandTestResult();
        String result = eventActionOperator.commandTest(commandTestData);
        if (result != null) {
            commandTestResult.setResult(result);
            return ResponseEntity.status(HttpStatus.OK).body(commandTestResult);
        }
        commandTestResult.setResult("fail");
        return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(commandTestResult);
    }
}
