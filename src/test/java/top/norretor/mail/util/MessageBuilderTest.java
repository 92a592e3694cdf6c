/*
 * Checks that MessageBuilder turns a session, a subject and recipients added through every append
 * form into one message, and that it rejects bad input. The first test chains all three append
 * forms, sets a root multipart and verifies recipients per type, the subject and the content. The
 * second expects an exception for address and type arrays of different lengths and for an
 * unparsable address string.
 */
package top.norretor.mail.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message.RecipientType;
import javax.mail.Session;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.Test;

class MessageBuilderTest
{
    /**
     * A session with empty properties is enough, because these tests only build messages and never
     * send them.
     */
    private final Session session = Session.getInstance(new Properties());

    @Test
    void buildsOneMessageFromAllAppendForms() throws Exception
    {
        var root = new MimeMultipart("mixed");
        // The arrays are paired by index: c goes to TO, d to BCC and e to CC.
        var message = MessageBuilder.builder(this.session, "Subject")
                .append(RecipientType.TO, "a@mail.example")
                .append(RecipientType.CC, new InternetAddress("b@mail.example"))
                .append(new InternetAddress[]{new InternetAddress("c@mail.example"),
                                new InternetAddress("d@mail.example"), new InternetAddress("e@mail.example")},
                        new RecipientType[]{RecipientType.TO, RecipientType.BCC, RecipientType.CC})
                .setRoot(root)
                .build();

        // Within each recipient type, addresses appear in the order they were appended, so TO
        // holds a before c.
        assertArrayEquals(addresses("a@mail.example", "c@mail.example"), message.getRecipients(RecipientType.TO));
        assertArrayEquals(addresses("b@mail.example", "e@mail.example"), message.getRecipients(RecipientType.CC));
        assertArrayEquals(addresses("d@mail.example"), message.getRecipients(RecipientType.BCC));
        assertEquals("Subject", message.getSubject());
        // The root is expected by identity, showing it is set as the message content as given.
        assertSame(root, message.getContent());
    }

    @Test
    void rejectsUnpairedArraysAndMalformedAddresses() throws Exception
    {
        var builder = MessageBuilder.builder(this.session, "Subject");
        // One address paired with zero types gives arrays of unequal length, which append rejects.
        assertThrows(UnsupportedOperationException.class, () -> builder.append(
                new InternetAddress[]{new InternetAddress("a@mail.example")}, new RecipientType[0]));
        assertThrows(AddressException.class, () -> builder.append(RecipientType.TO, "not an@address@"));
    }

    private static Address[] addresses(String... addresses) throws AddressException
    {
        var result = new Address[addresses.length];
        for (int i = 0; i < addresses.length; i++)
            result[i] = new InternetAddress(addresses[i]);
        return result;
    }
}
