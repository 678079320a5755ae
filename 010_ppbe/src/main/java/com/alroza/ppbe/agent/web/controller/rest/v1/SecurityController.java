/*
 * Reads and applies the security phrase key and the SSL certificate data through SecurityOperator.
 * Each GET handler returns what the operator composes. Each POST handler rejects a null body with
 * 400 and otherwise hands the data to the operator.
 */
package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.agent.web.model.security.SecurityOperator;
import com.alroza.ppbe.agent.web.model.security.SecurityPhraseData;
import com.alroza.ppbe.agent.web.model.security.SecuritySslCertificateData;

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
@RequestMapping(value = "rest/v1/security", produces = MediaType.APPLICATION_JSON_VALUE)
public class SecurityController {
    @Autowired
    private SecurityOperator operator;

    @GetMapping("/phraseKey")
    public ResponseEntity<SecurityPhraseData> getPhrasekey() {
        SecurityPhraseData key = operator.composeSecurityPhraseData();

        return ResponseEntity.status(HttpStatus.OK).body(key);
    }

    @PostMapping("/phraseKey")
    public ResponseEntity<?> applyPhrasekey(@RequestBody SecurityPhraseData sender) {
        if (sender == null) {
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }

        // The response is 200 as soon as the body is present, and no result from the operator is
        // examined here.
        operator.applySecurityPhraseData(sender);
        return ResponseEntity.status(HttpStatus.OK).body(null);
    }

    @GetMapping("/ssl")
    public ResponseEntity<SecuritySslCertificateData> getSslImportResultData() {
        SecuritySslCertificateData ssl = operator.composeSecuritySslCertificateData();

        return ResponseEntity.status(HttpStatus.OK).body(ssl);
    }

    @PostMapping("/ssl")
    public ResponseEntity<?> applySslCertificateData(@RequestBody SecuritySslCertificateData sender) {
        if (sender == null) {
            // The SSL endpoint signals a failure with a body of false rather than an empty body.
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(false);
        }

        Boolean overwrite = false;

        // A true result from the operator gives 200 with the overwrite value, passed in as false,
        // as the body. A false result falls through to 400 with body false.
        if (operator.applySecuritySslCertificateData(sender, overwrite)) {
            return ResponseEntity.status(HttpStatus.OK).body(overwrite);
        }

        return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(false);
    }
}
