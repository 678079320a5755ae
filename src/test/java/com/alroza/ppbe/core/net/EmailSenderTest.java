package com.alroza.ppbe.core.net;

import static org.junit.jupiter.api.Assertions.*;

import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import java.net.ServerSocket;
import org.junit.jupiter.api.Test;

/** 003's mail sender: 3 without receivers, 2 when the SMTP server cannot be reached. */
class EmailSenderTest {

    @Test
    void noReceiversGives3AndAnUnreachableServerGives2() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        EmailSender mail = new EmailSender("127.0.0.1", "", "", port, false, SecureType.NONE);
        mail.setFrom("ups", "ups@example.com");
        mail.setSubject("Power failure");
        mail.setBody("<b>on battery</b>", true);
        assertEquals(3, mail.send());

        mail.addRecipient("admin", "admin@example.com");
        assertEquals(2, mail.send());
    }
}
