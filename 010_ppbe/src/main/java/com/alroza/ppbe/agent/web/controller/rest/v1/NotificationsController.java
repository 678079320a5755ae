/*
 * Lists and saves event notification actions under rest/v1/notifications. GET handlers return the
 * selectable notification groups and the current event actions from the injected operator, and
 * POST passes the posted list to it. The save answers an empty 200 when the operator returns true
 * and an empty 400 when it returns false.
 */
package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.agent.web.model.eventactions.EventActionData;
import com.alroza.ppbe.agent.web.model.eventactions.EventActionOperator;
import com.alroza.ppbe.agent.web.model.eventactions.NotificationGroupSelectItems;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "rest/v1/notifications", produces = "application/json")
public class NotificationsController {
	/**
	 * Package-private field injected by Spring and shared by all three handlers.
	 */
	@Autowired
	EventActionOperator eventActionOperator;
	
	@GetMapping(value="/events_items")
	public ResponseEntity<NotificationGroupSelectItems> getNotificationSelectItems() {
		NotificationGroupSelectItems items = eventActionOperator.composeNotificationGroupSelectItems();
		
		return ResponseEntity.status(HttpStatus.OK).body(items);
	}
	
	@GetMapping(value="/events")
	public ResponseEntity<List<EventActionData>> getNotificationsEventActions() {
		List<EventActionData> data = eventActionOperator.composeNotificationData();
	
		return ResponseEntity.status(HttpStatus.OK).body(data);
	}
	
	@PostMapping(value="/events")
	public ResponseEntity<?> saveNotifications(@RequestBody List<EventActionData> eventActions) {
		// The list goes to the operator as received, and the operator's boolean alone picks the
		// status.
		if (eventActionOperator.saveNotificationData(eventActions)) {
			return ResponseEntity.status(HttpStatus.OK).body(null);
		} else {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
	}
}
