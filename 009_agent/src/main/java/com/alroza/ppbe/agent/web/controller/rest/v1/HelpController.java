package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.agent.web.model.help.HelpData;
import com.alroza.ppbe.agent.web.model.help.HelpOperator;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Rest Controller for Help bar
 *
 */

@RestController
@RequestMapping(value = "rest/v1/help", produces = "application/json")
public class HelpController {
	/* Help Data for rest API */
	private HelpData helpData;

	@Autowired
	private HelpOperator opearator;

	/**
	 * Compose the help data for help bar
	 * 
	 * @return HelpData
	 */
	@GetMapping(value = "/data")
	public ResponseEntity<HelpData> getHelpData() {
		helpData = opearator.composeHelpData();
		return ResponseEntity.status(HttpStatus.OK).body(helpData);
	}

}
