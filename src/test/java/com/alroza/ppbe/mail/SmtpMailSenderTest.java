package com.alroza.ppbe.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.core.net.MailSender;
import com.alroza.ppbe.core.net.SmtpMailSender;
import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.ppbe.core.xml.action.setting.email.TLSType;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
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
}
