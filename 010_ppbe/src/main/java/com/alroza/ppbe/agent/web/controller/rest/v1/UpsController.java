/*
 * Exposes read-only UPS spec, status and summary endpoints under rest/v1/ups, plus one
 * quick-control command endpoint. Each handler hands off to an injected operator that composes the
 * model, then wraps the result as JSON; the controller keeps no state of its own.
 */
package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.agent.web.model.ups.quickControl.QuickControlOperator;
import com.alroza.ppbe.agent.web.model.ups.spec.UpsSpec;
import com.alroza.ppbe.agent.web.model.ups.spec.UpsSpecOperator;
import com.alroza.ppbe.agent.web.model.ups.status.UpsStatus;
import com.alroza.ppbe.agent.web.model.ups.status.UpsStatusOperator;
import com.alroza.ppbe.agent.web.model.ups.summary.UpsSummaryData;
import com.alroza.ppbe.agent.web.model.ups.summary.UpsSummaryOperator;
import com.alroza.ppbe.core.xml.agent.setting.control.QuickControl;
import com.alroza.ppbe.core.xml.agent.setting.control.Successful;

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
@RequestMapping(value = "rest/v1/ups", produces = MediaType.APPLICATION_JSON_VALUE)
public class UpsController
{
	// ************************************** Private Members **************************************

	@Autowired
	private UpsSpecOperator		upsSpecOperator;

	@Autowired
	private UpsStatusOperator		upsStatusOperator;

	@Autowired
	private UpsSummaryOperator	upsSummaryOperator;

	@Autowired
	private QuickControlOperator	quickControlOperator;

	@GetMapping(value = "spec")
	public ResponseEntity<UpsSpec> getUpsSpec()
	{
		// Whatever the operator composes is returned with 200, including null.
		UpsSpec upsSpec = upsSpecOperator.composeUpsSpec();

		return ResponseEntity.status(HttpStatus.OK).body(upsSpec);
	}

	@GetMapping(value = "status")
	public ResponseEntity<UpsStatus> getUpsStatus()
	{
		UpsStatus upsStatus = upsStatusOperator.composeUpsStatus();

		return ResponseEntity.status(HttpStatus.OK).body(upsStatus);
	}

	@GetMapping(value = "summary")
	public ResponseEntity<UpsSummaryData> getUpsSummary()
	{
		UpsSummaryData upsSummary = upsSummaryOperator.composeUpsSummaryData();

		return ResponseEntity.status(HttpStatus.OK).body(upsSummary);
	}

	@PostMapping(value = "/quick_control")
	public ResponseEntity<Successful> quickControl(@RequestBody QuickControl config)
	{
		// The operator's result decides the status: a non-null Successful is returned with 200,
		// and null is turned into 400 with an empty body.
		Successful successful = quickControlOperator.control(config);

		if (successful != null)
		{
			return ResponseEntity.status(HttpStatus.OK).body(successful);
		}

		return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
	}
}
