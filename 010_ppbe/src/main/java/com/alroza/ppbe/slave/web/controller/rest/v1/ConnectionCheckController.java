/*
 * Relays connection-check requests to the injected ConnectionCheckOperator: one POST starts a
 * check with front-end settings, another cancels it, and GETs read the current result, the log
 * list and the debug log list. Two export endpoints fetch zipped log resources from the operator
 * and stream them as attachments, answering 400 when the operator returns null. The controller
 * keeps no state of its own, so any ordering between start, cancel and the reads is decided by the
 * operator.
 */
package com.alroza.ppbe.slave.web.controller.rest.v1;

import com.alroza.ppbe.slave.web.model.connectionCheck.ConnectionCheckDebugLog;
import com.alroza.ppbe.slave.web.model.connectionCheck.ConnectionCheckFEResult;
import com.alroza.ppbe.slave.web.model.connectionCheck.ConnectionCheckFESetting;
import com.alroza.ppbe.slave.web.model.connectionCheck.ConnectionCheckLog;
import com.alroza.ppbe.slave.web.model.connectionCheck.ConnectionCheckOperator;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "rest/v1/connectioncheck", produces = "application/json")
public class ConnectionCheckController
{
	@Autowired
	private ConnectionCheckOperator operator;

	@PostMapping("/startCheck")
	public ResponseEntity<?> startConnectionCheck(@RequestBody ConnectionCheckFESetting sender)
	{
		// A missing body is answered with 400 and startConnectionCheck is not called.
		if (sender == null)
		{
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		operator.startConnectionCheck(sender);
		
		// The 200 carries no result; the outcome is read later through /checkResult and the log
		// endpoints.
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}
	
	@PostMapping("/cancelCheck")
	public ResponseEntity<?> cancelConnectionCheck()
	{
		operator.cancelConnectionCheck();
		
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}

	@GetMapping("/checkResult")
	public ResponseEntity<ConnectionCheckFEResult> getConnectionCheckResult()
	{
		return ResponseEntity.status(HttpStatus.OK).body(operator.getConnectionCheckResult());
	}

	@GetMapping("/report")
	public ResponseEntity<List<ConnectionCheckLog>> getConnectionCheckLogs()
	{
		return ResponseEntity.status(HttpStatus.OK).body(operator.getConnectionCheckLogs());
	}

	@GetMapping("/debugReport")
	public ResponseEntity<List<ConnectionCheckDebugLog>> getConnectionCheckDebugLogs()
	{
		return ResponseEntity.status(HttpStatus.OK).body(operator.getConnectionCheckDebugLogs());
	}

	/**
	 * Exports the log chosen by the number in the path as a zip download; the attachment name is
	 * taken from the resource, so a resource without a filename would be named by the text null.
	 */
	@GetMapping("/exportConnectionCheckLog/{logNumber}")
	public ResponseEntity<Resource> exportConnectionCheckLog(@PathVariable("logNumber") Long logNumber)
	{
		Resource resource = operator.exportConnectionCheckLog(logNumber);
		if (resource != null)
		{
			return ResponseEntity.ok()
					.contentType(MediaType.parseMediaType("application/zip"))
					.header(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=\""
							+ resource.getFilename() + "\"")
					.body(resource);
		}
		else
		{
			// A null resource from the operator is reported as 400 with no body.
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
	}

	/**
	 * Same response shape as the single-log export, but it takes no path variable and the resource
	 * comes from exportAllConnectionCheckLog.
	 */
	@GetMapping("/exportAllConnectionCheckLog")
	public ResponseEntity<Resource> exportAllConnectionCheckLog()
	{
		Resource resource = operator.exportAllConnectionCheckLog();
		if (resource != null)
		{
			return ResponseEntity.ok()
					.contentType(MediaType.parseMediaType("application/zip"))
					.header(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=\""
							+ resource.getFilename() + "\"")
					.body(resource);
		}
		else
		{
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
	}

}
