package top.norretor.mail.util;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

/**
 * Static helpers that build MIME body parts and multiparts; the class is not instantiable.
 */
public final class MessageBodyManager
{
    private MessageBodyManager()
    {
    }

    /**
     * Build a simple attachment.
     *
     * @param src attachment
     * @return a instance of <code>{@link BodyPart}</code>
     * @throws MessagingException attach failed.
     * @throws IOException        src not exists.
     */
    public static BodyPart attachment(File src) throws MessagingException, IOException
    {
        var attach = new MimeBodyPart();
        attach.attachFile(src);
        return attach;
    }

    /**
     * Build a simple attachment with the given transfer encoding.
     *
     * @param src      attachment.
     * @param encoding transfer encoding.
     * @return a instance of <code>{@link BodyPart}</code>
     * @throws MessagingException attach failed.
     * @throws IOException        src not exists.
     */
    public static BodyPart attachment(File src, String encoding) throws MessagingException, IOException
    {
        var attach = new MimeBodyPart();
        // A null content type lets attachFile choose the type itself while still applying the
        // given transfer encoding.
        attach.attachFile(src, null, encoding);
        return attach;
    }

    /**
     * Build a simple attachment with content type and transfer encoding.
     *
     * @param src         attachment.
     * @param contentType content type.
     * @param encoding    transfer encoding.
     * @return a instance of <code>{@link BodyPart}</code>
     * @throws MessagingException attach failed.
     * @throws IOException        src not exists.
     */
    public static BodyPart attachment(File src, String contentType, String encoding) throws
            MessagingException, IOException
    {
        var attach = new MimeBodyPart();
        attach.attachFile(src, contentType, encoding);
        return attach;
    }

    /**
     * A type of <code>mixed</code> multipart.
     *
     * @param parts the parts to add.
     * @return a instance of <code>{@link Multipart}</code>
     * @throws MessagingException add failed.
     */
    public static Multipart mix(BodyPart... parts) throws MessagingException
    {
        // Parts are added in argument order; with no arguments the multipart is created empty.
        var multipart = new MimeMultipart("mixed");
        for (final var part : parts)
            multipart.addBodyPart(part);
        return multipart;
    }

    /**
     * Wraps a mixed multipart in a body part so it can be nested inside another multipart.
     */
    public static BodyPart mix2body(BodyPart... parts) throws MessagingException
    {
        BodyPart bodyPart = new MimeBodyPart();
        bodyPart.setContent(mix(parts));
        return bodyPart;
    }

    /**
     * A type of <code>related</code> multipart.
     *
     * @param parts the parts to add.
     * @return a instance of <code>{@link Multipart}</code>
     * @throws MessagingException add failed.
     */
    public static Multipart relate(BodyPart... parts) throws MessagingException
    {
        // Parts are added in argument order, the same as mix but under the "related" subtype.
        var multipart = new MimeMultipart("related");
        for (final var part : parts)
            multipart.addBodyPart(part);
        return multipart;
    }

    /**
     * Wraps a related multipart in a body part so it can be nested inside another multipart.
     */
    public static BodyPart relate2body(BodyPart... parts) throws MessagingException
    {
        BodyPart bodyPart = new MimeBodyPart();
        bodyPart.setContent(relate(parts));
        return bodyPart;
    }

    /**
     * Builds a single HTML anchor; a null content gives an empty link text, and the url is
     * inserted without escaping.
     */
    public static BodyPart urlContent(String content, URL url) throws MessagingException
    {
        var bodyPart = new MimeBodyPart();
        // the content is used as the link text
        bodyPart.setContent("<a href='" + url.toString() + "'>" + (content == null ? "" : content) + "</a>",
                "text/html;charset=UTF-8");
        return bodyPart;
    }
}
