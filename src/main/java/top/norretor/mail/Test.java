/*
 * Builds and sends one SMTP message with a single file attachment over SSL, authenticating with
 * the sender's credentials. The host comes from the mail.smtp.host system property, with a
 * fallback. The builder supplies the session, subject, recipient and root multipart.
 */
package top.norretor.mail;

import java.io.File;
import java.io.IOException;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMultipart;

import top.norretor.mail.util.MessageBodyManager;
import top.norretor.mail.util.MessageBuilder;

public final class Test
{
    public static void main(String[] args) throws MessagingException, IOException
    {
        // Authentication is enabled here, so the transport must connect with credentials before
        // sending.
        Session s = MessageBuilder.getSession(true, "smtp", System.getProperty("mail.smtp.host", "smtp.126.com"));
        s.setDebug(true);
        MessageBuilder builder = MessageBuilder.builder(s, "TestMail");

        Multipart root = new MimeMultipart("mixed");
        root.addBodyPart(MessageBodyManager.attachment(new File("./test.json")));

        builder
                .append(Message.RecipientType.TO, "recipient@mail.example")
                .setRoot(root);

        Message message = builder.build();
        // The builder has no sender setting, so From is set on the built message.
        message.setFrom(new InternetAddress("sender@mail.example"));

        Transport trans = s.getTransport();

        try
        {
            trans.connect("sender@mail.example", "YOUR_AUTH_CODE");
            trans.sendMessage(message, message.getAllRecipients());
        }
        finally
        {
            // The transport is closed even when connecting or sending throws.
            trans.close();
        }
    }
}
