/*
 * Collects a session, subject, optional multipart root and recipients, then turns them into one
 * MimeMessage. Recipients are kept in an Array whose capacity is grown before each add. After
 * build every field is cleared, so each builder yields exactly one message. getSession makes an
 * SMTP session with SSL always on and authentication taken from the flag.
 */
package top.norretor.mail.util;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public final class MessageBuilder
{
    public static MessageBuilder builder(Session session, String subject)
    {
        return new MessageBuilder(null, session, subject);
    }

    public static Session getSession(boolean needAuthority, String transportProtocol, String senderServer)
    {
        var properties = new Properties();
        properties.put("mail.smtp.auth", Boolean.toString(needAuthority));
        properties.put("mail.transport.protocol", transportProtocol);
        properties.put("mail.smtp.host", senderServer);
        properties.put("mail.smtp.ssl.enable", Boolean.toString(true));
        return Session.getInstance(properties);
    }

    private static final class Recipient
    {
        public Recipient(Message.RecipientType type, InternetAddress address)
        {
            this.type = type;
            this.address = address;
        }

        Message.RecipientType type;

        InternetAddress address;
    }

    /**
     * The Array starts with zero capacity and its add never grows it, so each append must grow it
     * first.
     */
    Array<Recipient> array = new Array<>();

    private MessageBuilder(Multipart root, Session session, String subject)
    {
        this.root = root;
        this.session = session;
        this.subject = subject;
    }

    public Multipart getRoot()
    {
        return root;
    }

    public MessageBuilder setRoot(Multipart root)
    {
        this.root = root;
        return this;
    }

    public Session getSession()
    {
        return session;
    }

    public MessageBuilder setSession(Session session)
    {
        this.session = session;
        return this;
    }

    public String getSubject()
    {
        return subject;
    }

    public MessageBuilder setSubject(String subject)
    {
        this.subject = subject;
        return this;
    }

    public MessageBuilder append(Message.RecipientType type, InternetAddress address)
    {
        // Growing by one before adding keeps capacity equal to the count. For example, two appends
        // give capacity 2 and size 2, so the iterator in build, which walks the whole backing
        // array, meets no empty slots.
        this.array.increaseSize(1);
        this.array.add(new Recipient(type, address));
        return this;
    }

    public MessageBuilder append(Message.RecipientType type, String address) throws AddressException
    {
        return append(type, new InternetAddress(address));
    }

    public MessageBuilder append(InternetAddress[] addresses, Message.RecipientType[] types)
    {
        // Addresses and types are paired by index. A length mismatch is rejected before any
        // growth, so the builder is left unchanged.
        if (addresses.length != types.length)
            throw new UnsupportedOperationException("The length of two args must be same!");
        this.array.increaseSize(addresses.length);
        for (int i = 0; i < addresses.length; i++)
            this.array.add(new Recipient(types[i], addresses[i]));
        return this;
    }

    /**
     * Recipients are added in append order. Content is set only when a root exists, and the
     * subject is passed through as stored, even when null.
     */
    public Message build() throws MessagingException
    {
        var message = new MimeMessage(this.session);
        for (final var recipient : this.array)
            message.addRecipient(recipient.type, recipient.address);
        if (root != null) message.setContent(this.root);
        message.setSubject(this.subject);

        /*
         * Final step clears the builder state and the Array, so the builder can not be used again.
         */
        this.root = null;
        this.session = null;
        this.subject = null;
        this.array.clear();
        // With the array set to null, any later append or build throws NullPointerException.
        this.array = null;
        return message;
    }

    private Multipart root;

    private Session session;

    private String subject;
}
