/*
 * Builds a MIME e-mail from the body, subject, receivers, sender and html flag held in the base
 * class, and sends it over SMTP or SMTPS using the host, credentials, port and security settings
 * fixed by the constructor. send() makes a session from buildProperties() and a multipart message
 * holding the text part plus, in HTML mode, an inline header image. It sends either through an
 * explicitly connected Transport when validation is on, or through Transport.send. Any exception
 * while building or sending hands over to sendViaAuthenticator(), which rebuilds the message
 * without the image on an authenticated session and turns failures into return codes. Codes are 1
 * for sent, 3 for no receivers or an encoding failure, and 2 for other failures.
 */
package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.ppbe.core.xml.action.setting.email.TLSType;
import com.alroza.utility.IdleResourceUtil;
import com.alroza.utility.Logger;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;
import javax.mail.util.ByteArrayDataSource;

import org.apache.commons.compress.utils.IOUtils;

/**
 * E-mail Sender.<br>
 * It can send e-mail to e mail SMTP server.
 */
public class SmtpMailSender extends EmailSenderBase {

    /**
     * Used as the prefix of every session property key, so the SSL choice decides whether entries
     * land under "mail.smtp." or "mail.smtps.".
     */
    private static final String SMTP_PROTOCOL  = "smtp";
    private static final String SMTPS_PROTOCOL = "smtps";

    String   smtpHost;
    String   account;
    String   password;
    /**
     * After construction this is always positive: a zero or negative argument leaves the default
     * 25.
     */
    int      port;
    boolean  validation;
    SecureType  secure;
    TLSType     tlsType;

    /**
     * Default Constructor.<br>
     * 
     * @param smtpHost
     *            smtp Host
     * @param account
     *            account value
     * @param password
     *            password value
     * @param port
     *            port value
     * @param validation
     *            validation value
     * @param secure
     *            secure type
     * @param tlsType
     *            TLS type              
     */
    public SmtpMailSender(String smtpHost, String account, String password,
            int port, boolean validation,
            SecureType secure, TLSType tlsType) {
        
        this.smtpHost = smtpHost;
        this.account = account;
        this.password = password;
        // Port defaults to 25 and is replaced only by a positive argument, e.g. 0 gives 25 and 465
        // gives 465.
        this.port = 25;
        if (port > 0) {
            this.port = port;
        }
        this.validation = validation;
        this.secure = secure;
        this.tlsType = tlsType;

        // Starts the inherited message state empty and in HTML mode, so by default send() attaches
        // the header image part.
        content = "";
        subject = "";
        receivers = new Vector<EmailReceiver>();
        sender = new SenderAddress();
        html = true;
    }

    /**
     * Send the e-mail.<br>
     * Without receivers there is no way to send the e-mail.<br>
     * If sending fails, it is tried again through the authenticator.
     * 
     * @return 1 if the e-mail was sent already, 3 if there are no
     *         receivers, otherwise the result of
     *         {@link #sendViaAuthenticator()}.
     */
    @Override
    public int send() {
        
        // Stays 1 on success and is replaced only when a catch block delegates to
        // sendViaAuthenticator().
        int result = 1;
        
      // Validate
      if (receivers.isEmpty() == true) {
        Logger.println(4,
            "Failed to send email: EmailReceivers is empty!");
        return 3;
      }

      // No authenticator here: with validation on, credentials are passed directly to connect(),
      // and otherwise the server is used without a login.
      Session session = Session.getInstance(buildProperties(), null);

      session.setDebug(false);
      Message msg = new MimeMessage(session);
      InputStream in = null;
      InputStream bc = null;
      // Collects the stream and transport cleanups so each is closed whether sending succeeds or
      // throws.
      IdleResourceUtil idle = new IdleResourceUtil();

      try {

        Logger.println("Start to send email");
        // Build MimeMessage Audience
        int sizeOfAudience = receivers.size();
        Address[] address_toaddress = new Address[sizeOfAudience];
        for (int index = 0; index < sizeOfAudience; index++) {
          address_toaddress[index] = new InternetAddress(
              receivers.get(index).address(),
              receivers.get(index).name());
        }

        // Build MimeMessage From data
        InternetAddress fromAddress = new InternetAddress(
            sender.address,
            sender.name);

        
        MimeMultipart mp = new MimeMultipart();

        // Build MimeMessage Text Content
        BodyPart htmlPart = new MimeBodyPart();
        
        // The same content string is sent as HTML or as plain text. Both use UTF-8, and only the
        // MIME type changes.
        if (html == true) {
          htmlPart.setContent(content, "text/html; charset=utf-8");
          
        } else {
          htmlPart.setContent(content, "text/plain; charset=utf-8");
        }
        mp.addBodyPart(htmlPart);


        // Build MimeMessage Content
        if (html == true) {
          // In HTML mode a PNG from the classpath is attached with Content-ID HEADER_IMG, so the
          // HTML can reference it as cid:HEADER_IMG. If the resource cannot be read, this step
          // throws and the fallback sends the message without the image.
          BodyPart bcMimeBody = new MimeBodyPart();
          in = getClass().getResourceAsStream("/emailtemplate/logo_header.png");
          byte[] bcBytes = IOUtils.toByteArray(in);
          ByteArrayDataSource bcds = new ByteArrayDataSource(bcBytes, "image/png");
          bcMimeBody.setDataHandler(new DataHandler(bcds));
          bcMimeBody.setHeader("Content-ID", "<HEADER_IMG>");
          mp.addBodyPart(bcMimeBody);
        }

        
        // Build MimeMessage title
        subject = MimeUtility.encodeText(subject, "UTF-8", null);
        msg.setHeader("Content-Transfer-Encoding", "utf-8");
        
        
        // Build MimeMessage from
        msg.setFrom(fromAddress);
       

        // Build MimeMessage address_to by address_toaddress
        if (address_toaddress.length == 0) {
          Logger.println(4,
              "Failed to send email: No recipients!");
          return 3;
        }
        msg.setRecipients(Message.RecipientType.TO, address_toaddress);

        // Build MimeMessage title by title
        msg.setSubject(subject);

        // Build MimeMessage content by mp
        msg.setContent(mp);
        
        // Updates the MIME headers before sending. This matters for transport.sendMessage, which
        // does not call saveChanges itself, unlike Transport.send.
        msg.saveChanges();

        // With validation on, the transport is connected to smtpHost with the account and
        // password, and the message goes to every TO recipient. The transport is closed in finally
        // even if connect or send throws.
        if(validation) {
            Transport transport = session.getTransport();
            try {
                transport.connect(smtpHost,account,password);
                transport.sendMessage(msg, msg.getAllRecipients());
            } finally {
                idle.cleanUp(transport);
            }
        } else {
            Transport.send(msg);
        }
        
        Logger.println("Success to send email!");
        
      } catch (NoSuchProviderException exc) {
        // NoSuchProviderException extends MessagingException, so it must be caught first. Each
        // catch here logs, then retries once through the authenticated path and returns that
        // path's code.
        Logger.println(4, "Failed to send email: NoSuchProviderException -> "
                + exc.getMessage() + " nextException -> "
                + exc.getNextException());
        result = sendViaAuthenticator();
        
      } catch (UnsupportedEncodingException exc) {
        Logger.println(4, "Failed to send email: UnsupportedEncodingException -> "
                + exc.getMessage());
        result = sendViaAuthenticator();
        
      } catch (MessagingException exc) {
        Logger.println(4, "Failed to send email: MessagingException -> "
                + exc.getMessage() + " nextException -> "
                + exc.getNextException());
        result = sendViaAuthenticator();

      } catch (Exception exc) {
        Logger.println(4, "Failed to send email: Exception -> "
                + exc.getMessage());
        result = sendViaAuthenticator();

      } finally {
        // Runs after any fallback in the catch blocks has finished, so the logo stream stays open
        // during the retry.
        idle.cleanUp(in);
        idle.cleanUp(bc);
      }

        return result;
    }

    /**
     * send e-mail with authenticator behavior.<br>
     * Send the e-mail through authenticator.
     * 
     * @return 1 if the e-mail was sent already, 3 if there are no
     *         receivers or the text could not be encoded,<br>
     *         2 otherwise.
     */
    public int sendViaAuthenticator() {
        // Validate
       if (receivers.isEmpty() == true) {
         Logger.println(4,
             "Failed to send email: EmailReceivers is empty!");
         return 3;
       }

       // The authenticator supplies account and password to Transport.send when
       // mail.<protocol>.auth is "true". With validation off, auth is "false" and it is not
       // consulted.
       Session session = Session.getInstance(buildPropertiesWithTrust(),
              new SmtpAuthenticator(account,password));

       session.setDebug(false);
       Message msg = new MimeMessage(session);
       IdleResourceUtil idle = new IdleResourceUtil();

       try {

         Logger.println("Start to send email");
         // Build MimeMessage Audience
         int sizeOfAudience = receivers.size();
         Address[] address_toaddress = new Address[sizeOfAudience];
         for (int index = 0; index < sizeOfAudience; index++) {
           address_toaddress[index] = new InternetAddress(
               receivers.get(index).address(),
               receivers.get(index).name());
         }

         // Build MimeMessage From data
         InternetAddress fromAddress = new InternetAddress(
             sender.address,
             sender.name);

         
         // Only the text part is added here, so fallback messages in HTML mode carry no inline
         // header image.
         MimeMultipart mp = new MimeMultipart();

         // Build MimeMessage Text Content
         BodyPart htmlPart = new MimeBodyPart();
         
         if (html == true) {
           htmlPart.setContent(content, "text/html; charset=utf-8");
           
         } else {
           htmlPart.setContent(content, "text/plain; charset=utf-8");
         }
         mp.addBodyPart(htmlPart);

        
         // Build MimeMessage title
         subject = MimeUtility.encodeText(subject, "UTF-8", null);
         msg.setHeader("Content-Transfer-Encoding", "utf-8");
         
         
         // Build MimeMessage from
         msg.setFrom(fromAddress);
        
         // Build MimeMessage address_to by address_toaddress
         if (address_toaddress.length == 0) {
           Logger.println(4,
               "Failed to send email: No recipients!");
           return 3;
         }
         msg.setRecipients(Message.RecipientType.TO, address_toaddress);

         // Build MimeMessage title by title
         msg.setSubject(subject);

         // Build MimeMessage content by mp
         msg.setContent(mp);
         
         msg.saveChanges();

         if(validation) {
             Transport transport = session.getTransport();
             try {
                 transport.connect(smtpHost,account,password);
                 transport.sendMessage(msg, msg.getAllRecipients());
             } finally {
                 idle.cleanUp(transport);
             }
         } else {
             Transport.send(msg);
         }
         
         Logger.println("Success to send email!");

       } catch (NoSuchProviderException exc) {
           Logger.println(4, "Failed to send email: NoSuchProviderException -> "
                   + exc.getMessage() + " nextException -> "
                   + exc.getNextException());
           return 2;

       } catch (UnsupportedEncodingException exc) {
           Logger.println(4, "Failed to send email: UnsupportedEncodingException -> "
                   + exc.getMessage());
           // An unsupported encoding is reported as 3, the same code as an empty receiver list,
           // not as the generic failure 2.
           return 3;

       } catch (MessagingException exc) {
           Logger.println(4, "Failed to send email: MessagingException -> "
                   + exc.getMessage() + " nextException -> "
                   + exc.getNextException());
           return 2;

       } catch (Exception exc) {
           Logger.println(4, "Failed to send email: Exception -> "
                   + exc.getMessage());
           return 2;

       }

       return 1;
    }

    /**
     * Maps the security settings to JavaMail properties. SSL selects the smtps protocol, while TLS
     * stays on smtp with STARTTLS enabled and required. For example, SSL with host h and port 465
     * gives mail.transport.protocol=smtps, mail.smtps.host=h and mail.smtps.port=465.
     */
    Properties buildProperties() {
        String protocol = SMTP_PROTOCOL;
        if(secure == SecureType.SSL) {
            protocol = SMTPS_PROTOCOL;
        } 

        Properties _p = new Properties();
        _p.put("mail.transport.protocol", protocol);
        _p.put("mail." + protocol + ".host", smtpHost);
        _p.put("mail." + protocol + ".port", port);
        if(validation) {
            _p.put("mail." + protocol + ".auth", "true");
        }
        else {
            _p.put("mail." + protocol + ".auth", "false");
        }
        // This wide protocol list is the default and is replaced in the TLS branch, where only TLS
        // versions or the configured tlsType value apply.
        _p.put("mail." + protocol + ".ssl.protocols", "SSLv2Hello SSLv3 TLSv1 TLSv1.1 TLSv1.2");
        
        if(secure == SecureType.TLS) {
            _p.put("mail." + protocol + ".starttls.enable","true");
            _p.put("mail." + protocol + ".starttls.required","true");
            // Any tlsType other than AUTO has its value() written as the allowed protocol list.
            // AUTO allows TLSv1 to TLSv1.2.
            if(!tlsType.equals(TLSType.AUTO)) {
                _p.put("mail." + protocol + ".ssl.protocols", tlsType.value());
            } else {
                _p.put("mail." + protocol + ".ssl.protocols", "TLSv1 TLSv1.1 TLSv1.2");
            }
        } else if(secure == SecureType.SSL) {
            _p.put("mail." + protocol + ".starttls.enable","true");
        } else {
            _p.put("mail." + protocol + ".starttls.enable","false");
        }
        
        return _p;
    }
    
    /**
     * For the same field values this produces the same entries as buildProperties(). It serves the
     * authenticated session in sendViaAuthenticator().
     */
    Properties buildPropertiesWithTrust() {
        String protocol = SMTP_PROTOCOL;
        if(secure == SecureType.SSL) {
            protocol = SMTPS_PROTOCOL;
        }

        Properties _p = new Properties();
        _p.put("mail.transport.protocol", protocol);
        _p.put("mail." + protocol + ".host", smtpHost);
        _p.put("mail." + protocol + ".port", port);
        if(validation) {
            _p.put("mail." + protocol + ".auth", "true");
        }
        else {
            _p.put("mail." + protocol + ".auth", "false");
        }
        _p.put("mail." + protocol + ".ssl.protocols", "SSLv2Hello SSLv3 TLSv1 TLSv1.1 TLSv1.2");
        if(secure == SecureType.TLS) {
            _p.put("mail." + protocol + ".starttls.enable","true");
            _p.put("mail." + protocol + ".starttls.required","true");
            if(!tlsType.equals(TLSType.AUTO)) {
                _p.put("mail." + protocol + ".ssl.protocols", tlsType.value());
            } else {
                _p.put("mail." + protocol + ".ssl.protocols", "TLSv1 TLSv1.1 TLSv1.2");
            }
        } else if(secure == SecureType.SSL) {
            _p.put("mail." + protocol + ".starttls.enable","true");
        } else {
            _p.put("mail." + protocol + ".starttls.enable","false");
        }
        
        return _p;
    }

    /**
     * Hands the sender's account and password to JavaMail when the authenticated session needs a
     * login.
     */
    private class SmtpAuthenticator extends Authenticator {
        private String user;
        private String pass;
       
        public SmtpAuthenticator(String user,String pass) {
            this.user = user;
            this.pass = pass;
        }
       
        public PasswordAuthentication getPasswordAuthentication() {
            return new PasswordAuthentication(user, pass);
        }
    }
}
