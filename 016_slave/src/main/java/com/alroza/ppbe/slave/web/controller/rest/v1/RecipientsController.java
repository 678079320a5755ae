package com.alroza.ppbe.slave.web.controller.rest.v1;

import com.alroza.ppbe.slave.core.AlertNotifier;
import com.alroza.ppbe.slave.database.model.filedb.DbActionReceiver;
import com.alroza.ppbe.slave.database.service.DbActionReceiverService;
import com.alroza.ppbe.slave.web.model.recipients.RecipientsTestData;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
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
@RequestMapping(value = "rest/v1/recipients", produces = MediaType.APPLICATION_JSON_VALUE)
public class RecipientsController {

	@Autowired
	private DbActionReceiverService dbActionReceiverService;

	@GetMapping("/settings")
	public ResponseEntity<List<DbActionReceiver>> listAllRecipients() {

		List<DbActionReceiver> dbActionReceivers = dbActionReceiverService.getDbActionReceivers();
		
		return ResponseEntity.status(HttpStatus.OK).body(dbActionReceivers);
	}
	
	@PostMapping("/settings/add")
	public ResponseEntity<?> addRecipient(@RequestBody DbActionReceiver sender) {

		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		
		dbActionReceiverService.save(sender);
		
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}
	
	/**
	 * This is identical to addRecipient, since both hand the body to save. Whether an entry is
	 * created or replaced depends on DbActionReceiverService and the data sent.
	 */
	@PostMapping("/settings/edit")
	public ResponseEntity<?> editRecipient(@RequestBody DbActionReceiver sender) {

		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		
		dbActionReceiverService.save(sender);
		
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}
	
	@PostMapping("/settings/test/email")
	public ResponseEntity<RecipientsTestData> testRecipientEmail(@RequestBody RecipientsTestData sender) {

		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		
		// "PEEK".equals tolerates a null action, which falls through with the result unset. Email
		// uses its own test state and calls sendEmail with an empty first argument, while the
		// other channels use sendTestMessage and getStateForType.
		if ("PEEK".equals(sender.getAction())) {
			sender.setResult(AlertNotifier.getInstance().getTestState().name());
		} else if ("TODO".equals(sender.getAction())) {
			// The state is read straight after sendEmail returns, and a later PEEK reads it again.
			AlertNotifier.getInstance().sendEmail("", sender.getParameter(), sender.getLanguage());
			sender.setResult(AlertNotifier.getInstance().getTestState().name());
		}
		
		return ResponseEntity.status(HttpStatus.OK).body(sender);
	}
	
	@PostMapping("/settings/test/xmpp")
	public ResponseEntity<?> testRecipientXmpp(@RequestBody RecipientsTestData sender) {

		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		
		if ("PEEK".equals(sender.getAction())) {
			// Type 1 here matches the channel number NotificationChannelsController checks in its
			// XMPP test.
			sender.setResult(AlertNotifier.getInstance().getStateForType(1).name());
		} else if ("TODO".equals(sender.getAction())) {
			AlertNotifier.getInstance().sendTestMessage(sender.getParameter(),
					1, sender.getLanguage());
			sender.setResult(AlertNotifier.getInstance().getStateForType(1).name());
		}
		
		return ResponseEntity.status(HttpStatus.OK).body(sender);
	}
	
	@PostMapping("/settings/test/remotedesktopservices")
	public ResponseEntity<?> testRecipientServices(@RequestBody RecipientsTestData sender) {

		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		
		if ("PEEK".equals(sender.getAction())) {
			sender.setResult(AlertNotifier.getInstance().getStateForType(0).name());
		} else if ("TODO".equals(sender.getAction())) {
			AlertNotifier.getInstance().sendTestMessage(sender.getParameter(),
					0, sender.getLanguage());
			sender.setResult(AlertNotifier.getInstance().getStateForType(0).name());
		}
		
		return ResponseEntity.status(HttpStatus.OK).body(sender);
	}
	
	@PostMapping("/settings/test/sms")
	public ResponseEntity<?> testRecipientSms(@RequestBody RecipientsTestData sender) {

		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		
		if ("PEEK".equals(sender.getAction())) {
			// Type 3 matches the channel number NotificationChannelsController checks in its SMS
			// test.
			sender.setResult(AlertNotifier.getInstance().getStateForType(3).name());
		} else if ("TODO".equals(sender.getAction())) {
			AlertNotifier.getInstance().sendTestMessage(sender.getParameter(),
					3, sender.getLanguage());
			sender.setResult(AlertNotifier.getInstance().getStateForType(3).name());
		}
		
		return ResponseEntity.status(HttpStatus.OK).body(sender);
	}
	
	/**
	 * POST /settings/7 deletes id 7. Spring's matching prefers literal paths such as /settings/add
	 * over this pattern, so those requests never reach here.
	 */
	@PostMapping("/settings/{id}")
	public ResponseEntity<?> deleteRecipient(@PathVariable("id") long id) {

		
		// Any exception from delete is swallowed and turned into a 400 with no body, so neither
		// the failure nor its cause is reported further.
		try {
			dbActionReceiverService.delete(id);
			
			return ResponseEntity.status(HttpStatus.OK).body(null);
		}
		catch (Exception e) {
		}

		return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
	}
}
