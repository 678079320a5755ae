/*
 * Serves shutdown configuration over REST under rest/v1/shutdown, in two groups that use separate
 * operators. The settings group goes through ShutdownSettingsOperator: it reads select items and
 * the current ShutdownSettings, saves them, verifies ESXi-related settings and computes a summary.
 * The events group goes through EventActionOperator: it reads select items and grouped event
 * actions, and saves delay lists keyed by UPS, PDU or ATS. Handlers turn a null body or a false
 * result into 400 and return no body on writes.
 */
package com.alroza.ppbe.slave.web.controller.rest.v1;

import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.slave.web.model.eventactions.EventActionData;
import com.alroza.ppbe.slave.web.model.eventactions.EventActionGroupData;
import com.alroza.ppbe.slave.web.model.eventactions.EventActionOperator;
import com.alroza.ppbe.slave.web.model.eventactions.ShutdownGroupSelectItems;
import com.alroza.ppbe.slave.web.model.shutdownSettings.ShutdownSettings;
import com.alroza.ppbe.slave.web.model.shutdownSettings.ShutdownSettingsOperator;
import com.alroza.ppbe.slave.web.model.shutdownSettings.ShutdownSettingsSelectItems;
import com.alroza.ppbe.slave.web.model.shutdownSettings.ShutdownSettingsSummary;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "rest/v1/shutdown", produces = "application/json")
public class ShutdownEventsController {

    /**
     * Backs /settings_items and every /settings endpoint.
     */
    @Autowired
    private ShutdownSettingsOperator shutdownEventOperator;

    /**
     * Backs /events_items, /events and the three per-device save endpoints.
     */
    @Autowired
    private EventActionOperator eventActionOperator;

    /*shutdown settings*/
    @GetMapping("/settings_items")
    public ResponseEntity<ShutdownSettingsSelectItems> getShutdownSettingsItems() {
        ShutdownSettingsSelectItems selectItems = this.shutdownEventOperator.composeShutdownSettingsSelectItems();
        return ResponseEntity.status(HttpStatus.OK).body(selectItems);
    }

    /**
     * Returns the current settings; the same type is what POST /settings, /settings/esxi_verify
     * and /settings/summary accept.
     */
    @GetMapping("/settings")
    public ResponseEntity<ShutdownSettings> getShutdownEventsSettingsData() {
        ShutdownSettings shutdownEventSettings = this.shutdownEventOperator.composeShutdownSettings();
        return ResponseEntity.status(HttpStatus.OK).body(shutdownEventSettings);
    }

    /**
     * The operator's outcome is not checked here, so any non-null body yields 200 unless the
     * operator throws.
     */
    @PostMapping("/settings")
    public ResponseEntity<?> saveShutdownEventsSettingsData(@RequestBody ShutdownSettings sender) {
        if (sender == null) {
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }

        this.shutdownEventOperator.saveShutdownSettings(sender);
        return ResponseEntity.status(HttpStatus.OK).body(null);
    }

    /**
     * Only validates, passing true as the second argument; the result decides between 200 and 400,
     * and nothing in this handler saves the settings.
     */
    @PostMapping("/settings/esxi_verify")
    public ResponseEntity<?> verifyEsxiShutdownSettings(@RequestBody ShutdownSettings sender) {
        if (sender == null) {
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }

        if (this.shutdownEventOperator.verifyEsxiShutdownSettings(sender, true)) {
            return ResponseEntity.status(HttpStatus.OK).body(null);
        }

        return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
    }

    /**
     * Unlike the other POST handlers, this one has no null check; the body goes to the operator as
     * received, and its summary is returned with 200.
     */
    @PostMapping("/settings/summary")
    public ResponseEntity<ShutdownSettingsSummary> getShutdownSettingsSummary(
            @RequestBody ShutdownSettings sender) {
        ShutdownSettingsSummary summary = this.shutdownEventOperator.getShutdownSettingsSummary(sender);
        return ResponseEntity.status(HttpStatus.OK).body(summary);
    }

    /*shutdown events*/
    @GetMapping(value = "/events_items")
    public ResponseEntity<ShutdownGroupSelectItems> getShutdownDelaySelectItems() {
        ShutdownGroupSelectItems selectItems = this.eventActionOperator.composeShutdownGroupSelectItems();
        return ResponseEntity.status(HttpStatus.OK).body(selectItems);
    }

    /**
     * Returns the grouped shutdown event actions as composed by the operator, always with 200.
     */
    @GetMapping("/events")
    public ResponseEntity<EventActionGroupData> getShutdownEventActions() {
        EventActionGroupData data = this.eventActionOperator.composeShutdownGroupData();
        return ResponseEntity.status(HttpStatus.OK).body(data);
    }

    /**
     * The operator's boolean result is the only signal: true gives 200 and false gives 400 with no
     * body. The list is passed through as received, so an empty or null list is left to the
     * operator.
     */
    @PostMapping("/events/ups")
    public ResponseEntity<?> saveUpsShutdownDelays(@RequestBody List<EventActionData> sender) {

        boolean isSaveSuccessfully = this.eventActionOperator.saveShutdownData(DeviceType.UPS, sender);
        if (isSaveSuccessfully) {
            return ResponseEntity.status(HttpStatus.OK).body(null);
        }

        return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
    }

    /**
     * Same contract as /events/ups, but saved under DeviceType.PDU.
     */
    @PostMapping("/events/pdu")
    public ResponseEntity<?> savePduShutdownDelays(@RequestBody List<EventActionData> sender) {

        boolean isSaveSuccessfully = this.eventActionOperator.saveShutdownData(DeviceType.PDU, sender);
        if (isSaveSuccessfully) {
            return ResponseEntity.status(HttpStatus.OK).body(null);
        }

        return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
    }

    /**
     * Same contract as /events/ups, but saved under DeviceType.ATS.
     */
    @PostMapping("/events/ats")
    public ResponseEntity<?> saveAtsShutdownDelays(@RequestBody List<EventActionData> sender) {
        boolean isSaveSuccessfully = this.eventActionOperator.saveShutdownData(DeviceType.ATS, sender);
        if (isSaveSuccessfully) {
            return ResponseEntity.status(HttpStatus.OK).body(null);
        }

        return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
    }
}
