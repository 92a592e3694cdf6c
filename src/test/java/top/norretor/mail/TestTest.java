package top.norretor.mail;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Security;

import javax.mail.AuthenticationFailedException;
import javax.mail.Message.RecipientType;
import javax.mail.Multipart;
import javax.mail.internet.InternetAddress;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.DummySSLSocketFactory;
import com.icegreen.greenmail.util.ServerSetup;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * Runs the Test program against GreenMail in-process, standing in for the SMTP server on 127.0.0.1:465.
 */
class TestTest
{
    static
    {
        // Trusts GreenMail's certificate; set before any SSL use in this JVM.
        Security.setProperty("ssl.SocketFactory.provider", DummySSLSocketFactory.class.getName());
        // Sets mail.smtp.host as a system property for the whole JVM, matching the loopback
        // address the server listens on.
        System.setProperty("mail.smtp.host", "127.0.0.1");
    }

    /**
     * These credentials must be the ones the program logs in with, or the first test fails with an
     * authentication error.
     */
    @RegisterExtension
    static GreenMailExtension greenMail = new GreenMailExtension(
            new ServerSetup(465, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS))
            .withConfiguration(GreenMailConfiguration.aConfig().withUser("sender@mail.example", "YOUR_AUTH_CODE"));

    @Test
    void sendsTheFileAsAnAttachment() throws Exception
    {
        top.norretor.mail.Test.main(new String[0]);

        var messages = greenMail.getReceivedMessages();
        // Exactly one message is expected, so a program that sent twice or not at all fails here.
        assertEquals(1, messages.length);
        var message = messages[0];
        assertArrayEquals(new InternetAddress[]{new InternetAddress("recipient@mail.example")},
                message.getRecipients(RecipientType.TO));
        assertArrayEquals(new InternetAddress[]{new InternetAddress("sender@mail.example")}, message.getFrom());
        assertEquals("TestMail", message.getSubject());
        var root = (Multipart) message.getContent();
        assertEquals(1, root.getCount());
        assertEquals("test.json", root.getBodyPart(0).getFileName());
        // The expected bytes come from test.json resolved against the working directory, the same
        // file the program attaches.
        assertArrayEquals(Files.readAllBytes(Path.of("test.json")),
                root.getBodyPart(0).getInputStream().readAllBytes());
    }

    @Test
    void failsToLogInWithAnotherPassword()
    {
        // Only the password changes, so the program's fixed credentials no longer match and the
        // server rejects the login.
        greenMail.setUser("sender@mail.example", "another");
        assertThrows(AuthenticationFailedException.class, () -> top.norretor.mail.Test.main(new String[0]));
        assertEquals(0, greenMail.getReceivedMessages().length);
    }
}
