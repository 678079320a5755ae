package com.alroza.ppbe.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.core.messaging.SmsNotifier;
import com.alroza.ppbe.core.messaging.SmsReceipt;
import com.alroza.ppbe.core.messaging.SmsSettings;
import com.alroza.ppbe.core.messaging.SmtpSettings;
import com.alroza.ppbe.core.net.MailSender;
import com.alroza.ppbe.core.net.SmtpMailSender;
import com.alroza.ppbe.core.notification.AccountVersion;
import com.alroza.ppbe.core.notify.HttpMethod;
import com.alroza.ppbe.core.notify.SmsTransport;
import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.ppbe.core.xml.action.setting.email.TLSType;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import javax.mail.internet.MimeMessage;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class SmtpMailSenderTest {

    @RegisterExtension
    static GreenMailExtension smtp = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort());

    @Test
    void sendsMailToSmtpServer() throws Exception {
        // Built as the SMS-by-SMTP notifier does: plain SMTP, no authentication.
        MailSender mail = new SmtpMailSender("127.0.0.1", "", "",
                smtp.getSmtp().getPort(), false, SecureType.NONE, TLSType.AUTO);
        mail.setSender("UPS Agent", "agent@example.com");
        mail.addReceiver("Operator", "operator@example.com");
        mail.setSubject("Power failure");
        mail.setHtml("Utility power failed.", false);

        assertEquals(MailSender.RESULT_SUCCESS, mail.send2());

        MimeMessage[] received = smtp.getReceivedMessages();
        assertEquals(1, received.length);
        assertEquals("Power failure", received[0].getSubject());
        assertEquals("operator@example.com", received[0].getAllRecipients()[0].toString().replaceAll(".*<|>", ""));
        assertTrue(GreenMailUtil.getBody(received[0]).contains("Utility power failed."));
    }

    @Test
    void smsBySmtpMarksTheRecipientSentWhenTheMailGoesOut() throws Exception {
        SmsSettings sms = new SmsSettings() {
            public SmsTransport getProtocol() { return SmsTransport.SMTP; }
            public String getRecipientTemplate() { return "EVENT_ACTION_PHONE_NUMBER@sms.example.com"; }
            public String getSubjectTemplate() { return "SMS"; }
            public String getBodyTemplate() { return "EVENT_ACTION_MESSAGE"; }
            public HttpMethod getMethod() { return null; }
            public String getUrl() { return ""; }
            public String getCredentials() { return ""; }
            public AccountVersion getAccountVersion() { return null; }
        };
        SmtpSettings mailServer = new SmtpSettings() {
            public String getSenderAddress() { return "agent@example.com"; }
            public String getSenderName() { return "UPS Agent"; }
            public String getHost() { return "127.0.0.1"; }
            public String getUsername() { return ""; }
            public String password() { return ""; }
            public SecureType getSecureType() { return SecureType.NONE; }
            public TLSType getTlsType() { return TLSType.AUTO; }
            public boolean isAuthEnabled() { return false; }
            public int port() { return smtp.getSmtp().getPort(); }
            public int getSendInterval() { return 0; }
            public HashMap<Integer, HashMap<String, String>> getSettingsMap() { return null; }
        };
        CompletableFuture<Integer> state = new CompletableFuture<>();
        SmsReceipt receipt = new SmsReceipt() {
            public int type() { return 0; }
            public int state() { return STATE_PENDING; }
            public String getPhoneNumber() { return "5550100"; }
            public String getRegion() { return "en"; }
            public void setState(int s) { state.complete(s); }
        };

        SmsNotifier notifier = new SmsNotifier(sms, mailServer);
        try {
            notifier.postMessage(receipt, "", "Power failure", null);
            assertEquals(SmsReceipt.STATE_SENT, state.get(30, TimeUnit.SECONDS));
        } finally {
            notifier.stop();
        }
        assertEquals(1, smtp.getReceivedMessages().length);
        assertTrue(GreenMailUtil.getBody(smtp.getReceivedMessages()[0]).contains("Power failure"));
    }
}
