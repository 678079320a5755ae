/*
 * Exposes one POST endpoint under rest/v1/assets. It passes the posted text to
 * AesCipher.aesEncrypt as both the first and the second argument, with RandomIdPool.getId16() as
 * the third, and returns the resulting string with status 200.
 */
package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.core.RandomIdPool;
import com.alroza.ppbe.core.util.AesCipher;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "rest/v1/assets", produces = MediaType.APPLICATION_JSON_VALUE)
public class AssetsController {

    @PostMapping("/rnd")
    public ResponseEntity<String> getRnd(@RequestBody String src) {
        String rnd = src;
        // the key the login (DbUser.getFrontEndUserName/Password) decrypts the account with, as the client's
        String result = AesCipher.aesEncrypt(src, rnd, RandomIdPool.getId16());
        return ResponseEntity.status(HttpStatus.OK).body(result);
    }

}
