/*
 * Backs the notification channels page. It reads and saves the email, SMS and broadcast channel
 * records through their database services, and runs test sends through the core notifier. Google
 * OAuth for email takes two calls in order: the URL endpoint builds the consent URL and the
 * redirect host, then the data endpoint trades the returned code for tokens and the account
 * address and stores them in the email record. Saving remote desktop broadcast settings also
 * starts or stops the Windows Terminal Services message. The language lookup and i18nMsg used by
 * the email test come from OperatorBase.
 */
package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.agent.core.CoreService;
import com.alroza.ppbe.slave.database.model.field.HttpsMode;
import com.alroza.ppbe.agent.database.model.filedb.DbActionBroadcast;
import com.alroza.ppbe.agent.database.model.filedb.DbActionEmail;
import com.alroza.ppbe.agent.database.model.filedb.DbActionSms;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbActionBroadcastService;
import com.alroza.ppbe.agent.database.service.DbActionEmailService;
import com.alroza.ppbe.agent.database.service.DbActionSmsService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.ppbe.core.oauth.OAuthClient;
import com.alroza.ppbe.core.xml.action.setting.oauth.UserContestURL;
import com.alroza.utility.TerminalServiceMessage;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.os.OperationSystem;

import java.net.URISyntaxException;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Rest controller for notification channels page
 *
 */
@RestController
@RequestMapping(value = "rest/v1/notification/channels", produces = "application/json")
public class NotificationChannelsController  extends OperatorBase {

	@Autowired
	private DbActionBroadcastService		dbActionBroadcastService;

	@Autowired
	private DbActionEmailService			dbActionEmailService;

	@Autowired
	private DbActionSmsService				dbActionSmsService;

	@Autowired
	private DbSystemPreferenceService		dbSystemPreferenceService;

	/**
	 * These are held on the controller instance, not per request, and getGoogleOauthUrl overwrites
	 * them. When HTTPS is disabled the port keeps its last stored value, which is 3052 until a
	 * preference with HTTPS on has been read.
	 */
	private boolean							httpsEnable = false;
	private Integer 						httpsPort = 3052;
	
	/**
	 * Method to get notification email channel data object
	 */
	@GetMapping(value = "/email")
	public ResponseEntity<DbActionEmail> getEmail() {
		DbActionEmail dbActionEmail = dbActionEmailService.getDbActionEmail();
		return ResponseEntity.status(HttpStatus.OK).body(dbActionEmail);
	}

	/**
	 * Method to apply notification channels of email
	 * 
	 * @param sender
	 */
	@PostMapping(value = "/email/save")
	public ResponseEntity<?> applyEmail(@RequestBody DbActionEmail sender, HttpSession session) {
		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		dbActionEmailService.save(sender);
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}

	
	/**
	 * Method to get notification channels of Google oauth URL
	 * 
	 * @param req
	 */
	@GetMapping(value = "/email/googleoauthurl")
	public ResponseEntity<UserContestURL> getGoogleOauthUrl(HttpServletRequest req) {
		OAuthClient oauth = new OAuthClient();
		// These are declared outside the try so the response can be built after it. They stay
		// empty only on paths that have already returned 500.
		String redirectIp = "";
		String connectType = "";
		String userContestURL = "";
		try {
			DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
			if (req.getServerName().equals("localhost")) {
				redirectIp = LocalNetworkInfo.getInstance().getLocalhostIpContent();
				connectType = "localhost";
			} else {
				redirectIp = req.getServerName();
				connectType = "ipaddress";
			}
			// getGoogleOauthData derives the host with the same localhost rule and passes it, with
			// the same "local" mode, to the code exchange.
			userContestURL = oauth.getAuthUrl("local", redirectIp, dbSystemPreference.getUid());
			// Any mode other than DISABLE counts as HTTPS on, and only then is the stored port
			// copied.
			this.httpsEnable = dbSystemPreference.getHttpsMode() != HttpsMode.DISABLE ? true:false;
			if(this.httpsEnable) {
				this.httpsPort = dbSystemPreference.getHttpsPort();
			}		
		} catch (URISyntaxException e) {
			e.printStackTrace();
			return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body(null);
		} catch (Exception e) {
			e.printStackTrace();
			return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body(null);
		}
		
		UserContestURL url = new UserContestURL();
		url.setUrl(userContestURL);
		url.setRedirectIp(redirectIp);
		url.setConnectType(connectType);
		url.setHttpsEnable(httpsEnable);
		url.setHttpsPort(httpsPort);
		
		return ResponseEntity.status(HttpStatus.OK).body(url);
	}

	/**
	 * Method to get notification channels of Google oauth Token
	 * 
	 * @param req
	 * @param code
	 */
	@PostMapping(value = "/email/googleoauthdata")
	public ResponseEntity<DbActionEmail> getGoogleOauthData(HttpServletRequest req, @RequestBody String code) 
			throws URISyntaxException {
		DbActionEmail dbActionEmail = dbActionEmailService.getDbActionEmail();
		// This uses the same localhost rule as getGoogleOauthUrl, so the exchange gets the
		// redirect host that was used for the consent URL.
		String redirectIp = req.getServerName().equals("localhost")
				? LocalNetworkInfo.getInstance().getLocalhostIpContent() : req.getServerName();
		// The steps run in a fixed order: the code is exchanged for a refresh token, the refresh
		// token for an access token, and the access token for the account email. A key missing
		// from a response map yields null, which is passed on to the next step. Nothing here is
		// caught, so a URISyntaxException or any other failure propagates out of the method.
		HashMap<String, String> stage1 = exchangeVerificationCode(code, redirectIp);
		String refreshToken = getValue(stage1, "refresh_token");
		HashMap<String, String> stage2 = refreshAccesstoken(refreshToken);
		String accessToken = getValue(stage2, "access_token");
		String mail = getAuthedUserEmail(accessToken);
		// The existing email record is updated in place, so its other settings are kept. Provider
		// code 2 is stored along with the Gmail account and both tokens, and the saved record is
		// returned.
		dbActionEmail.setEmailServiceProvider(2);
		dbActionEmail.setGmailAccount(mail);
		dbActionEmail.setGmailAccessToken(accessToken);
		dbActionEmail.setGmailRefreshToken(refreshToken);
		dbActionEmailService.save(dbActionEmail);
		return ResponseEntity.status(HttpStatus.OK).body(dbActionEmail);
	}


	/**
	 * Method to send test email for notification channel setting
	 * 
	 * @param session
	 */
	@PostMapping(value = "/email/test")
	public ResponseEntity<?> testEmail(HttpSession session) {
		// This is called before i18nMsg is read, because the notifier receives that inherited
		// field. A false result from the test maps to 400.
		getCookieLanguage();
		boolean sendMsg = CoreService.getInstance().getNotifier().testEmailSettings(i18nMsg);
		if (sendMsg == true) {
			return ResponseEntity.status(HttpStatus.OK).body(null);
		} else {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
	}

	/**
	 * Method to get sms object
	 */
	@GetMapping(value = "/sms")
	public ResponseEntity<DbActionSms> getSms() {
		DbActionSms dbActionSms = dbActionSmsService.getDbActionSms();
		return ResponseEntity.status(HttpStatus.OK).body(dbActionSms);
	}

	/**
	 * Method to apply sms data
	 * 
	 * @param sender
	 */
	@PostMapping(value = "/sms/save")
	public ResponseEntity<?> applySms(@RequestBody DbActionSms sender) {
		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		dbActionSmsService.save(sender);
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}

	/**
	 * Method to send a test message to sms
	 */
	@PostMapping(value = "/sms/test")
	public ResponseEntity<?> testSms() {
		// The notifier's boolean selects 200 or 400. The selector passed here is 3, and the
		// recipients SMS test passes the same value.
		if (CoreService.getInstance().getNotifier().testBroadcastConnection(3)) {
			return ResponseEntity.status(HttpStatus.OK).body(null);
		}
		return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
	}

	
	/**
	 * Method to get broadcast object
	 */
	@GetMapping(value = "/broadcast")
	public ResponseEntity<DbActionBroadcast> getBroadcast() {
		DbActionBroadcast dbActionBroadcast = dbActionBroadcastService.getDbActionBroadcast();
		return ResponseEntity.status(HttpStatus.OK).body(dbActionBroadcast);
	}

	/**
	 * Method to apply xmpp broadcast data
	 * 
	 * @param sender
	 */
	@PostMapping(value = "/broadcast/xmpp/save")
	public ResponseEntity<?> applyBroadcastXmpp(@RequestBody DbActionBroadcast sender) {
		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		dbActionBroadcastService.save(sender);
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}

	
	/**
	 * Method to apply remoted desktop broadcast data
	 * 
	 * @param sender
	 */
	@PostMapping(value = "/broadcast/remotedesktop/save")
	public ResponseEntity<?> applyBroadcastRemoteDesktop(@RequestBody DbActionBroadcast sender) {
		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		// The client's wmActivate flag acts as the on switch. On Windows it stays on the Windows
		// flag; on Linux the Linux flag is set as well and wmActivate remains true; on any other
		// OS nothing changes. When the switch is off, both flags are cleared.
		if (sender.isWmActivate()) {
			if (OperationSystem.isWindows()) {
				sender.setWmActivate(true);
			} else if (OperationSystem.isLinux()) {
				sender.setLmActivate(true);
			}
		} else {
			sender.setWmActivate(false);
			sender.setLmActivate(false);
		}
		dbActionBroadcastService.save(sender);

		/* start or stop Terminal Services Message on Windows */
		if (sender.isWmActivate()) {
			if (OperationSystem.isWindows()) {
				TerminalServiceMessage message = new TerminalServiceMessage();
				if (message.isDisabled()) {
					message.enable();
				}

				if (!message.isRunning()) {
					message.start();
				}
			}
		} else {
			if (OperationSystem.isWindows()) {
				TerminalServiceMessage message = new TerminalServiceMessage();
				if (message.isRunning()) {
					message.stop();
				}
			}
		}
		
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}

	/**
	 * Method to send a test message to xmpp
	 */
	@PostMapping(value = "/broadcast/xmpp/test")
	public ResponseEntity<?> testBrodcastXmpp() {
		// This follows the same pattern as the SMS test with selector 1, and the recipients XMPP
		// test also uses 1.
		if (CoreService.getInstance().getNotifier().testBroadcastConnection(1)) {
			return ResponseEntity.status(HttpStatus.OK).body(null);
		}
		return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
	}
	
	
	/**
	 * Each helper creates a fresh OAuthClient and passes its result straight through.
	 */
	private String getAuthedUserEmail(String access_token) {
		OAuthClient oauth = new OAuthClient();
		String userEmail = oauth.getEmail(access_token);
		return userEmail;
	}
	
	private HashMap<String, String> refreshAccesstoken(String refresh_token) {
		OAuthClient oauth = new OAuthClient();
		return oauth.refreshAccessToken(refresh_token);
	}
	private HashMap<String, String>  exchangeVerificationCode(String code, String redirectIp)
			throws URISyntaxException {
		OAuthClient oauth = new OAuthClient();
		return oauth.exchangeCode("local", code, redirectIp);
	}

	/**
	 * HashMap.get returns null for an absent key, so a response without the key gives a null value
	 * rather than an exception.
	 */
	private String getValue(HashMap<String, String> resp, String key) {
		return resp.get(key);
	}

}
