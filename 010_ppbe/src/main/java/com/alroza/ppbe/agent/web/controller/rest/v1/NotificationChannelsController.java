/*
 * Reads, saves and tests the notification channels (email, SMS and broadcast) under
 * rest/v1/notification/channels. Each GET loads the stored record through its database service.
 * Each save rejects a null body, adjusts fields where needed and writes the record back. Each test
 * asks the core notifier to send a test message and maps its result to 200 or 400. The email
 * handlers hide and re-encrypt the password, and the remote-desktop save also starts or stops the
 * Windows terminal message service to match the saved flag. The class extends OperatorBase to
 * reach getCookieLanguage and i18nMsg, which the email test uses.
 */
package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.agent.core.CoreService;
import com.alroza.ppbe.agent.database.model.filedb.DbActionBroadcast;
import com.alroza.ppbe.agent.database.model.filedb.DbActionEmail;
import com.alroza.ppbe.agent.database.model.filedb.DbActionSms;
import com.alroza.ppbe.agent.database.service.DbActionBroadcastService;
import com.alroza.ppbe.agent.database.service.DbActionEmailService;
import com.alroza.ppbe.agent.database.service.DbActionSmsService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.ppbe.core.CipherKeys;
import com.alroza.ppbe.core.oauth.OAuthClient;
import com.alroza.ppbe.core.util.CryptoUtil;
import com.alroza.utility.TerminalServiceMessage;
import com.alroza.utility.os.OperationSystem;

import jakarta.servlet.http.HttpSession;

import java.util.HashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "rest/v1/notification/channels", produces = "application/json")
public class NotificationChannelsController extends OperatorBase {
	@Autowired
	private DbActionBroadcastService dbActionBroadcastService;
	@Autowired
	private DbActionEmailService dbActionEmailService;
	@Autowired
	private DbActionSmsService dbActionSmsService;
	@Autowired
	private DbSystemPreferenceService dbSystemPreferenceService;

	private String userContestURL = "";
	private String redirectIp = "";
	private String connectType = "";
	private boolean httpsEnable = false;
	private Integer httpsPort = 3052;

	@GetMapping(value = "/email")
	public ResponseEntity<DbActionEmail> getEmail() {
		DbActionEmail dbActionEmail = dbActionEmailService.getDbActionEmail();
		// The stored password never leaves the server: it is blanked and replaced by a flag that
		// tells the client whether one exists.
		if (dbActionEmail.passwordExist()) {
			dbActionEmail.setPassword("");
			dbActionEmail.setPasswordIsExist(true);
		} else {
			dbActionEmail.setPasswordIsExist(false);
		}

		return ResponseEntity.status(HttpStatus.OK).body(dbActionEmail);
	}

	@PostMapping(value = "/email/save")
	public ResponseEntity<?> applyEmail(@RequestBody DbActionEmail sender, HttpSession session) {
		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		// Encryption runs before the check below, so it is computed even when its result is
		// discarded; when the stored password is kept, it is copied as it is and not passed
		// through encrypt again.
		String encryptedPassword = CryptoUtil.encrypt(CipherKeys.getKey(), CipherKeys.getKey(), sender.getPassword());
		DbActionEmail oldEmailConfig = dbActionEmailService.getDbActionEmail();
		// A masked, unchanged password keeps the stored one
		if ("********".equals(sender.getPassword()) && oldEmailConfig.passwordExist() && !sender.getPasswordChanged())
			sender.setPassword(oldEmailConfig.getPassword());
		else
			sender.setPassword(encryptedPassword);
		dbActionEmailService.save(sender);

		return ResponseEntity.status(HttpStatus.OK).body(null);
	}

	@PostMapping(value = "/email/test")
	public ResponseEntity<?> testEmail(HttpSession session) {
		// Called first because sendTestEmail receives the inherited i18nMsg field.
		this.getCookieLanguage();
		if (CoreService.getInstance().getNotifier().sendTestEmail(this.i18nMsg)) {
			return ResponseEntity.status(HttpStatus.OK).body(null);
		} else {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
	}

	@GetMapping(value = "/sms")
	public ResponseEntity<DbActionSms> getSms() {
		DbActionSms dbActionSms = dbActionSmsService.getDbActionSms();

		return ResponseEntity.status(HttpStatus.OK).body(dbActionSms);
	}

	@PostMapping(value = "/sms/save")
	public ResponseEntity<?> applySms(@RequestBody DbActionSms sender) {
		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		dbActionSmsService.save(sender);

		return ResponseEntity.status(HttpStatus.OK).body(null);
	}

	@PostMapping(value = "/sms/test")
	public ResponseEntity<?> testSms() {
		// The notifier's boolean is the only signal: true gives an empty 200, false an empty 400.
		if (CoreService.getInstance().getNotifier().sendTest(3)) {
			return ResponseEntity.status(HttpStatus.OK).body(null);
		} else {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
	}

	@GetMapping(value = "/broadcast")
	public ResponseEntity<DbActionBroadcast> getBroadcast() {
		DbActionBroadcast dbActionBroadcast = dbActionBroadcastService.getDbActionBroadcast();

		return ResponseEntity.status(HttpStatus.OK).body(dbActionBroadcast);
	}

	@PostMapping(value = "/broadcast/xmpp/save")
	public ResponseEntity<?> applyBroadcastXmpp(@RequestBody DbActionBroadcast sender) {
		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		dbActionBroadcastService.save(sender);

		return ResponseEntity.status(HttpStatus.OK).body(null);
	}

	@PostMapping(value = "/broadcast/remotedesktop/save")
	public ResponseEntity<?> applyBroadcastRemoteDesktop(@RequestBody DbActionBroadcast sender) {
		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		
		// Normalizes the activation flags from the one the client sets. When wm is requested,
		// Windows keeps wm and Linux also sets lm, so on Linux both end up true; any other system
		// changes neither. When wm is off, both flags are cleared, even if the request had lm set.
		if (sender.isWmActivate()) {
			if (OperationSystem.isWindows())
				sender.setWmActivate(true);
			else if (OperationSystem.isLinux())
				sender.setLmActivate(true);
		} else {
			sender.setWmActivate(false);
			sender.setLmActivate(false);
		}
		dbActionBroadcastService.save(sender);

		// Runs after the save and only on Windows. An active setting makes sure the terminal
		// message service is enabled and running; an inactive one stops it if it is running. Other
		// systems only save.
		if (sender.isWmActivate()) {
			if (OperationSystem.isWindows()) {
				TerminalServiceMessage tsm = new TerminalServiceMessage();
				
				// Enabling comes first so that a disabled service is switched on before the start
				// attempt.
				if (tsm.isDisabled()) {
					tsm.enable();
				}

				if (!tsm.isRunning()) {
					tsm.start();
				}
			}
		} else {
			if (OperationSystem.isWindows()) {
				TerminalServiceMessage tsm = new TerminalServiceMessage();
				
				if (tsm.isRunning()) {
					tsm.stop();
				}
			}
		}

		return ResponseEntity.status(HttpStatus.OK).body(null);
	}

	@PostMapping(value = "/broadcast/xmpp/test")
	public ResponseEntity<?> testBrodcastXmpp() {
		// Same mapping as the SMS test, with a different argument to sendTest.
		if (CoreService.getInstance().getNotifier().sendTest(1)) {
			return ResponseEntity.status(HttpStatus.OK).body(null);
		} else {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
	}

	/**
	 * Builds a fresh OAuth client for each call and returns the email it fetches for the given
	 * access token.
	 */
	private String getAuthedUserEmail(String access_token) {
		String email = null;
		OAuthClient oAuthClient = new OAuthClient();
		email = oAuthClient.fetchUserEmail(access_token);

		return email;
	}

	/**
	 * Returns the map produced by a fresh OAuth client's refreshToken call for the given refresh
	 * token.
	 */
	private HashMap<String, String> refreshAccesstoken(String refresh_token) {
		HashMap<String, String> resp = null;
		resp = new OAuthClient().refreshToken(refresh_token);
		return resp;
	}

	/**
	 * HashMap.get returns null when the key is absent.
	 */
	private String getValue(HashMap<String, String> resp, String key) {
		return resp.get(key);
	}
}
