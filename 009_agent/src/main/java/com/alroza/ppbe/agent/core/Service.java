/*
 * Runs the agent as one process-wide service: a static instance wires together the agent, event,
 * controller, system-state and cloud singletons, initialises and starts them, blocks until stop()
 * is requested, then tears them down in a set order. run() and stop() meet on one lock object and
 * a stopRequested flag. The Callback built at construction lets other components act on the agent:
 * test e-mails and notifications, their status, shutdown, reboot, and power control of banks or
 * single outlets. Settings come from database services in the Spring context, and send results are
 * kept in fields that the status methods read back.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.cloud.CloudService2;
import com.alroza.ppbe.agent.database.model.filedb.DbActionShutdownSetting;
import com.alroza.ppbe.agent.database.model.filedb.DbSchedule;
import com.alroza.ppbe.agent.database.service.DbActionBroadcastService;
import com.alroza.ppbe.agent.database.service.DbActionEmailService;
import com.alroza.ppbe.agent.database.service.DbActionShutdownSettingService;
import com.alroza.ppbe.agent.database.service.DbActionSmsService;
import com.alroza.ppbe.agent.web.model.connectedEquipment.BankType;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.Callback;
import com.alroza.ppbe.core.SendStatus;
import com.alroza.ppbe.core.messaging.Notifier;
import com.alroza.ppbe.core.messaging.SmsReceipt;
import com.alroza.ppbe.core.notification.BroadcastSettingListener;
import com.alroza.ppbe.core.notification.XmppSetting;
import com.alroza.ppbe.core.oauth.OAuthClient;
import com.alroza.ppbe.core.net.GmailSender;
import com.alroza.ppbe.core.net.MailSender;
import com.alroza.ppbe.core.net.SmtpMailSender;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.ppbe.core.xml.action.setting.email.TLSType;
import com.alroza.ppbe.core.xml.agent.setting.control.ControlAction;
import com.alroza.utility.Logger;
import com.alroza.utility.os.FeatureFactory;
import com.alroza.utility.os.OperationSystem;

import java.util.Locale;

public class Service {

    /**
     * Looked up in the Spring context while the static instance is built, that is when Service is
     * first loaded, so the context must already exist then.
     */
    private DbActionBroadcastService dbActionBroadcastService = SpringUtilAgent
                                                      .getBean(DbActionBroadcastService.class);
    private DbActionEmailService     dbActionEmailService     = SpringUtilAgent.getBean(DbActionEmailService.class);
    private DbActionSmsService       dbActionSmsService       = SpringUtilAgent.getBean(DbActionSmsService.class);
    private DbActionShutdownSettingService dbActionShutdownSettingService =
        SpringUtilAgent.getBean(DbActionShutdownSettingService.class);

    /**
     * Set once when the class loads, before the singleton is constructed.
     */
    public static final long startTime = System.currentTimeMillis();

    private Object lock = new Object();

    private boolean stopRequested = false;

    /**
     * Created eagerly during class initialisation; the constructor fetches the manager singletons,
     * so each of them must be obtainable at that point.
     */
    private static final Service instance = new Service();

    public boolean isFinished() {
        return finished;
    }


    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * The field names do not match the types: outletManager is the SystemState, bankManager the
     * AgentController, deviceManager the EventManager, configManager the AgentManager and
     * scheduler the CloudService2.
     */
    private final SystemState  outletManager;
    private final AgentController     bankManager;
    private final EventManager             deviceManager;
    private final AgentManager           configManager;
    private final CloudService2           scheduler;

    final Callback callback;
    /**
     * Last code from sendEmail, read by getSendStatus; the start value 0 maps to SendStatus.NONE.
     */
    int emailResult = 0;
    /**
     * Receipt states for notification types 1, 0 and 3: reset to 0 when a test message goes out,
     * then updated through the receipt's setState, and converted by getStatusFor.
     */
    int type1State = 0;
    int type0State = 0;
    int type3State = 0;

    /**
     * Set true only at the end of finalize(), after every manager has finished and the core timer
     * is cancelled.
     */
    boolean finished = false;

    public static final Service getInstance() {
        return instance;
    }

    Service() {
        configManager = AgentManager.getInstance();
        deviceManager = EventManager.getInstance();
        bankManager = AgentController.getInstance();
        outletManager = SystemState.getInstance();
        scheduler = CloudService2.getInstance();
        callback = createCallback();
    }

    /**
     * With no arguments, or a first argument other than start or stop, nothing happens.
     */
    public static void main(String[] args) {
        if (args.length != 0) {
            if (args[0].equals("start")) {
                getInstance().run();
            } else if (args[0].equals("stop")) {
                getInstance().stop();
            }
        }
    }

    /**
     * Blocks the calling thread for the service's lifetime. The while loop re-checks
     * stopRequested, so a spurious wake-up does not end the wait and a stop() that arrived before
     * the wait began is not lost. The flag is cleared before leaving so a later run() waits again.
     * An interrupt is logged and also leads straight to finalize(), leaving the flag as it was.
     */
    public void run() {
        initialize();
        synchronized (lock) {
            try {
                while (!stopRequested) {
                    lock.wait();
                }
                stopRequested = false;
            } catch (InterruptedException e) {
                Logger.println(4, e.getMessage() + " at class:Service");
            }
        }
        finalize();
    }

    /**
     * Sets the flag and wakes the waiting run() while holding the lock, so the change cannot slip
     * in between run()'s check of the flag and its wait.
     */
    public void stop() {
        synchronized (lock) {
            stopRequested = true;
            lock.notify();
        }
    }

    public void restartService() {
        if (!OperationSystem.isWindows()) {

        }
        FeatureFactory.getFeature().getRestartService().invoke();
    }

    /**
     * Two phases: every manager's initial() runs first, in the order shown, and only then do the
     * start-up calls run, beginning with the cloud service.
     */
    protected void initialize() {
        scheduler.initial();
        configManager.initial();
        deviceManager.initial();
        bankManager.initial();
        outletManager.initial();

        scheduler.start();
        bankManager.syncConfiguration();
        deviceManager.startup();
        outletManager.afterStart();
        configManager.afterStart();
    }

    /**
     * Named finalize and so also an override of Object.finalize; run() calls it directly to finish
     * the cloud service, controller, system state, event manager and agent manager in that order,
     * then cancel the shared core timer.
     */
    @Override
    protected void finalize() {
        Logger.println(1, "inside Service.finalize()");

        scheduler.finalize();
        bankManager.finish();
        outletManager.finish();
        deviceManager.finish();
        configManager.finish();

        AgentConstants.coreTimer.cancel();

        Logger.println(1, "inside Service.finalize() success");

        finished = true;
    }

    /**
     * Anonymous Callback that closes over this Service's managers and state fields; it is built
     * once in the constructor and handed out by getCallback.
     */
    private Callback createCallback() {
        return new Callback() {

            // Providers above 1 send through GmailSender with an OAuth access token; providers 0
            // and 1 use SmtpMailSender with the stored host, account and password.
            private boolean usesOAuth() {
                return dbActionEmailService.getDbActionEmail().getEmailServiceProvider() > 1;
            }

            // Only provider 2 supplies a stored refresh token; for any other provider an empty
            // string goes to refreshAccessToken. The token is read from the "access_token" key of
            // the returned map and cast to String.
            private String getAccessToken() {
                com.alroza.ppbe.agent.database.model.filedb.DbActionEmail email =
                                                         dbActionEmailService.getDbActionEmail();
                String refreshToken = "";
                if (email.getEmailServiceProvider() == 2) {
                    refreshToken = email.getGmailRefreshToken();
                }
                OAuthClient tc = new OAuthClient();
                java.util.Map<?, ?> map = tc.refreshAccessToken(refreshToken);
                return (String) map.get("access_token");
            }

            // Returns the stored Gmail account only for provider 2, otherwise an empty string.
            private String getAccount() {
                com.alroza.ppbe.agent.database.model.filedb.DbActionEmail email =
                                                         dbActionEmailService.getDbActionEmail();
                String account = "";
                if (email.getEmailServiceProvider() == 2) {
                    account = email.getGmailAccount();
                }
                return account;
            }

            private String getSmtpHost() {
                com.alroza.ppbe.agent.database.model.filedb.DbActionEmail email =
                                                         dbActionEmailService.getDbActionEmail();
                String host = "";
                if (email.getEmailServiceProvider() == 2) {
                    host = "smtp.gmail.com";
                }
                return host;
            }

            // Builds a sender from the current e-mail settings, sets the sender address (the
            // stored Gmail account for providers above 1, the poster address otherwise), adds the
            // given recipient and runs check with messages in the given locale. The returned code
            // replaces emailResult for getSendStatus.
            @Override
            public void sendEmail(String recipientName, String recipientAddress, String localeTag) {
                com.alroza.ppbe.agent.database.model.filedb.DbActionEmail email =
                                                         dbActionEmailService.getDbActionEmail();
                MailSender mail = null;
                if (!usesOAuth()) {
                    String smtphost = email.getSmtpHost();
                    String password = email.getPassword();
                    String account = email.getAccount();
                    int port = email.getPort();
                    boolean validation = email.isValidation();
                    SecureType secureType = email.getSecureType();
                    TLSType tlsType = email.getTLSType();
                    mail =
                        new SmtpMailSender(smtphost, account, password, port, validation,
                            secureType, tlsType);
                } else {
                    String account = getAccount();
                    String accessToken = getAccessToken();
                    mail = new GmailSender(account, accessToken);
                }
                if (email.getEmailServiceProvider() > 1) {
                    mail.setSender(email.getPosterName(), email.getGmailAccount());
                } else {
                    mail.setSender(email.getPosterName(), email.getPosterAddress());
                }
                mail.addReceiver(recipientName, recipientAddress);
                i18nMessages messages = LocalMessages.createLocalMessages();
                // new Locale takes the whole string as the language and does not split off a
                // region, so a tag like en-US is not parsed into parts.
                messages.setLocale(new Locale(localeTag));
                emailResult = mail.check(messages);
            }

            // Sends a test notification of the given type to address. The SmsReceipt passed along
            // reports its address, type and bundle key and routes setState into the per-type
            // field, so whatever the notifier reports later shows up through getStatusFor. When
            // the monitor has no handler for the type, nothing is sent and no state is reset.
            @Override
            public void sendTestReceipt(final String address, final int _type,
                                        final String bundleKey) {
                final String addressValue = address;
                final int typeValue = _type;
                SmsReceipt rcvtarget = new SmsReceipt() {

                    @Override
                    public String getPhoneNumber() {
                        return addressValue;
                    }

                    // Reports 0 regardless of what setState stored; the stored values live in the
                    // per-type fields.
                    public int state() {
                        return 0;
                    }

                    public void setState(int value) {
                        if (typeValue == 1) {
                            type1State = value;
                        } else if (typeValue == 0) {
                            type0State = value;
                        } else if (typeValue == 3) {
                            type3State = value;
                        }
                    }

                    @Override
                    public int type() {
                        return typeValue;
                    }

                    @Override
                    public String getRegion() {
                        return bundleKey;
                    }
                };
                Logger.println(1, "User test Receipt type: " + _type);
                Notifier notifier = deviceManager.getMonitor().notifier.getHandler(_type);
                if (notifier != null) {
                    // Types 1, 0 and 3 have their state reset to 0 before sending; only type 3
                    // also takes the encode setting from the SMS configuration as the security
                    // argument, the others pass an empty string.
                    String security = "";
                    if (typeValue == 1) {
                        type1State = 0;
                    } else if (typeValue == 0) {
                        type0State = 0;
                    } else if (typeValue == 3) {
                        type3State = 0;
                        com.alroza.ppbe.agent.database.model.filedb.DbActionSms sms =
                                                                   dbActionSmsService.getDbActionSms();
                        security = sms.getEncode();
                    }
                    i18nMessages messages = LocalMessages.createLocalMessages();
                    // Both texts come from the bundle named by bundleKey, with the %productName
                    // placeholder replaced by the fixed product name.
                    String title =
                        messages.getString(bundleKey, "title_message").replace("%productName",
                            "PowerMaster Plus");
                    String content =
                        messages.getString(bundleKey, "test_message").replace("%productName",
                            "PowerMaster Plus");
                    notifier.testMessage(rcvtarget, title, content, security);
                }
            }

            // Maps the last sendEmail code: 0 to NONE, 1 to SENT, 2 to FAILED, 3 to DENIED, and
            // any other code to NONE. After check returned 3, for example, the status stays DENIED
            // until the next send.
            @Override
            public SendStatus getSendStatus() {
                if (emailResult == 0)
                    return SendStatus.NONE;
                else if (emailResult == 1)
                    return SendStatus.SENT;
                else if (emailResult == 3)
                    return SendStatus.DENIED;
                else if (emailResult == 2)
                    return SendStatus.FAILED;

                return SendStatus.NONE;
            }

            // Only types 0, 1 and 3 have tracked states, each translated by the controller's
            // toCommandStatus; any other type yields NONE.
            @Override
            public SendStatus getStatusFor(int type) {
                switch (type) {
                    case 0:
                        return bankManager.toCommandStatus(type0State);
                    case 1:
                        return bankManager.toCommandStatus(type1State);
                    case 3:
                        return bankManager.toCommandStatus(type3State);
                    default:
                        break;
                }

                return SendStatus.NONE;
            }

            public void onMessage(String message) {}

            public void onClear() {}

            public boolean isAllowed(String address) {
                return false;
            }

            // Fires its event on the dispatcher before calling the monitor listener with null, the
            // same listener call control() makes after a bank command.
            @Override
            public void shutdown() {
                deviceManager.getDispatcher().fireEvent(186);
                deviceManager.getMonitor().listener.handle(null);
            }

            // Fires its event, then asks the controller to reboot.
            @Override
            public void reboot() {
                deviceManager.getDispatcher().fireEvent(187);
                bankManager.requestReboot();
            }

            // Reads the save-file-on-shutdown setting and gives the controller the matching
            // desktop-interactive object from the OS feature layer; reloadDesktopInteractive does
            // the same with a flag passed in.
            @Override
            public void shutdownWithSave() {
                DbActionShutdownSetting dbActionShutdownSetting =
                    dbActionShutdownSettingService.getDbActionShutdownSetting();
                bankManager
                               .setDesktopInteractive(FeatureFactory
                                   .getFeature()
                                   .getDesktopInteractive(dbActionShutdownSetting.isSaveFileOnShutdown()));
            }

            // Turns a control action into on, off, sleep and force flags and applies it to a bank
            // or a single outlet. bankOutlet 0 always means the bank; any other value counts as a
            // bank only when its bank type is CL, otherwise it is an outlet numbered from 1.
            @Override
            public void control(ControlAction action, int bankOutlet, boolean synchronize) {

                boolean bank = true;
                if (bankOutlet != 0) {
                    if (outletManager.getBankType(bankOutlet) != BankType.CL) {
                        bank = false;
                    }
                }
                boolean off = false;
                boolean on = false;
                boolean sleep = false;
                boolean force = false;
                // POWER_CYCLE sets both on and off; each FORCED_ variant also sets force, which
                // later drops the delay to 0. Any other action leaves every flag false, so nothing
                // below runs.
                switch (action) {
                    case POWER_OFF:
                        off = true;
                        break;
                    case POWER_ON:
                        on = true;
                        break;
                    case POWER_CYCLE:
                        on = true;
                        off = true;
                        break;
                    case POWER_SLEEP:
                        sleep = true;
                        break;
                    case FORCED_POWER_CYCLE:
                        force = true;
                        on = true;
                        off = true;
                        break;
                    case FORCED_POWER_OFF:
                        force = true;
                        off = true;
                        break;
                    case FORCED_POWER_ON:
                        force = true;
                        on = true;
                        break;
                    case FORCED_POWER_SLEEP:
                        force = true;
                        sleep = true;
                        break;
                    default:
                        break;
                }

                // Off, cycle and sleep actions take this path, and the action processor first runs
                // for the target id. A pure on action falls to the else-if, which handles outlets
                // only, so switching on a bank does nothing in this method.
                if (off || (off && on) || sleep) {
                    bankManager.getActionScheduler().getProcessor().getProcessor().setBankId(bankOutlet);
                    bankManager.getActionScheduler().getProcessor().getProcessor().run();

                    if (bank) { //bank
                        // Bank path: the delay is the controller's getMst value, or 0 when forced;
                        // sleep sends a single UPS command with it, otherwise on/off is sent with
                        // that delay and getSleepMinute as the second delay, and the monitor
                        // listener is called afterwards.
                        int delay = bankManager.getShutdownTimes().getMst();
                        if (force)
                            delay = 0;
                        if (sleep) {
                            outletManager.sendUpsCommand(delay);
                        } else {
                            int offDelay = bankManager.getShutdownTimes().getSleepMinute();
                            outletManager.sendUpsOnOff(on, delay, offDelay);
                        }
                        deviceManager.getMonitor().listener.handle(null);
                    } else { //outlet
                        // Outlet path: a one-off schedule with off and on times at now plus delay
                        // seconds; a 30-second delay for outlet 3 sets both times 30,000 ms ahead
                        // and outletId 2, since ids here count from 0. onActive tells whether the
                        // outlet also comes back on, as in a cycle.
                        int delay = bankManager.getShutdownTimes().getBankDelay(bankOutlet);
                        if (force)
                            delay = 0;
                        DbSchedule schedule = new DbSchedule();
                        schedule.setActive(true);
                        schedule.setOffTime(System.currentTimeMillis() + delay * 1000);
                        schedule.setOnTime(System.currentTimeMillis() + delay * 1000);
                        schedule.setType(0);
                        schedule.setOutletId(bankOutlet - 1);
                        schedule.setOnActive(on);
                        outletManager.runSchedules(java.util.Collections.singletonList(schedule), delay, synchronize);
                    }
                } else if (on && !bank) {
                    DbSchedule schedule = new DbSchedule();
                    schedule.setActive(true);
                    schedule.setOffTime(System.currentTimeMillis());
                    schedule.setOnTime(System.currentTimeMillis());
                    schedule.setType(0);
                    schedule.setOutletId(bankOutlet - 1);
                    schedule.setOnActive(on);
                    outletManager.runSchedules(java.util.Collections.singletonList(schedule), 0, synchronize);
                }
            }

            public void onEvent(String type, int value) {}

            // Read from the controller's shutdown times on each call.
            @Override
            public int getShutdownDelay() {
                return bankManager.getShutdownTimes().getDelayMinutes();
            }

            public void reset() {}

            // Uses the same sender selection as sendEmail but mails the configured sender address
            // itself, and returns true only when check returns 1; any other code gives false.
            // Unlike sendEmail, it leaves emailResult unchanged.
            @Override
            public boolean testEmail(i18nMessages messages) {
                com.alroza.ppbe.agent.database.model.filedb.DbActionEmail email =
                                                         dbActionEmailService.getDbActionEmail();
                MailSender mail = null;
                if (!usesOAuth()) {
                    String smtphost = email.getSmtpHost();
                    String password = email.getPassword();
                    String account = email.getAccount();
                    int port = email.getPort();
                    boolean validation = email.isValidation();
                    SecureType secureType = email.getSecureType();
                    TLSType tlsType = email.getTLSType();
                    mail =
                        new SmtpMailSender(smtphost, account, password, port, validation,
                            secureType, tlsType);
                } else {
                    String account = getAccount();
                    String accessToken = getAccessToken();
                    mail = new GmailSender(account, accessToken);
                }
                if (email.getEmailServiceProvider() > 1) {
                    mail.setSender(email.getPosterName(), email.getGmailAccount());
                    mail.addReceiver(email.getPosterName(), email.getGmailAccount());
                } else {
                    mail.setSender(email.getPosterName(), email.getPosterAddress());
                    mail.addReceiver(email.getPosterName(), email.getPosterAddress());
                }
                if (mail.check(messages) == 1)
                    return true;

                return false;
            }

            // Returns false when the monitor has no handler for the type. For type 1 the handler
            // is cast to BroadcastSettingListener, so it must implement that interface, and it
            // gets an XmppSetting whose getters read the broadcast settings afresh on each call.
            @Override
            public boolean runTest(int _type) {
                Notifier notifier = deviceManager.getMonitor().notifier.getHandler(_type);
                if (notifier == null)
                    return false;

                if (_type == 1) {
                    XmppSetting config = new XmppSetting() {

                        public String host() {
                            return dbActionBroadcastService.getDbActionBroadcast().getXmpphost();
                        }

                        public int port() {
                            return dbActionBroadcastService.getDbActionBroadcast().getXmppport();
                        }

                        public String getService() {
                            return dbActionBroadcastService.getDbActionBroadcast()
                                                                    .getXmppservice();
                        }

                        public String password() {
                            return dbActionBroadcastService.getDbActionBroadcast()
                                                                    .getXmpppassword();
                        }

                        public String getAccount() {
                            return dbActionBroadcastService.getDbActionBroadcast()
                                                                    .getXmppaccount();
                        }
                    };
                    ((BroadcastSettingListener) notifier).setXmppSetting(config);
                }

                return notifier.testConnection();

            }

            // Same as shutdownWithSave, but with the save flag given by the caller instead of read
            // from the shutdown settings.
            public void reloadDesktopInteractive(boolean shutdowns) {
                bankManager
                               .setDesktopInteractive(FeatureFactory
                                   .getFeature()
                                   .getDesktopInteractive(shutdowns));
            }
        };
    }

    public Callback getCallback() {
        return callback;
    }
}
