/*
 * Exposes REST endpoints for the stored recipient list and for notification tests. Listing,
 * adding, editing and removing go through DbActionReceiverService. The four test endpoints call
 * the notifier held by the CoreService singleton. Each test endpoint reads the action field of its
 * RecipientsTestData body, writes the resulting status name into that same object and returns it.
 * A null body gets a 400 response with no body, and so does any exception during a delete.
 */
package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.agent.core.CoreService;
import com.alroza.ppbe.agent.database.model.filedb.DbActionReceiver;
import com.alroza.ppbe.agent.database.service.DbActionReceiverService;
import com.alroza.ppbe.agent.web.model.recipients.RecipientsTestData;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Handler for recipients REST operations
 */
@RestController
@RequestMapping(value = "rest/v1/recipients", produces = MediaType.APPLICATION_JSON_VALUE)
public class RecipientsController {
    // region Delegation
    @Autowired
    private DbActionReceiverService dbActionReceiverService;
    // endregion

    @GetMapping("/settings")
    public ResponseEntity<List<DbActionReceiver>> listAllRecipients() {
        // Every stored receiver is returned as a JSON array with status 200, with no filtering or
        // paging applied here.
        List<DbActionReceiver> recipients = dbActionReceiverService.getDbActionReceivers();

        return ResponseEntity.status(HttpStatus.OK).body(recipients);
    }

    @PostMapping("/settings/add")
    public ResponseEntity<?> addRecipient(@RequestBody DbActionReceiver sender) {
        if (sender == null) {
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }

        // Check maximum number of recipients
        if (dbActionReceiverService.getDbActionReceivers().size() >= 5) {
            // Reached when five or more receivers already exist. With five stored, a sixth add is
            // refused, so the list is capped at five entries.
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }

        // The deserialized body is handed to save as it is, and the count check above guards only
        // this add path.
        dbActionReceiverService.save(sender);
        return ResponseEntity.status(HttpStatus.OK).body(null);
    }

    @PostMapping("/settings/edit")
    public ResponseEntity<?> editRecipient(@RequestBody DbActionReceiver sender) {
        if (sender == null) {
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }

        // Edit skips the count check, so it is accepted even when five receivers are already
        // stored.
        dbActionReceiverService.save(sender);
        return ResponseEntity.status(HttpStatus.OK).body(null);
    }

    @PostMapping("/settings/test/email")
    public ResponseEntity<RecipientsTestData> testRecipientEmail(@RequestBody RecipientsTestData sender) {
        if (sender == null) {
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }

        if ("PEEK".equals(sender.getAction())) {
            sender.setResult(CoreService.getInstance().getNotifier().getEmailTestStatus().name());
        } else if ("TODO".equals(sender.getAction())) {
            // The first argument is an empty string, and the parameter and language come from the
            // request body.
            CoreService.getInstance().getNotifier().sendTestEmail("", sender.getParameter(), sender.getLanguage());
            sender.setResult(CoreService.getInstance().getNotifier().getEmailTestStatus().name());
        }

        return ResponseEntity.status(HttpStatus.OK).body(sender);
    }

    @PostMapping("/settings/test/xmpp")
    public ResponseEntity<?> testRecipientXmpp(@RequestBody RecipientsTestData sender) {
        if (sender == null) {
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }

        if ("PEEK".equals(sender.getAction())) {
            sender.setResult(CoreService.getInstance().getNotifier().getNotificationTestStatus(1).name());
        } else if ("TODO".equals(sender.getAction())) {
            CoreService.getInstance().getNotifier().sendTestNotification(sender.getParameter(), 1, sender.getLanguage());
            sender.setResult(CoreService.getInstance().getNotifier().getNotificationTestStatus(1).name());
        }

        return ResponseEntity.status(HttpStatus.OK).body(sender);
    }

    @PostMapping("/settings/test/remotedesktopservices")
    public ResponseEntity<?> testRecipientServices(@RequestBody RecipientsTestData sender) {
        if (sender == null) {
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }

        // Index 0 is used for both the send call and the status call in this endpoint.
        if ("PEEK".equals(sender.getAction())) {
            sender.setResult(CoreService.getInstance().getNotifier().getNotificationTestStatus(0).name());
        } else if ("TODO".equals(sender.getAction())) {
            CoreService.getInstance().getNotifier().sendTestNotification(sender.getParameter(), 0, sender.getLanguage());
            sender.setResult(CoreService.getInstance().getNotifier().getNotificationTestStatus(0).name());
        }

        return ResponseEntity.status(HttpStatus.OK).body(sender);
    }

    @PostMapping("/settings/test/sms")
    public ResponseEntity<?> testRecipientSms(@RequestBody RecipientsTestData sender) {
        if (sender == null) {
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }

        // Index 3 is used for both calls, and otherwise this mirrors the other test endpoints.
        if ("PEEK".equals(sender.getAction())) {
            sender.setResult(CoreService.getInstance().getNotifier().getNotificationTestStatus(3).name());
        } else if ("TODO".equals(sender.getAction())) {
            CoreService.getInstance().getNotifier().sendTestNotification(sender.getParameter(), 3, sender.getLanguage());
            sender.setResult(CoreService.getInstance().getNotifier().getNotificationTestStatus(3).name());
        }

        return ResponseEntity.status(HttpStatus.OK).body(sender);
    }

    @PostMapping("/settings/remove")
    public ResponseEntity<?> deleteRecipient(@RequestBody long id) {
        try {
            // The body is a bare JSON number. Any exception thrown by delete, whatever its cause,
            // is turned into a 400 with no body.
            dbActionReceiverService.delete(id);
            return ResponseEntity.status(HttpStatus.OK).body(null);
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
        }
    }
}
