/*
 * Serves the help page's JSON API under rest/v1/help by forwarding every request to the injected
 * operator and wrapping its result. GET handlers return data objects: help data, update and
 * downgrade data, wait-service-ready data and logger status. POST handlers trigger actions on
 * software updates, their downloads and the operation logger, and relay the operator's Boolean.
 * All handlers answer 200 except the operation-log export, which sends a zip attachment or a 400.
 * No state is kept beyond the operator reference, so the client may call the handlers in any
 * order.
 */
package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.slave.database.model.field.LoggerStatus;
import com.alroza.ppbe.agent.web.model.help.HelpData;
import com.alroza.ppbe.agent.web.model.help.HelpOperator;
import com.alroza.ppbe.agent.web.model.help.SoftwareUpdateDowngradeData;
import com.alroza.ppbe.agent.web.model.help.WaitServiceReadyData;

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
public class HelpController {
	/**
	 * Spring injects one operator that every handler shares; the field name is used as spelled, so
	 * renaming it means touching each handler.
	 */
	@Autowired
	private HelpOperator opearator;
	
	@GetMapping(value="/data")
	public ResponseEntity<HelpData> getHelpData() {
		HelpData data = this.opearator.composeHelpData();
		
		return ResponseEntity.status(HttpStatus.OK).body(data);
	}
	
	@PostMapping(value="/update_check")
	public ResponseEntity<Boolean> updateCheck() {
		// The operator's Boolean is passed through unchanged, so a false outcome still goes out
		// with status 200; clients must read the body, not the status.
		Boolean result = this.opearator.updateCheck();
		
		return ResponseEntity.status(HttpStatus.OK).body(result);		
	}
	
	@GetMapping(value="/software_update_downgrade_data")
	public ResponseEntity<SoftwareUpdateDowngradeData> getSoftwareUpdateDowngradeData() {
		SoftwareUpdateDowngradeData data = opearator.composeSoftwareUpdateDowngradeData();
	
		return ResponseEntity.status(HttpStatus.OK).body(data);
	}
	
	@PostMapping(value="/update_software")
	public ResponseEntity<Boolean> updateSoftware() {
		Boolean result = opearator.updateSoftware();
		
		return ResponseEntity.status(HttpStatus.OK).body(result);
	}
	
	@PostMapping(value="/download_software_update_files")
	public ResponseEntity<Boolean> downloadSoftwareUpdateFiles() {
		Boolean result = opearator.downloadSoftwareUpdateFiles();
		
		return ResponseEntity.status(HttpStatus.OK).body(result);
	}
	
	@PostMapping(value="/retry_download")
	public ResponseEntity<Boolean> retryDownload() {
		Boolean result = opearator.retryDownload();
		
		return ResponseEntity.status(HttpStatus.OK).body(result);
	}	
	
	@PostMapping(value="/cancel_download_software_update_files")
	public ResponseEntity<Boolean> cancelDownloadSoftwareUpdateFiles() {
		Boolean result = opearator.cancelDownloadSoftwareUpdateFiles();
		
		return ResponseEntity.status(HttpStatus.OK).body(result);
	}
	
	@GetMapping(value="/wait_service_ready_data")
	public ResponseEntity<WaitServiceReadyData> getWaitServiceReadyData() {
		WaitServiceReadyData data = opearator.composeWaitServiceReadyData();
	
		return ResponseEntity.status(HttpStatus.OK).body(data);
	}
	
	@PostMapping(value="/startOperationLogger")
	public ResponseEntity<Boolean> startOperationLogger() {
		Boolean result = opearator.startOperationLogger();
		
		return ResponseEntity.status(HttpStatus.OK).body(result);		
	}
	
	@PostMapping(value="/stopOperationLogger")
	public ResponseEntity<Boolean> stopOperationLogger() {
		Boolean result = opearator.stopOperationLogger();
		
		return ResponseEntity.status(HttpStatus.OK).body(result);		
	}
	
    @GetMapping("/exportOperationLog")
    public ResponseEntity<Resource> exportOperationLog() {
        // A null from the operator is the only case that takes the 400 branch below.
        Resource resource = this.opearator.exportOperationLog();
        if (resource != null) {
            // The attachment header takes its file name from the resource itself, so the browser
            // saves the file under the name the operator gave it; the zip content type is set on
            // this response.
            return ResponseEntity.ok()
                .contentType(MediaType.parseMediaType("application/zip"))
                .header(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=\"" + resource.getFilename() + "\"")
                .body(resource);
        } else {
            // The body is empty, so the client sees only the 400 status.
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }
    }
    
	@GetMapping(value="/getLoggerStatus")
	public ResponseEntity<LoggerStatus> getLoggerStatus() {
		LoggerStatus data = opearator.getLoggerStatus();
	
		return ResponseEntity.status(HttpStatus.OK).body(data);
	}
}
