/*
 * Implements the event bus actions that deliver notifications for dispatched events, and reads
 * every setting from the centre's preferences when it needs it. The constructor builds a
 * NotificationDispatcher over HTTP and SMTP setting adapters, gives the Twitter settings to its
 * type-1 notifier, and registers a listener that keeps the dispatcher's notifiers in step with
 * added and removed recipients. broadcastNotification expands enabled, in-schedule, matching
 * receivers into per-channel targets, skips channels that are switched off globally, renders text
 * for each target and sends it. If email is enabled it then sends email separately. powerOffVm
 * powers off the ESXi host named by a VM power event.
 */
package com.alroza.ppbe.center.core;

import com.alroza.ppbe.center.core.CenterPreference.NotificationSetting;
import com.alroza.ppbe.center.core.events.VmPowerEvent;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VMServer;
import com.alroza.ppbe.core.AppTemplate;
import com.alroza.ppbe.core.event.BaseEvent;
import com.alroza.ppbe.core.event.EventBus;
import com.alroza.ppbe.core.event.EventBus.DispatchItem;
import com.alroza.ppbe.core.event.MessageTemplate;
import com.alroza.ppbe.core.event.NotificationDispatcher;
import com.alroza.ppbe.core.event.TimeWindow;
import com.alroza.ppbe.core.net.Mail;
import com.alroza.ppbe.core.net.MailRecipient;
import com.alroza.ppbe.core.net.OAuthMail;
import com.alroza.ppbe.core.net.SmtpMail;
import com.alroza.ppbe.core.notification.HttpMethod;
import com.alroza.ppbe.core.notification.HttpSetting;
import com.alroza.ppbe.core.notification.NotifyProtocol;
import com.alroza.ppbe.core.notification.Recipient;
import com.alroza.ppbe.core.notification.RecipientListener;
import com.alroza.ppbe.center.core.SmtpSetting;
import com.alroza.ppbe.core.notification.TwitterNotifier;
import com.alroza.ppbe.core.oauth.TokenClient;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.utility.Logger;

import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class EventNotifier implements EventBus
{
    /**
     * Source of every setting the notifier uses; the adapters and send paths read values from it
     * on each call, so changed preferences apply to the next notification without rebuilding this
     * object.
     */
    CenterPreference center;

    /**
     * Built only by the one-argument constructor; the no-argument constructor leaves both this and
     * center null.
     */
    NotificationDispatcher dispatcher;

    // VM source id that matches every source
    private static final int ANY_SOURCE = -1;

    EventNotifier(CenterPreference center)
    {
        this.center = center;

        // The HTTP adapter derives method, URL and body from the HTTP mode. MODE_TWO gives GET on
        // the query URL, MODE_FOUR gives POST with the custom URL and body, and any other mode
        // gives POST on the post URL with the post body.
        dispatcher = new NotificationDispatcher(new HttpSetting()
        {
            public HttpMethod getMethod()
            {
                return EventNotifier.this.center.notification.http.mode.value() == CenterPreference.MODE_TWO ? HttpMethod.GET : HttpMethod.POST;
            }

            public String getUrl()
            {
                if (EventNotifier.this.center.notification.http.mode.value() == CenterPreference.MODE_TWO)
                {
                    return EventNotifier.this.center.notification.http.request.queryUrl.value();
                }
                else if (EventNotifier.this.center.notification.http.mode.value() == CenterPreference.MODE_FOUR)
                {
                    return EventNotifier.this.center.notification.http.custom.getUrl();
                }
                else
                {
                    return EventNotifier.this.center.notification.http.request.postUrl.value();
                }
            }

            public NotifyProtocol getProtocol()
            {
                // Only MODE_THREE reports SMTP; in that mode getMethod still answers POST and
                // getUrl falls through to the post URL.
                return EventNotifier.this.center.notification.http.mode.value() == CenterPreference.MODE_THREE ? NotifyProtocol.SMTP : NotifyProtocol.HTTP;
            }

            public String getAccount()
            {
                return EventNotifier.this.center.notification.http.credential.account.value();
            }

            public String getKey()
            {
                return EventNotifier.this.center.notification.http.credential.key.value();
            }

            public String getSecret()
            {
                return EventNotifier.this.center.notification.http.credential.secret.value();
            }

            public String getBody()
            {
                // Outside MODE_FOUR the post body is returned, even in MODE_TWO where the method
                // is GET.
                if (EventNotifier.this.center.notification.http.mode.value() == CenterPreference.MODE_FOUR)
                {
                    return EventNotifier.this.center.notification.http.custom.getBody();
                }
                return EventNotifier.this.center.notification.http.request.postBody.value();
            }
        }, new SmtpSetting()
        {

            public HashMap<Integer, HashMap<String, String>> getSmtpSettings()
            {
                HashMap<Integer, HashMap<String, String>> smtpSettings = new HashMap<Integer, HashMap<String, String>>();
                int SMTP_AUTH_TYPE = 1;
                int OAUTH2_AUTH_TYPE = 2;
                // Only an authMode of exactly 2 selects OAuth; any other value, such as 0 or 3, is
                // treated as plain SMTP (type 1).
                int authType = (EventNotifier.this.center.notification.email.authMode.value() == OAUTH2_AUTH_TYPE) ? OAUTH2_AUTH_TYPE
                                : SMTP_AUTH_TYPE;

                // The returned map always holds exactly one entry, keyed by the chosen auth type.
                if (authType == OAUTH2_AUTH_TYPE)
                {
                    HashMap<String, String> settings = new HashMap<String, String>();
                    // OAuth uses the fixed Gmail SMTP host together with the OAuth account and
                    // refresh token, instead of the plain SMTP host and account.
                    settings.put("smtp_host", "smtp.gmail.com");
                    settings.put("account", EventNotifier.this.center.notification.email.getOAuth().account.value());
                    settings.put("refresh_token", EventNotifier.this.center.notification.email.getOAuth().refreshToken.value());

                    smtpSettings.put(authType, settings);
                }
                else
                {
                    HashMap<String, String> settings = new HashMap<String, String>();
                    settings.put("smtp_host", EventNotifier.this.center.notification.email.smtpHost.value());
                    settings.put("account", EventNotifier.this.center.notification.email.account.value());
                    settings.put("refresh_token", "");

                    smtpSettings.put(authType, settings);
                }

                return smtpSettings;
            }

            public String getAccount()
            {
                return EventNotifier.this.center.notification.email.account.value();
            }

            public SecureType getSecureType()
            {
                return EventNotifier.this.center.notification.email.getSecureType();
            }

            public String getPassword()
            {
                return EventNotifier.this.center.notification.email.password.value();
            }

            public String getSenderName()
            {
                return EventNotifier.this.center.notification.email.sender.name.value();
            }

            public boolean isAuthEnabled()
            {
                return EventNotifier.this.center.notification.email.useAuth.value();
            }

            public int getPort()
            {
                return EventNotifier.this.center.notification.email.port.value();
            }

            public int getAuthMode()
            {
                return EventNotifier.this.center.notification.email.authMode.value();
            }

            public String getSenderAddress()
            {
                return EventNotifier.this.center.notification.email.sender.address.value();
            }

            public String getSmtpHost()
            {
                return EventNotifier.this.center.notification.email.smtpHost.value();
            }
        });

        // Notifier 1 is the channel that broadcastNotification treats as Twitter (type 1); its
        // settings are applied only when the dispatcher returns one.
        TwitterNotifier twitterNotifier = (TwitterNotifier) dispatcher.getNotifier(1);
        if (twitterNotifier != null)
        {
            twitterNotifier.setSetting(this.center.notification.social.twitter);
        }

        // Assigning this listener replaces whatever was set on the social settings. From then on,
        // each recipient added or removed there is forwarded to the dispatcher's notifier for that
        // recipient's type.
        this.center.notification.social.listener = new RecipientListener()
        {
            public void onAdded(Recipient target)
            {
                dispatcher.getNotifier(target.getType()).add(target);
            }

            public void onRemoved(Recipient target)
            {
                dispatcher.getNotifier(target.getType()).remove(target);
            }
        };
    }

    /**
     * Leaves center and dispatcher null, so only the empty bus callbacks below can be used on such
     * an instance.
     */
    EventNotifier()
    {
    }

    /**
     * These bus callbacks do nothing here; notifications go out only through
     * broadcastNotification, powerOffVm and sendEmailNotifications.
     */
    public void handleSignal(BaseEvent signal)
    {

    }

    public void handleEvent(DispatchItem item)
    {

    }

    public void handleIgnored(DispatchItem item)
    {

    }

    public void onStart()
    {

    }

    public void onStop()
    {

    }

    @Override
    public void broadcastNotification(DispatchItem item)
    {
        // One plain-text template for the whole broadcast, built from the dispatch item and shared
        // by every target.
        MessageTemplate template = new MessageTemplate("center", "text", item, i18nMessagesEssential.createMessages());

        Logger.println("Start to broadcast");

        // collectRecipients has already dropped disabled, out-of-schedule and non-matching
        // receivers, and has split each remaining one into a target per enabled channel.
        Enumeration<Recipient> ens = collectRecipients(center.notification.receivers.elements(), item);

        while (ens.hasMoreElements())
        {
            Recipient target = ens.nextElement();
            // Stays empty for every channel except HTTP, which takes its encoding from the HTTP
            // settings.
            String encodingType = "";

            // Codes 0, 1, 3 and 4 are the maker, Twitter, HTTP and Facebook channels. continue
            // drops the target when that channel is switched off globally, even if the receiver
            // enabled it; collectRecipients produces no other codes.
            switch (target.getType())
            {
            case 0:
                if (!center.notification.social.makerEnabled.value())
                    continue;
                break;
            case 1:
                if (!center.notification.social.twitter.enabled.value())
                    continue;
                break;
            case 3:
                if (!center.notification.http.enabled.value())
                    continue;
                encodingType = center.notification.http.encoding.value();
                break;
            case 4:
                if (!center.notification.social.facebookEnabled.value())
                    continue;
                break;
            default:
                break;
            }

            String templateName = target.getTemplateName();
            // Facebook targets ignore the receiver's template and use the application-wide
            // template name.
            if (target.getType() == 4)
            {
            	templateName = AppTemplate.getInstance().getTemplateName();
            }

            i18nMessages resolver = (i18nMessages) i18nMessagesEssential.createMessages();
            // The title comes from the chosen template's title_message entry with %productName
            // replaced by a fixed product name, while the body uses the product name from the
            // system settings.
            String title = resolver.getString(templateName, "title_message").replace("%productName", "PowerMaster");
            StringBuffer msg = new StringBuffer();
            StringBuffer shortMsg = new StringBuffer();

            String productName = this.center.system.productName.value();
            String groupName = this.center.system.groupName.value();
            String deviceGroupName = this.center.system.deviceGroupName.value();

            msg.append(template.buildText(templateName, item.event.getArguments(), productName, groupName, deviceGroupName));
            shortMsg.append(template.buildShortText(templateName, item.event.getArguments(), productName, groupName, deviceGroupName));

            // HTTP targets receive the short text with the HTTP encoding; every other channel
            // receives the full text with an empty encoding. For example, a receiver with Twitter
            // and HTTP enabled gets the full message on Twitter and the short one over HTTP.
            if (target.getType() == 3)
            {
                Logger.println(1, "Start to notify type=" + target.getType() + " receipt="
                                + target.getReceipt() + " title=" + title + " msg="
                                + shortMsg.toString() + " encode= " + encodingType);
                dispatcher.send(target, title, shortMsg.toString(), encodingType);
            }
            else
            {
                Logger.println(1, "Start to notify type=" + target.getType() + " receipt="
                                + target.getReceipt() + " title=" + title + " msg="
                                + msg.toString());
                dispatcher.send(target, title, msg.toString(), encodingType);
            }
        }

        // Email runs after all other channels and only when email is enabled globally;
        // sendEmailNotifications walks the receivers again with its own filters.
        if (center.notification.email.enabled.value())
        {
            sendEmailNotifications(item);
        }
    }

    @Override
    public void powerOffVm(DispatchItem item)
    {
        // The cast assumes the item's source is a VmPowerEvent. The host id selects the ESXi host
        // from the facility structure, and an unknown id powers nothing off.
        int sourceId = ((VmPowerEvent) item.source).getHostId();
        VMServer vmServer = CenterContext.getInstance().getFacilityStructure().getEsxiHost(sourceId);
        if (vmServer != null)
        {
            vmServer.poweroff();
        }
    }

    @Override
    public void sendEmailNotifications(DispatchItem item)
    {

        // Uses the same filters as collectRecipients plus the receiver's own email switch, and
        // sends one separate mail per matching receiver.
        for (NotificationSetting.ReceiverSetting recipient : this.center.notification.receivers.list)
        {
            if (recipient.getEmail().isEnabled() && recipient.isEnabled() && isWithinSchedule(recipient.getSchedule())
                            && isRecipientMatch(item, recipient))
            {
                // Unlike the broadcast, the HTML template is rebuilt for each matching receiver.
                MessageTemplate template = new MessageTemplate("center", "html", item, i18nMessagesEssential.createMessages());

                StringBuffer body = new StringBuffer();
                StringBuffer shortBody = new StringBuffer();

                body.append(template.buildHtml(recipient.getTemplateName(), item.event.getArguments()));
                // The short body is rendered through the overload that takes three empty strings,
                // while the full body uses the two-argument form.
                shortBody.append(template.buildHtml(recipient.getTemplateName(), item.event.getArguments(), "", "", ""));

                Mail emailMessage = null;
                // Any authMode above 1 takes the OAuth path, but the helpers below fill host,
                // account and refresh token only for exactly 2. With authMode 3, for instance, the
                // mail is built with an empty host and sender account.
                if (!isOAuthMode())
                {
                    String smtpHost = this.center.notification.email.smtpHost.value();
                    String password = this.center.notification.email.password.value();
                    String account = this.center.notification.email.account.value();
                    int smtpPort = this.center.notification.email.port.value();
                    boolean useAuth = this.center.notification.email.useAuth.value();
                    SecureType secureType = this.center.notification.email.getSecureType();

                    emailMessage = new SmtpMail(smtpHost, account, password, smtpPort, useAuth, secureType);
                }
                else
                {
                    String smtpHost = getSmtpHost();
                    String senderEmail = getOAuthAccount();
                    String accessToken = getOAuthAccessToken();
                    emailMessage = new OAuthMail(smtpHost, senderEmail, accessToken);
                }

                emailMessage.addRecipient(new EmailRecipient(recipient));
                emailMessage.setShortContent(shortBody.toString());
                emailMessage.setContent(body.toString());
                // The sender address follows the same threshold: above 1 it is the OAuth account,
                // otherwise the configured sender address. The sender name is the same in both
                // cases.
                int authMode = this.center.notification.email.authMode.value();
                if (authMode > 1)
                {
                    emailMessage.setSender(this.center.notification.email.sender.name.value(), 
                                   this.center.notification.email.oauth.account.value());
                }
                else
                {
                    emailMessage.setSender(this.center.notification.email.sender.name.value(), 
                                   this.center.notification.email.sender.address.value());
                }

                Logger.println(2, "Email start to send");
                emailMessage.send();
            }
        }
    }

    /**
     * Returns whether the email has enabled OAuth 2.0 authentication
     */
    private boolean isOAuthMode()
    {
        // Same threshold as the sender choice in sendEmailNotifications.
        int authMode = this.center.notification.email.authMode.value();
        return (authMode > 1);
    }

    /**
     * Gets OAuth 2.0 access token, which the accessToken will be used by email.
     */
    private String getOAuthAccessToken()
    {
        String refreshToken = "";
        int authMode = this.center.notification.email.authMode.value();
        int SMTP_AUTH_OAUTH_MODE = 2;
        if (authMode == SMTP_AUTH_OAUTH_MODE)
        {
            refreshToken = this.center.notification.email.oauth.refreshToken.value();
        }

        // A new TokenClient exchanges the refresh token on every call, so each OAuth email
        // triggers its own token refresh. The access_token entry of the returned map is cast to
        // String.
        TokenClient tokenClient = new TokenClient();
        return (String) tokenClient.refreshAccessToken(refreshToken).get("access_token");
    }

    /**
     * Gets OAuth 2.0 Sender Email, which the senderEmail will be used by email.
     */
    private String getOAuthAccount()
    {
        String email = "";
        int authMode = this.center.notification.email.authMode.value();
        int SMTP_AUTH_OAUTH_MODE = 2;
        if (authMode == SMTP_AUTH_OAUTH_MODE)
        {
            email = this.center.notification.email.oauth.account.value();
        }
        return email;
    }

    /**
     * Gets OAuth 2.0 SMTP host, which the host will be used by email.
     */
    private String getSmtpHost()
    {
        String host = "";
        int authMode = this.center.notification.email.authMode.value();
        int SMTP_AUTH_OAUTH_MODE = 2;
        if (authMode == SMTP_AUTH_OAUTH_MODE)
        {
            host = "smtp.gmail.com";
        }
        return host;
    }

    /**
     * Builds targets in receiver order and, within one receiver, in channel order 0, 1, 3, 4; a
     * receiver with maker and HTTP enabled yields two targets. Email is not a target here, because
     * sendEmailNotifications handles it.
     */
    private Enumeration<Recipient> collectRecipients(Enumeration<NotificationSetting.ReceiverSetting> ens, DispatchItem item)
    {
        Vector<Recipient> targets = new Vector<Recipient>();

        while (ens.hasMoreElements())
        {
            NotificationSetting.ReceiverSetting r = ens.nextElement();
            if (!r.isEnabled() || !isWithinSchedule(r.getSchedule()) || !isRecipientMatch(item, r))
            {
                continue;
            }

            if (r.getMaker().isEnabled())
            {
                targets.add(new NotificationTarget(r.getMaker().getAddress(), 0, r
                                .getTemplateName()));
            }
            if (r.getTwitter().isEnabled())
            {
                targets.add(new NotificationTarget(r.getTwitter().getAddress(), 1,
                                r.getTemplateName()));
            }
            if (r.getHttp().isEnabled())
            {
                targets.add(new NotificationTarget(r.getHttp().getAddress(), 3, r.getTemplateName()));
            }
            if (r.getFacebook().isEnabled())
            {
                targets.add(new NotificationTarget(r.getFacebook().getAddress(), 4, r.getTemplateName()));
            }

        }

        return Collections.<Recipient> enumeration(targets);
    }

    /**
     * Now is milliseconds since local midnight: at 08:30:15 it is (28800 + 1800 + 15) * 1000 =
     * 30615000. The days array is indexed by DAY_OF_WEEK - 1, so Sunday is index 0.
     */
    private boolean isWithinSchedule(TimeWindow wireScheduled)
    {
        Calendar c = Calendar.getInstance();
        long now = (c.get(Calendar.HOUR_OF_DAY) * 60 * 60 + c.get(Calendar.MINUTE) * 60 + c
                        .get(Calendar.SECOND)) * 1000L;
        int day = c.get(Calendar.DAY_OF_WEEK);

        if (wireScheduled.getDays()[day - 1])
        {
            // A start and stop of 0 together mean the whole selected day.
            if (wireScheduled.getStartTime() == 0 && wireScheduled.getStopTime() == 0)
                return true;

            long startTime = wireScheduled.getStartTime();
            long stopTime = wireScheduled.getStopTime();

            // A window with start before stop is inclusive at both ends. Otherwise it wraps past
            // midnight, so start 79200000 (22:00) and stop 21600000 (06:00) accept 23:00 and 05:00
            // but not noon. Equal non-zero start and stop accept every time of day.
            if (startTime < stopTime)
            {
                if (startTime <= now && now <= stopTime)
                    return true;
            }
            else
            {
                if (now >= startTime || now <= stopTime)
                    return true;
            }
        }

        return false;
    }

    /**
     * Events that don't come from a VM power source match every receiver. For VM power events, an
     * empty source list matches nothing and a list holding ANY_SOURCE matches everything. An event
     * from ANY_SOURCE matches any receiver with a non-empty list; otherwise the event's source id
     * must be in the list.
     */
    private boolean isRecipientMatch(DispatchItem item, NotificationSetting.ReceiverSetting r)
    {
        if (!(item.source instanceof VmPowerEvent))
            return true;

        List<Integer> vmSources = r.getVmSources();
        if (vmSources.isEmpty()) return false;
        // indexOf and contains box the int to Integer, so they compare against the list's Integer
        // values.
        if (vmSources.indexOf(ANY_SOURCE) > -1) return true;

        int eventVmSourceId = ((VmPowerEvent) item.source).getPowerSourceId();
        if (eventVmSourceId == ANY_SOURCE)
            return true;

        if (vmSources.contains(eventVmSourceId))
            return true;

        return false;
    }

    /**
     * Mail recipient view over a receiver setting; address and locale are read from it on each
     * call.
     */
    class EmailRecipient implements MailRecipient
    {
        private NotificationSetting.ReceiverSetting recipient;

        public EmailRecipient(NotificationSetting.ReceiverSetting recipient)
        {
            this.recipient = recipient;
        }

        public String getAddress()
        {
            String email = recipient.getEmail().getAddress();
            return email;
        }

        public int getLocale()
        {
            int locale = recipient.getLocale();
            return locale;
        }

        /**
         * The display name is the address text before the first '@', or the whole address when
         * there is no '@', or an empty string when the address is null.
         */
        public String getName()
        {
            String email = recipient.getEmail().getAddress();
            if (email == null)
            {
                return "";
            }
            else
            {
                int index = email.indexOf("@");
                String name = (index < 0) ? email : email.substring(0, index);
                return name;
            }
        }
    }

    /**
     * A single channel destination made by collectRecipients. receipt is the channel address and
     * type is the channel code used by the broadcast switch; status starts at 0.
     */
    class NotificationTarget implements Recipient
    {
        private String receipt;
        private int type;
        private int status;
        private String templateName;

        public NotificationTarget(String receipt, int type, String templateName)
        {
            this.receipt = receipt;
            this.type = type;
            status = 0;
            this.templateName = templateName;
        }

        @Override
        public String getReceipt()
        {
            return receipt;
        }

        @Override
        public String getTemplateName()
        {
            return templateName;
        }

        public void setStatus(int status)
        {
            this.status = status;
        }

        public int getStatus()
        {
            return status;
        }

        @Override
        public int getType()
        {
            return type;
        }

    }
}
