/*
 * Serves data logs under rest/v1/datalogs: reading and applying log settings and filters, listing
 * the log report, building display data, exporting a PDF, and saving or clearing the logs. Every
 * endpoint delegates to the single injected DataLogsOperator. Only two cases produce 400: applying
 * settings with a null body, and an export that yields no file. All other endpoints answer 200
 * without checking what the operator returned.
 */
package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.agent.web.model.dataLogs.DataLogsData;
import com.alroza.ppbe.agent.web.model.dataLogs.DataLogsDataDisplay;
import com.alroza.ppbe.agent.web.model.dataLogs.DataLogsFilterData;
import com.alroza.ppbe.agent.web.model.dataLogs.DataLogsOperator;
import com.alroza.ppbe.agent.web.model.dataLogs.DataLogsSettingsData;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "rest/v1/datalogs", produces = MediaType.APPLICATION_JSON_VALUE)
public class DataLogsController {

    @Autowired
    private DataLogsOperator operator;

    /**
     * The operator is field-injected after this constructor runs, so it cannot be used here.
     */
    public DataLogsController() {
    }

    @GetMapping("/settings")
    public ResponseEntity<DataLogsSettingsData> getDataLogsSettings(){
        DataLogsSettingsData settings = operator.composeDataLogsSettingsData();
        return ResponseEntity.status(HttpStatus.OK).body(settings);
    }

    @PostMapping("/settings")
    public ResponseEntity<?> applyDataLogsSettings(@RequestBody DataLogsSettingsData sender){
        // A null body is rejected before reaching the operator; otherwise the apply call's result
        // is not checked.
        if(sender == null)
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);

        operator.applyDataLogsSettingsData(sender);
        return ResponseEntity.status(HttpStatus.OK).body(null);
    }

    @GetMapping("/filter")
    public ResponseEntity<DataLogsFilterData> getDataLogsFilter(){
        DataLogsFilterData filter = operator.composeDataLogsFilterData();
        return ResponseEntity.status(HttpStatus.OK).body(filter);
    }

    @PostMapping("/filter")
    public ResponseEntity<?> applyDataLogsFilter(@RequestBody DataLogsFilterData sender){
        // Unlike the settings endpoint, the filter is passed to the operator without a null check.
        operator.applyDataLogsFilterData(sender);
        return ResponseEntity.status(HttpStatus.OK).body(null);
    }

    @GetMapping("/report")
    public ResponseEntity<List<DataLogsData>> getDataLogs(){
        List<DataLogsData> dataLogsList = operator.composeDataLogsData();
        return ResponseEntity.status(HttpStatus.OK).body(dataLogsList);
    }

    @GetMapping("/display")
    public ResponseEntity<DataLogsDataDisplay> getDataLogsDisplay(){
        DataLogsDataDisplay display = operator.composeDataLogsDataDisplay();
        return ResponseEntity.status(HttpStatus.OK).body(display);
    }

    @GetMapping("/report/export")
    public ResponseEntity<Resource> exportDataLogs() {
        Resource exportedFile = operator.exportDataLogFile();

        // The export is sent as a PDF attachment named after the resource's getFilename; a null
        // resource from the operator becomes 400 with no body.
        if(exportedFile != null)
            return ResponseEntity.ok().contentType(MediaType.parseMediaType("application/pdf")).header(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=\"" + exportedFile.getFilename() + "\"").body(exportedFile);
        else
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
    }

    @PostMapping("/save")
    public ResponseEntity<?> saveDataLogs(){
        // Saving and clearing return 200 with an empty body whatever the operator does, because
        // neither call's outcome is read.
        operator.saveDataLogs();
        return ResponseEntity.status(HttpStatus.OK).body(null);
    }

    @PostMapping("/clear")
    public ResponseEntity<?> clearDataLogs(){
        operator.clearDataLogs();
        return ResponseEntity.status(HttpStatus.OK).body(null);
    }
}
