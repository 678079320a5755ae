/*
 * Saves the agent menu settings posted to rest/v1/networkUpdate/agent/menu/settings through the
 * injected operator, answering 400 for a missing body and an empty 200 otherwise.
 */
package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.agent.web.model.networkUpdate.NetworkUpdateOperator;
import com.alroza.ppbe.core.xml.facility.misc.Misc;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "rest/v1/networkUpdate/agent", produces = "application/json")
public class NetworkUpdateController {

    /**
     * Injected by Spring; the field name is used as spelled.
     */
    @Autowired
    private NetworkUpdateOperator opearator;

    @PostMapping(value = "/menu/settings")
    public ResponseEntity<?> saveAgentMenuSettingsData(@RequestBody Misc sender) {
        if (sender == null) {
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }
        // Nothing from the save reaches the client, so a 200 means only that the call returned
        // without throwing.
        opearator.saveAgentMenuSettingsData(sender);
        
        return ResponseEntity.status(HttpStatus.OK).body(null);
    }
}
