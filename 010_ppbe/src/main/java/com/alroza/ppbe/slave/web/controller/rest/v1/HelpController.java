/*
 * Backs the help page by forwarding each request to the injected HelpOperator held in the field
 * opearator. The GETs return composed objects: help data, software update and downgrade data,
 * wait-service-ready data and the logger status. The POSTs drive software updates (checking,
 * updating, downloading, retrying and cancelling the download) and start or stop the operation
 * logger, each returning the operator's Boolean as the body of a 200. The operation log export
 * streams a zip attachment, or answers 400 when the operator produces no resource.
 */
package com.alroza.ppbe.slave.web.controller.rest.v1;

import com.alroza.ppbe.slave.database.model.field.LoggerStatus;
import com.alroza.ppbe.slave.web.model.help.HelpData;
import com.alroza.ppbe.slave.web.model.help.HelpOperator;
import com.alroza.ppbe.slave.web.model.help.SoftwareUpdateDowngradeData;
import com.alroza.ppbe.slave.web.model.help.WaitServiceReadyData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "rest/v1/help", produces = "application/json")
public class HelpController
{
	@Autowired
	private HelpOperator opearator;

	@GetMapping("/data")
	public ResponseEntity<HelpData> getHelpData()
	{
		HelpData data = opearator.composeHelpData();

		return ResponseEntity.status(HttpStatus.OK).body(data);
	}

	@PostMapping("/update_check")
	public ResponseEntity<Boolean> updateCheck()
	{
		// The Boolean from updateCheck is returned as it is with 200, so a false value is still a
		// successful HTTP response and the client must read the body to learn the outcome.
		return ResponseEntity.status(HttpStatus.OK).body(opearator.updateCheck());
	}

	@GetMapping("/software_update_downgrade_data")
	public ResponseEntity<SoftwareUpdateDowngradeData> getSoftwareUpdateDowngradeData()
	{
		SoftwareUpdateDowngradeData data = opearator.composeSoftwareUpdateDowngradeData();

		return ResponseEntity.status(HttpStatus.OK).body(data);
	}

	@PostMapping("/update_software")
	public ResponseEntity<Boolean> updateSoftware()
	{
		// The update and logger actions below follow the same pattern: the status is always 200,
		// and the body carries the operator's boxed Boolean unchanged, which may be null.
		Boolean b = opearator.updateSoftware();
		return ResponseEntity.status(HttpStatus.OK).body(b);
	}

	@PostMapping("/download_software_update_files")
	public ResponseEntity<Boolean> downloadSoftwareUpdateFiles()
	{
		Boolean b = opearator.downloadSoftwareUpdateFiles();
		return ResponseEntity.status(HttpStatus.OK).body(b);
	}

	@PostMapping("/retry_download")
	public ResponseEntity<Boolean> retryDownload()
	{
		Boolean b = opearator.retryDownload();
		return ResponseEntity.status(HttpStatus.OK).body(b);
	}

	@PostMapping("/cancel_download_software_update_files")
	public ResponseEntity<Boolean> cancelDownloadSoftwareUpdateFiles()
	{
		Boolean b = opearator.cancelDownloadSoftwareUpdateFiles();
		return ResponseEntity.status(HttpStatus.OK).body(b);
	}

	@GetMapping("/wait_service_ready_data")
	public ResponseEntity<WaitServiceReadyData> getWaitServiceReadyData()
	{
		WaitServiceReadyData data = opearator.composeWaitServiceReadyData();
		return ResponseEntity.status(HttpStatus.OK).body(data);
	}

	@PostMapping("/startOperationLogger")
	public ResponseEntity<Boolean> startOperationLogger()
	{
		Boolean b = opearator.startOperationLogger();
		return ResponseEntity.status(HttpStatus.OK).body(b);
	}

	@PostMapping("/stopOperationLogger")
	public ResponseEntity<Boolean> stopOperationLogger()
	{
		Boolean b = opearator.stopOperationLogger();
		return ResponseEntity.status(HttpStatus.OK).body(b);
	}

	@GetMapping("/exportOperationLog")
	public ResponseEntity<Resource> exportOperationLog()
	{
		// A null resource is answered with 400 and no body; otherwise the zip is sent as an
		// attachment named after the resource's own filename.
		Resource resource = opearator.exportOperationLog();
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

	/**
	 * The LoggerStatus is passed through from the operator unchanged, with no null check and
	 * always with 200.
	 */
	@GetMapping("/getLoggerStatus")
	public ResponseEntity<LoggerStatus> getLoggerStatus()
	{
		return ResponseEntity.status(HttpStatus.OK).body(opearator.getLoggerStatus());
	}
	
}
