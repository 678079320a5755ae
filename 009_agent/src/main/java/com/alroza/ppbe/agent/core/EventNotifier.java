/*
 * Turns event notices into outgoing notifications and runs of local scripts. onDelete expands each
 * receiver that is active and inside its weekly window into one target per enabled channel, skips
 * channels whose global switch is off, and passes the rest to an EventDispatcher. If email is
 * active, it then calls onUpdate, which sends one HTML mail per eligible receiver over SMTP or an
 * OAuth Gmail sender. onRestore and runTestCommand start a script from the extcmd folder with the
 * event details in its environment, and a ProcessOutputLogger thread writes that script's output
 * to a log under log/command. The dispatcher's SMS, SMTP and XMPP settings read the stored rows
 * live, so saved edits apply on the next send.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.filedb.DbActionBroadcast;
import com.alroza.ppbe.agent.database.model.filedb.DbActionEmail;
import com.alroza.ppbe.agent.database.model.filedb.DbActionReceiver;
import com.alroza.ppbe.agent.database.model.filedb.DbActionSms;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbActionBroadcastService;
import com.alroza.ppbe.agent.database.service.DbActionEmailService;
import com.alroza.ppbe.agent.database.service.DbActionReceiverService;
import com.alroza.ppbe.agent.database.service.DbActionSmsService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.event.EventDispatcher;
import com.alroza.ppbe.core.event.EventSink;
import com.alroza.ppbe.core.event.EventSink.EventInfo;
import com.alroza.ppbe.core.event.EventSink.EventNotice;
import com.alroza.ppbe.core.event.NotificationBuilder;
import com.alroza.ppbe.core.event.ShutdownHandler;
import com.alroza.ppbe.core.event.EventRecord;
import com.alroza.ppbe.core.messaging.SmsReceipt;
import com.alroza.ppbe.core.messaging.SmsSettings;
import com.alroza.ppbe.core.messaging.SmtpSettings;
import com.alroza.ppbe.core.net.GmailSender;
import com.alroza.ppbe.core.net.MailSender;
import com.alroza.ppbe.core.net.SmtpMailSender;
import com.alroza.ppbe.core.notification.AccountVersion;
import com.alroza.ppbe.core.notification.BroadcastSettingListener;
import com.alroza.ppbe.core.notification.XmppSetting;
import com.alroza.ppbe.core.notify.HttpMethod;
import com.alroza.ppbe.core.notify.SmsTransport;
import com.alroza.ppbe.core.oauth.OAuthClient;
import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.ppbe.core.xml.action.setting.email.TLSType;
import com.alroza.utility.Logger;
import com.alroza.utility.os.OperationSystem;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Each instance holds its own dispatcher, while the log lock and the service constants are shared
 * by all instances.
 */
public class EventNotifier implements EventSink {
    /**
     * Beans are looked up once per instance. Field initializers run before the constructor body,
     * so the anonymous settings objects built there can use them.
     */
    private DbSystemPreferenceService dbSystemPreferenceService = SpringUtilAgent.getBean(DbSystemPreferenceService.class);
    private DbActionEmailService dbActionEmailService = SpringUtilAgent.getBean(DbActionEmailService.class);
    private DbActionBroadcastService dbActionBroadcastService = SpringUtilAgent.getBean(DbActionBroadcastService.class);
    private DbActionSmsService dbActionSmsService = SpringUtilAgent.getBean(DbActionSmsService.class);
    private DbActionReceiverService dbActionReceiverService = SpringUtilAgent.getBean(DbActionReceiverService.class);
    /**
     * Receives every notice passed to onEvent. Only the two-argument constructor sets it.
     */
    EventSink delegate;
    DeviceInformation2 owner;
    public static int SERVICE_NONE = 1;
    public static int SERVICE_HTTP_GET = 2;
    public static int SERVICE_SMTP = 3;
    public static int SERVICE_CLICKATELL_BEFORE_2016_11 = 4;
    public static int SERVICE_CLICKATELL_AFTER_2016_11 = 5;
    public static int CLICKATELL_ONE_WAY = 1;
    public static int CLICKATELL_TWO_WAY = 2;

    /**
     * Static so that every instance shares it. appendLog rewrites a whole log file as a
     * read-modify-write, and a second writer in between would lose an entry.
     */
    private static Object LOG_LOCK = new Object();
    /**
     * The limit counts characters, not bytes: 10 × 1024 × 1024 = 10,485,760, compared against
     * String.length() in appendLog.
     */
    private static Integer MAX_LOG_SIZE = 1024 * 1024 * 10;

    /**
     * Built in the two-argument constructor. onDelete sends each target that passes the channel
     * switches through it.
     */
    public EventDispatcher notifier;

    /**
     * Each getter in the settings objects below fetches the stored row again on every call instead
     * of keeping it, so the dispatcher always sees the latest saved configuration. The SMS
     * behaviour follows the row's service code: 2 means HTTP GET and 3 means SMTP. Codes 4 and 5
     * select the two AccountVersion values, and any other code falls back to HTTP POST.
     */
    EventNotifier(DeviceInformation2 owner, EventSink delegate) {
        this.delegate = delegate;
        this.owner = owner;
        notifier = new EventDispatcher(
                new SmsSettings() {
                    public String getRecipientTemplate() {
                        return dbActionSmsService.getDbActionSms().getSmtpEmailAddress();
                    }

                    @Override
                    public String getBodyTemplate() {
                        return dbActionSmsService.getDbActionSms().getSmtpEmailBody();
                    }

                    @Override
                    public String getSubjectTemplate() {
                        return dbActionSmsService.getDbActionSms().getSmtpEmailSubject();
                    }

                    // Service 4 returns the row's gateway POST body and service 5 returns no body
                    // (null). Every other code, including GET and SMTP, returns the generic HTTP
                    // POST body.
                    public String getCredentials() {
                        DbActionSms obj = dbActionSmsService.getDbActionSms();
                        if (obj.getService() == SERVICE_CLICKATELL_BEFORE_2016_11) {
                            return obj.getClickatellPostBody();
                        }
                        if (obj.getService() == SERVICE_CLICKATELL_AFTER_2016_11) {
                            return null;
                        }
                        return obj.getHttpPostBody();
                    }

                    @Override
                    public HttpMethod getMethod() {
                        // Only service 2 yields GET; every other code, including 3, reports POST.
                        return dbActionSmsService.getDbActionSms().getService() == SERVICE_HTTP_GET ? HttpMethod.GET : HttpMethod.POST;
                    }

                    @Override
                    public String getUrl() {
                        // Service 5 picks the one-way or two-way URI by the row's type (1 or 2),
                        // so service 5 with type 2 returns the two-way URI. A service-5 row with
                        // any other type falls through to the HTTP POST URI, as does every
                        // unmatched service code.
                        DbActionSms dbActionSms = dbActionSmsService.getDbActionSms();
                        if (dbActionSms.getService() == SERVICE_HTTP_GET) {
                            return dbActionSms.getHttpGetUri();
                        }
                        if (dbActionSms.getService() == SERVICE_CLICKATELL_BEFORE_2016_11) {
                            return dbActionSms.getClickatellUrl();
                        }
                        if (dbActionSms.getService() == SERVICE_CLICKATELL_AFTER_2016_11) {
                            if (dbActionSms.getClickatellAfter201611Type() == CLICKATELL_ONE_WAY) {
                                return dbActionSms.getClickatellAfter201611OneWayMessageUri();
                            }
                            if (dbActionSms.getClickatellAfter201611Type() == CLICKATELL_TWO_WAY) {
                                return dbActionSms.getClickatellAfter201611TwoWayMessageUri();
                            }
                        }
                        return dbActionSms.getHttpPostUri();
                    }

                    @Override
                    public SmsTransport getProtocol() {
                        // SMTP transport is used only for service 3; every other code is sent over
                        // HTTP.
                        return dbActionSmsService.getDbActionSms().getService() == SERVICE_SMTP ? SmsTransport.SMTP : SmsTransport.HTTP;
                    }

                    @Override
                    public AccountVersion getAccountVersion() {
                        // Every code other than 4 and 5 reports UNKNOWN.
                        DbActionSms obj = dbActionSmsService.getDbActionSms();
                        if (obj.getService() == SERVICE_CLICKATELL_BEFORE_2016_11) {
                            return AccountVersion.ACCOUNT_BEFORE_201611;
                        } else if (obj.getService() == SERVICE_CLICKATELL_AFTER_2016_11) {
                            return AccountVersion.ACCOUNT_AFTER_201611;
                        } else {
                            return AccountVersion.UNKNOWN;
                        }
                    }

                },
                new SmtpSettings() {
                    @Override
                    public String getUsername() {
                        return dbActionEmailService.getDbActionEmail().getAccount();
                    }

                    @Override
                    public String password() {
                        return dbActionEmailService.getDbActionEmail().getPassword();
                    }

                    @Override
                    public int port() {
                        return dbActionEmailService.getDbActionEmail().getPort();
                    }

                    @Override
                    public String getSenderAddress() {
                        return dbActionEmailService.getDbActionEmail().getPosterAddress();
                    }

                    @Override
                    public String getSenderName() {
                        return dbActionEmailService.getDbActionEmail().getPosterName();
                    }

                    @Override
                    public String getHost() {
                        return dbActionEmailService.getDbActionEmail().getSmtpHost();
                    }

                    @Override
                    public SecureType getSecureType() {
                        return dbActionEmailService.getDbActionEmail().getSecureType();
                    }

                    @Override
                    public TLSType getTlsType() {
                        return dbActionEmailService.getDbActionEmail().getTLSType();
                    }

                    @Override
                    public boolean isAuthEnabled() {
                        return dbActionEmailService.getDbActionEmail().isValidation();
                    }

                    @Override
                    public int getSendInterval() {
                        return dbActionEmailService.getDbActionEmail().getEmailServiceProvider();
                    }

                    @Override
                    public HashMap<Integer, HashMap<String, String>> getSettingsMap() {
                        // These are local keys for the result map. Exactly one entry is put: keyed
                        // 2 when the provider code is exactly 2, and keyed 1 otherwise, so a
                        // provider code of 0 or 3 is treated as plain SMTP here.
                        final int SMTP = 1, GMAIL = 2;
                        HashMap<String, String> emailSetting;
                        HashMap<Integer, HashMap<String, String>> result = new HashMap<Integer, HashMap<String, String>>();
                        DbActionEmail dbEmail = dbActionEmailService.getDbActionEmail();

                        if (dbEmail.getEmailServiceProvider() == GMAIL) {
                            emailSetting = new HashMap<>();
                            emailSetting.put("smtp_host", "smtp.gmail.com");
                            emailSetting.put("account", dbEmail.getGmailAccount());
                            // The Gmail entry uses the fixed Gmail SMTP host, the Gmail account
                            // and the stored refresh token instead of the SMTP host and account.
                            emailSetting.put("refresh_token", dbEmail.getGmailRefreshToken());

                            result.put(GMAIL, emailSetting);

                        } else {
                            emailSetting = new HashMap<>();
                            emailSetting.put("smtp_host", dbEmail.getSmtpHost());
                            emailSetting.put("account", dbEmail.getAccount());
                            // Plain SMTP has no refresh token. The key is still present with an
                            // empty value, so both branches produce the same three keys.
                            emailSetting.put("refresh_token", "");

                            result.put(SMTP, emailSetting);

                        }

                        return result;
                    }

                }
        );
        // The handler at index 1 receives the XMPP settings; buildTargets likewise gives XMPP
        // receivers type 1. The cast throws ClassCastException if that handler is of another type,
        // while a null handler just skips the XMPP setup.
        BroadcastSettingListener xmppService = (BroadcastSettingListener) notifier.getHandler(1);
        if (xmppService != null) {
            // Like the SMS and SMTP views, these getters reread the broadcast row on every call.
            xmppService.setXmppSetting(new XmppSetting() {

                @Override
                public String getService() {
                    return dbActionBroadcastService.getDbActionBroadcast().getXmppservice();
                }

                @Override
                public int port() {
                    return dbActionBroadcastService.getDbActionBroadcast().getXmppport();
                }

                @Override
                public String password() {
                    return dbActionBroadcastService.getDbActionBroadcast().getXmpppassword();
                }

                @Override
                public String host() {
                    return dbActionBroadcastService.getDbActionBroadcast().getXmpphost();
                }

                @Override
                public String getAccount() {
                    return dbActionBroadcastService.getDbActionBroadcast().getXmppaccount();
                }
            });
        }

    }

    /**
     * Leaves delegate, owner and notifier null, so onEvent, onDelete and the XMPP setup need the
     * two-argument constructor.
     */
    EventNotifier() {
    }

    @Override
    public void onEvent(EventNotice info) {
        // Forwards the notice unchanged; with a null delegate this throws NullPointerException.
        delegate.onEvent(info);
    }

    ShutdownHandler listener = new ShutdownHandler() {
        @Override
        public void handle(EventRecord info) {
        }
    };

    public void setLevel(int level) {
    }

    /**
     * Synchronizing on the listener keeps handle calls from different threads one at a time.
     */
    public void onAlarm(EventNotice info) {
        synchronized (listener) {
            listener.handle(info.device);
        }
    }

    public void recordDevice(EventRecord e) {
    }

    public void flush() {
    }

    /**
     * Runs the named script as a test. The event carries id -1, no detail and level 0, so no
     * MODULE_NO variable is set, and isActive picks EVENT_STAGE OCCUR or FINISH. The output
     * overwrites the test log instead of being appended. Returns the started Process, or null when
     * the script is refused, missing or fails to start.
     */
    public Process runTestCommand(String fileName, boolean isActive) {
        EventInfo eventNames = new EventInfo();
        eventNames.eventId = -1;
        eventNames.eventName = "SCRIPT TEST EVENT";
        eventNames.description = "COMMAND_TEST_EVENT";
        eventNames.detail = null;
        eventNames.level = 0;
        eventNames.sticky = isActive;

        return executeCommand(fileName, eventNames, true);
    }

    /**
     * Runs event scripts in one of two modes. For a hidden notice it walks every id in
     * device.getAppliedIds() and runs each id's own configured command with stage FINISH.
     * Otherwise it runs the notice's action command once for details.id() with stage OCCUR. In
     * both modes ids 1, 2, 3 and 44 take their texts from fillEventNames, and every other id uses
     * its help text.
     */
    public void onRestore(EventNotice eventInfo) {
        if (eventInfo.details.isHidden()) {
            for (Integer eventNumber : eventInfo.device.getAppliedIds()) {
                EventInfo eventNames = new EventInfo();
                eventNames.eventId = eventNumber;
                eventNames.eventName = EventManager.getInstance().getEvents().getEvent(eventNumber).name();

                switch (eventNumber) {

                    case 1:
                    case 2:
                    case 3:
                    case 44:
                        fillEventNames(eventNumber, eventNames);
                        break;
                    default:
                        eventNames.description = EventManager.getInstance().getEvents().getEvent(eventNumber).getHelpText();

                        // A record index other than -1 names a parent event: EVENT gets the
                        // parent's help text and EVENT_CONDITION gets this event's own. For
                        // example, event 57 with record index 12 reports event 12's help text as
                        // EVENT and event 57's as EVENT_CONDITION.
                        if (EventManager.getInstance().getEvents().getEvent(eventNumber).getRecordIndex() != -1) {
                            int parentId = EventManager.getInstance().getEvents().getEvent(eventNumber).getRecordIndex();
                            eventNames.description = EventManager.getInstance().getEvents().getEvent(parentId).getHelpText();
                            eventNames.detail = EventManager.getInstance().getEvents().getEvent(eventNumber).getHelpText();
                        }

                        // level stays 0 when no action index is set, and executeCommand then
                        // leaves out MODULE_NO.
                        if (eventInfo.device.isActionIndexSet())
                            eventNames.level = eventInfo.device.getActionIndex();
                        break;
                }
                eventNames.sticky = false;

                // Each id runs the command file configured for that id's own action, not the
                // notice's action.
                executeCommand(EventManager.getInstance().getActions().getAction(eventNumber).getCommand().getFileName(), eventNames, false);
            }
        } else {
            EventInfo eventNames = new EventInfo();
            eventNames.eventId = eventInfo.details.id();
            eventNames.eventName = eventInfo.details.name();

            switch (eventInfo.details.id()) {
                case 1:
                case 2:
                case 3:
                case 44:
                    fillEventNames(eventInfo.details.id(), eventNames);
                    break;
                default:
                    eventNames.description = eventInfo.details.getHelpText();

                    // Same parent rule as the applied-ids path, but the child's help text comes
                    // from the notice's details rather than from a lookup.
                    if (eventInfo.details.getRecordIndex() != -1) {
                        int parentId = eventInfo.details.getRecordIndex();

                        eventNames.description = EventManager.getInstance().getEvents().getEvent(parentId).getHelpText();
                        eventNames.detail = eventInfo.details.getHelpText();
                    }

                    if (eventInfo.device.isActionIndexSet())
                        eventNames.level = eventInfo.device.getActionIndex();
                    break;
            }
            // This single-notice path marks the stage as OCCUR, while the applied-ids path above
            // uses FINISH.
            eventNames.sticky = true;

            executeCommand(eventInfo.action.getCommand().getFileName(), eventNames, false);
        }
    }

    /**
     * One is started for each launched script. It drains the script's output until both streams
     * close, then writes a single log entry. testRun selects the test log, which is overwritten
     * and has no timestamp, over the shared local log, which is appended to and trimmed.
     */
    class ProcessOutputLogger extends Thread {
        Process process;
        Boolean testRun;

        ProcessOutputLogger(Process process, Boolean testRun) {
            this.process = process;
            this.testRun = testRun;
        }

        /**
         * The error stream is read on its own thread while standard output is read, and error text
         * always follows normal output in the record and is never interleaved.
         */
        @Override
        public void run() {
            try {
                InputStreamReader isr1 = new InputStreamReader(process.getErrorStream());
                final BufferedReader br1 = new BufferedReader(isr1);
                final StringBuilder errBuf = new StringBuilder();
                // Reading stderr at the same time keeps the child from blocking on a full error
                // pipe while this thread waits for stdout to end.
                Thread errReader = new Thread(() -> {
                    try {
                        String tmp1;
                        while ((tmp1 = br1.readLine()) != null) {
                            errBuf.append(tmp1).append("\n");
                        }
                    } catch (IOException e) {
                        Logger.println(e);
                    }
                });
                errReader.start();

                InputStreamReader isr = new InputStreamReader(process.getInputStream());
                BufferedReader br = new BufferedReader(isr);
                String str = "";
                String tmp = "";
                // The loop ends only when the script closes stdout, normally at exit, so a script
                // that never exits keeps this thread alive.
                while ((tmp = br.readLine()) != null) {
                    str += tmp + "\n";
                }

                // join ensures errBuf holds all of the error text, and that its writes are visible
                // to this thread, before it is read.
                errReader.join();
                String errorMessage = errBuf.toString();

                String msg = "";

                // A normal entry is a 'Record Time :' line in yyyy/MM/dd HH:mm:ss:SSS form, then
                // the stdout text, then an 'Error Message' block only if stderr had text, then two
                // newlines that separate it from the next entry.
                if (!testRun) {
                    SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS");
                    msg += "Record Time : " + fmt.format(new Date(System.currentTimeMillis())) + "\n";
                }

                if (!str.isEmpty())
                    msg += str;
                if (!errorMessage.isEmpty())
                    msg += "\nError Message\n" + errorMessage;

                if (!testRun)
                    msg += "\n\n";

                // Both logs are in log/command relative to the working directory: local.log for
                // event runs and localCOMMAND_TEST_EVENT.log for test runs.
                String localLogDir = "log" + File.separator + "command" + File.separator;
                String logFile = localLogDir + "local";

                if (testRun) {
                    appendLog(logFile + "COMMAND_TEST_EVENT" + ".log", msg, true);
                } else appendLog(logFile + ".log", msg, false);
            } catch (IOException | InterruptedException e) {
                Logger.println(e);
            }
        }
    }

    /**
     * Writes str to filePath while holding LOG_LOCK. With overWrite the file becomes exactly str.
     * Otherwise the current file is read, str is appended, the front is trimmed so the result is
     * at most MAX_LOG_SIZE characters, and the whole file is rewritten. Failures are logged, not
     * thrown.
     */
    private void appendLog(String filePath, String str, Boolean overWrite) {
        synchronized (LOG_LOCK) {
            BufferedWriter bw = null;
            FileWriter fw = null;

            try {
                File file = new File(filePath);
                // Creates log/command on first use; without it the FileWriter below would fail.
                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();

                String fileContent = "";
                String newStr = "";

                if (overWrite) {
                    fileContent = str;
                } else {
                    if (file.exists()) {
                        //read file
                        Stream<String> lines = Files.lines(Paths.get(file.getAbsolutePath()));
                        try {
                            fileContent = lines.collect(Collectors.joining("\n"));
                        } finally {
                            lines.close();
                        }
                    }
                    newStr = fileContent + str;

                    //check if str.size bigger than 10M
                    Integer diff = newStr.length() - MAX_LOG_SIZE;
                    // Trimming example: an existing 10,485,700-char file plus a 100-char entry
                    // gives 10,485,800 chars and a diff of 40. The first 40 chars are dropped, and
                    // the rest of the cut line up to its newline goes too, so the file starts on a
                    // whole line. If no newline remains after the cut, the cut text is kept as is.
                    if (diff > 0) {
                        newStr = newStr.substring(diff);
                        if (newStr.indexOf("\n") >= 0)
                            newStr = newStr.substring(newStr.indexOf("\n") + 1);
                    }
                    fileContent = newStr;
                }

                // FileWriter truncates the file and writes it in the platform's default charset.
                fw = new FileWriter(filePath);
                bw = new BufferedWriter(fw);
                bw.write(fileContent);
            } catch (IOException | UncheckedIOException e) {
                Logger.println(e);
            } finally {
                try {
                    if (bw != null)
                        bw.close();
                    if (fw != null)
                        fw.close();
                } catch (IOException ex) {
                    Logger.println(ex);
                }
            }
        }
    }

    /**
     * Checks that the script lies inside extcmd and exists, then builds a platform-specific
     * command line and an environment holding the agent's own variables plus the EVENT_* values.
     * It starts the process and hands it to a ProcessOutputLogger. Any refusal or start failure is
     * logged and returns null.
     */
    private Process executeCommand(String scriptName, EventInfo eventNames, Boolean isTestCommand) {
        String commandLocation = "extcmd/";
        File cmdScript = new File(commandLocation + scriptName);
        // A name that resolves outside extcmd is refused before its existence is checked.
        if (!isInCommandFolder(cmdScript, commandLocation)) {
            Logger.println(commandLocation + scriptName + " is not in " + commandLocation);
            return null;
        }
        if (!cmdScript.exists()) {
            Logger.println(commandLocation + scriptName + " doesn't exist!");
            return null;
        }

        List<String> command = new ArrayList<String>();

        if (OperationSystem.isLinux() || OperationSystem.isMacOSX()) {
            // On Linux and macOS, bash -c runs the absolute path as one command string, so spaces
            // are backslash-escaped: '/opt/a/extcmd/my job.sh' becomes '/opt/a/extcmd/my\ job.sh'.
            // Other shell characters pass unchanged.
            String path = cmdScript.getAbsolutePath().replaceAll(" ", "\\\\ ");

            //fix space char so it can run bash
            command.add("/bin/bash");
            command.add("-c");
            command.add(path);
        } else {
            // On other systems the quoted absolute path is the only element of the command array.
            command.add("\"" + cmdScript.getAbsolutePath() + "\"");
        }

        String[] envariables = null;
        ArrayList<String> envar = new ArrayList<String>();
        // The agent's environment is copied first because passing an envp array to exec replaces
        // the child's environment instead of adding to it.
        Map<String, String> env = System.getenv();
        for (Map.Entry<String, String> item : env.entrySet()) {
            envar.add(item.getKey() + '=' + item.getValue());
        }

        // event details are passed to the script as environment variables
        envar.add("EVENT_ID=" + eventNames.eventId);
        envar.add("EVENT_NAME=" + eventNames.eventName);
        envar.add("EVENT=" + eventNames.description);

        if (eventNames.detail != null) envar.add("EVENT_CONDITION=" + eventNames.detail);
        // A zero level counts as unset. The stage is OCCUR when sticky is true and FINISH
        // otherwise.
        if (eventNames.level != 0) envar.add("MODULE_NO=" + eventNames.level);
        if (eventNames.sticky) envar.add("EVENT_STAGE=OCCUR");
        else envar.add("EVENT_STAGE=FINISH");

        envariables = new String[envar.size()];

        for (int i = 0; i < envariables.length; ++i) {
            envariables[i] = envar.get(i);
        }

        try {
            String[] param = command.toArray(new String[0]);
            for (String p : param) {
                Logger.println("Start to run commands with param: " + p);
            }

            for (String p : envariables) {
                Logger.println("Start to run commands with evnsp: " + p);
            }

            // exec returns as soon as the process starts, so the log line below does not mean the
            // script has finished.
            Process p = Runtime.getRuntime().exec(
                    param,
                    envariables);

            Logger.println("Execute command finished.");
            // A logger is started for every process; without it the script's pipes would not be
            // drained.
            new ProcessOutputLogger(p, isTestCommand).start();
            return p;
        } catch (IOException e) {
            Logger.println(e);
        }
        return null;
    }

    /**
     * Both paths are made absolute against the working directory and normalized, so '..' segments
     * are resolved before the comparison. 'extcmd/../run.sh' ends up outside and is refused, and
     * an empty name equals the base and is refused. 'extcmd/sub/run.sh' is accepted.
     * Path.startsWith compares whole name elements, so a sibling such as 'extcmdX' does not match.
     */
    private boolean isInCommandFolder(File script, String folder) {
        Path base = Paths.get(folder).toAbsolutePath().normalize();
        Path target = script.toPath().toAbsolutePath().normalize();
        return !target.equals(base) && target.startsWith(base);
    }

    /**
     * Broadcasts one notice. Each target from buildTargets is skipped if its channel switch is
     * off: types 0 and 4 by their broadcast flags, type 1 by the XMPP flag and type 3 by the SMS
     * flag. The rest get a localized title and body and go to notifier.dispatch. Afterwards email
     * goes out through onUpdate, but only when the email action is active.
     */
    public void onDelete(EventNotice eventInfo) {
        DbSystemPreference systemPreference = dbSystemPreferenceService.getDbSystemPreference();
        DbActionBroadcast actionBroadcast = dbActionBroadcastService.getDbActionBroadcast();
        DbActionSms actionSms = dbActionSmsService.getDbActionSms();
        List<DbActionReceiver> receivers = dbActionReceiverService.getDbActionReceivers();

        // One text-format builder serves every target, and the language is chosen per target when
        // each message is built.
        NotificationBuilder messageFormatter = new NotificationBuilder("local", "text", eventInfo, LocalMessages.createLocalMessages());

        Logger.println("Start to broadcast");

        for (SmsReceipt t : buildTargets(receivers)) {
            int type = t.type();
            String encode = "";
            switch (type) {
                case 0:
                    if (!actionBroadcast.isWmActivate()) continue;
                    break;
                case 1:
                    if (!actionBroadcast.isXmppactivate()) continue;
                    break;
                case 3:
                    if (!actionSms.isActivate()) continue;
                    // Only SMS targets carry an encoding; the other types dispatch with an empty
                    // string.
                    encode = actionSms.getEncode();
                    break;
                case 4:
                    if (!actionBroadcast.isLmActivate()) continue;
                    break;
            }

            String lang = t.getRegion();
            // Type 4 targets ignore the receiver's language and use the agent-wide language from
            // LocaleRegistry.
            if (t.type() == 4) {
                lang = LocaleRegistry.getInstance().getLanguage();
            }
            String title = LocalMessages.createLocalMessages().getString(lang, "title_message")
                    .replace("%productName", "PowerMaster Plus");

            StringBuffer content = new StringBuffer();
            StringBuffer textContent = new StringBuffer();

            String systemName = systemPreference.getName();
            String location = systemPreference.getLocation();
            String contactName = systemPreference.getContact();

            content.append(messageFormatter.buildMessage(lang, eventInfo.context.isQuiet(), systemName, location, contactName));

            textContent.append(messageFormatter.buildSms(lang, eventInfo.context.isQuiet(), systemName, location, contactName));

            // SMS targets get the shorter buildSms text, and all other channels get the full
            // buildMessage text.
            if (t.type() == 3) {
                Logger.println(1,
                        "Start to notify type=" + t.type() + " receipt=" + t.getPhoneNumber() +
                                " title=" + title + " msg=" + textContent + " encode=" + encode);
                notifier.dispatch(t, title, textContent.toString(), encode);

            } else {
                Logger.println(1,
                        "Start to notify type=" + t.type() + " receipt=" + t.getPhoneNumber() +
                                " title=" + title + " msg=" + content);
                notifier.dispatch(t, title, content.toString(), encode);

            }
        }

        if (dbActionEmailService.getDbActionEmail().isActivate()) {
            onUpdate(eventInfo);
        }

    }

    /**
     * Sends one separate email to each receiver that has email enabled, is active and is inside
     * its time window; a receiver failing any check gets nothing. Subject and HTML body use the
     * receiver's language, and a new sender object is built for each receiver.
     */
    public void onUpdate(EventNotice eventInfo) {
        //email
        DbSystemPreference systemPreference = dbSystemPreferenceService.getDbSystemPreference();
        DbActionEmail actionEmail = dbActionEmailService.getDbActionEmail();
        List<DbActionReceiver> receivers = dbActionReceiverService.getDbActionReceivers();

        for (DbActionReceiver receiver : receivers) {
            if (!receiver.isEmailEnabled()) continue;
            if (!receiver.isActive()) continue;

            if (!isActiveNow(receiver)) continue;

            NotificationBuilder messageFormatter = new NotificationBuilder("local", "html", eventInfo, LocalMessages.createLocalMessages());

            StringBuffer subject = new StringBuffer();
            StringBuffer mailContent = new StringBuffer();

            subject.append(messageFormatter.buildSubject(
                    receiver.getLanguage(), eventInfo.context.isQuiet()));

            String systemName = systemPreference.getName();
            String location = systemPreference.getLocation();
            String contactName = systemPreference.getContact();

            mailContent.append(messageFormatter.buildMessage(receiver.getLanguage(),
                    eventInfo.context.isQuiet(), systemName, location, contactName));

            MailSender notifyJob = null;

            // Provider codes above 1 use the OAuth sender, which fetches a new access token for
            // every receiver. Codes 0 and 1 use direct SMTP with the stored credentials and
            // security options.
            if (!usesOAuth()) {
                String smtpHost = actionEmail.getSmtpHost();
                String mailPassword = actionEmail.getPassword();
                String mailAccount = actionEmail.getAccount();
                int mailPort = actionEmail.getPort();
                boolean isAuthRequired = actionEmail.isValidation();
                SecureType secureType = actionEmail.getSecureType();
                TLSType tlsType = actionEmail.getTLSType();
                notifyJob = new SmtpMailSender(
                        smtpHost, mailAccount, mailPassword, mailPort,
                        isAuthRequired, secureType, tlsType);

            } else {
                String account = getAccount();
                String accessToken = getAccessToken();
                notifyJob = new GmailSender(account, accessToken);
            }

            EmailRecipient emailRecipient = new EmailRecipient(receiver);

            notifyJob.addReceiver(emailRecipient.name(), emailRecipient.getAddress());
            notifyJob.setContent(mailContent.toString());
            notifyJob.setSubject(subject.toString());

            // The sender address follows the same split as usesOAuth: the Gmail account for codes
            // above 1, and the stored poster address otherwise.
            if (actionEmail.getEmailServiceProvider() > 1) {
                notifyJob.setSender(actionEmail.getPosterName(), actionEmail.getGmailAccount());
            } else {
                notifyJob.setSender(actionEmail.getPosterName(), actionEmail.getPosterAddress());
            }

            Logger.println(2, "Email start to send");
            notifyJob.send2();
        }
    }

    /**
     * onUpdate uses this to choose between SmtpMailSender and GmailSender.
     */
    private boolean usesOAuth() {
        DbActionEmail emailAction = dbActionEmailService.getDbActionEmail();
        return emailAction.getEmailServiceProvider() > 1;
    }

    /**
     * Only provider 2 supplies a stored refresh token, and other codes pass an empty one. The
     * result is the 'access_token' entry of the map that OAuthClient returns.
     */
    private String getAccessToken() {
        DbActionEmail actionEmail = dbActionEmailService.getDbActionEmail();
        String refreshToken = "";
        if (actionEmail.getEmailServiceProvider() == 2) {
            refreshToken = actionEmail.getGmailRefreshToken();
        }

        OAuthClient oAuth = new OAuthClient();
        return oAuth.refreshAccessToken(refreshToken).get("access_token");
    }

    /**
     * Returns the Gmail account for provider 2 and an empty string for every other code.
     */
    private String getAccount() {
        DbActionEmail actionEmail = dbActionEmailService.getDbActionEmail();
        String account = "";
        if (actionEmail.getEmailServiceProvider() == 2) {
            account = actionEmail.getGmailAccount();
        }
        return account;
    }

    /**
     * Returns the fixed Gmail host for provider 2 and an empty string for every other code.
     */
    private String getSmtpHost() {
        DbActionEmail actionEmail = dbActionEmailService.getDbActionEmail();
        String smtpHost = "";
        if (actionEmail.getEmailServiceProvider() == 2) {
            smtpHost = "smtp.gmail.com";
        }
        return smtpHost;
    }

    /**
     * Pairs one channel account of a receiver with a channel type and a language for the
     * dispatcher. getPhoneNumber returns the account whatever the channel, so for types 0, 1 and 4
     * it holds a messaging account rather than a phone number.
     */
    class ReceiverTarget implements SmsReceipt {
        private String account;
        private int type;
        private int state;
        private String language;

        public ReceiverTarget(String account, int type, String language) {
            this.account = account;
            this.type = type;
            this.state = 0;
            this.language = language;
        }

        @Override
        public String getPhoneNumber() {
            return this.account;
        }

        @Override
        public String getRegion() {
            return this.language;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int state() {
            return this.state;
        }

        @Override
        public int type() {
            return this.type;
        }

    }

    /**
     * Expands each receiver that is active and inside its time window into one target per enabled
     * channel, in the order type 0, 1, 3, 4. A receiver with all four channels enabled yields four
     * targets, and one with none yields none. The global channel switches are checked later, in
     * onDelete.
     */
    private List<SmsReceipt> buildTargets(List<DbActionReceiver> receivers) {
        List<SmsReceipt> targets = new ArrayList<>();

        for (DbActionReceiver receiver : receivers) {

            if (!receiver.isActive()) continue;

            if (!isActiveNow(receiver)) continue;

            if (receiver.isWmEnabled()) {
                targets.add(new ReceiverTarget(
                        receiver.getWmAccount(), 0, receiver.getLanguage()));
            }

            if (receiver.isXmppEnabled()) {
                targets.add(new ReceiverTarget(
                        receiver.getXmppAccount(), 1, receiver.getLanguage()));
            }

            if (receiver.isSmsEnabled()) {
                targets.add(new ReceiverTarget(
                        receiver.getSmsAccount(), 3, receiver.getLanguage()));
            }

            if (receiver.isLmEnabled()) {
                targets.add(new ReceiverTarget(
                        receiver.getLmAccount(), 4, receiver.getLanguage()));
            }

        }

        return targets;
    }

    /**
     * Decides whether a receiver may be notified now, using only the time of day of the stored
     * start and end values plus today's weekday flag. Times become milliseconds since midnight in
     * the default time zone: 13:05:30 gives (13×3600 + 5×60 + 30) × 1000 = 47,130,000.
     */
    private boolean isActiveNow(DbActionReceiver receiver) {
        long currentMillis, startMillis, endMillis;
        Calendar cal = Calendar.getInstance();

        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        currentMillis = (cal.get(Calendar.HOUR_OF_DAY) * 60 * 60 + cal.get(Calendar.MINUTE) * 60 +
                cal.get(Calendar.SECOND)) * 1000L;

        //get start time
        cal.setTimeInMillis(receiver.getActiveOptionStartTime());
        // The date part of the stored value is discarded; only its hour, minute and second in the
        // local zone count.
        startMillis = (cal.get(Calendar.HOUR_OF_DAY) * 60 * 60 + cal.get(Calendar.MINUTE) * 60 +
                cal.get(Calendar.SECOND)) * 1000L;

        //get end time
        cal.setTimeInMillis(receiver.getActiveOptionEndTime());
        endMillis = (cal.get(Calendar.HOUR_OF_DAY) * 60 * 60 + cal.get(Calendar.MINUTE) * 60 +
                cal.get(Calendar.SECOND)) * 1000L;


        boolean bActiveDay = false;

        // day index 0 is Sunday
        switch (dayOfWeek - 1) {
            case 0:
                bActiveDay = receiver.isActiveOptionWeekDay0();
                break;
            case 1:
                bActiveDay = receiver.isActiveOptionWeekDay1();
                break;
            case 2:
                bActiveDay = receiver.isActiveOptionWeekDay2();
                break;
            case 3:
                bActiveDay = receiver.isActiveOptionWeekDay3();
                break;
            case 4:
                bActiveDay = receiver.isActiveOptionWeekDay4();
                break;
            case 5:
                bActiveDay = receiver.isActiveOptionWeekDay5();
                break;
            case 6:
                bActiveDay = receiver.isActiveOptionWeekDay6();
                break;
        }

        // Both times at midnight (0) mean the whole day. If start is before end, the window
        // includes both ends. Otherwise it wraps past midnight: start 22:00 (79,200,000) and end
        // 06:00 (21,600,000) accept 23:30 and 05:00 but not 12:00. Equal nonzero times accept
        // every moment. The weekday flag is today's, even for the after-midnight part of a
        // wrapping window.
        if (bActiveDay) {
            if (startMillis == 0L && endMillis == 0L)
                return true;
            else if (startMillis < endMillis) {
                if (startMillis <= currentMillis && currentMillis <= endMillis) {
                    return true;
                }
            } else {
                if (currentMillis >= startMillis || currentMillis <= endMillis) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Adapts a receiver to the mail library's recipient type; onUpdate uses its name and address.
     */
    class EmailRecipient implements com.alroza.ppbe.core.net.EmailRecipient {
        private DbActionReceiver receiver;

        public EmailRecipient(DbActionReceiver receiver) {
            this.receiver = receiver;
        }

        public String getAddress() {
            return this.receiver.getEmailAccount();
        }

        public int id() {
            return this.receiver.getId().intValue();
        }

        /**
         * The display name is the text before the first '@' of the email account, the whole
         * account when it has no '@', and an empty string when it is null.
         */
        public String name() {
            String account = receiver.getEmailAccount();
            if (account == null) {
                return "";
            }
            if (account.indexOf("@") < 0) {
                return account;
            }
            return account.substring(0, account.indexOf("@"));
        }
    }

    /**
     * Sets description and detail for the ids that skip the generic help-text lookup. Ids 0, 1, 2
     * and 4 use their own help text with the fixed detail LOST_IN_LOCAL. Id 3 takes event 44's
     * help text as its description and its own as detail, and id 44 uses its own text with event
     * 108's as detail. Any other id leaves both fields untouched.
     */
    private void fillEventNames(int eventNub, EventInfo eventNames) {
        switch (eventNub) {
            case 0:
            case 1:
                eventNames.description = EventManager.getInstance().getEvents().getEvent(eventNub).getHelpText();
                eventNames.detail = "LOST_IN_LOCAL";
                break;
            case 2:
            case 4:
                eventNames.description = EventManager.getInstance().getEvents().getEvent(eventNub).getHelpText();
                eventNames.detail = "LOST_IN_LOCAL";
                break;
            case 3:
                eventNames.description = EventManager.getInstance().getEvents().getEvent(44).getHelpText();
                eventNames.detail = EventManager.getInstance().getEvents().getEvent(eventNub).getHelpText();
                break;
            case 44:
                eventNames.description = EventManager.getInstance().getEvents().getEvent(eventNub).getHelpText();
                eventNames.detail = EventManager.getInstance().getEvents().getEvent(108).getHelpText();
                break;
            default:
                break;
        }
    }
}
