package com.alroza.ppbe.center.core;

import com.alroza.ppbe.core.SendStatus;
import com.alroza.ppbe.core.json.JsonParser;
import com.alroza.ppbe.core.net.Mailer;
import com.alroza.ppbe.core.net.OAuthMailer;
import com.alroza.ppbe.core.net.SmtpMailer;
import com.alroza.ppbe.core.receipt.ReceiptSender;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.ppbe.core.xml.agent.setting.control.ControlAction;
import com.alroza.utility.Logger;

import java.util.Locale;

/**
 * Provides the notification service for test mails and test receipts, using the owner's SMTP
 * preferences. Auth type 1 or lower builds a plain SMTP mailer from server, port, credentials and
 * secure type. Higher types build an OAuth mailer whose host, user and token are filled only for
 * type 2. Test-mail results go into the owner's emailStatus and test-receipt results into one
 * status field per receipt type, and the status getters translate these codes into SendStatus. The
 * remaining interface methods do nothing.
 */
class CenterCore$32
implements com.alroza.ppbe.core.NotificationService {
    final CenterCore owner;

    CenterCore$32(CenterCore core) {
        this.owner = core;
    }

    /**
     * Advanced mode means an auth type above 1, which selects the OAuth mailer in both send
     * methods.
     */
    private boolean isAdvancedMode() {
        boolean advanced = false;
        int mode = this.owner.preferences.notification.smtp.authType.value();
        CenterPreference.NotificationSetting.SmtpSetting smtpSetting = this.owner.preferences.notification.smtp;
        if (mode > 1) {
            advanced = true;
        }
        return advanced;
    }

    /**
     * For auth type 2, it parses the stored token JSON and returns its access_token member. For
     * other types the JSON string stays empty.
     */
    private String getAccessToken() {
        String tokenJson = "";
        int mode = this.owner.preferences.notification.smtp.authType.value();
        CenterPreference.NotificationSetting.SmtpSetting smtpSetting = this.owner.preferences.notification.smtp;
        if (mode == 2) {
            tokenJson = this.owner.preferences.notification.smtp.oauth.tokenJson.value();
        }
        return (String) new JsonParser().parse(tokenJson).get("access_token");
    }

    /**
     * Returns the OAuth account for auth type 2 and an empty string otherwise. The same account
     * also serves as the sender address in advanced mode.
     */
    private String getUsername() {
        String username = "";
        int mode = this.owner.preferences.notification.smtp.authType.value();
        CenterPreference.NotificationSetting.SmtpSetting smtpSetting = this.owner.preferences.notification.smtp;
        if (mode == 2) {
            username = this.owner.preferences.notification.smtp.oauth.account.value();
        }
        return username;
    }

    /**
     * Auth type 2 uses a fixed SMTP host, and every other type gets an empty string.
     */
    private String getSmtpHost() {
        String host = "";
        int mode = this.owner.preferences.notification.smtp.authType.value();
        CenterPreference.NotificationSetting.SmtpSetting smtpSetting = this.owner.preferences.notification.smtp;
        if (mode == 2) {
            host = "smtp.gmail.com";
        }
        return host;
    }

    /**
     * Sends a localized test message to the given recipient, with the locale built from the
     * language code. It stores the mailer's result code in emailStatus, where getMailStatus reads
     * it back.
     */
    @Override
    public void sendTestMail(String name, String address, String language) {
        Mailer mailer;
        String host = null;
        String credential = null;
        String username = null;
        int port = 0;
        boolean useAuthentication = false;
        SecureType secureType = null;
        if (!this.isAdvancedMode()) {
            host = this.owner.preferences.notification.smtp.server.value();
            credential = this.owner.preferences.notification.smtp.password.value();
            username = this.owner.preferences.notification.smtp.username.value();
            port = this.owner.preferences.notification.smtp.port.value();
            useAuthentication = this.owner.preferences.notification.smtp.useAuthentication.value();
            secureType = this.owner.preferences.notification.smtp.getSecureType();
            mailer = new SmtpMailer(host, username, credential, port, useAuthentication, secureType);
        } else {
            host = this.getSmtpHost();
            username = this.getUsername();
            credential = this.getAccessToken();
            mailer = new OAuthMailer(host, username, credential);
        }
        // With OAuth the sender address is the OAuth account. Otherwise it is the configured
        // sender address. The sender name comes from the same preference in both cases.
        if (this.owner.preferences.notification.smtp.authType.value() > 1) {
            mailer.setSender(this.owner.preferences.notification.smtp.sender.name.value(), this.owner.preferences.notification.smtp.oauth.account.value());
        } else {
            mailer.setSender(this.owner.preferences.notification.smtp.sender.name.value(), this.owner.preferences.notification.smtp.sender.address.value());
        }
        mailer.setRecipient(name, address);
        i18nMessages messages = i18nMessagesEssential.createMessages();
        Locale locale = new Locale(language);
        messages.setLocale(locale);
        this.owner.emailStatus = mailer.send(messages);
    }

    /**
     * Does nothing when no receipt sender is registered for the type, so the stored status stays
     * unchanged. Otherwise the status for types 0, 1 and 3 is reset to 0 before sending, and the
     * callback sets the new value later.
     */
    @Override
    public void sendTestReceipt(String target, int type, String language) {
        CenterCore$32$1 callback = new CenterCore$32$1(this, target, language, type);
        Logger.println(1, "User test Receipt type: " + type);
        ReceiptSender sender = this.owner.eventBus.receiptSenders.find(type);
        if (sender != null) {
            String recipient = "";
            if (type == 1) {
                this.owner.receiptStatusOne = 0;
            } else if (type == 0) {
                this.owner.receiptStatusZero = 0;
            } else if (type == 3) {
                this.owner.receiptStatusThree = 0;
                // Only type 3 takes a recipient from the receipt settings. The other types pass an
                // empty recipient.
                recipient = this.owner.preferences.notification.getReceiptSetting().recipient.value();
            }
            i18nMessages messages = i18nMessagesEssential.createMessages();
            // The title and body come from the title_message and test_message keys in the
            // requested language, with %productName replaced by a fixed product name.
            sender.sendTest(callback, messages.getString(language, "title_message").replace("%productName", "PowerMaster"), messages.getString(language, "test_message").replace("%productName", "PowerMaster"), recipient);
        }
    }

    /**
     * Result codes map as 0 to NONE, 1 to SENT, 2 to FAILED and 3 to DENIED. Any other code is
     * treated as NONE.
     */
    @Override
    public SendStatus getMailStatus() {
        if (this.owner.emailStatus == 0) {
            return SendStatus.NONE;
        }
        if (this.owner.emailStatus == 1) {
            return SendStatus.SENT;
        }
        if (this.owner.emailStatus == 3) {
            return SendStatus.DENIED;
        }
        if (this.owner.emailStatus == 2) {
            return SendStatus.FAILED;
        }
        return SendStatus.NONE;
    }

    /**
     * The stored code for receipt types 0, 1 and 3 is converted by the owner's helper. Any other
     * type reports NONE.
     */
    @Override
    public SendStatus getReceiptStatus(int type) {
        switch (type) {
            case 0: {
                return CenterCore.access$500(this.owner, this.owner.receiptStatusZero);
            }
            case 1: {
                return CenterCore.access$500(this.owner, this.owner.receiptStatusOne);
            }
            case 3: {
                return CenterCore.access$500(this.owner, this.owner.receiptStatusThree);
            }
        }
        return SendStatus.NONE;
    }

    /**
     * Builds the mailer the same way as sendTestMail but sends the message to the sender's own
     * address. It returns true only for result code 1 and does not touch emailStatus.
     */
    @Override
    public boolean testMail(i18nMessages messages) {
        Mailer mailer;
        String host = null;
        String credential = null;
        String username = null;
        int port = 0;
        boolean useAuthentication = false;
        SecureType secureType = null;
        if (!this.isAdvancedMode()) {
            host = this.owner.preferences.notification.smtp.server.value();
            credential = this.owner.preferences.notification.smtp.password.value();
            username = this.owner.preferences.notification.smtp.username.value();
            port = this.owner.preferences.notification.smtp.port.value();
            useAuthentication = this.owner.preferences.notification.smtp.useAuthentication.value();
            secureType = this.owner.preferences.notification.smtp.getSecureType();
            mailer = new SmtpMailer(host, username, credential, port, useAuthentication, secureType);
        } else {
            host = this.getSmtpHost();
            username = this.getUsername();
            credential = this.getAccessToken();
            mailer = new OAuthMailer(host, username, credential);
        }
        if (this.owner.preferences.notification.smtp.authType.value() > 1) {
            mailer.setSender(this.owner.preferences.notification.smtp.sender.name.value(), this.owner.preferences.notification.smtp.oauth.account.value());
            mailer.setRecipient(this.owner.preferences.notification.smtp.sender.name.value(), this.owner.preferences.notification.smtp.oauth.account.value());
        } else {
            mailer.setSender(this.owner.preferences.notification.smtp.sender.name.value(), this.owner.preferences.notification.smtp.sender.address.value());
            mailer.setRecipient(this.owner.preferences.notification.smtp.sender.name.value(), this.owner.preferences.notification.smtp.sender.address.value());
        }
        int testMailResult = mailer.send(messages);
        if (testMailResult == 1) {
            return true;
        }
        return false;
    }

    /**
     * Returns false when no sender is registered for the type. Otherwise it returns the sender's
     * own availability.
     */
    @Override
    public boolean isReceiptAvailable(int type) {
        ReceiptSender sender = this.owner.eventBus.receiptSenders.find(type);
        if (sender != null) {
            return sender.isAvailable();
        }
        return false;
    }

    /**
     * This and the following interface methods have no effect. accept always returns true and
     * getCount always returns 0.
     */
    public void update(String key, int value) {
    }

    public void start() {
    }

    public void stop() {
    }

    public boolean accept(String value) {
        return true;
    }

    public int getCount() {
        return 0;
    }

    public void control(ControlAction controlAction, int value, boolean flag) {
    }

    public void reset() {
    }

    public void reload() {
    }

    public void select(String value) {
    }

    public void setEnabled(boolean enabled) {
    }

    public void clear() {
    }
}
