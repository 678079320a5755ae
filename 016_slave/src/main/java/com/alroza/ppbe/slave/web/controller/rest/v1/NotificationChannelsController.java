/*
 * Serves the REST endpoints behind the notification-channel settings: email, SMS and broadcast
 * settings are read and saved through their own database services, and test endpoints ask the
 * AlertNotifier singleton about a channel. Email also has an OAuth sign-in in two requests:
 * getGoogleOauthUrl builds the consent URL and reports how the server was reached, then
 * getGoogleOauthData trades the returned code for tokens through the private OAuthClient helpers
 * and stores them. Saving remote-desktop broadcast settings also starts or stops a Windows
 * terminal message service.
 */
package com.alroza.ppbe.slave.web.controller.rest.v1;

import com.alroza.ppbe.core.oauth.OAuthClient;
import com.alroza.ppbe.core.xml.action.setting.oauth.UserContestURL;
import com.alroza.ppbe.slave.core.AlertNotifier;
import com.alroza.ppbe.slave.database.model.field.HttpsMode;
import com.alroza.ppbe.slave.database.model.filedb.DbActionBroadcast;
import com.alroza.ppbe.slave.database.model.filedb.DbActionEmail;
import com.alroza.ppbe.slave.database.model.filedb.DbActionSms;
import com.alroza.ppbe.slave.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.slave.database.service.DbActionBroadcastService;
import com.alroza.ppbe.slave.database.service.DbActionEmailService;
import com.alroza.ppbe.slave.database.service.DbActionSmsService;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.slave.web.model.OperatorBase;
import com.alroza.utility.TerminalServiceMessage;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.os.OperationSystem;

import java.net.URISyntaxException;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "rest/v1/notification/channels", produces = MediaType.APPLICATION_JSON_VALUE)
public class NotificationChannelsController extends OperatorBase {

	@Autowired
	private DbActionBroadcastService dbActionBroadcastService;
	
	@Autowired
	private DbActionEmailService dbActionEmailService;
	
	@Autowired
	private DbActionSmsService dbActionSmsService;
	
	@Autowired
	private DbSystemPreferenceService dbSystemPreferenceService;
	
	/**
	 * These values persist between requests on the one controller instance. httpsEnable is
	 * rewritten on each successful getGoogleOauthUrl, but httpsPort only when HTTPS is on, so with
	 * HTTPS disabled the reply carries the last port read, or 3052 if none was read.
	 */
	private boolean httpsEnable = false;
	private Integer httpsPort = 3052;

	@GetMapping("/email")
	public ResponseEntity<DbActionEmail> getEmail() {
		
		DbActionEmail dbActionEmail = dbActionEmailService.getDbActionEmail();
		
		return ResponseEntity.status(HttpStatus.OK).body(dbActionEmail);
	}
	
	@PostMapping("/email/save")
	public ResponseEntity<?> applyEmail(@RequestBody DbActionEmail sender, HttpSession session) {

		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		
		// The body goes to save whole, with no field checks and no merge with the stored record.
		dbActionEmailService.save(sender);
		
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}
	
	@GetMapping("/email/googleoauthurl")
	public ResponseEntity<UserContestURL> getGoogleOauthUrl(HttpServletRequest req) {

		OAuthClient googleOauthClient = new OAuthClient();
	    DbSystemPreference dbSystemPreference;
	    String redirectIp = "";
	    String connectType = "";
	    String userContestURL = "";
	    
	    try {
	    	
	    	// Any exception from here through the URL build is printed and answered with 500 and
	    	// no body. The preferences supply the UID and the HTTPS mode and port.
	    	dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
	    	
	    	if (req.getServerName().equals("localhost")) {
	    		redirectIp = LocalNetworkInfo.getInstance().getLocalhostIpContent();
	    		connectType = "localhost";
	        } else {
		    	redirectIp = req.getServerName();
		    	connectType = "ipaddress";		    		
		    }
	    	
	    	// getGoogleOauthData passes the same "remote" and an identically derived redirectIp to
	    	// exchangeCode.
	    	userContestURL = googleOauthClient.getAuthUrl("remote", redirectIp, dbSystemPreference.getUid());
			
			httpsEnable = (dbSystemPreference.getHttpsMode() != HttpsMode.DISABLE);
	    	if (httpsEnable) {
	    		httpsPort = dbSystemPreference.getHttpsPort();
	    	}
			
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
	
	@PostMapping("/email/googleoauthdata")
	public ResponseEntity<DbActionEmail> getGoogleOauthData(HttpServletRequest req, @RequestBody String code) throws URISyntaxException {
		String refresh_token;
		String email;
		HashMap<String, String> refresh_data;
		String access_token;
		// The record is loaded before the token calls, and only the four fields set below change,
		// so the rest of the email settings survive the save.
		DbActionEmail dbActionEmail = dbActionEmailService.getDbActionEmail();

		//插入資料庫前, 取出最新的datatables, 中間數據是否有異動未考量!!!!!
		
		String redirectIp = req.getServerName().equals("localhost")
				? LocalNetworkInfo.getInstance().getLocalhostIpContent() : req.getServerName();
		// redirectIp is derived as in getGoogleOauthUrl. The code yields a refresh token, the
		// refresh token yields a fresh access token, and the access token yields the account
		// address. Each step feeds the next, so an absent key passes null on. Nothing is caught
		// here, so failures propagate out of the handler.
		refresh_data = exchangeVerificationCode(code, redirectIp);
		refresh_token = getValue(refresh_data, "refresh_token");
		
		refresh_data = refreshAccesstoken(refresh_token);
		access_token = getValue(refresh_data, "access_token");

		email = getAuthedUserEmail(access_token);

		// Provider 2 is stored together with the account and both tokens, and the saved record is
		// echoed back as the response body.
		dbActionEmail.setEmailServiceProvider(2);
		dbActionEmail.setGmailAccount(email);
		dbActionEmail.setGmailAccessToken(access_token);
		dbActionEmail.setGmailRefreshToken(refresh_token);
		
		dbActionEmailService.save(dbActionEmail);

		
		return ResponseEntity.status(HttpStatus.OK).body(dbActionEmail);
	}
	
	@PostMapping("/email/test")
	public ResponseEntity<?> testEmail(HttpSession session) {

		// getCookieLanguage runs before the inherited i18nMsg is passed to verifyEmailSettings. A
		// 200 means verification passed and a 400 means it failed.
		getCookieLanguage();
		if (AlertNotifier.getInstance().verifyEmailSettings(i18nMsg)) {

			return ResponseEntity.status(HttpStatus.OK).body(null);
		}
		else {
			
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
	}	
	
	@GetMapping("/sms")
	public ResponseEntity<DbActionSms> getSms() {
		
		DbActionSms dbActionSms = dbActionSmsService.getDbActionSms();
		
		return ResponseEntity.status(HttpStatus.OK).body(dbActionSms);
	}
	
	@PostMapping("/sms/save")
	public ResponseEntity<?> applySms(@RequestBody DbActionSms sender) {

		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		
		dbActionSmsService.save(sender);
		
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}
	
	@PostMapping("/sms/test")
	public ResponseEntity<?> testSms() {

		// This only asks whether channel 3 is connected and sends nothing; RecipientsController
		// tests SMS with the same number.
		if (AlertNotifier.getInstance().isChannelConnected(3)) {
			return ResponseEntity.status(HttpStatus.OK).body(null);
		} else {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
	}
	
	@GetMapping("/broadcast")
	public ResponseEntity<DbActionBroadcast> getBroadcast() {

		DbActionBroadcast dbActionBroadcast = dbActionBroadcastService.getDbActionBroadcast();
		
		return ResponseEntity.status(HttpStatus.OK).body(dbActionBroadcast);
	}
	
	@PostMapping("/broadcast/xmpp/save")
	public ResponseEntity<?> applyBroadcastXmpp(@RequestBody DbActionBroadcast sender) {

		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		
		dbActionBroadcastService.save(sender);
		
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}
	
	@PostMapping("/broadcast/remotedesktop/save")
	public ResponseEntity<?> applyBroadcastRemoteDesktop(@RequestBody DbActionBroadcast sender) {

		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}

		// Only the Wm flag in the body decides the outcome. If it is set, it stays set on Windows,
		// while on Linux Lm is set too, so a Linux save stores both as true; on any other system
		// the body is saved as sent. If it is clear, both flags are cleared, dropping any Lm value
		// the client sent.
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

		// Service control follows the saved flag, on Windows only. When the flag is on, the
		// terminal message service is enabled if disabled and started if not running; when it is
		// off, the service is stopped if running. Linux saves get no service action.
		if (sender.isWmActivate()) {
			if (OperationSystem.isWindows()) {
				TerminalServiceMessage message = new TerminalServiceMessage();
				if (message.isDisabled())
					message.enable();
				if (!message.isRunning())
					message.start();
			}
		} else {
			if (OperationSystem.isWindows()) {
				TerminalServiceMessage message = new TerminalServiceMessage();
				if (message.isRunning())
					message.stop();
			}
		}
		
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}	
	
	@PostMapping("/broadcast/xmpp/test")
	public ResponseEntity<?> testBrodcastXmpp() {

		// This is the same check as testSms, here for channel 1, the number RecipientsController
		// uses for its XMPP tests.
		if (AlertNotifier.getInstance().isChannelConnected(1)) {
			return ResponseEntity.status(HttpStatus.OK).body(null);
		}
		else {
			
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
	}
	
	private String getAuthedUserEmail(String access_token) {
		return new OAuthClient().getEmail(access_token);
	}
	
	/**
	 * 刷新Access Token
	 * 
	 * 刷新已授权用户的访问令牌.
	 * @param refresh_token
	 * @return
	 */
	private HashMap<String, String> refreshAccesstoken(String refresh_token) {
		return new OAuthClient().refreshAccessToken(refresh_token);
	}
	
	/**
	 * 交换访问令牌(code)
	 * 
	 * Oauth 2.0端点上的访问令牌将成功登录的用户代码
	 * 换一个访问令牌.
	 * 
	 * @param code
	 * @return
	 * @throws URISyntaxException
	 */
	private HashMap<String, String> exchangeVerificationCode(String code, String redirectIp) throws URISyntaxException {
		return new OAuthClient().exchangeCode("remote", code, redirectIp);
	}
	
	/**
	 * 取得key的值
	 * @param resp
	 * @param key
	 * @return
	 */
	private String getValue(HashMap<String, String> resp, String key) {
		
		// resp must not be null, and an absent key gives null.
		return resp.get(key);
	}
}
