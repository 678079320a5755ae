/*
 * Implements the alert-controller operations on the slave side. It builds mail senders from the
 * stored email settings, runs test notifications through the action manager's notification
 * handlers, and pushes SNMP outlet commands. It also passes reboot, shutdown and
 * desktop-interaction requests to the core services. The database services come from the Spring
 * context and the preference store from SlaveCoreService2 when the single instance is built. Test
 * outcomes are kept as int codes that the send paths write and the status getters turn into
 * SendStatus values, so a result is only visible after the matching send call has stored it.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.AlertController;
import com.alroza.ppbe.core.SendStatus;
import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.net.MailSender;
import com.alroza.ppbe.core.net.GmailSender;
import com.alroza.ppbe.core.net.SmtpMailSender;
import com.alroza.ppbe.core.messaging.Notifier;
import com.alroza.ppbe.core.messaging.SmsReceipt;
import com.alroza.ppbe.core.oauth.OAuthClient;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.DeviceOid;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.enums.OutletControl;
import com.alroza.ppbe.core.team.AgentConnection;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.ppbe.core.xml.action.setting.email.TLSType;
import com.alroza.ppbe.core.xml.agent.setting.control.ControlAction;
import com.alroza.ppbe.slave.core.demand.NoOpDemand;
import com.alroza.ppbe.slave.core.demand.SnmpSetupDemander;
import com.alroza.ppbe.slave.core.event.EventActionSetEssential;
import com.alroza.ppbe.slave.database.model.filedb.DbActionEmail;
import com.alroza.ppbe.slave.database.model.filedb.DbActionShutdownSetting;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.model.filedb.DbPowerSupply;
import com.alroza.ppbe.slave.database.service.DbActionEmailService;
import com.alroza.ppbe.slave.database.service.DbActionShutdownSettingService;
import com.alroza.ppbe.slave.database.service.DbActionSmsService;
import com.alroza.ppbe.slave.database.service.DbDeviceService;
import com.alroza.ppbe.slave.database.service.DbPowerSupplyService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;
import com.alroza.utility.SynchronizedBoolean;
import com.alroza.utility.os.FeatureFactory;

import java.util.Locale;

/**
 * Lazily created singleton, so every caller shares the stored test results below.
 */
public class AlertNotifier implements AlertController {
	  /**
	   * Raw result code of the last sendEmail check; getTestState maps 0 to NONE, 1 to SENT, 2 to
	   * FAILED, 3 to DENIED and anything else to NONE.
	   */
	  int lastTestState = 0;
	  /**
	   * Per-channel test results, written by the mock receipt's setState in sendTestMessage and
	   * read through getStateForType; the field name gives the channel type value that owns it.
	   */
	  int typeOneState = 0;
	  int typeZeroState = 0;
	  int typeThreeState = 0;
	  
	  /**
	   * These lookups run as field initializers inside the private constructor, so the Spring
	   * context must be ready before getInstance is first called.
	   */
	  private DbActionEmailService dbActionEmailService = SpringUtilClient.getBean(DbActionEmailService.class);
	  private DbActionSmsService dbActionSmsService = SpringUtilClient.getBean(DbActionSmsService.class);
	  private DbActionShutdownSettingService dbActionShutdownSettingService = SpringUtilClient.getBean(DbActionShutdownSettingService.class);
	  private DbPowerSupplyService dbPowerSupplyService = SpringUtilClient.getBean(DbPowerSupplyService.class);
	  private DbDeviceService dbDeviceService = SpringUtilClient.getBean(DbDeviceService.class);
	
	  /**
	   * Unlike getTestState, code 3 is not mapped to DENIED here; it falls back to NONE like any
	   * unknown code. Example: toStatus(2) gives FAILED, toStatus(3) gives NONE.
	   */
	  private SendStatus toStatus(int status) {
	    if (status == 2)
	      return SendStatus.FAILED; 
	    if (status == 0)
	      return SendStatus.NONE; 
	    if (status == 1)
	      return SendStatus.SENT; 
	    return SendStatus.NONE;
	  }
	  
	  static volatile AlertNotifier instance = null;
	  
	  private PreferenceStore serviceLink = null;
	  
	  /**
	   * Double-checked locking; the volatile field lets threads that skip the synchronized block
	   * still see a fully built instance.
	   */
	  public static AlertNotifier getInstance() {
	    if (instance == null)
	      synchronized (AlertNotifier.class) {
	        if (instance == null)
	          instance = new AlertNotifier();
	      } 
	    return instance;
	  }
	  
	  private AlertNotifier() {
	    this.serviceLink = SlaveCoreService2.getInstance().getPreference();
	  }
	  
	  /**
	   * Set to true at the start of refreshDevices, which locks on this object while setting it.
	   */
	  SynchronizedBoolean running = new SynchronizedBoolean(false);
	  
	  /**
	   * Provider values 0 and 1 use the plain SMTP settings; anything above 1 goes through
	   * GmailSender.
	   */
	  private boolean usesOAuthProvider() {
		  return dbActionEmailService.getDbActionEmail().getEmailServiceProvider() > 1;
	  }
	  
	  /**
	   * Trades the stored refresh token for an access token through OAuthClient and returns the
	   * access_token entry of the result map; only provider 2 reads a stored refresh token.
	   */
	  private String getAccessToken() {
		  String refreshToken = "";
		  DbActionEmail dbActionEmail = dbActionEmailService.getDbActionEmail();
		  if (dbActionEmail.getEmailServiceProvider() == 2) {
			  refreshToken = dbActionEmail.getGmailRefreshToken();
		  }
		  
		  OAuthClient client = new OAuthClient();
		  String accessToken = client.refreshAccessToken(refreshToken).get("access_token");
		  
		  return accessToken;
	  }
	  
	  /**
	   * Returns the stored Gmail account for provider 2 and an empty string for any other
	   * provider.
	   */
	  private String getAccount() {
		  String accessTokenEmail = "";
		  DbActionEmail dbActionEmail = dbActionEmailService.getDbActionEmail();
		  if (dbActionEmail.getEmailServiceProvider() == 2) {
			  accessTokenEmail = dbActionEmail.getGmailAccount();
		  }
		  return accessTokenEmail;
	  }
	  
	  private String getSmtpHost() {
		  String gmailHost = "";
		  DbActionEmail dbActionEmail = dbActionEmailService.getDbActionEmail();
		  if (dbActionEmail.getEmailServiceProvider() == 2) {
			  gmailHost = "smtp.gmail.com";
		  }
		  return gmailHost;
	  }
	  
	  /**
	   * Builds a sender for the configured provider, addresses the single recipient, and stores
	   * the check result code in lastTestState for getTestState to report. Providers above 1 send
	   * from the Gmail account, and providers 0 and 1 send from the stored poster address.
	   */
	  public void sendEmail(String recipient, String message, String relativeLang) {
		  DbActionEmail dbActionEmail = dbActionEmailService.getDbActionEmail();
		  MailSender sender = null;
		  if (!usesOAuthProvider()) {
			  String smtpHost = dbActionEmail.getSmtpHost();
			  String password = dbActionEmail.getPassword();
			  String account = dbActionEmail.getAccount();
			  int port = dbActionEmail.getPort();
			  boolean validation = dbActionEmail.isValidation();
			  SecureType secureType = dbActionEmail.getSecureType();
			  TLSType tlsType = dbActionEmail.getTLSType();
			  sender = new SmtpMailSender(smtpHost, account, password, port, validation, secureType, tlsType);
		} else {
			String account = getAccount();
			String accessToken = getAccessToken();
			sender = new GmailSender(account, accessToken);
		}
    
		if (dbActionEmail.getEmailServiceProvider() > 1) {
			sender.setSender(dbActionEmail.getPosterName(), dbActionEmail.getGmailAccount());
		} else {
			sender.setSender(dbActionEmail.getPosterName(), dbActionEmail.getPosterAddress());
		}
		sender.addReceiver(recipient, message);
		// The messages handed to check use the caller's language code, not the default locale.
		i18nMessages messages = RemoteMessages.create();
		messages.setLocale(new Locale(relativeLang));
		this.lastTestState = sender.check(messages);
	  }
	  
	  /**
	   * Sends a test through the handler registered for the channel type. The anonymous SmsReceipt
	   * carries title as its phone number and message as its region, and reports the outcome back
	   * through setState.
	   */
	  public void sendTestMessage(String title, final int type, final String message) {
    
		SmsReceipt msgMock = new SmsReceipt() {
      
	        @Override
	        public String getPhoneNumber() {
	          return title;
	        }
	        
	        @Override
	        public String getRegion() {
	          return message;
	        }
	        
	        // Routes the handler's reported result to this notifier's field for the channel; types
	        // other than 0, 1 and 3 are dropped.
	        public void setState(int state) {
	          if (type == 1) {
	            AlertNotifier.this.typeOneState = state;
	          } else if (type == 0) {
	            AlertNotifier.this.typeZeroState = state;
	          } else if (type == 3) {
	            AlertNotifier.this.typeThreeState = state;
	          } 
	        }
	        
	        public int state() {
	          return 0; 
	        }
	        
	        @Override
	        public int type() {
	          return type;
	        }
	      };
	    
	      // When no handler is registered for the type, nothing is sent and the stored state keeps
	      // its previous value.
	      Notifier action = EventManager.getInstance().getActionManager().notificationSender.getHandler(type);
	      if (action != null) {
	        String encode = "";
	        // Clears the channel's stored state to 0, which reads as NONE, before sending, so a
	        // result from an earlier test is not reported while this one runs.
	        if (type == 1) {
	          this.typeOneState = 0;
	        } else if (type == 0) {
	          this.typeZeroState = 0;
	        } else if (type == 3) {
	          this.typeThreeState = 0;
	          
	          // Only type 3 passes the stored SMS encoding; every other type sends an empty
	          // encoding.
	          encode = dbActionSmsService.getDbActionSms().getEncode();
	        } 
	        i18nMessages messages = RemoteMessages.create();
	        // Title and body are looked up in the message bundle with message as the first
	        // argument, and the product-name placeholder is replaced in both.
	        action.testMessage(msgMock, messages.getString(message, "title_message").replace("%productName", "PowerMaster Plus"), 
	            messages.getString(message, "test_message").replace("%productName", "PowerMaster Plus"), encode);
	      } 
	  }
	  
	  public SendStatus getTestState() {
	    if (this.lastTestState == 0)
	      return SendStatus.NONE; 
	    if (this.lastTestState == 1)
	      return SendStatus.SENT; 
	    if (this.lastTestState == 3)
	      return SendStatus.DENIED; 
	    if (this.lastTestState == 2)
	      return SendStatus.FAILED; 
	    return SendStatus.NONE;
	  }
	  
	  /**
	   * Example: after a type 3 handler calls setState(1), getStateForType(3) returns SENT; a type
	   * outside 0, 1 and 3 returns NONE.
	   */
	  public SendStatus getStateForType(int type) {
	    switch (type) {
	      case 1:
	        return toStatus(this.typeOneState);
	      case 0:
	        return toStatus(this.typeZeroState);
	      case 3:
	        return toStatus(this.typeThreeState);
	    } 
	    return SendStatus.NONE;
	  }
	  
	  public void resetNotifications() {
		  SlaveCoreService.getInstance().resetOutletDelays();
	  }
	  
	  /**
	   * Sends a message from the configured poster back to the same address and returns true only
	   * when check returns 1; unlike sendEmail, it leaves lastTestState unchanged.
	   */
	  public boolean verifyEmailSettings(i18nMessages messages) {
		  DbActionEmail dbActionEmail = dbActionEmailService.getDbActionEmail();
		  MailSender sender = null;
		  if (!usesOAuthProvider()) {
			  String smtpHost = dbActionEmail.getSmtpHost();
			  String password = dbActionEmail.getPassword();
			  String account = dbActionEmail.getAccount();
			  int port = dbActionEmail.getPort();
			  boolean validation = dbActionEmail.isValidation();
			  SecureType secureType = dbActionEmail.getSecureType();
			  TLSType tlsType = dbActionEmail.getTLSType();
			  sender = new SmtpMailSender(smtpHost, account, password, port, validation, secureType, tlsType);
		} else {
			  String account = getAccount();
			  String accessToken = getAccessToken();
			  sender = new GmailSender(account, accessToken);
		}

		// Unlike sendEmail, only provider 2 uses the Gmail account here; provider 3 or higher
		// still builds a GmailSender but addresses the poster address.
		if (dbActionEmail.getEmailServiceProvider()  == 2) {
			sender.setSender(dbActionEmail.getPosterName(), dbActionEmail.getGmailAccount());
			sender.addReceiver(dbActionEmail.getPosterName(), dbActionEmail.getGmailAccount());
	    } else {
	    	sender.setSender(dbActionEmail.getPosterName(), dbActionEmail.getPosterAddress());
			sender.addReceiver(dbActionEmail.getPosterName(), dbActionEmail.getPosterAddress());
	    }
		if (sender.check(messages) == 1)
	    	return true; 
	    return false;
	  }
	  
	  /**
	   * Returns false when no handler is registered for the type; otherwise the handler's own
	   * connection test decides.
	   */
	  public boolean isChannelConnected(int type) {
	    Notifier action = EventManager.getInstance().getActionManager().notificationSender.getHandler(type);
	    if (action != null)
	      return action.testConnection(); 
	    return false;
	  }
	  
	  /**
	   * Builds one SNMP set request on the outlet-control OID at the given outlet index, carrying
	   * the vendor's value for showing the outlet LED, and sends it through the device store.
	   */
	  public void setOutletLed(String powerSupplyName, int number) {
	    SnmpSetupDemander snmpSetupDemander = new SnmpSetupDemander();
	    ConnectionSettings.SnmpVersion connectMode = snmpSetupDemander.getConnectMode(powerSupplyName);
	    EnterpriseType vendor = snmpSetupDemander.getVendor(powerSupplyName);
	    
	    NoOpDemand snmpSetupDemand = new NoOpDemand(RequestType.SNMP_SETUP_DEMAND, powerSupplyName, connectMode, SlaveCoreService.getInstance().getSnmpSession(), vendor);
	    
	    SnmpVariable<Integer> option = new SnmpVariable<Integer>(Integer.class);
	    option.oid = DeviceOid.OUTLET_CTRL;
	    option.index = number;
	    // The value is resolved per vendor, so the same call sends different values to different
	    // enterprise types.
	    option.setValue(OutletControl.getValue(OutletControl.SHOW_OUTLET_LED.name(), vendor));
	    snmpSetupDemand.addVariable(option);
	    CoreServices.getInstance().deviceStore.send(snmpSetupDemand, true);
	    // Blocks the caller for half a second after sending; if interrupted, the interrupt flag is
	    // restored so callers higher up can still see it.
	    try {
	      Thread.sleep(500L);
	    } catch (InterruptedException e) {
	      Thread.currentThread().interrupt();
	      e.printStackTrace();
	    } 
	  }

	
	  /**
	   * Marks the notifier as running, then for each available power supply walks every available
	   * device, refreshing its agent connection's keepalive and updating team info with that
	   * connection.
	   */
	  public void refreshDevices() {
	    synchronized(this.running) {
	      this.running.setValue(true);
	    } 
	    for (DbPowerSupply powerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
	    	if (!powerSupply.isAvailable()) continue;
	      for (DbDevice device : dbDeviceService.getDbDevices()) {
	    	if (!device.isAvailable()) continue;
	    	// The connection is found by the device's own power supply id together with its id as
	    	// an int.
	    	AgentConnection connection = SlaveDeviceService.getInstance().getConnections()
	    	          .getAgentConnection(device.getPowerSupplyId(), device.getId().intValue());
	    	
	            SlaveCoreService.getInstance().getFoundation().agentRegistry.refreshKeepalive(connection);
	    	      SlaveDeviceService.getInstance().getTeamInfo().update(connection);
	      } 
	    } 
	    
	  }
	
	  /**
	   * Returns true only when the vendor looked up for the named supply is CPS.
	   */
	  public boolean isCpsProtocol(String powerSupplyName) {
	    SnmpSetupDemander snmpSetupDemander = new SnmpSetupDemander();
	    EnterpriseType vendor = snmpSetupDemander.getVendor(powerSupplyName);
	    if (vendor == EnterpriseType.CPS) {
	      return true;
	    }
	    return false;
	  }
	
	  /**
	   * Sum of the start second and dt of the UPS action set's shutdown schedule; for example, a
	   * start second of 60 and a dt of 30 give 90.
	   */
	  public int getShutdownDelay() {
	    EventActionSetEssential actionSet = EventManager.getInstance().getEventActionSet(DeviceType.UPS);
	    TimeSchedule sdTime = actionSet.getShutTime();
	    return sdTime.getStartSecond() + sdTime.getDt();
	  }
	
	  public void applyControl(ControlAction controlAction, int delay, boolean enable) {
	  }
	
	  
	  /**
	   * Fires event code 187 on the system action set before logging out for the reboot.
	   */
	  public void reboot() {
	    EventActionSetEssential actionSet = EventManager.getInstance().getEventActionSet(DeviceType.SYSTEM);
	    SlaveCoreService2.getInstance().getEventThread().fire(actionSet, 187, true);
	    SlaveCoreService2.getInstance().logoutForReboot();
	  }
	
	  /**
	   * Uses the system action set with event code 186, then calls the shutdown handler directly.
	   */
	  public void shutdown() {
	    EventActionSetEssential actionSet = EventManager.getInstance().getEventActionSet(DeviceType.SYSTEM);
	    // The event is fired first; then the shutdown handler runs with no event.
	    SlaveCoreService2.getInstance().getEventThread().fire(actionSet, 186, true);
	    EventManager.getInstance().getActionManager().shutdownHandler.handle(null);
	  }
	
	  /**
	   * Hands the setup demand for the named supply to a newly created SnmpSetupDemander.
	   */
	  public void sendCommand(String powerSupplyName) {
	    SnmpSetupDemander snmpSetupDemander = new SnmpSetupDemander();
	    snmpSetupDemander.sendSetupDemand(powerSupplyName);
	  }
	  
	  /**
	   * The feature lookup turns the flag into the value that SlaveCoreService2 stores.
	   */
	  public void setDesktopInteractive(boolean enable) {
	    SlaveCoreService2.getInstance().setDesktopInteractive(
	        FeatureFactory.getFeature().getDesktopInteractive(enable));
	  }
	  /**
	   * Applies the stored save-file-on-shutdown flag as the desktop-interactive setting, through
	   * the same feature lookup that setDesktopInteractive uses.
	   */
	  public void applyShutdownSetting() {
			  DbActionShutdownSetting dbActionShutdownSetting = dbActionShutdownSettingService.getDbActionShutdownSetting();
			  SlaveCoreService2.getInstance()
		        .setDesktopInteractive(FeatureFactory.getFeature().getDesktopInteractive( dbActionShutdownSetting.isSaveFileOnShutdown()));
		  
	  }
	  
	}
