package com.alroza.ppbe.slave.web.controller.rest.v1;

import com.alroza.ppbe.core.RandomIdPool;
import com.alroza.ppbe.core.util.AesCipher;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "rest/v1/assets", produces = "application/json")
public class AssetsController
{

	@PostMapping("/rnd")
	public ResponseEntity<String> getRnd(@RequestBody String rndString)
	{
		// The request body is both key and IV; the key sent back, encrypted, is the one that the
		// login (DbUser.getFrontEndUserName/Password) decrypts the account with.
		String result = AesCipher.aesEncrypt(rndString, rndString, RandomIdPool.getId16());
		return ResponseEntity.status(HttpStatus.OK).body(result);
	}
	
}
