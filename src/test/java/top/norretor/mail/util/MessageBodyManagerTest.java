/*
 * Checks the static helpers of MessageBodyManager: the three attachment overloads, the mixed and
 * related multipart builders with their body-part wrappers, and the HTML link part. Attachment and
 * link parts are first written into a message and parsed back, so the assertions see the headers
 * and content a receiver would get. Multiparts are checked by subtype and by the identity and
 * order of their parts.
 */
package top.norretor.mail.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MessageBodyManagerTest
{
    @TempDir
    Path dir;

    @Test
    void attachesAFileInAllThreeForms() throws Exception
    {
        // The file lives in a per-test temporary directory, so the attachment name is always
        // data.json.
        var file = Files.write(this.dir.resolve("data.json"), "{\"a\": 1}".getBytes());
        var parts = new BodyPart[]{MessageBodyManager.attachment(file.toFile()),
                MessageBodyManager.attachment(file.toFile(), "base64"),
                MessageBodyManager.attachment(file.toFile(), "application/json", "base64")};
        var written = new MimeBodyPart[parts.length];
        for (int i = 0; i < parts.length; i++)
        {
            written[i] = written(parts[i]);
            assertEquals("data.json", written[i].getFileName());
            assertEquals(Part.ATTACHMENT, written[i].getDisposition());
            assertArrayEquals(Files.readAllBytes(file), written[i].getInputStream().readAllBytes());
        }
        // Only the overloads given an encoding are checked for base64, and the one-argument form
        // is checked just for name, disposition and bytes.
        assertEquals("base64", written[1].getEncoding());
        assertEquals("base64", written[2].getEncoding());
        // Uses a prefix match because the content type header can carry parameters after the MIME
        // type.
        assertTrue(written[2].getContentType().startsWith("application/json"), written[2].getContentType());
    }

    @Test
    void mixesAndRelatesPartsInOrder() throws Exception
    {
        var first = new MimeBodyPart();
        var second = new MimeBodyPart();
        // The same two part objects go into each multipart and are expected back by identity, in
        // the order passed.
        assertParts("mixed", MessageBodyManager.mix(first, second), first, second);
        assertParts("related", MessageBodyManager.relate(first, second), first, second);
        // The body-part forms wrap the multipart as their content, so the multipart is unwrapped
        // before the same checks.
        assertParts("mixed", (Multipart) MessageBodyManager.mix2body(first, second).getContent(), first, second);
        assertParts("related", (Multipart) MessageBodyManager.relate2body(first, second).getContent(), first,
                second);
    }

    @Test
    void linksTheUrlWithTheContentAsText() throws Exception
    {
        var url = new URL("http://mail.example/page");
        var link = written(MessageBodyManager.urlContent("Page", url));
        assertTrue(link.isMimeType("text/html"), link.getContentType());
        // The href is quoted with single quotes and the first argument becomes the link text.
        assertEquals("<a href='http://mail.example/page'>Page</a>", link.getContent());
        // A null text gives an anchor with empty text.
        assertEquals("<a href='http://mail.example/page'></a>",
                written(MessageBodyManager.urlContent(null, url)).getContent());
    }

    /**
     * Writes the part in a message, as sending does, and reads it back.
     */
    private static MimeBodyPart written(BodyPart part) throws Exception
    {
        // A message without a session is enough here, since it is only written to bytes and never
        // sent.
        var message = new MimeMessage((Session) null);
        message.setContent(new MimeMultipart(part));
        // saveChanges fills in headers such as content type and transfer encoding, which writeTo
        // would otherwise leave unset.
        message.saveChanges();
        var out = new ByteArrayOutputStream();
        message.writeTo(out);
        // Parsing the written bytes back yields a fresh part, so the checks see the serialized
        // form rather than the original object.
        var read = new MimeMessage(null, new ByteArrayInputStream(out.toByteArray()));
        return (MimeBodyPart) ((Multipart) read.getContent()).getBodyPart(0);
    }

    private static void assertParts(String subtype, Multipart multipart, BodyPart... parts) throws Exception
    {
        assertTrue(multipart.getContentType().startsWith("multipart/" + subtype), multipart.getContentType());
        assertEquals(parts.length, multipart.getCount());
        for (int i = 0; i < parts.length; i++)
            assertSame(parts[i], multipart.getBodyPart(i));
    }
}
