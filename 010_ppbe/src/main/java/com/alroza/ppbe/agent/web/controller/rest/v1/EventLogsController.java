package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.agent.web.model.eventLogs.EventLogsData;
import com.alroza.ppbe.agent.web.model.eventLogs.EventLogsFilterData;
import com.alroza.ppbe.agent.web.model.eventLogs.EventLogsOperator;
import com.alroza.ppbe.agent.web.model.eventLogs.EventLogsSettingsData;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * EventLogsController, responsible for providing the input and output of
 * Event logs. It calls EventLogsOperator to process the actual task. 
 * 
 */
@RestController
@RequestMapping(value = "rest/v1/eventlogs", produces = "application/json")
public class EventLogsController {
	
	/**
	 * Injected by Spring, so all handlers below share the same operator bean.
	 */
	@Autowired
	private EventLogsOperator operator;
	
	/**
	 * Get event logs settings data.
	 * 
	 * @return ResponseEntity<EventLogsSettingsData> contain setting data.
	 */
	@GetMapping("/settings")
	public ResponseEntity<EventLogsSettingsData> getEventLogsSettings(
			) {

		EventLogsSettingsData settings = operator.composeEventLogsSettingsData();

		return ResponseEntity.status(HttpStatus.OK).body(settings);
	}
	
	/**
	 * Apply the setting data from sender.
	 * 
	 * @param sender - EventLogsSettingsData.
	 * @return ResponseEntity<?> with failure or success information.
	 */
	@PostMapping("/settings")
	public ResponseEntity<?> applyEventLogsSettings(
			@RequestBody EventLogsSettingsData sender) {
		
		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST)
					.body(null);
		}

		operator.applyEventLogsSettingsData(sender);

		return ResponseEntity.status(HttpStatus.OK).body(null);
	}
	
	/**
	 * Get event logs filter data.
	 * 
	 * @return ResponseEntity<EventLogsFilterData> with filter data.
	 */
	@GetMapping("/filter")
	public ResponseEntity<EventLogsFilterData> getEventLogsFilter(
			) {

		EventLogsFilterData filter = operator.composeEventLogsFilterData();

		return ResponseEntity.status(HttpStatus.OK).body(filter);
	}
	
	/**
	 * Apply event logs filter.
	 * 
	 * @param sender EventLogsFilterData.
	 * @return ResponseEntity<?> with failure or success information.
	 */
	@PostMapping("/filter")
	public ResponseEntity<?> applyEventLogsFilter(
			@RequestBody EventLogsFilterData sender) {
		
		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST)
					.body(null);
		}

		// Answers 200 with no body. Callers read the stored filter back through GET /filter.
		operator.applyEventLogsFilterData(sender);

		return ResponseEntity.status(HttpStatus.OK).body(null);
	}
	
	/**
	 * Full report from composeEventLogsData. /report/recent uses composeRecentEventLogsData
	 * instead.
	 */
	@GetMapping("/report")
	public ResponseEntity<List<EventLogsData>> getEventLogs(
			) {

		List<EventLogsData> eventLogsList = operator.composeEventLogsData();

		return ResponseEntity.status(HttpStatus.OK).body(eventLogsList);
	}
	
	/**
	 * Get recent event logs.
	 * 
	 * @return ResponseEntity<List<EventLogsData>> list contains event logs data.
	 */
	@GetMapping("/report/recent")
	public ResponseEntity<List<EventLogsData>> getRecentEventLogs(
			) {

		List<EventLogsData> eventLogsList = operator.composeRecentEventLogsData();

		return ResponseEntity.status(HttpStatus.OK).body(eventLogsList);
	}
	
	/**
	 * The content type is always application/pdf, whatever the file name. Content-Disposition asks
	 * the client to save under the resource's own name, e.g. attachment; filename="log.pdf".
	 */
	@GetMapping("/report/export")
    public ResponseEntity<Resource> exportEventLogFile() {
        // Load file as Resource
        Resource resource = operator.exportEventLogFile();
        if(resource != null) {

            return ResponseEntity.ok()
                    .contentType(MediaType.parseMediaType("application/pdf"))
                    .header(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=\""
                            + resource.getFilename() + "\"")
                    .body(resource);
        }
        // A null resource from the operator is answered with 400 and no body.
        return ResponseEntity.status(HttpStatus.BAD_REQUEST)
				.body(null);
    }
	
	/**
	 * Clear event logs data.
	 * 
	 * @return ResponseEntity<?>
	 */
	@PostMapping("/clear")
	public ResponseEntity<?> clearEventLogs(
			) {

		// Clears the logs through the operator and answers 200 with no body. Nothing is returned
		// to confirm what was removed.
		operator.clearEventLogs();

		return ResponseEntity.status(HttpStatus.OK).body(null);
	}
}
