/*
 * Returns help content composed by HelpOperator as JSON from GET rest/v1/help/data.
 */
package com.alroza.ppbe.slave.web.controller.rest.v1;

import com.alroza.ppbe.slave.web.model.help.HelpData;
import com.alroza.ppbe.slave.web.model.help.HelpOperator;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "rest/v1/help", produces = MediaType.APPLICATION_JSON_VALUE)
public class HelpController {
	
	private HelpData helpData;
	
	@Autowired
	private HelpOperator opearator;

	@GetMapping("/data")
	public ResponseEntity<HelpData> getHelpData() {
			// Each request composes the data anew from the operator and stores it in the helpData
			// field before returning it with 200.
			helpData = opearator.composeHelpData();
			return ResponseEntity.status(HttpStatus.OK).body(helpData);
	}
}
