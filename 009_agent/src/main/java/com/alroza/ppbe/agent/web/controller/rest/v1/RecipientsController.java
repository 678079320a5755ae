package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.agent.core.Service;
import com.alroza.ppbe.agent.database.model.filedb.DbActionReceiver;
import com.alroza.ppbe.agent.database.service.DbActionReceiverService;
import com.alroza.ppbe.agent.web.model.recipients.RecipientsTestData;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Rest controller for recipients page
 *
 */
@RestController
@RequestMapping(value = "rest/v1/recipients", produces = "application/json")
public class RecipientsController {

	@Autowired
	private DbActionReceiverService dbActionReceiverService;

	/**
	 * Method to collect all recipients
	 */
	@GetMapping(value = "/settings")
	public ResponseEntity<List<DbActionReceiver>> listAllRecipients() {
		List<DbActionReceiver> receivers = dbActionReceiverService.getDbActionReceivers();
		return ResponseEntity.status(HttpStatus.OK).body(receivers);
	}

	/**
	 * Method to add a recipient
	 * 
	 * @param sender
	 */
	@PostMapping(value = "/settings/add")
	public ResponseEntity<?> addRecipient(@RequestBody DbActionReceiver sender) {
		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		// Add and edit call the same save, and the controller does not distinguish between them.
		dbActionReceiverService.save(sender);
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}

	/**
	 * Method to edit a recipient
	 * 
	 * @param sender
	 */
	@PostMapping(value = "/settings/edit")
	public ResponseEntity<?> editRecipient(@RequestBody DbActionReceiver sender) {
		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		dbActionReceiverService.save(sender);
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}

	/**
	 * Method to test recipient's email
	 * 
	 * @param sender
	 */
	@PostMapping(value = "/settings/test/email")
	public ResponseEntity<RecipientsTestData> testRecipientEmail(@RequestBody RecipientsTestData sender) {
		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}

		if ("PEEK".equals(sender.getAction())) {
			sender.setResult(Service.getInstance().getCallback().getSendStatus().name());
		} else if ("TODO".equals(sender.getAction())) {
			// The recipient address comes from the parameter field, and the language the client
			// sent is passed along.
			Service.getInstance().getCallback().sendEmail("", sender.getParameter(), sender.getLanguage());
			sender.setResult(Service.getInstance().getCallback().getSendStatus().name());
		}
		return ResponseEntity.status(HttpStatus.OK).body(sender);
	}

	/**
	 * Method to test recipient's XMPP
	 * 
	 * @param sender
	 */
	@PostMapping(value = "/settings/test/xmpp")
	public ResponseEntity<?> testRecipientXmpp(@RequestBody RecipientsTestData sender) {
		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		if ("PEEK".equals(sender.getAction())) {
			// The XMPP, remote desktop and SMS tests share one pattern and differ only in the
			// selector given to getStatusFor and sendTestReceipt, which is 1 here. The send and
			// the status read use the same value, so the result describes the channel that was
			// just tested.
			sender.setResult(Service.getInstance().getCallback().getStatusFor(1).name());
		} else if ("TODO".equals(sender.getAction())) {
			Service.getInstance().getCallback().sendTestReceipt(sender.getParameter(), 1,
					sender.getLanguage());
			sender.setResult(Service.getInstance().getCallback().getStatusFor(1).name());
		}
		return ResponseEntity.status(HttpStatus.OK).body(sender);
	}

	/**
	 * Method to test Remote Desktop Service
	 * 
	 * @param sender
	 */
	@PostMapping(value = "/settings/test/remotedesktopservices")
	public ResponseEntity<?> testRecipientServices(@RequestBody RecipientsTestData sender) {
		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}

		if ("PEEK".equals(sender.getAction())) {
			sender.setResult(Service.getInstance().getCallback().getStatusFor(0).name());
		} else if ("TODO".equals(sender.getAction())) {
			Service.getInstance().getCallback().sendTestReceipt(sender.getParameter(), 0,
					sender.getLanguage());
			sender.setResult(Service.getInstance().getCallback().getStatusFor(0).name());
		}

		return ResponseEntity.status(HttpStatus.OK).body(sender);

	}

	/**
	 * Method to test Recipient's SMS Gateway
	 * 
	 * @param sender
	 */
	@PostMapping(value = "/settings/test/sms")
	public ResponseEntity<?> testRecipientSms(@RequestBody RecipientsTestData sender) {
		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}

		if ("PEEK".equals(sender.getAction())) {
			sender.setResult(Service.getInstance().getCallback().getStatusFor(3).name());
		} else if ("TODO".equals(sender.getAction())) {
			Service.getInstance().getCallback().sendTestReceipt(sender.getParameter(), 3,
					sender.getLanguage());
			sender.setResult(Service.getInstance().getCallback().getStatusFor(3).name());
		}

		return ResponseEntity.status(HttpStatus.OK).body(sender);

	}

	/**
	 * Method to remove a recipient
	 * 
	 * @param id
	 */
	@DeleteMapping(value = "/settings/{id}")
	public ResponseEntity<?> deleteRecipient(@PathVariable("id") long id) {
		// Any exception from the delete becomes a 400 with no body instead of propagating.
		try {
			dbActionReceiverService.delete(id);
			return ResponseEntity.status(HttpStatus.OK).body(null);
		} catch (Exception e) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
	}

}
