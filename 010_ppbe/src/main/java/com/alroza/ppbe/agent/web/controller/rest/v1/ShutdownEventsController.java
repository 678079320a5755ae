/*
 * Serves shutdown settings and event actions under rest/v1/shutdown. Settings endpoints go through
 * ShutdownSettingsOperator, and event action endpoints go through EventActionOperator. Each of the
 * two offers a select-items GET, a GET for current values and a POST to save. A separate endpoint
 * passes posted settings to the operator's ESXi check and maps its boolean to the response status.
 */
package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.agent.web.model.eventactions.EventActionData;
import com.alroza.ppbe.agent.web.model.eventactions.EventActionOperator;
import com.alroza.ppbe.agent.web.model.eventactions.ShutdownGroupSelectItems;
import com.alroza.ppbe.agent.web.model.shutdownEvents.ShutdownSettings;
import com.alroza.ppbe.agent.web.model.shutdownEvents.ShutdownSettingsOperator;
import com.alroza.ppbe.agent.web.model.shutdownEvents.ShutdownSettingsSelectItems;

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
     * This operator handles the event action list and the shutdown group select items.
     */
    @Autowired
    EventActionOperator eventActionOperator;

    /**
     * This operator handles the settings object, its select items and the ESXi verification.
     */
    @Autowired
    ShutdownSettingsOperator shutdownSettingsOperator;

    @GetMapping("/settings_items")
    public ResponseEntity<ShutdownSettingsSelectItems> getShutdownSettingsItems() {
        ShutdownSettingsSelectItems items = shutdownSettingsOperator.composeShutdownSettingsSelectItems();

        return ResponseEntity.status(HttpStatus.OK).body(items);
    }

    @GetMapping("/settings")
    public ResponseEntity<ShutdownSettings> getShutdownSettings() {
        ShutdownSettings settings = shutdownSettingsOperator.composeShutdownSettings();

        return ResponseEntity.status(HttpStatus.OK).body(settings);
    }

    @PostMapping("/settings")
    public ResponseEntity<?> saveShutdownSettings(@RequestBody ShutdownSettings settings) {
        if (settings == null) {
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }

        // The response is 200 whenever the body is non-null, and the outcome of
        // applyShutdownSettings does not affect it.
        shutdownSettingsOperator.applyShutdownSettings(settings);

        return ResponseEntity.status(HttpStatus.OK).body(null);
    }

    @PostMapping("/settings/esxi_verify")
    public ResponseEntity<?> verifyEsxiShutdownSettings(@RequestBody ShutdownSettings settings) {
        if (settings == null) {
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }

        // The operator's boolean decides the status: true gives 200, false gives 400, and neither
        // response carries a body. The check runs on the settings as posted.
        if (shutdownSettingsOperator.verifyEsxiShutdownSettings(settings)) {
            return ResponseEntity.status(HttpStatus.OK).body(null);
        }

        return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
    }

    @GetMapping("/events_items")
    public ResponseEntity<ShutdownGroupSelectItems> getShutdownDelaySelectItems() {
        ShutdownGroupSelectItems items = eventActionOperator.composeShutdownGroupSelectItems();

        return ResponseEntity.status(HttpStatus.OK).body(items);
    }

    @GetMapping("/events")
    public ResponseEntity<List<EventActionData>> getShutdownEventActions() {
        // The composed event actions are returned as a JSON array.
        List<EventActionData> items = eventActionOperator.composeShutdownData();

        return ResponseEntity.status(HttpStatus.OK).body(items);
    }

    @PostMapping("/events")
    public ResponseEntity<?> saveShutdownDelay(@RequestBody List<EventActionData> eventActions) {
        // The whole list goes to saveShutdownData, and its boolean result alone decides between
        // 200 and 400.
        if (eventActionOperator.saveShutdownData(eventActions)) {
            return ResponseEntity.status(HttpStatus.OK).body(null);
        }

        return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
    }
}
