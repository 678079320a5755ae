/*
 * Offers one GET endpoint under rest/v1/connectioncheck that returns the operator's list of
 * connection check debug log entries with status 200.
 */
package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.agent.web.model.connectionCheck.ConnectionCheckDebugLog;
import com.alroza.ppbe.agent.web.model.connectionCheck.ConnectionCheckOperator;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "rest/v1/connectioncheck", produces = MediaType.APPLICATION_JSON_VALUE)
public class ConnectionCheckController {
    
    @Autowired
    private ConnectionCheckOperator operator;

    @GetMapping("/debugReport")
    public ResponseEntity<List<ConnectionCheckDebugLog>> getConnectionCheckDebugLogs() {
        // The list is passed through exactly as the operator builds it; a null or empty list is
        // still sent with 200.
        return ResponseEntity.status(HttpStatus.OK).body(operator.getConnectionCheckDebugLogs());
    }

}
