/*
 * Exposes event-log reporting over REST under rest/v1/reporting, with each handler forwarding to
 * the injected EventLogsOperator and wrapping the result in a ResponseEntity. Settings and filter
 * are read with GET and written with POST on the same path. Report data comes back as a list,
 * export returns a downloadable resource, and clear wipes the logs. The controller adds nothing
 * beyond null checks and the choice between 200 and 400.
 */
package com.alroza.ppbe.slave.web.controller.rest.v1;

import com.alroza.ppbe.slave.web.model.reporting.EventLogsData;
import com.alroza.ppbe.slave.web.model.reporting.EventLogsFilterData;
import com.alroza.ppbe.slave.web.model.reporting.EventLogsOperator;
import com.alroza.ppbe.slave.web.model.reporting.EventLogsSettingsData;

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
@RequestMapping(value = "rest/v1/reporting", produces = MediaType.APPLICATION_JSON_VALUE)
public class ReportingController {

    /**
     * Filled by getEventLogsSettings on each GET and returned in that same call; because Spring
     * controllers are singletons by default, this field is shared by all requests.
     */
    private EventLogsSettingsData settings;
    /**
     * Follows the same pattern as settings and is set by getEventLogsFilter.
     */
    private EventLogsFilterData filter;

    @Autowired
    private EventLogsOperator operator;


    @GetMapping("/settings")
    public ResponseEntity<EventLogsSettingsData> getEventLogsSettings() {
        this.settings = this.operator.composeEventLogsSettingsData();
        return ResponseEntity.status(HttpStatus.OK).body(this.settings);
    }

    @PostMapping("/settings")
    public ResponseEntity<?> applyEventLogsSettings(@RequestBody EventLogsSettingsData sender) {
        // A null body gives 400 with an empty body, and the operator is not called.
        if (sender == null) {
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }

        this.operator.applyEventLogsSettingsData(sender);
        return ResponseEntity.status(HttpStatus.OK).body(null);
    }

    @GetMapping("/filter")
    public ResponseEntity<EventLogsFilterData> getEventLogsFilter() {
        this.filter = this.operator.composeEventLogsFilterData();
        return ResponseEntity.status(HttpStatus.OK).body(this.filter);
    }

    @PostMapping("/filter")
    public ResponseEntity<?> applyEventLogsFilter(@RequestBody EventLogsFilterData sender) {
        if (sender == null) {
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }

        this.operator.applyEventLogsFilterData(sender);
        return ResponseEntity.status(HttpStatus.OK).body(null);
    }

    /**
     * Returns the full list as composed by the operator; /report/recent differs only in calling
     * composeRecentEventLogsData.
     */
    @GetMapping("/report")
    public ResponseEntity<List<EventLogsData>> getEventLogs() {
        List<EventLogsData> eventLogsList = this.operator.composeEventLogsData();
        return ResponseEntity.status(HttpStatus.OK).body(eventLogsList);
    }

    @GetMapping("/report/recent")
    public ResponseEntity<List<EventLogsData>> getRecentEventLogs() {
        List<EventLogsData> eventLogsList = this.operator.composeRecentEventLogsData();
        return ResponseEntity.status(HttpStatus.OK).body(eventLogsList);
    }

    @GetMapping(value = "/report/export")
    public ResponseEntity<org.springframework.core.io.Resource> exportEventLogFile() {
        Resource resource = operator.exportEventLogFile();

        // A non-null resource is sent as a PDF attachment named after resource.getFilename(), so a
        // file called events.pdf arrives with Content-Disposition: attachment;
        // filename="events.pdf".
        if (resource != null) {
            return ResponseEntity.ok()
                    .contentType(MediaType.parseMediaType("application/pdf"))
                    .header(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=\"" + resource.getFilename() + "\"")
                    .body(resource);
        }

        // A null resource from the operator is reported as 400.
        return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
    }

    /**
     * Takes no request body and returns 200 once the operator call completes.
     */
    @PostMapping("/clear")
    public ResponseEntity<?> clearEventLogs() {
        this.operator.clearEventLogs();
        return ResponseEntity.status(HttpStatus.OK).body(null);
    }

}
