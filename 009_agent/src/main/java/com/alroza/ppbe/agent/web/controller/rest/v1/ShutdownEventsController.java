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
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The rest controller for shutdown events and shutdown settings.
 */
@RestController
@RequestMapping(value = {"rest/v1/shutdown"}, produces = MediaType.APPLICATION_JSON_VALUE)
public class ShutdownEventsController {

    // Spring injects both operators into package-private fields. Every endpoint below delegates to
    // one of them.
    @Autowired
    EventActionOperator eventActionOperator;

    @Autowired
    ShutdownSettingsOperator shutdownSettingsOperator;

    /**
     * GET request for shutdown settings select items.
     *
     * @return ShutdownSettingsSelectItems
     */
    @GetMapping("/settings_items")
    public ResponseEntity<ShutdownSettingsSelectItems> getShutdownSettingsItems() {
        // This always answers 200 with whatever the operator composes; there is no error path.
        ShutdownSettingsSelectItems data = shutdownSettingsOperator.composeShutdownSettingsSelectItems();

        return ResponseEntity.status(HttpStatus.OK).body(data);
    }

    /**
     * GET request for shutdown settings.
     *
     * @return ShutdownSettings
     */
    @GetMapping("/settings")
    public ResponseEntity<ShutdownSettings> getShutdownSettings() {
        // This always answers 200 with whatever the operator composes; there is no error path.
        ShutdownSettings data = shutdownSettingsOperator.composeShutdownSettings();

        return ResponseEntity.status(HttpStatus.OK).body(data);
    }

    /**
     * PUT request for updating shutdown settings.
     *
     * @param shutdownSettings the shutdown settings to save
     * @return Http OK or Http BAD_REQUEST
     */
    @PutMapping("/settings")
    public ResponseEntity<?> saveShutdownSettings(@RequestBody ShutdownSettings shutdownSettings) {

        if (shutdownSettings == null) {
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }

        // Any return value of applyShutdownSettings is ignored, so every non-null body answers
        // 200.
        shutdownSettingsOperator.applyShutdownSettings(shutdownSettings);

        return ResponseEntity.status(HttpStatus.OK).body(null);
    }

    /**
     * POST request to verify ESXi shutdown settings.
     *
     * @param shutdownSettings the shutdown settings
     * @return Http OK or Http BAD_REQUEST
     */
    @PostMapping("/settings/esxi_verify")
    public ResponseEntity<?> verifyEsxiShutdownSettings(@RequestBody ShutdownSettings shutdownSettings) {

        if (shutdownSettings == null) {
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }

        // Apart from a null body, a false result from the operator is the only way this endpoint
        // answers 400. This method does not save the settings itself.
        if (shutdownSettingsOperator.verifyEsxiShutdownSettings(shutdownSettings)) {
            return ResponseEntity.status(HttpStatus.OK).body(null);
        } else {
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }

    }

    /**
     * GET request for shutdown events action select items.
     *
     * @return ShutdownGroupSelectItems
     */
    @GetMapping("/events_items")
    public ResponseEntity<ShutdownGroupSelectItems> getShutdownDelaySelectItems() {
        ShutdownGroupSelectItems data = eventActionOperator.composeShutdownGroupSelectItems();

        return ResponseEntity.status(HttpStatus.OK).body(data);
    }

    /**
     * GET request for shutdown events actions.
     *
     * @return list of EventActionData
     */
    @GetMapping("/events")
    public ResponseEntity<List<EventActionData>> getShutdownEventActions() {
        // This always answers 200 with the composed list; there is no error path.
        List<EventActionData> data = eventActionOperator.composeShutdownData();

        return ResponseEntity.status(HttpStatus.OK).body(data);
    }

    /**
     * PUT request for updating shutdown events action.
     *
     * @param shutdownEvents the shutdown events actions to save
     * @return Http OK or Http BAD_REQUEST
     */
    @PutMapping("/events")
    public ResponseEntity<?> saveShutdownDelay(@RequestBody List<EventActionData> shutdownEvents) {
        // Unlike the settings endpoints, this list is not null-checked here. It is passed straight
        // to saveShutdownData, and only that boolean result decides between 200 and 400.
        if (eventActionOperator.saveShutdownData(shutdownEvents)) {
            return ResponseEntity.status(HttpStatus.OK).body(null);
        }

        return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
    }

}
