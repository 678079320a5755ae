package com.alroza.ppbe.slave.web.controller.rest.v1;

import com.alroza.ppbe.core.k_2;
import com.alroza.ppbe.core.util.c;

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
		// The same request body is passed as both of the first two arguments, with k_2.EG() as the
		// third, and whatever c.k returns is sent back unchanged with 200.
		String result = c.k(rndString, rndString, k_2.EG());
		return ResponseEntity.status(HttpStatus.OK).body(result);
	}
	
}
